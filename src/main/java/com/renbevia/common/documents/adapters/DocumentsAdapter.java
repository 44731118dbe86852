/*
 * Shows one type's documents as rows holding a name and, for the pending document, a delete
 * button, and reports taps to optional listeners. The adapter owns its own copy of the list:
 * setDocumentList replaces it, addItem appends to it and a delete tap removes from it, each
 * followed by a full refresh. Either listener may be left unset, and a tap then does only the
 * adapter's own work.
 */
package com.renbevia.common.documents.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.documents.entitiy.UserDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents of one type. Only the pending new document (isNew) shows a delete button, which
 * removes it and then calls the delete listener.
 */
public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.DocumentHolder> {
    /**
     * The adapter's private copy; row positions index straight into it.
     */
    private List<UserDocument> documentList;
    private View.OnClickListener deleteDocumentListener;
    private OnDocumentItemClickListener documentItemClickListener;

    public interface OnDocumentItemClickListener {
        void onDocumentClick(UserDocument userDocument, int type);
    }

    public DocumentsAdapter(List<UserDocument> documentList) {
        setDocumentList(documentList);
    }

    @Override
    public DocumentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocumentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_document, parent, false));
    }

    @Override
    public void onBindViewHolder(DocumentHolder holder, int position) {
        UserDocument userDocument = documentList.get(position);
        holder.name.setText(userDocument.getName());
        holder.delete.setVisibility(userDocument.isNew() ? View.VISIBLE : View.GONE);
        // Removal is by object, so it finds the bound document even if rows have shifted since
        // binding. The delete listener runs after the removal and refresh, so getItemCount and
        // getItem already reflect the shorter list by then.
        holder.delete.setOnClickListener(v -> {
            documentList.remove(userDocument);
            notifyDataSetChanged();
            if (deleteDocumentListener != null) {
                deleteDocumentListener.onClick(v);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (documentItemClickListener != null) {
                // The type id is read from the tapped document itself and passed alongside it.
                documentItemClickListener.onDocumentClick(userDocument, userDocument.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return documentList.size();
    }

    public UserDocument getItem(int position) {
        return documentList.get(position);
    }

    /**
     * Shows a copy of the list, so adding or deleting the pending document leaves the caller's
     * list as it was.
     */
    public void setDocumentList(List<UserDocument> documentList) {
        this.documentList = new ArrayList<>(documentList);
        notifyDataSetChanged();
    }

    public void addItem(UserDocument userDocument) {
        // The new document becomes the last row.
        documentList.add(userDocument);
        notifyDataSetChanged();
    }

    public void setDeleteDocumentListener(View.OnClickListener deleteDocumentListener) {
        this.deleteDocumentListener = deleteDocumentListener;
    }

    public void setDocumentItemClickListener(OnDocumentItemClickListener documentItemClickListener) {
        this.documentItemClickListener = documentItemClickListener;
    }

    /**
     * Finds the name text and the delete button once per inflated row, so rebinding reuses them.
     */
    static class DocumentHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final Button delete;

        DocumentHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.user_document_name);
            delete = itemView.findViewById(R.id.delete_document);
        }
    }
}
