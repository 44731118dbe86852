package com.renbevia.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.renbevia.config.ConfigUtil;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.CmsServerStub;
import stubs.SwarmServerStub;

/**
 * Shared by the tests: the stand-in servers, started once at the ports that the app's config
 * names, and waiting on the main looper for answers that come from other threads.
 */
public final class AppTestSupport {
    public static final String ADDRESS_KEY = "734215";
    private static SwarmServerStub swarm;
    private static CmsServerStub cms;
    private static File galleryFolder;

    private AppTestSupport() {
    }

    /**
     * The swarm stand-in, emptied of every document that earlier tests sent it.
     */
    public static synchronized SwarmServerStub swarm() throws Exception {
        if (swarm == null) {
            swarm = new SwarmServerStub(URI.create(ConfigUtil.get("swarm_websocket_url")).getPort(), ADDRESS_KEY);
            swarm.startListening();
        }
        swarm.reset();
        return swarm;
    }

    /**
     * The content server's stand-in; it listens once created.
     */
    public static synchronized CmsServerStub cms() throws Exception {
        if (cms == null) {
            cms = new CmsServerStub(URI.create(ConfigUtil.get("cms_host")).getPort());
        }
        return cms;
    }

    /**
     * The device's gallery in the tests: content://gallery/NAME serves the file NAME that
     * galleryFile wrote, with a media provider's columns.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public String getType(Uri uri) {
            return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(galleryFolder, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_data"});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), new File(galleryFolder, uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * With no content, the gallery names a file that can't be read.
     */
    public static Uri galleryFile(String name, byte[] content) throws IOException {
        if (galleryFolder == null) {
            galleryFolder = Files.createTempDirectory("gallery").toFile();
        }
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        if (content != null) {
            Files.write(new File(galleryFolder, name).toPath(), content);
        }
        return Uri.parse("content://gallery/" + name);
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
