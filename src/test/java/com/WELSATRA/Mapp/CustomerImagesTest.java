/*
 * Drives the photo screen against the test backend. addPhoto taps the add button, chooses gallery
 * or camera from the list, checks the intent the activity started and feeds a result back, then
 * waits for the upload's progress wheel to go. The first test adds one photo each way, checks that
 * the pager holds both, and fetches each saved file name back from the backend's uploads folder.
 * The second test points the API at a closed port and expects the server-error toast.
 */
package com.WELSATRA.Mapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import com.WELSATRA.Mapp.Activity.CustomerImagesActivity;
import com.WELSATRA.Mapp.Activity.CustomerOrderActivity;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo screen: a photo from the gallery and one from the camera, each uploaded to save_images.php, then the order. */
public class CustomerImagesTest extends OrderStepsRunner {

    /** Taps the add button, picks the action in the list (gallery or camera), and hands back the photo as the result. */
    static void addPhoto(CustomerImagesActivity c, String action, String expectedIntent, Intent picked) {
        click(c, R.id.fb_select_image);
        tap(c, action);
        // The activity must have started the picker for a result; the intent's action tells
        // gallery from camera.
        Intent asked = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(expectedIntent, asked.getAction());
        // Delivers the photo as the activity's result, which starts the upload that the next line
        // waits on.
        shadowOf(c).receiveResult(asked, Activity.RESULT_OK, picked);
        waitFor(() -> !CallProgressWheel.isDialogShowing());
    }

    /** A photo in the gallery, as the picker hands it back. */
    static Intent galleryPhoto() {
        // Registers a small PNG under a media URI so that the activity can read it through the
        // content resolver, as it would a gallery photo.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        return new Intent().setData(photo);
    }

    @Test
    public void galleryAndCameraPhotosAreUploadedThenTheOrderOpens() throws Exception {
        customerPicked("9000000541", "1", "");
        CustomerImagesActivity c = open(new Intent(RuntimeEnvironment.getApplication(), CustomerImagesActivity.class));
        addPhoto(c, "Select photo from gallery", Intent.ACTION_PICK, galleryPhoto());
        // The camera hands back its photo as a bitmap in the data extra.
        addPhoto(c, "Capture photo from camera", MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        // One page per added photo: two photos, two pages.
        assertEquals(2, ((ViewPager) c.findViewById(R.id.image_pager)).getAdapter().getCount());

        click(c, R.id.btn_next_add_image);
        next(c, CustomerOrderActivity.class);
        HashMap<String, String> images = savedMap(Const.PREF_CUSTOMER_IMAGES);
        assertEquals(2, images.size());
        for (String name : images.values()) {
            // Each saved name begins with the customer's mobile and an underscore, and the file
            // must be served back non-empty, showing that the upload reached the backend.
            assertTrue(name, name.startsWith("9000000541_"));
            try (InputStream in = new URL(backend.baseUrl() + "uploads/" + name).openStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }
    }

    @Test
    public void failedUploadShowsTheServerError() {
        customerPicked("9000000542", "1", "");
        CustomerImagesActivity c = open(new Intent(RuntimeEnvironment.getApplication(), CustomerImagesActivity.class));
        Const.API_URL = "http://127.0.0.1:1/login/api/"; // the network goes: nothing listens there
        addPhoto(c, "Select photo from gallery", Intent.ACTION_PICK, galleryPhoto());
        // A refused connection on that port ends as the api_server_error toast.
        assertEquals(c.getString(R.string.api_server_error), ShadowToast.getTextOfLatestToast());
    }
}
