/*
 * Callbacks from UploadDocumentPresenter: the fetched documents on the UI thread, and the add
 * button's layout for the orientation.
 */
package com.renbevia.common.documents.listeners;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renbevia.common.documents.entitiy.UserDocument;

import java.util.List;

public interface OnUploadDocumentListener {
    void onDocumentList(List<UserDocument> userDocumentList);

    void setOrientation(ConstraintLayout.LayoutParams layoutParams);
}
