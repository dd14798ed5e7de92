package com.soltebex.wxgeriatric_doctor.user.avatar;

import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.model.HttpResult;

import java.util.Map;

import retrofit2.b.o;
import retrofit2.b.u;

public interface FileUploadApi {

    /**
     * Posts the avatar address as query parameters, not as a body.
     */
    @o(a = "http://cloud.example/pu/upload.php")
    AsyncCall<HttpResult> upload(@u Map<String, String> args);
}
