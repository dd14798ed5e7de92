/*
 * A Retrofit interface with one multipart POST to an absolute upload address, which takes the
 * place of the base URL; name and act go as query parameters, the file as a part, and the reply is
 * read as a TxFile.
 */
package com.soltebex.txutils.network.service;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.model.TxFile;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The plain multipart upload of one file to the file host.
 */
public interface UploadService {
    String UPLOAD_URL = "https://cloud.example/pu/upload.php";

    @Multipart
    @POST(UPLOAD_URL)
    AsyncCall<TxFile> upload(@Query("name") String name, @Query("act") String act, @Part MultipartBody.Part file);
}
