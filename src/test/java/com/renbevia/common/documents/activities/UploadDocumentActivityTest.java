/*
 * Drives the document list screen end to end under Robolectric. upload sends one image over the
 * shared SwarmSocket and blocks until a response comes back. open builds the activity and waits
 * for its loader to hide, and row and text read values from laid-out rows. The first test seeds
 * three uploads, then follows the list into one type's documents and on to a full-screen image;
 * the second checks what the toolbar back button returns. The helpers are public static and
 * NewDocumentFragmentTest reuses them, so a change to their waiting or layout affects both
 * classes.
 */
package com.renbevia.common.documents.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renbevia.common.AppTestSupport;
import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.CheckVerifyActivity;
import com.renbevia.common.utils.swarmPacket.UploadUserDocumentPacket;
import com.renbevia.common.utils.swarmPacket.UploadUserDocumentParams;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class UploadDocumentActivityTest {
    /** A 1x1 PNG. */
    public static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void listGroupsByTypeAndATypeOpensItsDocumentsThenOneFullScreen() throws Exception {
        // This runs before any upload or open; every packet below goes through
        // SwarmSocket.getInstance().
        AppTestSupport.swarm();
        upload("passport.png", 1);
        upload("id-front.png", 2);
        upload("id-back.png", 2);
        UploadDocumentActivity activity = open();
        RecyclerView types = activity.findViewById(R.id.document_list_recycler);
        // There are four rows although only types 1 and 2 hold documents, so the list has one row
        // per configured type. Row 1 is type 2, which got two uploads, and row 0 is type 1, which
        // got one.
        assertEquals(4, types.getAdapter().getItemCount());
        View idCards = row(types, 1);
        assertEquals("ID card", text(idCards, R.id.document_type_name));
        assertEquals("2", text(idCards, R.id.document_count));
        assertEquals("1", text(row(types, 0), R.id.document_count));

        idCards.performClick();
        // The type's document list only appears after the click, so the test waits for its
        // recycler before reading it.
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.documents_recycler_view) != null);
        assertEquals("ID card", text(activity.getWindow().getDecorView(), R.id.document_type));
        // Position 1 holds id-back.png, the second type 2 upload, so rows keep upload order. A
        // stored document shows no delete control.
        View document = row(activity.findViewById(R.id.documents_recycler_view), 1);
        assertEquals("id-back.png", text(document, R.id.user_document_name));
        assertEquals(View.GONE, document.findViewById(R.id.delete_document).getVisibility());

        document.performClick();
        // The full-screen view appears only after the click; a non-null drawable shows that the
        // uploaded PNG data was decoded and displayed.
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.full_screen_image) != null);
        assertNotNull(((ImageView) activity.findViewById(R.id.full_screen_image)).getDrawable());
    }

    @Test
    public void toolbarBackHandsTheResultCodeBack() throws Exception {
        AppTestSupport.swarm();
        UploadDocumentActivity activity = open();
        activity.findViewById(R.id.main_toolbar).findViewById(R.id.back_button).performClick();
        // The result code must be set before finish, because the activity's caller reads it.
        assertEquals(CheckVerifyActivity.CHECK_VERIFY_ACCOUNT_RESULT_CODE, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * The list screen, once its documents have arrived.
     */
    public static UploadDocumentActivity open() {
        // setup() takes the activity through create, start and resume; the loader turning GONE
        // marks that its documents have arrived.
        UploadDocumentActivity activity = Robolectric.buildActivity(UploadDocumentActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.loader_lay).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * The laid-out row at position.
     */
    public static View row(RecyclerView list, int position) {
        // The recycler has no real window, so it is measured and laid out at a fixed 480 by 800
        // before holders exist. A position that does not fit in that space has no holder, and
        // itemView then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void upload(String name, int type) {
        UploadUserDocumentPacket packet = new UploadUserDocumentPacket();
        packet.setParams(new UploadUserDocumentParams(name, PNG, type));
        // publishEvent sets the flag when a response packet arrives, and waitUntil polls it. This
        // makes each upload finish before the next upload or open reads the stored documents.
        AtomicBoolean done = new AtomicBoolean();
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> response) {
                done.set(true);
            }
        });
        AppTestSupport.waitUntil(done::get);
    }
}
