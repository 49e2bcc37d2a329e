/*
 * Declares the Retrofit endpoints, resolved against the base URL that NetworkClient sets. Every
 * method except aiRemoveSubTitleHistory returns an RxJava3 Observable. aiRemoveSubTitleHistory
 * returns a plain Call, which the caller must execute or enqueue itself. GET methods pass their
 * inputs as query parameters. POST methods send the request beans as JSON through Gson.
 * NetworkClient's interceptors add the shared device and session fields to both kinds.
 */
package com.zalvirex.aivsr.http;

import com.zalvirex.aivsr.http.bean.AIRemoveSubtitleResp;
import com.zalvirex.aivsr.http.bean.BooleanResp;
import com.zalvirex.aivsr.http.bean.ConfigrationResp;
import com.zalvirex.aivsr.http.bean.DeleteHistoryReq;
import com.zalvirex.aivsr.http.bean.HelpListResp;
import com.zalvirex.aivsr.http.bean.HistoryRefreshReq;
import com.zalvirex.aivsr.http.bean.HistotyReq;
import com.zalvirex.aivsr.http.bean.RefreshResp;
import com.zalvirex.aivsr.http.bean.RemoveSubtitleReq;
import com.zalvirex.aivsr.http.bean.RemoveSubtitleResp;
import com.zalvirex.aivsr.http.bean.SessionInfo;
import com.zalvirex.aivsr.http.bean.UserInfoResp;
import com.zalvirex.aivsr.http.bean.VersionInfoResp;
import com.zalvirex.aivsr.http.bean.VodSignatureInfoResp;
import com.zalvirex.aivsr.http.bean.VodSignatureReq;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @POST("api/getWxUserInfo")
    Observable<UserInfoResp> getUserInfo();

    @GET("api/shortVideologin")
    Observable<SessionInfo> login(@Query("code") String code);

    @GET("api/getWXConfigration")
    Observable<ConfigrationResp> getWXConfigration();

    @GET("api/getHelpList")
    Observable<HelpListResp> getHelpList();

    @GET("api/shortVideoLogout")
    Observable<BooleanResp> logout();

    @GET("api/unregist")
    Observable<BooleanResp> unregist();

    @POST("api/getVodSignature")
    Observable<VodSignatureInfoResp> getVodSignature(@Body VodSignatureReq req);

    @POST("api/aiRemoveSubTitle")
    Observable<RemoveSubtitleResp> aiRemoveSubTitle(@Body RemoveSubtitleReq req);

    /**
     * Because it returns a Call, a BusinessErrorException raised for this request reaches
     * onFailure rather than onError.
     */
    @POST("api/aiRemoveSubTitleHistory")
    Call<AIRemoveSubtitleResp> aiRemoveSubTitleHistory(@Body HistotyReq req);

    /**
     * Polls a single task by its taskId and returns its current record.
     */
    @POST("api/aiRemoveSubTitleProgress")
    Observable<RefreshResp> aiRemoveSubTitleProgress(@Body HistoryRefreshReq req);

    @POST("api/aiRemoveSubTitleDelete")
    Observable<BooleanResp> aiRemoveSubTitleDelete(@Body DeleteHistoryReq req);

    @GET("api/version")
    Observable<VersionInfoResp> version();
}
