/*
 * Drives the document screen and its editor as a user would: picking files from the test gallery
 * through the chooser, sending them to the swarm test server, and reopening the screen to see what
 * comes back. pick, open, row, editor and sendsWithSuccess wrap the repeated UI steps, and each
 * idles or polls the main looper so answers from other threads arrive before the asserts. Each
 * test first calls AppTestSupport.swarm(), which empties the server of earlier documents, so tests
 * don't see each other's uploads.
 */
package com.renbevia.common.documents.activities;

import static com.renbevia.common.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.AppTestSupport;
import com.renbevia.common.R;
import com.renbevia.common.documents.entitiy.DocumentInfo;
import com.renbevia.common.documents.entitiy.UserDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class DocumentVerificationActivityTest {
    /**
     * Not a full PDF; the tests only compare these bytes after a Base64 round trip and also pick
     * them under names of other types.
     */
    private static final byte[] PDF = "%PDF-1.4 bank details".getBytes();

    /**
     * Encodes a blank RGB image of the given size in the given ImageIO format, e.g. a 1200x800
     * jpg.
     */
    private static byte[] image(String format, int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /**
     * The 400 ms idles let the picker panel's show and hide finish, which takeImgLay's visibility
     * checks before and after confirm.
     */
    private static void pick(Activity activity, View opener, String name, byte[] content) throws IOException {
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.takeImgLay).getVisibility());
        activity.findViewById(R.id.btn_choose_photo).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With null content the URI names a file that was never written, which drives the
        // unreadable-file cases.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(AppTestSupport.galleryFile(name, content)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, activity.findViewById(R.id.takeImgLay).getVisibility());
    }

    private static DocumentVerificationActivity open() {
        DocumentVerificationActivity activity = Robolectric.buildActivity(DocumentVerificationActivity.class).setup().get();
        // getChildAt returns null until the list holds at least two rows, so this waits for both
        // document rows from the server's answer.
        waitUntil(() -> row(activity, 1) != null);
        return activity;
    }

    private static View row(DocumentVerificationActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view_document)).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void sendsWithSuccess(View button) {
        // Remembers the latest dialog so the wait ends only when a new one appears, not on a
        // success dialog from an earlier send.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals("Your documents were sent", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static UploadNewDocumentActivity editor(DocumentVerificationActivity activity, int position) {
        row(activity, position).performClick();
        // Builds the editor from the intent the click started, since Robolectric only records
        // started activities and does not launch them.
        return Robolectric.buildActivity(UploadNewDocumentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static Bitmap shownImage(Activity editor) {
        // Showing an image hides the PDF layout, so a GONE pdf_layout confirms the image branch
        // before the drawable is cast to a bitmap.
        assertEquals(View.GONE, editor.findViewById(R.id.pdf_layout).getVisibility());
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.document_image)).getDrawable()).getBitmap();
    }

    /**
     * Fails if any log line contains the Base64 data, so document contents never reach the log.
     */
    private static void assertNotLogged(String documentData) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains(documentData));
        }
    }

    private static void sendIdImageAndBankPdf(DocumentVerificationActivity activity) throws IOException {
        // Row 0 is the ID document and row 1 the bank document; once a file is attached, the edit
        // label reads "View / edit".
        pick(activity, row(activity, 0), "id.jpg", image("jpg", 1200, 800));
        assertEquals("View / edit", text(row(activity, 0), R.id.txt_document_edit_status));
        pick(activity, row(activity, 1), "bank.pdf", PDF);
        sendsWithSuccess(activity.findViewById(R.id.btn_send));
    }

    @Test
    public void idImageAndBankPdfArePickedSentAndShownAgain() throws Exception {
        AppTestSupport.swarm();
        DocumentVerificationActivity activity = open();
        assertTrue(text(activity.findViewById(R.id.lay_main), R.id.txt_doc_info).contains("Renbevia"));
        assertEquals("ID document", text(row(activity, 0), R.id.txt_document_type_name));
        assertEquals("No document", text(row(activity, 0), R.id.txt_document_approve_status));
        sendIdImageAndBankPdf(activity);

        // A second open fetches from the server, so this screen reflects what was uploaded:
        // sending is hidden and the bank row is marked not checked yet.
        DocumentVerificationActivity again = open();
        assertEquals(View.GONE, again.findViewById(R.id.btn_send).getVisibility());
        assertEquals("Not checked yet", text(row(again, 1), R.id.txt_document_approve_status));
        // Opening the editor loads the row's document into the DocumentInfo singleton, which the
        // next lines read back.
        editor(again, 1);
        UserDocument bank = DocumentInfo.getInstance().getDocument().getUserDocumentItem();
        assertEquals("bank.pdf", bank.getName());
        assertEquals(Base64.encodeToString(PDF, Base64.DEFAULT), bank.getImageData());
        Bitmap id = shownImage(editor(again, 0));
        // The 1200x800 JPEG is shown with its longer side at 400: 800 * 400 / 1200 = 266.67,
        // truncated to 266.
        assertEquals(400, id.getWidth());
        assertEquals(266, id.getHeight());
        assertEquals("id.jpg", DocumentInfo.getInstance().getDocument().getUserDocumentItem().getName());
        // Neither document's Base64 data may appear in any log line.
        assertNotLogged(bank.getImageData());
        assertNotLogged(DocumentInfo.getInstance().getDocument().getUserDocumentItem().getImageData());
    }

    @Test
    public void editorUploadsAReplacementForASentDocument() throws Exception {
        AppTestSupport.swarm();
        sendIdImageAndBankPdf(open());
        UploadNewDocumentActivity editor = editor(open(), 1);
        assertEquals("bank.pdf", text(editor.findViewById(R.id.pdf_layout), R.id.txt_pdf_name));
        // a file of no known type and a PDF that can't be read
        pick(editor, editor.findViewById(R.id.img_pdf), "scan", PDF);
        pick(editor, editor.findViewById(R.id.img_pdf), "lost.pdf", null);
        // Both refused picks leave the earlier bank.pdf in place in the editor.
        assertEquals("bank.pdf", text(editor.findViewById(R.id.pdf_layout), R.id.txt_pdf_name));
        pick(editor, editor.findViewById(R.id.img_pdf), "new.png", image("png", 800, 1200));
        // The 800x1200 PNG also gets its longer side at 400, so its width is 800 * 400 / 1200,
        // truncated to 266.
        assertEquals(266, shownImage(editor).getWidth());
        assertNotLogged(DocumentInfo.getInstance().getDocument().getUserDocumentItem().getImageData());
        // The replacement is sent with the editor's own upload button, not the list screen's send.
        sendsWithSuccess(editor.findViewById(R.id.btn_upload_document));
        editor(open(), 1);
        // A fresh open shows that the server now holds the replacement's name.
        assertEquals("new.png", DocumentInfo.getInstance().getDocument().getUserDocumentItem().getName());
    }

    @Test
    public void otherTypesAreRefusedAndUploadWaitsForBothDocuments() throws Exception {
        AppTestSupport.swarm();
        DocumentVerificationActivity activity = open();
        pick(activity, row(activity, 0), "notes.txt", PDF);
        // A .txt name is refused with a toast, though the picker panel still closes, as pick
        // checks.
        assertEquals("Only PDF, JPEG and PNG files can be sent", ShadowToast.getTextOfLatestToast());
        pick(activity, row(activity, 0), "scan", PDF);
        pick(activity, row(activity, 0), "lost.pdf", null);
        // After the refused .txt, the extensionless "scan" and the unreadable lost.pdf, the ID row
        // still holds no document, so its label stays "Add".
        assertEquals("Add", text(row(activity, 0), R.id.txt_document_edit_status));
        pick(activity, row(activity, 0), "id.png", image("png", 300, 300));
        activity.findViewById(R.id.btn_send).performClick();
        // With the bank row still empty, send starts nothing, so the loader stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loader_lay).getVisibility());
        // a document not yet on the server opens as a first upload, which the editor can't send
        assertEquals(View.GONE, editor(activity, 0).findViewById(R.id.btn_upload_document).getVisibility());
    }
}
