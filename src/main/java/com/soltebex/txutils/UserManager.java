/*
 * Keeps the logged-in user and token in a process-wide singleton backed by preferences under
 * "key_user" and "key_token", and wraps the account calls of the API service. Login reads the
 * reply by hand, stores the raw user JSON and the token, and then gives the caller a user of the
 * subclass its callback declares. Logout clears both stored values in its finish hook. The static
 * apiService is created on first use and reused, and TokenInterceptor reads the token from here on
 * every request.
 */
package com.soltebex.txutils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.callback.ContextAwareCallback;
import com.soltebex.txutils.network.callback.ContextCallback;
import com.soltebex.txutils.network.callback.ContextTask;
import com.soltebex.txutils.network.callback.NetworkCallback;
import com.soltebex.txutils.network.service.ApiService;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.LoginResult;
import com.soltebex.txutils.network.model.TxFile;
import com.soltebex.txutils.network.model.TxUser;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.txutils.util.PrefsUtils;
import com.soltebex.txutils.util.RequestBodies;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class UserManager {

    public static final String TAG = "UserManager";
    /**
     * Created lazily by whichever account method runs first, then shared; logout instead asks
     * ApiFactory each time.
     */
    private static ApiService apiService;
    private static volatile UserManager instance;
    /**
     * Static and shared by all instances. Null makes the next getCurrentUser read preferences
     * again.
     */
    private static TxUser currentUser;
    /**
     * In-memory copy of the stored token. An empty value makes getToken re-read preferences.
     */
    private String token;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    protected UserManager() {
    }

    /**
     * 是否已登录
     *
     * @return boolean 是否已登录
     */
    public static boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /**
     * 获取当前登录用户
     *
     * @return TxUser
     */
    public static TxUser getCurrentUser() {
        // Parses stored JSON only while no user is cached, so saveUserJson and setUser(null) both
        // lead to a fresh read.
        if (currentUser == null) {
            currentUser = JsonUtils.fromJson(
                    (String) PrefsUtils.get(TxSdk.getInstance().getContext(), "key_user", ""),
                    TxUser.class);
        }
        return currentUser;
    }

    /**
     * 自定义保存用户
     */
    public void setUser(TxUser txUser) {
        currentUser = txUser;
        if (txUser != null) {
            PrefsUtils.put(TxSdk.getInstance().getContext(), "key_user", JsonUtils.toJson(txUser));
        } else {
            // Clearing writes an empty string under the key rather than removing the entry.
            PrefsUtils.put(TxSdk.getInstance().getContext(), "key_user", "");
        }
    }

    public static void saveUser(TxUser user) {
        getInstance().setUser(user);
    }

    public static <T extends TxUser> T loadUser(Class<T> userClass) {
        // Always re-reads preferences as the given subclass and replaces the cached user, even
        // when one is already cached.
        currentUser = JsonUtils.fromJson((String) PrefsUtils.get(TxSdk.getInstance().getContext(), "key_user", ""), userClass);
        return (T) currentUser;
    }

    // 自定义保存用户json
    public void saveUserJson(String json) {
        // The cache is dropped so the next read parses this JSON, since the text is not parsed
        // here.
        currentUser = null;
        PrefsUtils.put(TxSdk.getInstance().getContext(), "key_user", json);
    }

    public static AsyncCall register(Map<String, String> dataMap, NetworkCallback<HttpResult> networkCallback) {
        if (apiService == null) apiService = ApiFactory.create(ApiService.class);
        AsyncCall<HttpResult> registerCall = apiService.register(dataMap);
        // The call is returned after being enqueued, so the caller holds a handle to the request
        // in flight.
        registerCall.enqueue(networkCallback);
        return registerCall;
    }

    /**
     * 登录请求
     * @param phone 手机号码
     * @param pwd 密码
     * @param callback 带上下文的返回
     * @param <T> {@link TxUser} 子类
     */
    public static <T extends TxUser> void login(String phone, String pwd, final ContextCallback<T> callback) {
        NetworkCallback<JsonElement> networkCallback = new NetworkCallback<JsonElement>(callback.getContext()) {
            @Override
            public void onSuccess(JsonElement jsonObject) {
                Gson gson = new Gson();
                // A reply with no "user" member is read as an HttpResult and reported as an error.
                // getAsJsonObject throws if the reply is not a JSON object.
                JsonElement target = jsonObject.getAsJsonObject().get("user");
                if (target == null) {
                    HttpResult httpResult = gson.fromJson(jsonObject.toString(), HttpResult.class);
                    callback.onError(new TxException(httpResult));
                } else {
                    String userJson = target.toString();
                    // The user is read as the TxUser subclass that the caller's callback names
                    Type callbackType = callback.getClass().getGenericSuperclass();
                    // The type argument is found only when the callback's class directly extends a
                    // parameterised type, as with new ContextCallback<MyUser>(ctx){...}, which
                    // yields MyUser. A raw superclass, or an argument that is not a plain class
                    // such as a type variable, falls back to TxUser.
                    Type userType = callbackType instanceof ParameterizedType ? ((ParameterizedType) callbackType).getActualTypeArguments()[0] : TxUser.class;
                    T user = gson.fromJson(target, userType instanceof Class ? userType : TxUser.class);
                    String token = gson.fromJson(jsonObject.getAsJsonObject().get("auth"), LoginResult.AuthBean.class).getToken();
                    // The raw user JSON is stored, rather than the parsed object, and the cached
                    // user is cleared, so a later loadUser can read it as any subclass.
                    UserManager.getInstance().saveUserJson(userJson);
                    // The token is saved before onSuccess, so requests made from the callback
                    // already carry it.
                    UserManager.getInstance().saveToken(TxSdk.getInstance().getContext(), token);
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onError(TxException e) {
                callback.onError(e);
            }
        };

        if (apiService == null) apiService = ApiFactory.create(ApiService.class);

        apiService.login(phone, RequestBodies.create(pwd))
                .enqueue(networkCallback);
    }

    public static void logout(final ContextTask task) {
        ApiFactory.create(ApiService.class)
                .logout()
                .enqueue(new NetworkCallback<HttpResult>(task.getContext()) {
                    @Override
                    public void onFinish() {
                        // Clearing happens in onFinish because onSuccess and onError do nothing.
                        // The local user and token are wiped and the task runs whatever the server
                        // replied.
                        super.onFinish();
                        Context context = TxSdk.getInstance().getContext();
                        UserManager.getInstance().setUser(null);
                        // After this both memory and preferences hold an empty token, so getToken
                        // returns empty until the next save.
                        UserManager.getInstance().saveToken(context, "");
                        Logger.log(TAG, "logout success");
                        task.execute();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                    }

                    @Override
                    public void onError(TxException e) {
                    }
                });
    }

    public static void updatePassword(String oldPassword, String newPassword, final ContextAwareCallback<HttpResult> callback) {
        if (apiService == null) apiService = ApiFactory.create(ApiService.class);

        // The new password is passed twice, filling both the new-password and confirmation
        // arguments.
        apiService.updatePassword(RequestBodies.create(oldPassword), RequestBodies.create(newPassword), RequestBodies.create(newPassword))
                .enqueue(new NetworkCallback<HttpResult>(callback.getContext()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // A reply that arrives but reports failure becomes an error carrying the
                        // server's message.
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(new TxException(result.getErrmsg()));
                        }
                    }

                    @Override
                    public void onError(TxException e) {
                        callback.onError(e);
                    }
                });
    }

    public static void uploadAvatar(Uri uri, final ContextAwareCallback<TxFile> callback) {
        // Initialised here because the nested upload callback uses apiService without its own
        // check.
        if (apiService == null) apiService = ApiFactory.create(ApiService.class);

        FileUploader.uploadFile(uri, new NetworkCallback<TxFile>(callback.getContext()) {
            @Override
            public void onSuccess(final TxFile fileResult) {
                // The second step sends the uploaded image reference to the profile. The caller
                // receives the upload result, not this reply, and errors from either step go to
                // the same onError.
                apiService.updateAvatar(fileResult.getImg())
                        .enqueue(new NetworkCallback<HttpResult>(callback.getContext()) {
                            @Override
                            public void onSuccess(HttpResult t) {
                                callback.onSuccess(fileResult);
                            }

                            @Override
                            public void onError(TxException e) {
                                callback.onError(e);
                            }
                        });
            }

            @Override
            public void onError(TxException e) {
                callback.onError(e);
            }
        });
    }

    public String getToken(Context context) {
        // Only an empty in-memory token triggers a read from preferences, so a stored token is
        // loaded once and then served from memory.
        if (TextUtils.isEmpty(token)) {
            token = (String) PrefsUtils.get(context, "key_token", "");
        }
        return token;
    }

    public void saveToken(Context context, String token) {
        // Memory and preferences are updated together, so the interceptor's next request uses this
        // value.
        this.token = token;
        PrefsUtils.put(context, "key_token", this.token);
    }
}
