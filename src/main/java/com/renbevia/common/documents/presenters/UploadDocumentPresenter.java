/*
 * Backs the uploaded-documents screen. getDocuments asks the swarm socket for the user's documents
 * and hands the parsed list to the listener. configureOrientation moves the add button to suit the
 * current orientation. Failures are only logged, so the listener gets no call and the screen keeps
 * what it already showed.
 */
package com.renbevia.common.documents.presenters;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renbevia.common.documents.entitiy.UserDocument;
import com.renbevia.common.documents.listeners.OnUploadDocumentListener;
import com.renbevia.common.utils.swarmPacket.GetUserDocumentsPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import java.util.List;

public class UploadDocumentPresenter {
    private final OnUploadDocumentListener listener;

    public UploadDocumentPresenter(OnUploadDocumentListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the user's documents and hands them to onDocumentList on the UI thread.
     */
    public void getDocuments(Context context) {
        SwarmSocket.getInstance().send(new GetUserDocumentsPacket(),
                new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
                    @Override
                    public void publishEvent(ResponsePacket<JsonObject> response) {
                        // The TypeToken keeps the element type List<UserDocument> that erasure
                        // would drop, so Gson builds UserDocument objects rather than maps. isNew
                        // is transient, so every parsed document has it false.
                        List<UserDocument> documents = new Gson().fromJson(response.getData().get("documents"), new TypeToken<List<UserDocument>>() {
                        }.getType());
                        // Posting through a Handler on the context's main looper runs the callback
                        // on the main thread, whatever thread the socket answers on.
                        new Handler(context.getMainLooper()).post(() -> listener.onDocumentList(documents));
                    }

                    @Override
                    public void onSwarmError(DefaultErrorPacket error) {
                        // Logged under the fixed tag LogUtils.
                        LogUtils.d(error.getMessage());
                    }

                    @Override
                    public void onBackendError(BackendErrorModel error) {
                        LogUtils.d(error.getData().getResulText());
                    }
                });
    }

    /**
     * The add button sits bottom-centered in portrait and at the bottom end in landscape.
     */
    public void configureOrientation(Context context, Button button, int orientation) {
        // Only startToStart changes, and every other constraint is copied from the button's
        // current params. It is unset in landscape and set to the parent's start in portrait.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) button.getLayoutParams());
        layoutParams.startToStart = orientation == Configuration.ORIENTATION_LANDSCAPE ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
        listener.setOrientation(layoutParams);
    }
}
