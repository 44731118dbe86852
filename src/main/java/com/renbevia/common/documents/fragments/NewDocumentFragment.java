/*
 * Screen for adding a document of one chosen type. AddDocumentPresenter loads the user's documents
 * for that type, builds a new document from a picked image and uploads it, and reports back
 * through the DocumentListener callbacks implemented here. selectedTypeId is the shared state: a
 * 0-based index into the type arrays, or -1 when no type is chosen, converted back to 1-based
 * before createNewDocument. The host must be an UploadDocumentActivity, because views and the
 * loader are reached through it. After a successful upload, the update listener is told and the
 * screen closes.
 */
package com.renbevia.common.documents.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.common.R;
import com.renbevia.common.documents.activities.UploadDocumentActivity;
import com.renbevia.common.documents.adapters.DocumentsAdapter;
import com.renbevia.common.documents.entitiy.UserDocument;
import com.renbevia.common.documents.listeners.DocumentListener;
import com.renbevia.common.documents.listeners.OnUpdateListener;
import com.renbevia.common.documents.presenters.AddDocumentPresenter;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewDocumentFragment extends Fragment implements DocumentListener {
    /**
     * Request code checked in onActivityResult; only a picked image returned with this code
     * becomes a new document.
     */
    private static final int RESULT_LOAD_IMG = 22;
    private DocumentsAdapter adapter;
    private RecyclerView documentRv;
    private Button btnAddNewDocument;
    private TextView documentTypeName;
    private View chooseTypeView;
    private UploadDocumentActivity activity;
    /**
     * Never read here directly; it is handed to the presenter with a type index whenever the list
     * for a type is loaded.
     */
    private List<ArrayList<UserDocument>> sortedTypesDocumentsList;
    /**
     * Set only by newInstance; documentUploaded checks it for null before calling it.
     */
    private OnUpdateListener onUpdateListener;
    private TextView descriptionText;
    private int selectedTypeId = -1;
    private Button btnVerify;
    private AddDocumentPresenter presenter;
    /**
     * Type names from resources, indexed by selectedTypeId to fill the type label.
     */
    private String[] typesArray;

    public static NewDocumentFragment newInstance(List<ArrayList<UserDocument>> sortedTypesDocumentsList, int selectedTypeId, OnUpdateListener onUpdateListener) {
        NewDocumentFragment newFragment = new NewDocumentFragment();
        newFragment.onUpdateListener = onUpdateListener;
        newFragment.sortedTypesDocumentsList = sortedTypesDocumentsList;
        // Type ids are 1-based; stored here as a 0-based index, -1 meaning none selected
        newFragment.selectedTypeId = (selectedTypeId != -1) ? selectedTypeId - 1 : selectedTypeId;
        newFragment.setArguments(new Bundle());
        return newFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_document, container, false);
        // Order matters: initView needs the views found here, and the click handlers set in
        // initListeners use the presenter and typesArray that initView sets up.
        initFindView(rootView);
        initView();
        initListeners();
        return rootView;
    }

    private void initListeners() {
        JSONArray docTypesJson = null;
        try {
            // These names feed the type dialog, while the label text uses typesArray from
            // resources; both are indexed by the same id.
            docTypesJson = ConfigUtils.getInstance().getMainJson().getJSONArray("docTypeArray");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String[] docType = new String[docTypesJson.length()];
        for (int i = 0; i < docTypesJson.length(); i++) {
            try {
                // An entry that fails to read is logged and left null in docType.
                docType[i] = docTypesJson.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        btnAddNewDocument.setOnClickListener(v -> {
            // With no type chosen, a tap only opens the type dialog; picking sets selectedTypeId,
            // so the next tap takes the else branch and opens the gallery.
            if (selectedTypeId == -1) {
                DialogUtils.showChooseDocumentTypeDialog(activity, getResources().getString(R.string.document_type_dialog_title), (typeName, id) -> typeSelected(typeName, id), selectedTypeId, docType);
            } else {
                typeSelected(typesArray[selectedTypeId], selectedTypeId);
                presenter.openGallery(this);
            }
        });

        btnVerify.setOnClickListener(v -> {
            activity.startLoader();
            // The verify button is shown only by onNewDocumentAdded, so this takes the adapter's
            // last item, expected to be the document just added there.
            UserDocument userDocument = adapter.getItem(adapter.getItemCount() - 1);
            presenter.uploadDocument(activity, userDocument);
        });
        chooseTypeView.setOnClickListener(v -> DialogUtils.showChooseDocumentTypeDialog(activity, getResources().getString(R.string.document_type_dialog_title), (typeName, id) -> typeSelected(typeName, id), selectedTypeId, docType));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an UploadDocumentActivity throws ClassCastException here.
        activity = (UploadDocumentActivity) context;
    }

    private void initFindView(View rootView) {
        documentRv = rootView.findViewById(R.id.documents_recycler_view);
        btnAddNewDocument = rootView.findViewById(R.id.add_new_document);
        btnVerify = rootView.findViewById(R.id.verify_document);
        documentTypeName = rootView.findViewById(R.id.document_type);
        chooseTypeView = rootView.findViewById(R.id.chose_doc_type_lay);
        // The toolbar is read from the activity, which onAttach sets before onCreateView runs.
        View toolbarView = activity.findViewById(R.id.main_toolbar);
        TextView toolbarTextView = toolbarView.findViewById(R.id.page_title);
        toolbarTextView.setText(getString(R.string.add_document));
        ImageView backButton = toolbarView.findViewById(R.id.back_button);
        descriptionText = rootView.findViewById(R.id.lorem_text);
        descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
        backButton.setOnClickListener(v -> activity.onBackPressed());
    }

    private void initView() {
        // If the same instance creates its view again, the presenter and the first document load
        // are not repeated.
        if (presenter == null) {
            presenter = new AddDocumentPresenter(this);
            presenter.getUserDocument(sortedTypesDocumentsList, selectedTypeId);
            presenter.configureOrientation(activity, descriptionText, getResources().getConfiguration().orientation);
        }
        // Verify stays hidden until onNewDocumentAdded shows it.
        btnVerify.setVisibility(View.GONE);
        typesArray = getResources().getStringArray(R.array.document_type_array);
        if (selectedTypeId != -1) {
            // Example: newInstance with id 3 stores 2, so the label shows typesArray[2].
            documentTypeName.setText(typesArray[selectedTypeId]);
        }
    }

    @Override
    public void updateUserDocument(List<UserDocument> userDocumentList) {
        // A null or empty list hides the recycler view.
        int documentsRvVisibility = (userDocumentList == null || userDocumentList.size() == 0) ? View.GONE : View.VISIBLE;
        documentRv.setVisibility(documentsRvVisibility);
        // The first callback builds the adapter and wires its delete and item click handlers;
        // later callbacks only swap the list.
        if (adapter == null) {
            adapter = new DocumentsAdapter(userDocumentList);
            documentRv.setHasFixedSize(false);
            documentRv.setLayoutManager(new LinearLayoutManager(activity));
            documentRv.setAdapter(adapter);
            adapter.setDeleteDocumentListener(v -> onDocumentDeleted());
            adapter.setDocumentItemClickListener(this::documentItemClick);
        } else {
            adapter.setDocumentList(userDocumentList);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter works out new layout params for the description and returns them through
        // setOrientation.
        presenter.configureOrientation(activity, descriptionText, newConfig.orientation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_LOAD_IMG && null != data) {
                Uri selectedImage = data.getData();
                ContentResolver resolver = activity.getContentResolver();
                if (selectedImage != null && resolver != null) {
                    // The label text is sent as the type name, and the index is made 1-based
                    // again: selectedTypeId 2 is sent as 3.
                    presenter.createNewDocument(activity, resolver, selectedImage, documentTypeName.getText().toString(), selectedTypeId + 1);

                }

            }
        }
    }

    private void onDocumentDeleted() {
        // Resets to the add state: verify hidden, add shown, and no type selected, so the next add
        // tap opens the type dialog.
        btnVerify.setVisibility(View.GONE);
        int documentsRvVisibility = adapter.getItemCount() != 0 ? View.VISIBLE : View.GONE;
        documentRv.setVisibility(documentsRvVisibility);
        btnAddNewDocument.setVisibility(View.VISIBLE);
        selectedTypeId = -1;
    }

    private void documentItemClick(UserDocument userDocument, int userDocumentType) {
        LogUtils.d(userDocument.toString());
        // Shows the document's image full screen in the activity's upload container.
        activity.addFragment(DocumentFullScreenImageFragment.newInstance(userDocument.getImageData()), R.id.upload_document_container);
    }

    @Override
    public void documentUploaded(String messageText) {
        activity.stopLoader();
        // On confirm, the update listener is told first, then back navigation closes this screen.
        DialogUtils.showConfirmationDialog(activity, getResources().getString(R.string.success_key), messageText, null, v -> {
            if (onUpdateListener != null) {
                onUpdateListener.onUpdated();
            }
            activity.onBackPressed();
        });
    }

    @Override
    public void documentUploadedError(String errorMessageText) {
        activity.stopLoader();
        // The loader is stopped on both outcomes, matching startLoader in the verify click.
        Toast.makeText(activity, errorMessageText, Toast.LENGTH_SHORT).show();
    }

    private void typeSelected(String typeName, int typeId) {
        // typeId is the 0-based index from the dialog or selectedTypeId; the reloaded list comes
        // back through updateUserDocument.
        presenter.getUserDocument(sortedTypesDocumentsList, typeId);
        documentTypeName.setText(typeName);
        selectedTypeId = typeId;
    }

    @Override
    public void onNewDocumentAdded(UserDocument userDocument) {
        if (userDocument != null) {
            // The document is marked new before it is added, then the screen switches from add
            // mode to verify mode.
            userDocument.setNew(true);
            adapter.addItem(userDocument);
            documentRv.setVisibility(View.VISIBLE);
            btnVerify.setVisibility(View.VISIBLE);
            btnAddNewDocument.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOrientation(ConstraintLayout.LayoutParams layoutParams) {
        // Applies the params the presenter computed in configureOrientation.
        descriptionText.setLayoutParams(layoutParams);
    }
}
