/*
 * Shows a list of Document entries as rows, each with the document type name, an approval status
 * text and an action label. The labels come from the document's user item: whether it has one,
 * whether that item has image data, and its numeric status. A tap on a row is passed to the
 * DocumentClickListener together with the row position. The list and the listener are given
 * through setters after construction, and the row count is 0 until a list is set. The Context is
 * used only to look up string resources.
 */
package com.renbevia.common.documents.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.documents.entitiy.Document;
import com.renbevia.common.documents.listeners.DocumentClickListener;

import java.util.List;

public class DocumentAdapterForFr extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the reference is stored by setDocumentList, and no notify call is made in this class.
     */
    private List<Document> documentList;
    private Context context;
    /**
     * May stay null; the row click handler checks it before each call.
     */
    private DocumentClickListener documentClickListener;

    public DocumentAdapterForFr(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; viewType is ignored
        // since there is one row layout.
        return new MainHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_document, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only MainHolder instances.
        MainHolder mainHolder = (MainHolder) holder;
        final Document document = documentList.get(position);
        mainHolder.txtDocumentTypeName.setText(document.getDocumentTypeName());
        // The document's own approve status, and no action, are shown only when it has no user
        // item. Both branches below overwrite them.
        mainHolder.txtDocumentApproveStatus.setText(document.getDocumentApproveStatus());
        // Clearing the action label first keeps a recycled row from showing the label of the
        // document it was last bound to.
        mainHolder.txtDocumentEditStatus.setText("");
        // A user item with no image data shows the add action and the no-document status.
        if (document.getUserDocumentItem() != null && document.getUserDocumentItem().getImageData() == null) {
            mainHolder.txtDocumentEditStatus.setText(context.getResources().getText(R.string.add_action));
            mainHolder.txtDocumentApproveStatus.setText(context.getResources().getText(R.string.verify_status_no_document));
        } else if (document.getUserDocumentItem() != null) {
            mainHolder.txtDocumentEditStatus.setText(context.getResources().getText(R.string.view_edit_action));
            // Several codes share a text: 5 and 6 show the same text, as do 8 and 9. Any value
            // outside 0 to 9 falls back to the same text as 0.
            switch (document.getUserDocumentItem().getStatus()) {
                case 0:
                    mainHolder.txtDocumentApproveStatus.setText(context.getResources().getText(R.string.verify_status_not_checked));
                    break;
                case 1:
                    mainHolder.txtDocumentApproveStatus.setText(context.getResources().getText(R.string.verify_status_wrong));
                    break;
                case 2:
                    mainHolder.txtDocumentApproveStatus.setText(context.getResources().getText(R.string.verify_status_falsified));
                    break;
                case 3:
                    mainHolder.txtDocumentApproveStatus.setText(context.getResources().getText(R.string.verify_status_unreadable));
                    break;
                case 4:
                    mainHolder.txtDocumentApproveStatus.setText(context.getResources().getText(R.string.verify_status_unacceptable));
                    break;
                case 5:
                case 6:
                    mainHolder.txtDocumentApproveStatus.setText(context.getResources().getText(R.string.verify_status_inconsistent));
                    break;
                case 7:
                    mainHolder.txtDocumentApproveStatus.setText(context.getResources().getText(R.string.verify_status_invalid));
                    break;
                case 8:
                case 9:
                    mainHolder.txtDocumentApproveStatus.setText(context.getResources().getText(R.string.verify_status_verified));
                    break;
                default:
                    mainHolder.txtDocumentApproveStatus.setText(context.getResources().getText(R.string.verify_status_not_checked));
                    break;
            }
        }
        // Each bind sets a new listener on the row, replacing the one from the view's earlier
        // bind; the click reads documentList at click time, not the captured document.
        mainHolder.layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with image data opens the editor, and one without opens the photo chooser.
                // If no listener is set, or the row has no user item, the click does nothing.
                if (documentList.get(position).getUserDocumentItem() == null) {
                    return;
                }
                if (documentList.get(position).getUserDocumentItem().getImageData() != null) {
                    if (documentClickListener != null) {
                        documentClickListener.openDocumentEditor(position);
                    }
                } else {
                    if (documentClickListener != null) {
                        documentClickListener.openPhotoChooser(position);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so RecyclerView asks for no rows.
        return documentList != null ? documentList.size() : 0;
    }

    public void setDocumentList(List<Document> documentList) {
        this.documentList = documentList;
    }

    public void setDocumentClickListener(DocumentClickListener documentClickListener) {
        this.documentClickListener = documentClickListener;
    }

    /**
     * Looks up the four row views once per inflated row, so binds do not repeat findViewById.
     */
    class MainHolder extends RecyclerView.ViewHolder {
        private TextView txtDocumentEditStatus, txtDocumentApproveStatus, txtDocumentTypeName;
        private RelativeLayout layMain;

        public MainHolder(View itemView) {
            super(itemView);
            txtDocumentEditStatus = itemView.findViewById(R.id.txt_document_edit_status);
            txtDocumentApproveStatus = itemView.findViewById(R.id.txt_document_approve_status);
            txtDocumentTypeName = itemView.findViewById(R.id.txt_document_type_name);
            layMain = itemView.findViewById(R.id.lay_main);
        }
    }
}
