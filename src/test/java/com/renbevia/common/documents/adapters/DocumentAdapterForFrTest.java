/*
 * Checks how DocumentAdapterForFr binds rows for UserDocument objects that Gson parses from small
 * JSON strings. The first test binds one row per status value from 0 to 11 and compares the status
 * text and the action text. The second binds a holder to an uploaded document, then reuses it for
 * a Document with no user item, to check that neither the action text nor the click carries over.
 * Holders are created and bound directly, with a bare FrameLayout as parent, so no RecyclerView
 * layout takes part.
 */
package com.renbevia.common.documents.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renbevia.common.R;
import com.renbevia.common.documents.entitiy.Document;
import com.renbevia.common.documents.entitiy.UserDocument;
import com.renbevia.common.documents.listeners.DocumentClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentAdapterForFrTest {

    @Test
    public void rowsShowTheirServerStatusOrThatNothingIsThere() {
        Context context = RuntimeEnvironment.getApplication();
        // The index is the status value. Statuses 5 and 6 share a text, as do 8 and 9, and 10
        // reads the same as 0. Index 11 is the row with null image data.
        String[] expected = {"Not checked yet", "Wrong document", "Falsified document", "Unreadable document",
                "Unacceptable document", "Inconsistent document", "Inconsistent document", "Invalid document",
                "Verified", "Verified", "Not checked yet", "No document"};
        List<Document> documents = new ArrayList<>();
        for (int status = 0; status < expected.length; status++) {
            Document document = new Document();
            // Gson's fromJson reads these single-quoted strings leniently. Status 3, for example,
            // gives {'image_data':'x','status':3}, while status 11 gets null image data.
            String json = "{'image_data':" + (status < 11 ? "'x'" : "null") + ",'status':" + status + "}";
            document.setUserDocumentItem(new Gson().fromJson(json, UserDocument.class));
            documents.add(document);
        }
        DocumentAdapterForFr adapter = new DocumentAdapterForFr(context);
        adapter.setDocumentList(documents);
        for (int row = 0; row < expected.length; row++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, row);
            TextView status = holder.itemView.findViewById(R.id.txt_document_approve_status);
            TextView action = holder.itemView.findViewById(R.id.txt_document_edit_status);
            assertEquals(expected[row], status.getText().toString());
            // Every row with image data offers "View / edit"; only the row with null image data
            // offers "Add".
            assertEquals(row < 11 ? "View / edit" : "Add", action.getText().toString());
        }
    }

    @Test
    public void aReusedRowForADocumentWithNoUserItemOffersNothing() {
        Context context = RuntimeEnvironment.getApplication();
        Document uploaded = new Document();
        uploaded.setUserDocumentItem(new Gson().fromJson("{'image_data':'x','status':8}", UserDocument.class));
        DocumentAdapterForFr adapter = new DocumentAdapterForFr(context);
        // The second Document never gets a user item, so its row has neither status nor image
        // data.
        adapter.setDocumentList(List.of(uploaded, new Document()));
        adapter.setDocumentClickListener(new DocumentClickListener() {
            @Override
            public void openDocumentEditor(int position) {
                fail("editor opened for row " + position);
            }

            @Override
            public void openPhotoChooser(int position) {
                fail("chooser opened for row " + position);
            }
        });
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        // Rebinding the same holder to the empty document must clear the earlier "View / edit"
        // text.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.txt_document_edit_status)).getText().toString());
        // The fail calls turn any editor or chooser call into a failure, so this click must reach
        // neither listener method.
        holder.itemView.findViewById(R.id.lay_main).performClick();
    }
}
