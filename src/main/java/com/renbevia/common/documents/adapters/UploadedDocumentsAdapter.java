/*
 * Lists document types with their document counts from a list of per-type lists, and reports a row
 * tap with that type's documents and type id. The row order, the names in
 * R.array.document_type_array and the grouping from SortedUserDocuments must line up: row n shows
 * name n and the documents of type id n + 1. The constructor keeps the grouped lists it is given
 * as they are; setDocuments builds new groups from raw documents.
 */
package com.renbevia.common.documents.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.documents.entitiy.SortedUserDocuments;
import com.renbevia.common.documents.entitiy.UserDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per document type: the type's name and how many documents it holds.
 */
public class UploadedDocumentsAdapter extends RecyclerView.Adapter<UploadedDocumentsAdapter.TypeHolder> {
    private List<ArrayList<UserDocument>> sortedDocuments;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        /**
         * typeId is the group's type id, counted from 1.
         */
        void onItemClick(ArrayList<UserDocument> documents, int typeId);
    }

    public UploadedDocumentsAdapter(List<ArrayList<UserDocument>> sortedDocuments) {
        this.sortedDocuments = sortedDocuments;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_uploaded_document_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        // The name is picked by row position, so the string array needs at least as many entries
        // as there are groups.
        holder.typeName.setText(holder.itemView.getResources().getStringArray(R.array.document_type_array)[position]);
        holder.count.setText(String.valueOf(sortedDocuments.get(position).size()));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Row position 0 maps to type id 1 and position 2 to type id 3.
                itemClickListener.onItemClick(sortedDocuments.get(position), position + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortedDocuments.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Groups the documents again and refreshes the rows.
     */
    public void setDocuments(List<UserDocument> userDocumentList) {
        sortedDocuments = new SortedUserDocuments().sort(userDocumentList);
        notifyDataSetChanged();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        private final TextView typeName, count;

        TypeHolder(View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.document_type_name);
            count = itemView.findViewById(R.id.document_count);
        }
    }
}
