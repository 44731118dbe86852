/*
 * Gson parameter object that nests a BankDoc under bank_doc and an IdDoc under id_doc; each stays
 * null until its setter is called.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.annotations.SerializedName;

public class UploadDocumentParams {

    @SerializedName("bank_doc")
    private BankDoc bankDoc;

    @SerializedName("id_doc")
    private IdDoc idDoc;

    public void setBankDoc(BankDoc bankDoc) {
        this.bankDoc = bankDoc;
    }

    public BankDoc getBankDoc() {
        return bankDoc;
    }

    public void setIdDoc(IdDoc idDoc) {
        this.idDoc = idDoc;
    }

    public IdDoc getIdDoc() {
        return idDoc;
    }

}
