/*
 * Collects customer photos from the gallery or the camera, shows them in a pager with tabs, and
 * uploads each one with the customer mobile number from the saved PREF_CUSTOMERDATA map. saveImage
 * writes each picked bitmap to a JPEG file, the bitmap is appended to ImagesArray for display, and
 * the file path goes to UploadFileAPI. uploadListener adds each successful reply to
 * UploadImageArray. The next button stores those replies under PREF_CUSTOMER_IMAGES and opens
 * CustomerOrderActivity, so only uploads that have already answered are saved at that moment.
 */
package com.WELSATRA.Mapp.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.UploadFileAPI;
import com.WELSATRA.Mapp.Adapter.ViewPagerAdapter;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CustomerImagesActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView Btn_Back;
    private Button BtnNextAddImage;
    private FloatingActionButton FB_Select_Image;
    private TextView Tv_Title;
    private ViewPager VP_Images;
    private TabLayout tabLayout;
    /**
     * Bitmaps held in memory for the pager; after each addition a new adapter is built from the
     * whole list.
     */
    private ArrayList<Bitmap> ImagesArray = new ArrayList<>();
    private Uri picUri = null;
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    private int GALLERY = 1, CAMERA = 2;
    private HashMap<String, String> CustomerData = new HashMap<>();
    /**
     * Server replies from successful uploads, in the order uploadListener receives them.
     */
    private ArrayList<String> UploadImageArray = new ArrayList<>();
    private static final String IMAGE_DIRECTORY = "/raymonds";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_images);

        BtnNextAddImage = (Button) findViewById(R.id.btn_next_add_image);
        BtnNextAddImage.setOnClickListener(this);

        FB_Select_Image = (FloatingActionButton) findViewById(R.id.fb_select_image);
        FB_Select_Image.setOnClickListener(this);

        VP_Images = (ViewPager) findViewById(R.id.image_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_image);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Customer Images");

        // CustomerData is replaced by the saved map, whose Customer_Mo_No entry is the number sent
        // with each upload.
        CustomerData = Utility.getHashMap(Const.PREF_CUSTOMERDATA, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;

            case R.id.fb_select_image:
                showPictureDialog();
                break;

            case R.id.btn_next_add_image:

                HashMap<String, String> hashMap = new HashMap<>();

                // Example: two answered uploads give {Image0: first reply, Image1: second reply};
                // with none, an empty map is saved.
                for (int i = 0; i < UploadImageArray.size(); i++) {
                    hashMap.put("Image" + i, UploadImageArray.get(i));
                }
                Utility.saveHashMap(hashMap, Const.PREF_CUSTOMER_IMAGES, CustomerImagesActivity.this);

                // This screen is not finished, so coming back shows the same images.
                startActivity(new Intent(CustomerImagesActivity.this, CustomerOrderActivity.class));

                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A Uri is Parcelable, so it can go into the bundle directly and come back in
        // onRestoreInstanceState.
        outState.putParcelable("pic_uri", picUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picUri = savedInstanceState.getParcelable("pic_uri");
    }


    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        // Item order matters: index 0 opens the gallery and index 1 the camera in the switch
        // below.
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {
        // ACTION_PICK on the external images collection returns the chosen item's content Uri
        // through data.getData().
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Opens the default image capture app on the device; the captured
     * image is handled in onActivityResult.
     */
    private void takePhotoFromCamera() {
        Intent CamIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // With no EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the "data"
        // extra, which is what onActivityResult reads.
        startActivityForResult(CamIntent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture is ignored for both request codes.
        if (resultCode == RESULT_CANCELED) {

        } else if (requestCode == GALLERY) {


            // The returned intent carries the chosen Uri; when it is null the pick is skipped
            // without a message.
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Decodes the full image; an IOException here skips saving, display and upload
                    // for this pick.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                    String path = saveImage(bitmap);
                    ImagesArray.add(bitmap);
                    // A new adapter is set each time so the pager shows the grown list, and the
                    // tabs are rebuilt from it.
                    VP_Images.setAdapter(new ViewPagerAdapter(this, ImagesArray));
                    tabLayout.setupWithViewPager(VP_Images, true);

                    // The upload path comes from saveImage; if the save failed it is an empty
                    // string, and there is nothing to upload.
                    if (!path.isEmpty())
                        new UploadFileAPI(this, uploadListener, path, CustomerData.get("Customer_Mo_No")).execute();


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == CAMERA) {
            // The thumbnail goes through the same steps as a gallery image: saved to a file, added
            // to the pager, then uploaded if the save produced a path.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            String path = saveImage(thumbnail);

            ImagesArray.add(thumbnail);
            VP_Images.setAdapter(new ViewPagerAdapter(this, ImagesArray));
            tabLayout.setupWithViewPager(VP_Images, true);


            if (!path.isEmpty())
                new UploadFileAPI(this, uploadListener, path, CustomerData.get("Customer_Mo_No")).execute();

        }
    }

    /* Upload Images Response */
    ResponseListener uploadListener = new ResponseListener() {
        @Override
        public void onResponse(String TAG, Const.API_RESULT api_result, Object result) {

            // Only successful replies with this tag are recorded, so after a failed upload the
            // next button saves fewer entries than the images shown.
            if (TAG == "save_images.php?mob_no=" && api_result == Const.API_RESULT.SUCCESS) {

                // The result is cast to String; a reply of any other type throws
                // ClassCastException.
                UploadImageArray.add((String) result);

            }

        }
    };

    /*This Method is responsible for save images in the sd card*/
    public String saveImage(Bitmap bitmap) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bitmap is encoded at JPEG quality 90 into memory first, then written to the file in
        // one write.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File imageDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);

        // The mkdirs result is not checked; if the directory cannot be created, createNewFile
        // throws IOException and the catch below handles it.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }

        try {
            // The file is named from the current time in milliseconds, so two saves within the
            // same millisecond share a name and the second overwrites the first.
            File f = new File(imageDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            // Registers the new file with the media scanner so gallery apps can list it.
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
            // The user sees this dialog, and the caller receives the empty path returned below.
            Utility.showErrorMessageDialog(this, getResources().getString(R.string.error), "Image could not be saved.", () -> {
            });
        }
        // Returned when writing fails; callers then upload nothing.
        return "";
    }


}
