/*
 * Gson-mapped holder for two UserDocument values read from the JSON keys "IdDoc" and "BankDoc"; a
 * field stays null when its key is absent.
 */
package com.renbevia.common.documents.entitiy;

import com.google.gson.annotations.SerializedName;

public class DocumetDto {

    @SerializedName("IdDoc")
    private UserDocument idDoc;

    @SerializedName("BankDoc")
    private UserDocument bankDoc;

    public UserDocument getIdDoc() {
        return idDoc;
    }

    public void setIdDoc(UserDocument idDoc) {
        this.idDoc = idDoc;
    }

    public UserDocument getBankDoc() {
        return bankDoc;
    }

    public void setBankDoc(UserDocument bankDoc) {
        this.bankDoc = bankDoc;
    }
}
