/*
 * Follows the add-document flow from the list screen into the new-document fragment, using the
 * upload, open, row and text helpers of UploadDocumentActivityTest. pickImage picks the type and
 * then an image, which becomes a pending row after the stored ones. The test deletes that pending
 * row, picks again and verifies. It then confirms the upload dialog and reopens the type to find
 * both stored documents. Add and Verify swap visibility as a pending image appears and disappears.
 */
package com.renbevia.common.documents.fragments;

import static com.renbevia.common.documents.activities.UploadDocumentActivityTest.row;
import static com.renbevia.common.documents.activities.UploadDocumentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.AppTestSupport;
import com.renbevia.common.R;
import com.renbevia.common.documents.activities.UploadDocumentActivity;
import com.renbevia.common.documents.activities.UploadDocumentActivityTest;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class NewDocumentFragmentTest {

    @Test
    public void addPicksAPendingImageThatDeleteDropsAndVerifyUploadsUnderItsTypeForTheNextOpening() throws Exception {
        AppTestSupport.swarm();
        // One type 3 document is stored first, so after the type is chosen it is listed ahead of
        // the pending pick.
        UploadDocumentActivityTest.upload("old-licence.png", 3);
        UploadDocumentActivity activity = UploadDocumentActivityTest.open();
        activity.findViewById(R.id.add_document).performClick();
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.add_new_document) != null);
        View add = activity.findViewById(R.id.add_new_document);
        View verify = activity.findViewById(R.id.verify_document);
        RecyclerView documents = activity.findViewById(R.id.documents_recycler_view);

        pickImage(activity, add);
        assertEquals("Driving licence", text(activity.getWindow().getDecorView(), R.id.document_type));
        // Row 0 shows the seeded type 3 document, so dialog item 2 selects type 3, at index type
        // minus one.
        assertEquals("old-licence.png", text(row(documents, 0), R.id.user_document_name));
        View pending = row(documents, 1);
        assertEquals("licence.png", text(pending, R.id.user_document_name));
        // While an image is pending, Verify takes the place of Add.
        assertEquals(View.VISIBLE, verify.getVisibility());
        assertEquals(View.GONE, add.getVisibility());

        pending.findViewById(R.id.delete_document).performClick();
        // Deleting the pending row leaves only the stored document and brings Add back.
        assertEquals(1, documents.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.GONE, verify.getVisibility());

        pickImage(activity, add);
        verify.performClick();
        // The upload is done once the latest alert shows the uploaded message; its positive button
        // closes the flow.
        AppTestSupport.waitUntil(() -> activity.getString(R.string.user_document_uploaded)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView types = activity.findViewById(R.id.document_list_recycler);
        // Row 2 of the type list is type 3. Its count goes from 1 to 2 only after the upload is
        // stored and the list reloads, hence the wait.
        AppTestSupport.waitUntil(() -> "2".equals(text(row(types, 2), R.id.document_count)));
        // After confirming, the upload container holds no fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.upload_document_container));

        row(types, 2).performClick();
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.documents_recycler_view) != null);
        // Reopening type 3 now lists the seeded document and the verified one.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.documents_recycler_view)).getAdapter().getItemCount());
    }

    /**
     * With no type chosen, Add asks for the type (Driving licence); the next Add opens the picker,
     * which answers with licence.png.
     */
    private static void pickImage(UploadDocumentActivity activity, View add) throws IOException {
        // Clearing earlier intents lets getNextStartedActivity see only what this call starts.
        shadowOf(activity).clearNextStartedActivities();
        add.performClick();
        AlertDialog typeDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(typeDialog.isShowing());
        // Picking the type must not start the picker yet; only the second Add click does.
        shadowOf(typeDialog).clickOnItem(2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        add.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The picker's answer is a gallery file named licence.png holding the decoded PNG bytes,
        // and it shows up as the pending row.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(AppTestSupport.galleryFile("licence.png", Base64.decode(UploadDocumentActivityTest.PNG, Base64.DEFAULT))));
    }
}
