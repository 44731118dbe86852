/*
 * Shows the user's ID and bank documents fetched over the swarm socket, and lets the user replace
 * each one before sending both. onCreate starts the fetch, and updateDocumentList builds a
 * two-entry list (ID first, bank second) that the adapter shows. The adapter's click callbacks
 * either open UploadNewDocumentActivity for an entry, or slide up a chooser sheet and record that
 * entry's index in currentDocumentPosition. onActivityResult encodes a picked PDF, JPEG or PNG
 * file or a camera photo to Base64 and writes it to that entry. After two successful picks, the
 * send button uploads both entries in one packet.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.common.R;
import com.renbevia.common.documents.adapters.DocumentAdapterForFr;
import com.renbevia.common.documents.entitiy.Document;
import com.renbevia.common.documents.entitiy.DocumentInfo;
import com.renbevia.common.documents.entitiy.DocumetDto;
import com.renbevia.common.documents.listeners.DocumentClickListener;
import com.renbevia.common.profile.activities.BaseActivity;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.RealPathUtils;
import com.renbevia.common.utils.swarmPacket.BankDoc;
import com.renbevia.common.utils.swarmPacket.GetDocumentsPacketFr;
import com.renbevia.common.utils.swarmPacket.IdDoc;
import com.renbevia.common.utils.swarmPacket.UploadDocumentPacketFr;
import com.renbevia.common.utils.swarmPacket.UploadDocumentParams;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DocumentVerificationActivity extends BaseActivity implements DocumentClickListener {
    private static final String BANK_DOC = "bank_doc";
    private static final String ID_DOC = "id_doc";

    private static final String JPEG = "image/jpeg";
    private static final String PNG = "image/png";
    private static final String PDF = "application/pdf";

    /**
     * Request codes that onRequestPermissionsResult and onActivityResult use to tell the camera
     * permission answer, the gallery result and the camera result apart.
     */
    private final int MY_CAMERA_REQUEST_CODE = 1;
    private final int PICK_IMAGE = 2;
    private final int CAMERA_REQUEST = 3;

    private LinearLayout takeImgLay;
    private DocumentAdapterForFr documentAdapter;
    private List<Document> documentList;

    /**
     * Last display name read by getPdfFileName or getImageName. It persists across picks, which
     * decides whether getImageName's path fallback runs.
     */
    private String documentName;
    /**
     * Index into documentList of the entry being replaced, set by openPhotoChooser and read by the
     * encoding and naming methods. With the list from updateDocumentList, 0 is the ID entry and 1
     * the bank entry.
     */
    private int currentDocumentPosition;

    private View disableView;
    private RelativeLayout layMain;
    private Button btnSend;

    /**
     * Successful picks needed before the send button is wired. uploadedFileCount rises once per
     * successful pick, not per distinct entry, so two picks for the same entry also reach it.
     */
    private static final int COUNT_OF_UPLOADED_FILE = 2;
    private int uploadedFileCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_verification);
        initToolbar();
        setLoader(findViewById(R.id.loader_lay));

        // If site_name can't be read, the JSONException leaves the info text empty.
        String documentInfo = "";
        TextView txtDocumentInfo = findViewById(R.id.txt_doc_info);
        try {
            documentInfo = String.format(getResources().getString(R.string.documents_info),ConfigUtils.getInstance().getMainJson().get("site_name").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        txtDocumentInfo.setText(documentInfo);

        layMain = findViewById(R.id.lay_main);
        documentAdapter = new DocumentAdapterForFr(this);
        documentList = new ArrayList<>();

        // Taps on entries come back to this activity through openDocumentEditor and
        // openPhotoChooser.
        documentAdapter.setDocumentClickListener(this);

        disableView = findViewById(R.id.disableContentView);
        takeImgLay = findViewById(R.id.takeImgLay);
        btnSend = findViewById(R.id.btn_send);

        View btnTakePhoto = findViewById(R.id.btn_choose_photo);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        disableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePhotoChooseLay();
            }
        });

        RecyclerView recyclerViewDocument = findViewById(R.id.recycler_view_document);
        recyclerViewDocument.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerViewDocument.setAdapter(documentAdapter);
        // The loader is stopped in updateDocumentList once the document list arrives, or when the
        // request fails.
        startLoader();
        getUserDocuments();
    }


    public void getUserDocuments() {

        GetDocumentsPacketFr documentsPacket = new GetDocumentsPacketFr();

        SwarmSocket.getInstance().send(documentsPacket,
                new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
                    @Override
                    public void publishEvent(ResponsePacket<JsonObject> response) {

                        // The response is parsed inside the callback, and only the list and view
                        // updates are posted to the UI thread. The "details" object carries the ID
                        // and bank items.
                        DocumetDto documetDto = new Gson().fromJson(response.getData().get("details"), DocumetDto.class);

                        runOnUiThread(() -> {

                            updateDocumentList(documetDto);

                        });
                    }

                    @Override
                    public void onSwarmError(DefaultErrorPacket error) {
                        // Either error only logs and stops the loader, so this path never makes
                        // lay_main visible and the list stays empty.
                        LogUtils.d(error.getMessage());
                        runOnUiThread(() -> stopLoader());
                    }

                    @Override
                    public void onBackendError(BackendErrorModel error) {
                        LogUtils.d(error.getData().getResulText());
                        runOnUiThread(() -> stopLoader());
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initToolbar() {
        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(getString(R.string.document_verification));
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
    }

    public void updateDocumentList(DocumetDto documetDto) {

        // Both entries are built in this order, ID then bank. uploadNewDocument later tells them
        // apart by these type names, not by their position.
        Document idDoc = new Document();
        idDoc.setUserDocumentItem(documetDto.getIdDoc());
        idDoc.setDocumentTypeName(getResources().getString(R.string.personal_id));

        Document bankDoc = new Document();
        bankDoc.setUserDocumentItem(documetDto.getBankDoc());
        bankDoc.setDocumentTypeName(getResources().getString(R.string.bank_id));

        // The send button is hidden only when both returned items already carry image data.
        // openDocumentEditor later reads this visibility as the isUserFirstUpload flag.
        if (documetDto.getBankDoc().getImageData() !=null && documetDto.getIdDoc().getImageData() != null  ){
            btnSend.setVisibility(View.GONE);
        }

        documentList.add(idDoc);
        documentList.add(bankDoc);

        documentAdapter.setDocumentList(documentList);
        documentAdapter.notifyDataSetChanged();
        stopLoader();
        layMain.setVisibility(View.VISIBLE);
    }


    @Override
    public void openDocumentEditor(int position) {
        Intent openDocument = new Intent(this, UploadNewDocumentActivity.class);
        // The chosen entry is handed over through the DocumentInfo singleton rather than the
        // intent, so it has to be set before the activity starts.
        DocumentInfo.getInstance().setDocument(documentList.get(position));


        // The flag is true while the send button is visible, that is, while at least one fetched
        // item lacked image data.
        if (btnSend.getVisibility() == View.VISIBLE){
            openDocument.putExtra("isUserFirstUpload", true);
        }else {
            openDocument.putExtra("isUserFirstUpload", false);
        }

        startActivity(openDocument);

    }

    @Override
    public void openPhotoChooser(int documentPosition) {
        openPhotoChooseLay();

        // The position stored here decides which entry the next gallery or camera result
        // overwrites.
        currentDocumentPosition = documentPosition;
    }

    private void openPhotoChooseLay() {
        // The sheet is made visible as its slide to translationY 0 starts, while the dimming view
        // fades in over the same 300 ms.
        takeImgLay.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                takeImgLay.setVisibility(View.VISIBLE);
            }
        }).start();
        disableView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        disableView.startAnimation(alphaAnimation);
    }

    private void openGallery() {
        Intent gallery = new Intent();
        // Any type can be picked here. onActivityResult then accepts only PDF, JPEG and PNG,
        // judged by the MIME type the resolver reports.
        gallery.setType("*/*");
        gallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(gallery, "Select Picture"), PICK_IMAGE);
    }

    private void openPhotoTaker() {
        // On API 23 and above the camera permission is checked first, and
        // onRequestPermissionsResult starts the capture once the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    private void closePhotoChooseLay() {
        // Slides the sheet down by its own height and hides it when the slide ends. The dimming
        // view is set GONE when its fade-out ends, so it stops taking taps.
        takeImgLay.animate().translationY(takeImgLay.getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                takeImgLay.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        }).start();

        //Fade out the disable content
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_REQUEST_CODE) {
            // A denial requests the camera permission again straight away.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open chooser sheet, and it only leaves the activity when the sheet
        // is not visible.
        if (takeImgLay.getVisibility() == View.VISIBLE) {
            closePhotoChooseLay();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE) {
            Uri selectedFile = data.getData();
            String mimeType = getContentResolver().getType(selectedFile);

            // For PDFs the name is read once the data is encoded, and neither changes nor counts
            // when the file can't be read. Both go to the entry at currentDocumentPosition. A type
            // that can't be resolved is refused like any other.
            if (PDF.equals(mimeType)) {
                if (pdfToBase64(selectedFile)) {
                    getPdfFileName(selectedFile);
                    documentAdapter.setDocumentList(documentList);
                    documentAdapter.notifyDataSetChanged();
                    uploadedFileCount++;
                }
            } else if (JPEG.equals(mimeType) || PNG.equals(mimeType)) {
                // JPEG and PNG files are decoded, resized to 400 px on the longer side and
                // re-encoded. A stream that does not decode throws into the catch, which leaves
                // the entry and the count unchanged.
                try (InputStream stream = getContentResolver().openInputStream(selectedFile)) {
                    Bitmap selectedImageBitmap = BitmapFactory.decodeStream(stream);
                    if (selectedImageBitmap == null) {
                        throw new IOException("Cannot decode " + selectedFile);
                    }
                    selectedImageBitmap = getResizedBitmap(selectedImageBitmap, 400);
                    bitmapToBase64(selectedImageBitmap);
                    getImageName(selectedFile);
                    documentAdapter.setDocumentList(documentList);
                    documentAdapter.notifyDataSetChanged();
                    uploadedFileCount++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.invalid_document_type), Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
            // Without an output URI, the capture result carries a small bitmap in the "data"
            // extra. This path sets image data but no name.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = (Bitmap) extras.get("data");
                if (photo != null) {
                    photo = getResizedBitmap(photo, 400);
                    bitmapToBase64(photo);
                    documentAdapter.setDocumentList(documentList);
                    documentAdapter.notifyDataSetChanged();
                    uploadedFileCount++;
                }
            }
        }

        // Checked after every result, cancelled ones included. At exactly two successful picks the
        // button is made clickable, coloured and bound to uploadNewDocument.
        if (uploadedFileCount == COUNT_OF_UPLOADED_FILE) {
            btnSend.setClickable(true);
            btnSend.setBackground(getResources().getDrawable(R.color.myAccentColor));
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("btn_send", "active");
                    uploadNewDocument();

                }
            });
        }
        // The chooser is closed after any result, whatever its request code or outcome.
        closePhotoChooseLay();
    }

    private void uploadNewDocument() {
        startLoader();
        UploadDocumentPacketFr packet = new UploadDocumentPacketFr();
        UploadDocumentParams params = new UploadDocumentParams();

        // Each entry is matched by the localized type name given in updateDocumentList. An entry
        // whose name matches neither is left out of the params.
        for (int i = 0; i < documentList.size(); i++) {
            if (documentList.get(i).getDocumentTypeName().equals(getResources().getString(R.string.personal_id))) {
                params.setIdDoc(new IdDoc(documentList.get(i).getUserDocumentItem().getImageData(), documentList.get(i).getUserDocumentItem().getName()));
            } else if (documentList.get(i).getDocumentTypeName().equals(getResources().getString(R.string.bank_id))) {
                params.setBankDoc(new BankDoc(documentList.get(i).getUserDocumentItem().getImageData(), documentList.get(i).getUserDocumentItem().getName()));
            }
        }
        packet.setParams(params);

        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> o) {
                // On success the loader stops and a confirmation dialog is shown. The list and
                // uploadedFileCount are not reset.
                super.publishEvent(o);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoader();
                        DialogUtils.showConfirmationDialog(DocumentVerificationActivity.this, getResources().getString(R.string.successful_key),
                                getResources().getString(R.string.document_successfully_uploaded), null, null);
                    }
                });
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {
                // Errors only log and stop the loader, and nothing is shown to the user.
                LogUtils.d(error.getMessage());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoader();
                    }
                });
            }

            @Override
            public void onBackendError(BackendErrorModel error) {
                LogUtils.d(error.getData().getResulText());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoader();
                    }
                });
            }
        });
    }

    private void getPdfFileName(Uri selectedFile) {
        String filePath = selectedFile.toString();
        File myFile = new File(filePath);
        Cursor cursor = null;
        if (filePath.startsWith("content://")) {
            try {
                cursor = getContentResolver().query(selectedFile, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    documentName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    documentList.get(currentDocumentPosition).getUserDocumentItem().setName(documentName);
                }
            } finally {
                cursor.close();
            }
        } else if (filePath.startsWith("file://")) {
            documentName = myFile.getName();
            documentList.get(currentDocumentPosition).getUserDocumentItem().setName(documentName);
        }
    }

    private void bitmapToBase64(Bitmap photo) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Always compressed as JPEG at quality 100, whatever the source format, so a picked PNG is
        // also sent as JPEG data.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] b = stream.toByteArray();
        // If System.gc raises OutOfMemoryError, the bitmap is compressed again at quality 50, and
        // that array is used instead.
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

            stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            b = stream.toByteArray();
        }

        String encodedString = Base64.encodeToString(b, Base64.DEFAULT);
        // Maps '-' and '_' to '+' and '/', and drops the line breaks Base64.DEFAULT adds every 76
        // characters, so the image string is one line. The PDF path keeps those line breaks.
        String imageData = encodedString.replaceAll("-", "+").replaceAll("_", "/").replaceAll("\n", "");
        Log.d("imageData", String.valueOf(imageData.length()));

        documentList.get(currentDocumentPosition).getUserDocumentItem().setImageData(imageData);
    }

    /**
     * Returns whether the entry's data was set.
     */
    private boolean pdfToBase64(Uri selectedFile) {
        try {
            String pdfBase64;
            // A null real path or an IOException is reported as an invalid document type and
            // leaves the entry's data unchanged.
            String filePath = RealPathUtils.getRealPath(this, selectedFile);
            if (filePath != null) {

                File file = new File(filePath);

                // The whole file is read into one array, sized from file.length() cast to int, by
                // a single read call.
                byte[] bytes = new byte[(int) file.length()];
                try (FileInputStream fileInputStreamReader = new FileInputStream(file)) {
                    fileInputStreamReader.read(bytes);
                }
                pdfBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                Log.d("imageData", String.valueOf(pdfBase64.length()));

                documentList.get(currentDocumentPosition).getUserDocumentItem().setImageData(pdfBase64);
                return true;
            }
        } catch (IOException e) {
        }
        Toast.makeText(this, getResources().getString(R.string.invalid_document_type), Toast.LENGTH_SHORT).show();
        return false;
    }

    public Bitmap getResizedBitmap(Bitmap image, int bitmapNewSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // Scales the longer side to bitmapNewSize and keeps the aspect ratio. For example,
        // 1200x800 gives ratio 1.5, so width 400 and height (int)(400/1.5)=266, while 800x1200
        // gives ratio about 0.667, so height 400 and width 266. A square takes the else branch and
        // becomes 400x400, and smaller images are scaled up, so 200x100 becomes 400x200.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = bitmapNewSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = bitmapNewSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public void getImageName(Uri uri) {
        // Only content URIs store a name on the entry, taken from the resolver's DISPLAY_NAME
        // column.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    documentName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    documentList.get(currentDocumentPosition).getUserDocumentItem().setName(documentName);
                }
            } finally {
                cursor.close();
            }
        }
        // The path fallback runs only while documentName is still null, before any name has been
        // read in this activity. It sets only the documentName field, not the entry's name.
        if (documentName == null) {
            documentName = uri.getPath();
            int cut = documentName.lastIndexOf('/');
            if (cut != -1) {
                documentName = documentName.substring(cut + 1);
            }
        }
    }
}
