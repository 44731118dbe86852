/*
 * Backs the add-document screen by turning its actions into DocumentListener callbacks. Choosing a
 * type hands over that type's group of documents. openGallery starts the system image picker; once
 * a content Uri is picked, createNewDocument reads it into a UserDocument and passes that to
 * onNewDocumentAdded. uploadDocument sends such a document over the swarm socket and reports the
 * outcome as text. On an orientation change, the description gets new layout params through the
 * same listener.
 */
package com.renbevia.common.documents.presenters;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.renbevia.common.R;
import com.renbevia.common.documents.entitiy.UserDocument;
import com.renbevia.common.documents.listeners.DocumentListener;
import com.renbevia.common.utils.ViewUtils;
import com.renbevia.common.utils.swarmPacket.UploadUserDocumentPacket;
import com.renbevia.common.utils.swarmPacket.UploadUserDocumentParams;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddDocumentPresenter {
    /**
     * The request code that the picker's result carries back to the fragment's onActivityResult.
     */
    private static final int RESULT_LOAD_IMG = 22;
    private final DocumentListener listener;

    public AddDocumentPresenter(DocumentListener listener) {
        this.listener = listener;
    }

    /**
     * Hands on the documents at the 0-based type index; -1 (no type chosen) gives an empty list.
     */
    public void getUserDocument(List<ArrayList<UserDocument>> sortedTypesDocumentsList, int typeIndex) {
        // Index 0 holds the documents of type id 1, so type id n needs index n - 1. The group list
        // itself is handed on, not a copy.
        listener.updateUserDocument(typeIndex == -1 ? new ArrayList<>() : sortedTypesDocumentsList.get(typeIndex));
    }

    /**
     * The description keeps its own height in portrait; in landscape it gets a low fixed height
     * and scrolls.
     */
    public void configureOrientation(Activity activity, TextView textView, int orientation) {
        // Copying the current params keeps their constraints and margins and changes only the
        // height. The view changes only when the listener applies the new params.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) textView.getLayoutParams());
        layoutParams.height = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ViewUtils.dpToPx(activity, 48) : ConstraintLayout.LayoutParams.WRAP_CONTENT;
        listener.setOrientation(layoutParams);
    }

    public void openGallery(Fragment fragment) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        // Limits the picker to image MIME types.
        gallery.setType("image/*");
        fragment.startActivityForResult(gallery, RESULT_LOAD_IMG);
    }

    /**
     * Reads the picked image as Base64 into a new document of the given type, named by the
     * provider's display name.
     */
    public void createNewDocument(Activity activity, ContentResolver resolver, Uri uri, String typeName, int typeId) {
        UserDocument userDocument = new UserDocument();
        // The whole file is read into memory in 8 KB chunks before it is encoded. NO_WRAP gives a
        // single line of Base64 with no line breaks.
        try (InputStream input = resolver.openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            userDocument.setImageData(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            // A read failure drops the pick: no document is made and the listener is not called.
            e.printStackTrace();
            return;
        }
        // The name is the provider's DISPLAY_NAME. When the query returns no cursor or no row, the
        // name stays null. Try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                userDocument.setName(cursor.getString(0));
            }
        }
        userDocument.setType(typeId);
        listener.onNewDocumentAdded(userDocument);
    }

    /**
     * Answers documentUploaded or documentUploadedError on the UI thread.
     */
    public void uploadDocument(Activity activity, UserDocument userDocument) {
        UploadUserDocumentPacket packet = new UploadUserDocumentPacket();
        // Only the name, the image data and the type are sent; the status and isNew are not.
        packet.setParams(new UploadUserDocumentParams(userDocument.getName(), userDocument.getImageData(), userDocument.getType()));
        SwarmSocket.getInstance().send(packet,
                new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
                    @Override
                    public void publishEvent(ResponsePacket<JsonObject> response) {
                        // The success text is the string resource user_document_uploaded; the
                        // response body is not read.
                        activity.runOnUiThread(() -> listener.documentUploaded(activity.getString(R.string.user_document_uploaded)));
                    }

                    @Override
                    public void onSwarmError(DefaultErrorPacket error) {
                        activity.runOnUiThread(() -> listener.documentUploadedError(error.getMessage()));
                    }

                    @Override
                    public void onBackendError(BackendErrorModel error) {
                        // A backend error reports the resulText of its data, while a swarm error
                        // reports its message.
                        activity.runOnUiThread(() -> listener.documentUploadedError(error.getData().getResulText()));
                    }
                });
    }
}
