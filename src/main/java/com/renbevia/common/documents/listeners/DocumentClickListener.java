package com.renbevia.common.documents.listeners;

/**
 * A tap on a document row: a row with data opens its editor, one without opens the chooser.
 */
public interface DocumentClickListener {
    void openDocumentEditor(int position);

    void openPhotoChooser(int position);
}
