/*
 * Moves files to and from the server through two HTTP stacks. Multi-file uploads and downloads use
 * the OkHttpUtils client that TxSdk sets up, while a single-file upload uses a Retrofit service on
 * a fresh client with 300-second timeouts. Results reach callers through listener or callback
 * objects, with failures wrapped in TxException. If a Uri's path is missing or names no file on
 * disk, it is resolved through the content resolver's "_data" column, and the uploaded name gets a
 * timestamp prefix.
 */
package com.soltebex.txutils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.callback.DownloadListener;
import com.soltebex.txutils.network.callback.MultiDownloadListener;
import com.soltebex.txutils.network.callback.NetworkCallback;
import com.soltebex.txutils.network.download.FileDownloadCallback;
import com.soltebex.txutils.network.service.UploadService;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.TxFile;
import com.soltebex.txutils.network.model.TxMultiFile;
import com.soltebex.txutils.util.JsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class FileUploader {
    private static final String TAG = "FileUploader";

    /**
     * Every path is checked before anything is sent. If any one is missing, a message is logged
     * and the method returns without calling the listener, so the caller gets no callback in that
     * case.
     */
    public static void uploadFiles(final Context context, List<String> files, final MultiDownloadListener downloadListener) {
        Map<String, String> params = new HashMap<>();
        params.put("act", "multi");
        PostFormBuilder formBuilder = OkHttpUtils.post();
        for (int i = 0, size = files.size(); i < size; i++) {
            File file = new File(files.get(i));
            if (!file.exists()) {
                Logger.print(context.getString(R.string.file_not_exist));
                return;
            }
            // All files share the array-style field name "file[]", so the server receives them as
            // one list in a single multipart request.
            formBuilder.addFile("file[]", file.getName(), file);
        }
        formBuilder.url("https://cloud.example/pu/upload.php")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress arrives as a fraction and the cast truncates, so 0.456 is
                        // reported as 45.
                        downloadListener.onProgress((int) (progress * 100), total);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply that does not parse, or parses but does not report success, goes
                        // to onError with the raw response text as the message.
                        TxMultiFile multiFile = JsonUtils.fromJson(response, TxMultiFile.class);
                        if (multiFile != null && multiFile.isSuccess()) {
                            downloadListener.onSuccess(multiFile);
                        } else {
                            downloadListener.onError(new TxException(response));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        downloadListener.onError(new TxException(e.getMessage()));
                    }
                });
    }

    public static void uploadFile(Uri uri, NetworkCallback<TxFile> callback) {
        String filePath = uri.getPath();
        if (filePath == null || !new File(filePath).exists()) {
            // Reached when the Uri has no path or its path names no existing file, as happens when
            // a path is not a real file location.
            filePath = getRealPathFromUri(uri);
        }
        if (filePath == null) {
            callback.onResultError(new TxException(TxSdk.getInstance().getContext().getString(R.string.file_not_exist)));
            return;
        }
        // This ApiFactory overload builds a new service and client on every upload instead of
        // using the cache. The 300-second timeouts leave room for large files.
        UploadService apiService = ApiFactory.create(UploadService.class, new OkHttpClient.Builder().connectTimeout(300, TimeUnit.SECONDS).readTimeout(300, TimeUnit.SECONDS).build());
        String timestamped = timestampedName(filePath);
        File file = new File(filePath);
        apiService.upload(timestamped, "file", MultipartBody.Part.createFormData("file", timestamped, RequestBody.create(MediaType.parse("image/*"), file))).enqueue(callback);
    }

    public static void downloadFile(final String url, String destFileDir, String destFileName, final DownloadListener callback) {
        // The URL also serves as the request tag, so the same string identifies the call in
        // OkHttpUtils.
        OkHttpUtils.get()
                .url(url)
                .tag(url)
                .build()
                .execute(new FileDownloadCallback(destFileDir, destFileName) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.onProgress((int) (progress * 100), total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(new TxException(e.getMessage()));
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        callback.onSuccess(file);
                    }
                });
    }

    /**
     * Returns null when the resolver gives no cursor or the cursor has no rows.
     * getColumnIndexOrThrow throws IllegalArgumentException if the provider has no "_data" column.
     */
    public static String getRealPathFromUri(Uri contentURI) {
        String[] proj = {"_data"};
        Cursor cursor = TxSdk.getInstance().getContext().getContentResolver().query(contentURI, proj, null, null, null);
        if (cursor != null) {
            int idx = cursor.getColumnIndexOrThrow("_data");
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                return cursor.getString(idx);
            }
        }
        return null;
    }

    /**
     * The result is fourteen digits, from year to second, followed by the argument unchanged. A
     * full path keeps its slashes after the digits, so "/sdcard/a.jpg" becomes the digits plus
     * "/sdcard/a.jpg".
     */
    public static String timestampedName(String fileName) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return TextUtils.concat(format.format(new Date()), fileName).toString();
    }
}
