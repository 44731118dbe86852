/*
 * Shows the account verification screen as two rows, document and address, and picks which row is
 * highlighted and clickable from the cached user JSON in UserInformation. onCreate first reads
 * active_step and is_verified into fields and then calls initView, which depends on them, so that
 * order must hold. A verified user sees both rows tinted, and neither row opens anything.
 * Otherwise the document row leads to DocumentVerificationActivity, and once the step reaches
 * DOCUMENT_STEP_PASSED the address row leads to AddressVerificationActivity instead.
 */
package com.renbevia.common.verifyAccount;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.documents.activities.DocumentVerificationActivity;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.registration.model.UserInformation;

public class AccountVerifyActivity extends BaseActivity {


    /**
     * Step codes compared as strings against the active_step value; NON_PASSED_STEP and
     * EMAIL_STEP_PASSED lead to the same document-step state.
     */
    private static final String EMAIL_STEP_PASSED = "24";
    private static final String DOCUMENT_STEP_PASSED = "3";
    private static final String NON_PASSED_STEP = "1";
    /**
     * Stays null when active_step is JSON null, which makes initView skip the step switch.
     */
    private String userActiveStep;
    private boolean isUserVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verify);
        // active_step is read only when it is not JSON null, because getAsString on a Gson
        // JsonNull throws.
        if (!UserInformation.getInstance().getUserInformationJson().get("active_step").isJsonNull()) {
            userActiveStep = UserInformation.getInstance().getUserInformationJson().get("active_step").getAsString();
        }
        isUserVerified = UserInformation.getInstance().getUserInformationJson().get("is_verified").getAsBoolean();
        // configureBackground and initToolbar run before initView; initView needs userActiveStep
        // and isUserVerified to be set already.
        configureBackground();
        initToolbar();
        initView();
    }

    private void initToolbar() {

        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(getResources().getString(R.string.va_verify));
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
    }

    private void initView() {

        // A null iban hides the whole verification layout and shows only the info text, but the
        // rows below are still styled.
        if (UserInformation.getInstance().getUserInformationJson().get("iban").isJsonNull()) {
            findViewById(R.id.info_text_view).setVisibility(View.VISIBLE);
            findViewById(R.id.verification_main_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.info_text_view).setVisibility(View.GONE);
            findViewById(R.id.verification_main_layout).setVisibility(View.VISIBLE);
        }
        TextView txtVerifyDocument = findViewById(R.id.txt_verify_document);
        TextView txtVerifyAddress = findViewById(R.id.txt_verify_address);
        ImageView imgVerifyDocument = findViewById(R.id.img_verify_document);
        ImageView imgVerifyAddress = findViewById(R.id.img_verify_address);
        RelativeLayout layVerifyDocument = findViewById(R.id.lay_document_verification);
        RelativeLayout layVerifyAddress = findViewById(R.id.lay_address_verification);

        // Verified users get every row tinted and no click listener, so neither verification
        // screen can be opened from here.
        if (isUserVerified) {
            imgVerifyDocument.setColorFilter(getResources().getColor(R.color.active_color), PorterDuff.Mode.MULTIPLY);
            imgVerifyAddress.setColorFilter(getResources().getColor(R.color.active_color), PorterDuff.Mode.MULTIPLY);
            txtVerifyDocument.setTextColor(getResources().getColor(R.color.active_text_color));
            txtVerifyAddress.setTextColor(getResources().getColor(R.color.active_text_color));

        } else {
            // With a null step, or any code other than the three constants, no row is highlighted
            // and no listener is set.
            if (userActiveStep != null) {
                switch (userActiveStep) {
                    // Example: active_step "24" falls through here together with "1", so only the
                    // document row becomes active and opens DocumentVerificationActivity.
                    case NON_PASSED_STEP:
                    case EMAIL_STEP_PASSED:
                        txtVerifyDocument.setTextColor(getResources().getColor(R.color.active_text_color));
                        imgVerifyDocument.setColorFilter(getResources().getColor(R.color.active_text_color), PorterDuff.Mode.MULTIPLY);
                        layVerifyDocument.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent documentActivity = new Intent(AccountVerifyActivity.this, DocumentVerificationActivity.class);
                                startActivity(documentActivity);
                            }
                        });
                        break;
                    // At "3" the document image takes active_color, as in the verified branch,
                    // while the address row takes the active styling and is the only clickable
                    // row.
                    case DOCUMENT_STEP_PASSED:
                        imgVerifyDocument.setColorFilter(getResources().getColor(R.color.active_color), PorterDuff.Mode.MULTIPLY);
                        txtVerifyDocument.setTextColor(getResources().getColor(R.color.active_text_color));
                        txtVerifyAddress.setTextColor(getResources().getColor(R.color.active_text_color));
                        imgVerifyAddress.setColorFilter(getResources().getColor(R.color.active_text_color), PorterDuff.Mode.MULTIPLY);
                        layVerifyAddress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent addressActivity = new Intent(AccountVerifyActivity.this, AddressVerificationActivity.class);
                                startActivity(addressActivity);
                            }
                        });
                        break;

                }
            }
        }
    }
}
