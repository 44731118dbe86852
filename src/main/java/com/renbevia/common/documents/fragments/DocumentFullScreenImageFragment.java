/*
 * Shows one document full screen: newInstance stores the Base64 text in the fragment's arguments,
 * and onCreateView decodes that text to bytes and then to a bitmap for the layout's image view.
 */
package com.renbevia.common.documents.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.renbevia.common.R;

/**
 * One document's Base64 image over the whole screen.
 */
public class DocumentFullScreenImageFragment extends Fragment {
    private static final String IMAGE_DATA = "image_data";

    public static DocumentFullScreenImageFragment newInstance(String imageData) {
        DocumentFullScreenImageFragment fragment = new DocumentFullScreenImageFragment();
        // The image is kept in the arguments rather than in a field, so it survives the system
        // recreating the fragment.
        Bundle arguments = new Bundle();
        arguments.putString(IMAGE_DATA, imageData);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_document_full_screen_image, container, false);
        // Base64.DEFAULT decoding also reads the single-line NO_WRAP text that new documents are
        // encoded with.
        byte[] image = Base64.decode(getArguments().getString(IMAGE_DATA), Base64.DEFAULT);
        ((ImageView) rootView.findViewById(R.id.full_screen_image)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        return rootView;
    }
}
