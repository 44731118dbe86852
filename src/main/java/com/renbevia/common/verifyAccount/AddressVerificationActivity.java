/*
 * Lets the user submit an address verification code over the Swarm socket and reports the outcome
 * in confirmation dialogs. The send button checks the field, starts the loader and calls
 * addressVerification, which builds an AddressVerificationPacket and handles the reply in an
 * OnEventListener. Every reply path stops the loader. A result of 0 shows a success dialog whose
 * button closes the activity; any other result or a backend error shows the server's text; a Swarm
 * error only gets the listener's default handling.
 */
package com.renbevia.common.verifyAccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.swarmPacket.AddressVerificationPacket;
import com.renbevia.common.utils.swarmPacket.AddressVerificationParam;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

public class AddressVerificationActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_verification);
        initToolbar();
        // setLoader runs before the click listener is attached, so any startLoader call from a
        // click comes after it.
        setLoader(findViewById(R.id.loader_lay));
        configureBackground();
        EditText txtCodeVerification = findViewById(R.id.txt_code_verification);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field never reaches the socket; it shows the failed-key error dialog
                // instead.
                if (!TextUtils.isEmpty(txtCodeVerification.getText())) {
                    startLoader();
                    addressVerification(txtCodeVerification.getText().toString());
                } else {
                    DialogUtils.showConfirmationDialog(AddressVerificationActivity.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.address_verification_failed_key), null, null);
                }

            }
        });
    }

    private void addressVerification(String key) {
        AddressVerificationPacket packet = new AddressVerificationPacket();
        packet.setParams(new AddressVerificationParam(key));
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                stopLoader();
                // The reply's data must hold an integer result; 0 counts as success, and any other
                // value goes to the result_text branch.
                if (responsePacket.getData().get("result").getAsInt() == 0) {
                    // Dialogs are posted with runOnUiThread so they appear on the main thread,
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showConfirmationDialog(AddressVerificationActivity.this, getResources().getString(R.string.successful_key),
                                    getResources().getString(R.string.address_verification_succeeded), null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Only the success dialog's button finishes the
                                            // activity; error dialogs leave it open for another
                                            // attempt.
                                            finish();
                                        }
                                    });
                        }
                    });
                } else {
                    showErrorMessage(responsePacket.getData().get("result_text").getAsString());
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {
                // Beyond the default handling, only the loader is stopped; a Swarm error shows no
                // error dialog here.
                super.onSwarmError(defaultErrorPacket);
                stopLoader();
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                super.onBackendError(backendErrorModel);
                stopLoader();
                showErrorMessage(backendErrorModel.getData().getResulText());
            }
        });
    }

    private void initToolbar() {
        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(getResources().getString(R.string.address_verification));
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
    }

    /**
     * Used by both the non-zero result path and the backend error path; it wraps the dialog in
     * runOnUiThread for the same reason as the success dialog.
     */
    private void showErrorMessage(String error) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showConfirmationDialog(AddressVerificationActivity.this, getResources().getString(R.string.error),
                        error, null, null);
            }
        });
    }
}
