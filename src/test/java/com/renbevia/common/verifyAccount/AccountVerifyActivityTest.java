/*
 * Checks AccountVerifyActivity's two verification rows for a user described by a JsonObject set on
 * the UserInformation singleton. open writes active_step, is_verified and iban into it and then
 * builds the activity. opened clicks a row and returns the class name of the activity it started,
 * or null if nothing started. The tests cover a verified user, the active step choosing which row
 * opens, and a user with no IBAN.
 */
package com.renbevia.common.verifyAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.documents.activities.DocumentVerificationActivity;
import com.renbevia.common.registration.model.UserInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountVerifyActivityTest {

    private static AccountVerifyActivity open(String activeStep, boolean verified, String iban) {
        JsonObject user = new JsonObject();
        user.addProperty("active_step", activeStep);
        user.addProperty("is_verified", verified);
        user.addProperty("iban", iban);
        // The user JSON is set before building, so the screen is set up from these values.
        UserInformation.getInstance().setUserInformationJson(user);
        return Robolectric.buildActivity(AccountVerifyActivity.class).setup().get();
    }

    private static String opened(AccountVerifyActivity activity, int row) {
        activity.findViewById(row).performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent it returns, so each call reports only its own
        // click.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aVerifiedUserSeesBothRowsTintedTheDividerAndTheConfigBackgroundButNoRowOpens() {
        // A verified user at step "3" gets both row texts in the active colour, the divider and
        // the config background, and neither row opens anything.
        AccountVerifyActivity activity = open("3", true, "DE89370400440532013000");
        int active = activity.getColor(R.color.active_text_color);
        assertEquals(active, ((TextView) activity.findViewById(R.id.txt_verify_document)).getCurrentTextColor());
        assertEquals(active, ((TextView) activity.findViewById(R.id.txt_verify_address)).getCurrentTextColor());
        assertNotNull(activity.findViewById(R.id.verify_divider).findViewById(R.id.divider_line));
        assertEquals(Color.parseColor("#F2F4F7"), ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        assertNull(opened(activity, R.id.lay_document_verification));
        assertNull(opened(activity, R.id.lay_address_verification));
    }

    @Test
    public void theActiveStepChoosesTheRowThatOpens() {
        // Steps "1" and "24" both open DocumentVerificationActivity, and only from the document
        // row.
        for (String step : new String[]{"1", "24"}) {
            AccountVerifyActivity activity = open(step, false, "DE89370400440532013000");
            assertEquals(DocumentVerificationActivity.class.getName(), opened(activity, R.id.lay_document_verification));
            assertNull(opened(activity, R.id.lay_address_verification));
        }
        // Step "3" opens AddressVerificationActivity, and only from the address row.
        AccountVerifyActivity activity = open("3", false, "DE89370400440532013000");
        assertNull(opened(activity, R.id.lay_document_verification));
        assertEquals(AddressVerificationActivity.class.getName(), opened(activity, R.id.lay_address_verification));
    }

    @Test
    public void withoutAnIbanOnlyTheInfoTextShows() {
        // A null iban is stored as a JSON null. With it, only the info text shows and the
        // verification layout is hidden.
        AccountVerifyActivity activity = open("1", false, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_text_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.verification_main_layout).getVisibility());
    }
}
