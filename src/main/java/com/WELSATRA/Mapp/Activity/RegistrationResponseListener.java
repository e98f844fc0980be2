/*
 * Applies the replies of the store-list, login-status and registration requests to the
 * RegistrationActivity that made them, choosing a branch by the url string passed back. A
 * successful store list fills storedataArrayList, StoreName and the store spinner's adapter. A
 * login-status or registration reply is kept in LoginData, and its status text decides whether
 * PasswordActivity opens at once or after a message dialog.
 */
package com.WELSATRA.Mapp.Activity;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.WELSATRA.Mapp.Model.StoreData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.Utility;

import java.util.ArrayList;

class RegistrationResponseListener implements ResponseListener {
    final RegistrationActivity registrationActivity;

    RegistrationResponseListener(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
    }

    @Override
    public void onResponse(String url, Const.API_RESULT result, Object object) {

        if (url == "/storeList.php" && result == Const.API_RESULT.SUCCESS) {
            registrationActivity.storedataArrayList = new ArrayList<>();
            registrationActivity.storedataArrayList = (ArrayList<StoreData>)object;
            registrationActivity.StoreName = new ArrayList<>();
            // Names are copied in list order, so spinner position i, which is also the
            // ArrayAdapter item id, names storedataArrayList[i]; onClick and the intents below
            // index by that id.
            for(int i=0; i< registrationActivity.storedataArrayList.size(); i++)
            {
                registrationActivity.StoreName.add((registrationActivity.storedataArrayList.get(i)).getName());
            }
            ArrayAdapter<String> SpinnerAdapter = new ArrayAdapter<String>(registrationActivity, android.R.layout.simple_spinner_item, registrationActivity.StoreName);
            SpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            registrationActivity.Sp_Store.setAdapter(SpinnerAdapter);
         }

        if (url == "loginStatus.php") {
            registrationActivity.LoginData  = new ArrayList<>();
            if (result == Const.API_RESULT.SUCCESS) {
                // LoginData is read as [status, message]: index 0 picks the branch, and index 1 is
                // shown and passed on as the "SENDER" extra.
                registrationActivity.LoginData = (ArrayList<String>) object;
                if(registrationActivity.LoginData.get(0).equalsIgnoreCase("Verify OTP")) {
                    // On "Verify OTP" the message is shown first, and PasswordActivity opens from
                    // the dialog callback using the store selected at that moment; any other
                    // success status opens it straight away.
                    Utility.showErrorMessageDialog(registrationActivity, "Login up", registrationActivity.LoginData.get(1).toString(), () -> {
                        Intent intent = new Intent(registrationActivity, PasswordActivity.class);
                        intent.putExtra("SENDER", registrationActivity.LoginData.get(1));
                        intent.putExtra("MoNo",registrationActivity.MobileNo);
                        intent.putExtra("StoreId",registrationActivity.storedataArrayList.get((int)registrationActivity.Sp_Store.getSelectedItemId()).getId());
                        registrationActivity.startActivity(intent);
                    });
                }
                else {
                    Intent intent = new Intent(registrationActivity, PasswordActivity.class);
                    intent.putExtra("SENDER", registrationActivity.LoginData.get(1));
                    intent.putExtra("MoNo",registrationActivity.MobileNo);
                    intent.putExtra("StoreId",registrationActivity.storedataArrayList.get((int)registrationActivity.Sp_Store.getSelectedItemId()).getId());
                    registrationActivity.startActivity(intent);
                }
            } else {
                // On failure the reply object is the error message string to show.
                String errorMessage = (String) object;
                Utility.showErrorMessageDialog(registrationActivity, registrationActivity.getResources().getString(R.string.error), errorMessage, () -> {
                });
            }
        }

        if (url == "registration.php") {
            registrationActivity.LoginData  = new ArrayList<>();
            if (result == Const.API_RESULT.SUCCESS) {
                registrationActivity.LoginData = (ArrayList<String>) object;
                if(registrationActivity.LoginData.get(0).equalsIgnoreCase("Verify OTP")) {
                    Utility.showErrorMessageDialog(registrationActivity, "Login up", registrationActivity.LoginData.get(1).toString(), () -> {
                        Intent intent = new Intent(registrationActivity, PasswordActivity.class);
                        intent.putExtra("SENDER", registrationActivity.LoginData.get(1));
                        intent.putExtra("MoNo",registrationActivity.MobileNo);
                        // Self-registered users chose no store from the list, so the fixed id
                        // "99999" that was sent with the registration request is passed on.
                        intent.putExtra("StoreId","99999");
                        registrationActivity.startActivity(intent);
                    });
                }
            }
        }
    }
}
