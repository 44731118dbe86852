/*
 * Drives AddressVerificationActivity under Robolectric. Each test types a code into the
 * verification field and clicks send, then waits for an alert dialog. It checks the dialog's
 * message and that the loader is hidden. A correct code gives the success string, and the dialog's
 * positive button finishes the activity. A wrong code shows the server's text as-is, while an
 * empty code gives the app's own failure string.
 */
package com.renbevia.common.verifyAccount;

import static com.renbevia.common.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.renbevia.common.AppTestSupport;
import com.renbevia.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressVerificationActivityTest {
    /**
     * JUnit makes a new instance of the test class for each test method, so every test gets a
     * freshly built activity that has been through setup.
     */
    private final AddressVerificationActivity activity = Robolectric.buildActivity(AddressVerificationActivity.class).setup().get();

    private AlertDialog send(String code) {
        ((EditText) activity.findViewById(R.id.txt_code_verification)).setText(code);
        activity.findViewById(R.id.btn_send).performClick();
        // getLatestAlertDialog stays null until some dialog has been shown, so the helper blocks
        // on it before reading the dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theRightCodeShowsSuccessAndOkClosesTheScreen() throws Exception {
        AppTestSupport.swarm();
        AlertDialog dialog = send(AppTestSupport.ADDRESS_KEY);
        assertEquals(activity.getString(R.string.address_verification_succeeded), shadowOf(dialog).getMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.loader_lay).getVisibility());
        // Clicking the positive button of the success dialog must call finish(), which makes
        // isFinishing true.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheServersTextAndAnEmptyOneIsNotSent() throws Exception {
        AppTestSupport.swarm();
        AlertDialog dialog = send("111111");
        // The message equals the result_text that SwarmServerStub answers for any key other than
        // its addressKey, shown as sent and not through a string resource.
        assertEquals("The verification code is wrong", shadowOf(dialog).getMessage());
        dialog.dismiss();

        AlertDialog empty = send("");
        // An empty code gives a string resource, not a server text.
        assertEquals(activity.getString(R.string.address_verification_failed_key), shadowOf(empty).getMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.loader_lay).getVisibility());
    }
}
