/*
 * Callbacks from AddDocumentPresenter to its screen: a type's documents, a newly picked document,
 * the upload result text and the description's layout for the orientation.
 */
package com.renbevia.common.documents.listeners;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renbevia.common.documents.entitiy.UserDocument;

import java.util.List;

public interface DocumentListener {
    void updateUserDocument(List<UserDocument> userDocumentList);

    void onNewDocumentAdded(UserDocument userDocument);

    void documentUploaded(String messageText);

    void documentUploadedError(String errorMessageText);

    void setOrientation(ConstraintLayout.LayoutParams layoutParams);
}
