/*
 * Builds the single shared Retrofit client for ApiService, along with the OkHttp interceptors that
 * every request passes through. HeaderInterceptor adds client type, device id and session headers.
 * QueryParameterInterceptor merges the same common values into the query string or body.
 * BusinessErrorInterceptor reads resultCode from each successful response. A resultCode of -2
 * clears the stored session and user info, opens LoginActivity and fails the call with
 * BusinessErrorException. init must run before any response can carry -2, because that path starts
 * the activity through the saved Context.
 */
package com.zalvirex.aivsr.http;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalvirex.aivsr.BuildConfig;
import com.zalvirex.aivsr.ui.login.LoginActivity;
import com.zalvirex.aivsr.util.SpManage;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkClient {

    // The system property api.base.url points the app at another server, such as the local stand-in.
    private static final String BASE_URL = System.getProperty("api.base.url", "https://api.service.example/");

    private static final int CONNECT_TIMEOUT = 20; // 连接超时时间
    private static final int READ_TIMEOUT = 20; // 读取超时时间
    private static final int WRITE_TIMEOUT = 20; // 写入超时时间

    private static Retrofit retrofit;
    /**
     * Set by init and read only by BusinessErrorInterceptor to start LoginActivity.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static Retrofit getClient() {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // At level NONE the interceptor stays in the chain but logs nothing.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Application interceptors run in the order they are added: headers first, then the
            // common parameters, then the resultCode check on the way back.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new QueryParameterInterceptor())
                    .addInterceptor(new BusinessErrorInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(client)
                    .build();
        }

        return retrofit;
    }

    /**
     * A fresh map is built on each call, so device id and session are read from SpManage at send
     * time. Values mix strings and integers, which JSON keeps as they are and form or query use
     * turns into text.
     */
    public static HashMap<String, Object> getCommonPrams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", SpManage.getInstance().getUUID());
        params.put("session", SpManage.getInstance().getSession());
        params.put("clientType", 3000);
        params.put("platform", "android");
        params.put("versionCode", BuildConfig.VERSION_CODE);
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("osBrand", Build.BRAND);
        params.put("osModel", Build.MODEL);
        params.put("zSign", "zSign");

        return params;
    }

    public static class QueryParameterInterceptor implements Interceptor {

        private String TAG = QueryParameterInterceptor.class.getSimpleName();

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            // POST bodies are rewritten according to their content type, and GET URLs get query
            // parameters. Any other method passes through unchanged.
            if (request.method().equals("POST")) {
                RequestBody postBody = request.body();
                String contentType = "";
                if (postBody != null && postBody.contentType() != null) {
                    contentType = postBody.contentType().toString();
                }

                // The body is read out, parsed, and each common key is put into it, overwriting a
                // body field of the same name. For example, {"taskId":"a"} gains deviceId,
                // session, clientType and the others.
                if (contentType != null && contentType.contains("application/json")) {
                    Buffer requestBuffer = new Buffer();
                    postBody.writeTo(requestBuffer);
                    String json = requestBuffer.readString(Charset.forName("UTF-8"));

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(json);
                        // 添加公共参数
                        HashMap<String, Object> params = getCommonPrams();
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }

                    } catch (Exception e) {
                        // A body that does not parse as a JSON object ends the call with a
                        // RuntimeException wrapping the parse error.
                        throw new RuntimeException(e);
                    }

                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    RequestBody newBody = RequestBody.create(jsonObject.toString(), mediaType);
                    request = request.newBuilder()
                            .post(newBody)
                            .build();
                } else {
                    // Any other POST, including one with no body or no content type, lands here.
                    // The new form body holds the common parameters alone and replaces the
                    // original body.
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();

                    HashMap<String, Object> params = getCommonPrams();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        formBodyBuilder.add(entry.getKey(), entry.getValue() + "");
                    }

                    FormBody newBody = formBodyBuilder.build();
                    request = request.newBuilder()
                            .method(request.method(), newBody)
                            .build();
                }
            } else if (request.method().equals("GET")) {
                // addQueryParameter appends rather than replaces, so a name already in the URL
                // would appear twice. String concatenation turns a null value into the text null.
                HttpUrl.Builder urlBuilder = url.newBuilder();

                HashMap<String, Object> param = getCommonPrams();
                for (Map.Entry<String, Object> entry : param.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() + "");
                }

                HttpUrl newUrl = urlBuilder.build();
                request = request.newBuilder()
                        .url(newUrl)
                        .build();
            }

            return chain.proceed(request);
        }
    }

    public static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // addHeader throws on a null value, so the session is concatenated into text, which
            // sends a null session as the text null.
            request = request.newBuilder()
                    .addHeader("clientType", "3000")
                    .addHeader("deviceId", SpManage.getInstance().getUUID())
                    .addHeader("session", SpManage.getInstance().getSession() + "")
                    .build();
            return chain.proceed(request);
        }
    }

    public static class BusinessErrorInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Only 2xx responses are inspected. Others return to Retrofit untouched.
            Response response = chain.proceed(request);

            if (response.isSuccessful()) {
                // string() consumes the body, so any response passed on has to be rebuilt around
                // this same text.
                String responseBody = response.body().string();
                // 解析响应中的业务错误码
                try {
                    // getInt throws when resultCode is missing or the body is not a JSON object,
                    // and that becomes an IOException. So every successful response must be a JSON
                    // object with a resultCode.
                    int resultCode = new JSONObject(responseBody).getInt("resultCode");
                    // Only -2 is acted on here. Any other code passes through for the caller to
                    // read from BaseResp.
                    if (resultCode == -2) {
                        SpManage.getInstance().setSession(null);
                        SpManage.getInstance().setUserInfo(null);
                        // resultCode = -2 时清除登录信息，跳转登录页并抛出自定义的异常
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        // As an IOException subclass, it reaches the caller the same way a network
                        // failure does.
                        throw new BusinessErrorException(resultCode, "");
                    } else {
                        // 重新构建响应对象
                        ResponseBody body = ResponseBody.create(response.body().contentType(), responseBody);
                        return response.newBuilder()
                                .body(body)
                                .build();
                    }
                } catch (JSONException e) {
                    // 处理 JSON 解析错误
                    throw new IOException("JSON parsing error", e);
                }
            } else {
                // 如果请求不成功，直接返回响应给 Retrofit 处理
                return response;
            }
        }
    }

    /**
     * Carries the resultCode that triggered it. When thrown for -2, its message is empty.
     */
    public static class BusinessErrorException extends IOException {
        private final int errorCode;

        public BusinessErrorException(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
