package com.renbevia.common.documents.entitiy;

/**
 * Hands the Document chosen on the verification screen to UploadNewDocumentActivity.
 */
public class DocumentInfo {
    private static final DocumentInfo instance = new DocumentInfo();
    private Document document;

    private DocumentInfo() {
    }

    public static DocumentInfo getInstance() {
        return instance;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }
}
