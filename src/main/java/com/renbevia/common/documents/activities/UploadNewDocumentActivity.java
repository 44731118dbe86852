/*
 * Lets the user replace the image or PDF of the document held by DocumentInfo, shows a preview of
 * it, and can send it over the swarm socket. A file picked through ACTION_GET_CONTENT, or a camera
 * result, comes back to onActivityResult. There its MIME type decides how the file is
 * Base64-encoded into the shared UserDocument and how its name is set. showImage then picks the
 * image or PDF preview from that name's suffix. Uploading reads the same UserDocument, so every
 * edit made here is what gets sent. A slide-up chooser panel with a dimming overlay opens when the
 * preview is tapped and closes after any activity result.
 */
package com.renbevia.common.documents.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.common.R;
import com.renbevia.common.documents.entitiy.Document;
import com.renbevia.common.documents.entitiy.DocumentInfo;
import com.renbevia.common.documents.entitiy.UserDocument;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.RealPathUtils;
import com.renbevia.common.utils.swarmPacket.BankDoc;
import com.renbevia.common.utils.swarmPacket.IdDoc;
import com.renbevia.common.utils.swarmPacket.UploadDocumentPacketFr;
import com.renbevia.common.utils.swarmPacket.UploadDocumentParams;
import com.renbevia.common.views.LoaderView;
import com.renbevia.common.views.RoundRectCornerImageView;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadNewDocumentActivity extends BaseActivity {
    /**
     * These MIME strings are compared with ContentResolver.getType for a picked file. Any other
     * type, including null, is refused with a toast.
     */
    private static final String JPEG = "image/jpeg";
    private static final String PNG = "image/png";
    private static final String PDF = "application/pdf";
    public static final String IS_USER_FIRST_UPLOAD = "isUserFirstUpload";
    /**
     * The three request codes are distinct, so each result can be routed in onActivityResult and
     * onRequestPermissionsResult.
     */
    private final int MY_CAMERA_REQUEST_CODE = 1,
            PICK_IMAGE = 2,
            CAMERA_REQUEST = 3;

    private RoundRectCornerImageView documentImage;
    /**
     * This is the same object that DocumentInfo's document returns, so name and data set here are
     * later read back by uploadNewDocument through document.getUserDocumentItem().
     */
    private UserDocument userDocumentItem;
    private Document document;
    private RelativeLayout layImage, layPdf;
    private TextView txtPdf;
    private Button btnUpload;
    private String documentName;
    private LinearLayout takeImgLay;
    private View disableView;
    /**
     * Defaults to true, so when the extra is absent no click listener is attached to the upload
     * button and its visibility is left as the layout sets it.
     */
    private boolean isUserFirstUpload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_new_document);

        // The loader is registered before any call that uses startLoader or stopLoader.
        setLoader(findViewById(R.id.loader_lay));
        initToolbar();

        if (getIntent().hasExtra(IS_USER_FIRST_UPLOAD)) {
            isUserFirstUpload = getIntent().getBooleanExtra(IS_USER_FIRST_UPLOAD, true);
        }

        btnUpload = findViewById(R.id.btn_upload_document);

        if (!isUserFirstUpload) {
            btnUpload.setVisibility(View.VISIBLE);
            btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploadNewDocument();
                }
            });
        }

        // The document must already be stored in DocumentInfo when this activity starts. Its
        // UserDocument is read once and cached, so later name and data edits land on that same
        // instance.
        document = DocumentInfo.getInstance().getDocument();
        userDocumentItem = document.getUserDocumentItem();
        documentImage = findViewById(R.id.document_image);
        layImage = findViewById(R.id.image_layout);
        layPdf = findViewById(R.id.pdf_layout);
        txtPdf = findViewById(R.id.txt_pdf_name);
        disableView = findViewById(R.id.disableContentView);
        takeImgLay = findViewById(R.id.takeImgLay);

        findViewById(R.id.btn_choose_photo).setOnClickListener(v -> openGallery());

        findViewById(R.id.image).setOnClickListener(view -> openPhotoChooseLay());

        findViewById(R.id.img_pdf).setOnClickListener(view -> openPhotoChooseLay());

        // Builds the first preview from the stored name and data, before the user picks anything.
        showImage();

    }

    /**
     * The document kind is found by comparing the type name with localized string resources. A
     * type that matches neither personal_id nor bank_id sends params with no document set. The
     * server callbacks run off the UI thread, so every branch goes through runOnUiThread to stop
     * the loader. On errors the message is only logged.
     */
    private void uploadNewDocument() {
        startLoader();
        UploadDocumentPacketFr packetFr = new UploadDocumentPacketFr();
        UploadDocumentParams params = new UploadDocumentParams();

        if (document.getDocumentTypeName().equals(getResources().getString(R.string.personal_id))) {
            params.setIdDoc(new IdDoc(document.getUserDocumentItem().getImageData(),
                    document.getUserDocumentItem().getName()));
        } else if (document.getDocumentTypeName().equals(getResources().getString(R.string.bank_id))) {
            params.setBankDoc(new BankDoc(document.getUserDocumentItem().getImageData(),
                    document.getUserDocumentItem().getName()));
        }

        packetFr.setParams(params);

        SwarmSocket.getInstance().send(packetFr, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> responsePacket) {
                super.publishEvent(responsePacket);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoader();
                        DialogUtils.showConfirmationDialog(UploadNewDocumentActivity.this, getResources().getString(R.string.successful_key), getResources().getString(R.string.document_successfully_uploaded), null, null);
                    }
                });
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorPacket) {
                LogUtils.d(errorPacket.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoader();
                    }
                });
            }

            @Override
            public void onBackendError(BackendErrorModel responsePacket) {
                LogUtils.d(responsePacket.getData().getResulText());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoader();
                    }
                });
            }
        });
    }

    /**
     * Shows the PDF layout with the document name as its caption, and hides the bitmap view.
     */
    private void closeImageView() {
        txtPdf.setText(userDocumentItem.getName());
        documentImage.setVisibility(View.GONE);
        layImage.setVisibility(View.VISIBLE);
        layPdf.setVisibility(View.VISIBLE);

    }

    /**
     * Decodes the stored Base64 into a bitmap for the preview and hides the PDF layout. If the
     * bytes are not an image, BitmapFactory returns null and the view is cleared.
     */
    private void closePdfView() {
        documentImage.setVisibility(View.VISIBLE);
        documentImage.setImageBitmap(generateImageFromData(userDocumentItem.getImageData()));
        layPdf.setVisibility(View.GONE);

    }

    private void showImage() {

        // The check goes by the name only, not the data. A camera shot gets an empty name, so it
        // always takes the image branch.
        if (!isPdf(userDocumentItem.getName())) {
            closePdfView();
        } else {
            closeImageView();
        }
    }

    private void initToolbar() {
        ((TextView) findViewById(R.id.page_title)).setText(getString(R.string.document_verification));
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Base64.decode accepts data with or without line breaks, so both encoders in this class
     * produce data it can read back.
     */
    private Bitmap generateImageFromData(String img) {
        byte[] blobAsBytes = Base64.decode(img, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(blobAsBytes, 0, blobAsBytes.length);
    }

    private boolean isPdf(String fileName) {

        // The suffix check is case-sensitive, so "scan.pdf" counts as a PDF while "scan.PDF" falls
        // through to the image preview.
        if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".pdf")) {
            return false;
        }
        return true;
    }

    private void openPhotoChooseLay() {

        // The view shares one ViewPropertyAnimator, which keeps the last listener set. Each open
        // and close therefore sets its own listener. Visibility is switched on at animation start
        // so the panel is visible while it slides in to translationY 0.
        takeImgLay.animate()
                .translationY(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        takeImgLay.setVisibility(View.VISIBLE);
                    }
                })
                .start();

        // The overlay is made visible before its 300 ms fade-in, so it covers the content while
        // the panel slides up.
        disableView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        disableView.startAnimation(alphaAnimation);

    }

    private void openGallery() {
        Intent intent = new Intent();
        // Any type can be picked here. onActivityResult later accepts only JPEG, PNG or PDF.
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }

    private void openPhotoTaker() {

        // From API 23, camera permission is granted at runtime. When it is missing, this call only
        // requests it and does not start a capture. Below API 23 the permission comes from install
        // time, so capture starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                //Ask the permission
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
            } else {
                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePicture, CAMERA_REQUEST);
            }

        } else {
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePicture, CAMERA_REQUEST);
        }
    }

    private void closePhotoChooseLay() {

        // Slides the panel down by its own height and sets it to GONE only when the slide ends, so
        // the exit can still be seen.
        takeImgLay.animate()
                .translationY(takeImgLay.getHeight())
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        takeImgLay.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                })
                .start();

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);

        // The overlay is hidden only after the fade-out ends, so it keeps blocking touches until
        // the 300 ms animation finishes.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                disableView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        disableView.startAnimation(alphaAnimation);

    }

    private void getPdfFileName(Uri imgUri) {

        String filePath = imgUri.toString();
        File file = new File(filePath);

        if (filePath.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(imgUri, null, null, null, null);
                // An empty cursor leaves the previous name in place. The finally block closes the
                // cursor on every path.
                if (cursor != null && cursor.moveToFirst()) {
                    documentName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    userDocumentItem.setName(documentName);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (filePath.startsWith("file://")) {
            documentName = file.getName();
            userDocumentItem.setName(documentName);
        }

    }

    private void bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100. The quality-50 re-encode runs only if the System.gc call itself
        // throws OutOfMemoryError. Otherwise the full-quality bytes are kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            b = baos.toByteArray();
        }
        String imageData = Base64.encodeToString(b, Base64.DEFAULT);
        // These replacements map URL-safe Base64 characters to the standard alphabet. Newlines
        // that Base64.DEFAULT inserts every 76 characters are removed, so the stored data is one
        // unbroken line.
        imageData = imageData.replaceAll("-", "+");
        imageData = imageData.replaceAll("_", "/");
        imageData = imageData.replaceAll("\n", "");
        Log.d("imageData", String.valueOf(imageData.length()));
        userDocumentItem.setImageData(imageData);

    }

    /**
     * Returns whether the data was set; when the file can't be found or read, a toast says so.
     */
    private boolean pdfToBase64(Uri uri) {

        String filePath;
        try {
            // When no filesystem path can be resolved, or reading fails, control falls to the
            // toast and false, and the stored data is left as it was.
            filePath = RealPathUtils.getRealPath(this, uri);

            if (filePath != null) {

                File file = new File(filePath);
                // The buffer is sized from File.length, and a single read fills it. The cast to
                // int limits the size to what an int can hold.
                byte[] bt = new byte[(int) file.length()];
                try (FileInputStream fis = new FileInputStream(file)) {
                    fis.read(bt);
                }
                String imageData = Base64.encodeToString(bt, Base64.DEFAULT);

                Log.d("imageData", String.valueOf(imageData.length()));
                userDocumentItem.setImageData(imageData);
                return true;
            }
        } catch (IOException e) {

        }
        Toast.makeText(this, getResources().getString(R.string.invalid_document_type), Toast.LENGTH_SHORT).show();
        return false;

    }

    /**
     * Scales so the longer side becomes maxSize and keeps the aspect ratio, and it also enlarges
     * small images. For example, 800x600 has ratio 1.33, so width is 400 and height is
     * (int)(400/1.33) = 300. 600x800 becomes 300x400. A square has ratio 1, takes the else branch
     * and becomes 400x400.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float bitmapRatio = (float) width / (float) height;

        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }

        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * Tries the provider's DISPLAY_NAME first. When that yields nothing or the scheme isn't
     * content, it falls back to the text after the last '/' in the URI path. A path with no '/'
     * leaves the name unchanged.
     */
    public void getImageName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    userDocumentItem.setName(result);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
                userDocumentItem.setName(result);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful gallery results are handled here. A cancelled pick skips straight to
        // closing the chooser panel.
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE) {

            Uri imgUri = data.getData();

            String mimeType = getContentResolver().getType(imgUri);

            // The name is set before showImage, since showImage decides between the PDF and image
            // layouts from that name. A PDF that can't be read changes neither name nor data, and
            // a type that can't be resolved is refused like any other.
            if (PDF.equals(mimeType)) {
                // The name is set only after the data is read, so a failed read leaves both the
                // old name and the old data in place. showImage still runs, which redraws the
                // previous document.
                if (pdfToBase64(imgUri)) {
                    getPdfFileName(imgUri);
                }
                showImage();
            } else if (JPEG.equals(mimeType) || PNG.equals(mimeType)) {

                // decodeStream returns null for undecodable bytes. Turning that into an
                // IOException skips encoding and naming, so the current document stays as it is.
                try (InputStream stream = getContentResolver().openInputStream(imgUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    if (bitmap == null) {
                        throw new IOException("Cannot decode " + imgUri);
                    }
                    bitmapToBase64(getResizedBitmap(bitmap, 400));
                    getImageName(imgUri);
                    showImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.invalid_document_type), Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
            // An ACTION_IMAGE_CAPTURE intent sent without an output URI returns a small bitmap
            // under the "data" extra. That bitmap is scaled and encoded here like a gallery image.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap bitmap = (Bitmap) extras.get("data");
                if (bitmap != null) {
                    bitmapToBase64(getResizedBitmap(bitmap, 400));
                    // An empty name makes isPdf false, so showImage picks the bitmap preview.
                    userDocumentItem.setName("");
                    showImage();
                }
            }

        }
        // Runs for every result, including cancelled ones and other request codes, so the chooser
        // panel and overlay always slide away.
        closePhotoChooseLay();
    }
}
