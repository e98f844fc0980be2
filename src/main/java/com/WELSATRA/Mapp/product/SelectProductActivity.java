/*
 * Shows the product list the presenter loads and lets the user pick a quantity from 0 to 5 for
 * each product. onCreate injects the presenter, binds the views and, when a network is available,
 * shows a loading dialog and asks the presenter for products. Results arrive through the contract
 * callbacks productListing and error, and both close that dialog. The inner adapter writes every
 * spinner change into four maps and saves each of them under a Const preference key. The proceed
 * button reads the saved selection back and moves to measurement only if it holds an entry.
 */
package com.WELSATRA.Mapp.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.WELSATRA.Mapp.Activity.MeasurementActivity;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.Util;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.app.RaymondApp;
import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.network.ApiClient;
import com.WELSATRA.Mapp.network.ApiService;
import com.WELSATRA.Mapp.product.model.ProductData;
import com.WELSATRA.Mapp.product.model.ProductResponse;
import com.WELSATRA.Mapp.product.presenter.ProductContract;
import com.WELSATRA.Mapp.product.presenter.ProductPresenter;
import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class SelectProductActivity extends AppCompatActivity implements View.OnClickListener, ProductContract.View {

    TextView titleView;
    @BindView(R.id.rv_products)
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    LinearListView productListView;
    Button proceedButton;
    ProductAdapter productAdapter;
    /**
     * Refilled by productListing and passed to both adapters; the RecyclerView adapter keeps this
     * same list as mDataset, so its addAll and clear change it too.
     */
    private ArrayList<ProductData> productList = new ArrayList<>();

    RaymondApp app;
    ApiService apiService;
    /**
     * Set by the injection in onCreate, which must happen before init is called on it.
     */
    @Inject
    ProductPresenter productPresenter;

    ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        app = (RaymondApp)getApplication();
        // Injection has to come before productPresenter is used below, or the field is still null.
        app.getProductComponent().inject(this);
        // Fills only recyclerView; the other views are looked up by id below, after setContentView
        // has inflated them.
        ButterKnife.bind(this);
        apiService = ApiClient.getClient().create(ApiService.class);
        // Gives the presenter this view for its callbacks before any request is made.
        productPresenter.init(this, getApplicationContext());

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("Product");

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        productListView = (LinearListView) findViewById(R.id.lv_product);

        proceedButton = (Button) findViewById(R.id.btn_proceed);
        proceedButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        // Without a network no request is sent, so the list stays empty and only the error dialog
        // appears.
        if (Util.isNetworkAvailable(SelectProductActivity.this)) {
            CallProgressWheel.showLoadingDialog(SelectProductActivity.this, "");
            productPresenter.getProductlisting(apiService);
        } else {
            Utility.showErrorMessageDialog(SelectProductActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), new Utility.OnYesListener() {
                @Override
                public void onYesClick() {

                }
            });
        }



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_proceed:
                HashMap<String, String> cartItems = new HashMap<>();
                // The empty map made above is replaced by the saved selection; because a quantity
                // of "0" removes its entry, an empty map means no product has a quantity above 0.
                cartItems = Utility.getHashMap(Const.PREF_PRODUCT_SELECTION, SelectProductActivity.this);
                if (cartItems.size() == 0) {
                    Utility.showErrorMessageDialog(SelectProductActivity.this, getResources().getString(R.string.error), "Select Product", new Utility.OnYesListener() {
                        @Override
                        public void onYesClick() {

                        }
                    });
                } else {
                    // Calling finish right after starting measurement removes this screen, so
                    // going back from there does not return here.
                    startActivity(new Intent(SelectProductActivity.this, MeasurementActivity.class));
                    finish();
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Part of the view contract; this screen does nothing with login responses.
     */
    @Override
    public void success(LoginResponse loginResponse) {

    }

    /**
     * Closes the loading dialog whatever the outcome, then rebuilds the rows only for status 200
     * with at least one product.
     */
    @Override
    public void productListing(ProductResponse productResponse) {
        if (CallProgressWheel.isDialogShowing()) {
            CallProgressWheel.dismissLoadingDialog();
        }
        if (productResponse != null) {
            // Clearing comes before the status check, so any non-null response empties the list;
            // only a 200 with products fills it again.
            productList.clear();
            if (productResponse.getStatus() == 200) {
                if (productResponse.getProducts() != null && productResponse.getProducts().size() > 0) {
                    for (int i = 0; i < productResponse.getProducts().size(); i++) {
                        productList.add(productResponse.getProducts().get(i));
                    }
                    // A new adapter is built for each response, so its four selection maps start
                    // empty.
                    productAdapter = new ProductAdapter(SelectProductActivity.this, productList, "");
                    recyclerView.setAdapter(productAdapter);
                    productAdapter.notifyDataSetChanged();
                    recyclerView.setNestedScrollingEnabled(false);

                    // The same list also feeds a second, non-recycling list view through a
                    // different ProductAdapter class.
                    productListView.setAdapter(new com.WELSATRA.Mapp.Adapter.ProductAdapter(productList, SelectProductActivity.this));

                }
            }
        }
    }

    /**
     * Closes any loading dialog, then shows the presenter's message in an error dialog whose yes
     * action does nothing.
     */
    @Override
    public void error(String message) {
        if (CallProgressWheel.isDialogShowing()) {
            CallProgressWheel.dismissLoadingDialog();
        }
        Utility.showErrorMessageDialog(SelectProductActivity.this, getResources().getString(R.string.error), message, new Utility.OnYesListener() {
            @Override
            public void onYesClick() {

            }
        });
    }

    /**
     * One row per product with a quantity spinner. Each row's listener reads and writes the four
     * maps shared by the whole adapter, and saves every one of them after each change.
     */
    public class ProductAdapter extends RecyclerView.Adapter {

        private Context mContext;
        private ArrayList<ProductData> mDataset;
        private String mDeviceId = "";
        /**
         * Product type to chosen quantity; it is saved under PREF_PRODUCT_SELECTION, the key the
         * proceed button checks.
         */
        private HashMap<String, String> ProductSelection = new HashMap<>();
        /**
         * Product id to the product's garments value, not a quantity.
         */
        private HashMap<String, String> ProductIds = new HashMap<>();
        private HashMap<String, String> ProductName = new HashMap<>();
        /**
         * Product id to chosen quantity; binding reads it to restore a recycled or rebound row's
         * spinner.
         */
        private HashMap<String, String> ProductQuantity = new HashMap<>();

        public ProductAdapter(Context context, ArrayList<ProductData> myDataset, String device_id) {
            mContext = context;
            mDataset = myDataset;
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_product, parent, false);

            return new ViewHolderConsignment(itemView);
        }

        @Override
        @SuppressLint("TimberArgCount")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            final ViewHolderConsignment viewHolder = (ViewHolderConsignment) holder;
            final ProductData productData = mDataset.get(position);

            viewHolder.tv_name.setText(productData.getProdType());
            viewHolder.tv_code.setText("PU: " + productData.getPu());

            // The choices are the strings "0" to "5", and every stored quantity is one of them, so
            // indexOf gives its position; for example, "3" gives 3.
            final ArrayList<String> cartQuantity = new ArrayList<>();
            cartQuantity.add("0");
            cartQuantity.add("1");
            cartQuantity.add("2");
            cartQuantity.add("3");
            cartQuantity.add("4");
            cartQuantity.add("5");

            // A new spinner adapter is built on every bind, and setting it selects the first item,
            // "0", unless the stored quantity is restored below.
            ArrayAdapter<String> prodAdapter = new ArrayAdapter<String>(mContext, android.R.layout.select_dialog_item, cartQuantity);
            prodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            viewHolder.spinner.setAdapter(prodAdapter);
            // A row bound again shows the quantity this adapter already holds for its product.
            if (ProductQuantity.containsKey(productData.getId())) {
                viewHolder.spinner.setSelection(cartQuantity.indexOf(ProductQuantity.get(productData.getId())));
            }

            // A Spinner also fires this for its first selection, so the bound quantity is handled
            // on bind too; "0" removes an entry rather than adding one.
            viewHolder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Removing the product from all four maps and saving them means a product set
                    // back to 0 no longer counts when proceed is pressed.
                    if ((viewHolder.spinner.getSelectedItem()).equals("0")) {
                        ProductSelection.remove(productData.getProdType());
                        ProductIds.remove(productData.getId());
                        ProductName.remove(productData.getId());
                        ProductQuantity.remove(productData.getId());
                        Utility.saveHashMap(ProductSelection, Const.PREF_PRODUCT_SELECTION, mContext);
                        Utility.saveHashMap(ProductIds, Const.PREF_PRODUCT_IDs, mContext);
                        Utility.saveHashMap(ProductName, Const.PREF_PRODUCT_NAMEs, mContext);
                        Utility.saveHashMap(ProductQuantity, Const.PREF_PRODUCT_QUANTITY, mContext);

                    } else {
                        // Any other choice overwrites this product's entries; for example,
                        // choosing "2" stores "2" under its type in ProductSelection and under its
                        // id in ProductQuantity.
                        ProductSelection.put(productData.getProdType(), viewHolder.spinner.getSelectedItem().toString());
                        ProductIds.put(productData.getId(), productData.getGarments());
                        ProductName.put(productData.getId(), productData.getProdType());
                        ProductQuantity.put(productData.getId(), viewHolder.spinner.getSelectedItem().toString());
                        // All four maps are saved after each change, not only the entries that
                        // changed.
                        Utility.saveHashMap(ProductSelection, Const.PREF_PRODUCT_SELECTION, mContext);
                        Utility.saveHashMap(ProductIds, Const.PREF_PRODUCT_IDs, mContext);
                        Utility.saveHashMap(ProductName, Const.PREF_PRODUCT_NAMEs, mContext);
                        Utility.saveHashMap(ProductQuantity, Const.PREF_PRODUCT_QUANTITY, mContext);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Saves ProductSelection on every bind, even when no selection has changed.
            Utility.saveHashMap(ProductSelection, Const.PREF_PRODUCT_SELECTION, mContext);
        }

        /**
         * Changes the list shared with the activity, then redraws all rows.
         */
        public void addAll(List<ProductData> contents) {
            mDataset.addAll(contents);
            notifyDataSetChanged();
        }

        public void clear() {
            mDataset.clear();
            notifyDataSetChanged();
        }

        /**
         * The three annotated fields have package access so the binding class in this package can
         * set them when the constructor calls ButterKnife.bind.
         */
        public class ViewHolderConsignment extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_code)
            TextView tv_code;
            @BindView(R.id.sp_product)
            Spinner spinner;

            /**
             * create constructor to get widget reference
             *
             * @param itemView
             */
            public ViewHolderConsignment(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


}
