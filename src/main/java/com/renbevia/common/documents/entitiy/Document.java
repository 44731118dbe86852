package com.renbevia.common.documents.entitiy;

/**
 * One row of the document verification screen: the user's document of that kind and the kind's
 * shown name. The approve status is never set, so it stays null.
 */
public class Document {
    private UserDocument userDocumentItem;
    private String documentTypeName;
    private String documentApproveStatus;

    public UserDocument getUserDocumentItem() {
        return userDocumentItem;
    }

    public void setUserDocumentItem(UserDocument userDocumentItem) {
        this.userDocumentItem = userDocumentItem;
    }

    public String getDocumentTypeName() {
        return documentTypeName;
    }

    public void setDocumentTypeName(String documentTypeName) {
        this.documentTypeName = documentTypeName;
    }

    public String getDocumentApproveStatus() {
        return documentApproveStatus;
    }
}
