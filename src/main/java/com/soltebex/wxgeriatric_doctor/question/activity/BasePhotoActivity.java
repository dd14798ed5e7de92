/*
 * Adds photo capture, gallery picking and image upload to BaseActivity. takePhoto and
 * pickFromAlbum start external activities with request codes 101 and 102. onActivityResult turns
 * either result into a file path and passes it to onImageSelected, which subclasses implement.
 * uploadImages is a separate step that a subclass calls with the paths it has collected: it may
 * compress them, uploads them with FileUploader, and reports the returned list through
 * onUploadSuccess. The camera Uri is the one piece of state carried from the request to its
 * result.
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.soltebex.txutils.FileUploader;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.callback.MultiDownloadListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.TxMultiFile;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

public abstract class BasePhotoActivity extends BaseActivity {

    /**
     * Set in takePhoto and read back when the camera result arrives. It is kept in the saved state,
     * so a screen recreated while the camera was in front still finds the photo.
     */
    private Uri cameraUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraUri = savedInstanceState.getParcelable("camera_uri");
    }

    /**
     * The target image file is created and its Uri stored in cameraUri before launch, because the
     * camera writes to that Uri and returns no path of its own.
     */
    protected void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraUri = FileUtils.getUriForFile(this, com.soltebex.wxgeriatric_doctor.question.util.FileUtils.createImageFile(this));
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(takePictureIntent, 101);
    }

    /**
     * Any image MIME type is accepted; the returned Uri is resolved to a path in onActivityResult.
     */
    protected void pickFromAlbum() {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return early, so onImageSelected is not called.
        if (resultCode != RESULT_OK) {
            return;
        }

        String filePath = null;
        if (requestCode == 102) {
            if (data != null) {
                Uri selected = data.getData();
                // If the Uri's path names an existing file, that path is used directly; otherwise
                // the content provider is asked for the MediaStore DATA column.
                File file = new File(selected.getPath());
                if (file.exists()) {
                    filePath = selected.getPath();
                } else {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selected, filePathColumn, null, null, null);
                    // A provider with no cursor, no row or no DATA column gives no picture
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) filePath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                }

            }
        } else if (requestCode == 101) {
            // Uses the Uri saved by takePhoto, or the one restored from saved state if the screen
            // was recreated.
            filePath = FileUtils.getPathFromUri(this, cameraUri);
        }

        // filePath is null when a gallery result has no data or the request code is neither 101
        // nor 102; there is no picture then.
        if (filePath != null) onImageSelected(filePath);
    }

    protected abstract void onImageSelected(String filePath);


    private String getFileName(String path) {

        return new File(path).getName();

    }

    /**
     * Paths that do not exist are skipped. On armeabi devices each file goes through
     * NativeUtil.compressBitmap into the question directory under the same file name, and that
     * output is uploaded. Other devices upload the original path.
     */
    protected void uploadImages(List<String> picturePaths) {

        // The dialog is cancelable, so the user can dismiss it with back.
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, "加载中...", false, true);
        File file = FileUtils.getQuestionDir(this);
        if (!file.exists()) {
            file.mkdirs();
        }
        List<String> files = new ArrayList<>();
        for (String path : picturePaths) {
            if (new File(path).exists()) {

                // The output keeps the source file name, so any earlier file with that name in the
                // question directory is deleted first.
                File out = new File(FileUtils.getQuestionDir(this), getFileName(path));
                if (out.exists()) {
                    out.delete();
                }
                if (isArmeabiDevice()) {
                    NativeUtil.compressBitmap(path, out.getPath());
                    files.add(out.getPath());
                } else {
                    files.add(path);
                }



            }
        }
        // An empty list, or one where every path was skipped, is still passed to the uploader.
        FileUploader.uploadFiles(this, files, new MultiDownloadListener() {
            @Override
            public void onError(TxException e) {

                // Only this exact host resolution message gets the no-network toast; other errors
                // are only logged. In both cases the dialog closes and the right text view is
                // enabled again for another try.
                if (e.getDetailMessage().equals("Unable to resolve host \"cloud.example\": No address associated with hostname")) {
                    ToastUtil.showToast("网络未连接，请检查网络设置");
                }
                Logger.error(e.getDetailMessage());
                progressDialog.dismiss();
                rightTextView.setEnabled(true);
            }

            @Override
            public void onProgress(int progress, long total) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(TxMultiFile result) {
                Logger.info(result.getResult());
                progressDialog.dismiss();
                // The subclass receives the list before the picture directory is cleared.
                onUploadSuccess(result.getResult());
                com.soltebex.wxgeriatric_doctor.question.util.FileUtils.clearPictureDir(BasePhotoActivity.this);
            }
        });

    }

    /**
     * Returns true when any reported ABI is exactly "armeabi". For example, {"arm64-v8a",
     * "armeabi-v7a", "armeabi"} gives true through its last entry, while {"armeabi-v7a"} alone
     * gives false. Before Lollipop, only the primary and secondary CPU ABIs are checked.
     */
    private boolean isArmeabiDevice() {
        String[] abis;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }

        boolean isArmeabi = false;
        for (String abi : abis) {

            Log.e("www", abi);
            if (abi.equals("armeabi")) {
                isArmeabi = true;
            }

        }
        return isArmeabi;




    }

    /**
     * Empty by default; it is called with the uploader's result list after the dialog is
     * dismissed.
     */
    protected void onUploadSuccess(List<String> paths) {

    }
}
