/*
 * Lists the user's uploaded documents, grouped by SortedUserDocuments, and opens
 * NewDocumentFragment either for a new document or for a tapped group. initView creates the
 * presenter once, starts the loader and asks the presenter for the documents. onDocumentList
 * receives them, stores the groups, and fills or updates the adapter. onUpdated repeats the fetch,
 * and configuration changes pass the new orientation to the presenter along with the add button.
 */
package com.renbevia.common.documents.activities;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.CheckVerifyActivity;
import com.renbevia.common.documents.adapters.UploadedDocumentsAdapter;
import com.renbevia.common.documents.entitiy.SortedUserDocuments;
import com.renbevia.common.documents.entitiy.UserDocument;
import com.renbevia.common.documents.fragments.NewDocumentFragment;
import com.renbevia.common.documents.listeners.OnUpdateListener;
import com.renbevia.common.documents.listeners.OnUploadDocumentListener;
import com.renbevia.common.documents.presenters.UploadDocumentPresenter;
import com.renbevia.common.profile.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UploadDocumentActivity extends BaseActivity implements OnUploadDocumentListener, OnUpdateListener {

    private static final int WRITE_REQUEST_CODE = 7;
    private RecyclerView uploadDocumentRv;
    private UploadedDocumentsAdapter adapter;
    private UploadDocumentPresenter presenter;
    private Button addDocument;
    private List<ArrayList<UserDocument>> sortedDocuments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_document);
        configureBackground();

        // On API 23 and above, write-storage permission is requested on every create.
        // onRequestPermissionsResult only forwards the answer to the superclass, so the answer
        // does not change what this screen does.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, WRITE_REQUEST_CODE);
        }

        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        setLoader(findViewById(R.id.loader_lay));
        uploadDocumentRv = findViewById(R.id.document_list_recycler);
        uploadDocumentRv.setLayoutManager(new LinearLayoutManager(this));

        View toolbar = findViewById(R.id.main_toolbar);
        TextView title = toolbar.findViewById(R.id.page_title);
        title.setText(getString(R.string.document_list));

        ImageView backButton = toolbar.findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> {
            // Sets CheckVerifyActivity's result code before going back. The system back key does
            // not set it, because onBackPressed is not overridden here.
            setResult(CheckVerifyActivity.CHECK_VERIFY_ACCOUNT_RESULT_CODE);
            onBackPressed();
        });

        addDocument = findViewById(R.id.add_document);
        addDocument.setOnClickListener(v -> {
            // Opens the fragment with position -1, where a group tap passes the tapped index,
            // together with the grouped list and this activity as the update listener.
            replaceFragment(NewDocumentFragment.newInstance(sortedDocuments, -1, this), R.id.upload_document_container);
        });

        // The presenter is created, given the orientation and asked for documents only when none
        // exists yet.
        if (presenter == null) {
            presenter = new UploadDocumentPresenter(this);
            presenter.configureOrientation(this, addDocument, getResources().getConfiguration().orientation);
            startLoader();
            presenter.getDocuments(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // presenter is set in initView during onCreate, so it already exists when configuration
        // changes arrive.
        presenter.configureOrientation(this, addDocument, newConfig.orientation);
    }

    @Override
    public void onDocumentList(List<UserDocument> userDocumentList) {
        // The first list builds the adapter. Every list regroups sortedDocuments, and later lists
        // go to the adapter as received.
        sortedDocuments = sortDocuments(userDocumentList);
        if (adapter == null) {
            adapter = new UploadedDocumentsAdapter(sortDocuments(userDocumentList));
            adapter.setItemClickListener((documents, position) -> openDocumentGroup(documents, position));
            uploadDocumentRv.setAdapter(adapter);
        } else {
            adapter.setDocuments(userDocumentList);
        }

        stopLoader();
    }

    private List<ArrayList<UserDocument>> sortDocuments(List<UserDocument> userDocumentList) {
        return new SortedUserDocuments().sort(userDocumentList);
    }

    private void openDocumentGroup(ArrayList<UserDocument> userDocumentList, int documentPosition) {
        // The tapped group passed in is not used. The fragment gets all of sortedDocuments plus
        // the tapped index.
        replaceFragment(NewDocumentFragment.newInstance(sortedDocuments, documentPosition, this), R.id.upload_document_container);
    }

    @Override
    public void setOrientation(ConstraintLayout.LayoutParams layoutParams) {
        // Applies the given layout params to the add-document button.
        addDocument.setLayoutParams(layoutParams);
    }

    @Override
    public void onUpdated() {
        // After a change the list is fetched again. The answer arrives in onDocumentList, which
        // stops the loader and updates the existing adapter.
        startLoader();
        presenter.getDocuments(this);
    }
}
