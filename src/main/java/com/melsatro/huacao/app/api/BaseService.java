/*
 * Declares the app's HTTP endpoints for Retrofit, each method pairing an APIConstants path with
 * its parameters and returning an Observable of HttpResult around the expected payload. Password
 * calls send form fields, most security and broadcast calls send a Map as the request body, and
 * uploads use multipart. News calls target the separate absolute news URL, with fixed query
 * parameters in the annotation and any @Query values appended by Retrofit.
 */
package com.melsatro.huacao.app.api;

import com.melsatro.huacao.app.entity.BroadcastArea;
import com.melsatro.huacao.app.entity.BroadcastMusicList;
import com.melsatro.huacao.app.entity.BroadcastRecord;
import com.melsatro.huacao.app.entity.BroadcastUploadResult;
import com.melsatro.huacao.app.entity.CameraArea;
import com.melsatro.huacao.app.entity.IconApplication;
import com.melsatro.huacao.app.entity.Leader;
import com.melsatro.huacao.app.entity.LoginResult;
import com.melsatro.huacao.app.entity.News;
import com.melsatro.huacao.app.entity.SafetyWarning;
import com.melsatro.huacao.app.entity.User;
import com.melsatro.huacao.app.entity.VideoUrl;
import com.melsatro.huacao.app.entity.Vote;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Package-private, so only code in this package can obtain an implementation, through Retrofit.
 * Annotation values must be compile-time constants, which is why every path comes from
 * APIConstants fields built purely from literals.
 */
interface BaseService {
    //获取验证码
    @GET(APIConstants.API_GET_V_CODE)
    Observable<HttpResult<Object>> getVerificationCode(@Query("phone") String phone, @Query("templateId") String verificationCode);

    //重置密码
    @FormUrlEncoded
    @POST(APIConstants.API_REST_PASSWORD)
    Observable<HttpResult<Object>> restPassword(@Field("code") String verificationCode, @Field("newPassword") String password, @Field("newPassword1") String password1, @Field("phone") String phone);

    //修改密码
    @FormUrlEncoded
    @POST(APIConstants.API_CHANGE_PASSWORD)
    Observable<HttpResult<Object>> changePassword(@Field("newPassword") String password, @Field("oldPassword") String oldPassword);

    /**
     * user
     */
    @GET(APIConstants.API_GET_V_CODE)
    Observable<HttpResult<Object>> getIconApplication(@Query("userId") String userId);

    //登录
    @POST(APIConstants.API_LOGIN)
    Observable<HttpResult<LoginResult>> login(@Body Map<String, Object> jsons);

    //退出登录
    @GET(APIConstants.API_LOG_OUT)
    Observable<HttpResult<Object>> logOut();

    //上传头像
    @Multipart
    @POST(APIConstants.API_UPLOAD)
    Observable<HttpResult<User>> upload(@Part MultipartBody.Part file);

    //权限按钮列表
    @GET(APIConstants.API_ROLE_LIST)
    Observable<HttpResult<ArrayList<IconApplication>>> roleList(@Query("userId") String userId, @Query("roleId") String roleId);
    /**
     * security
     * *
     */
    //获取安全大喇叭设备列表
    @POST(APIConstants.API_BROADCAST_LIST)
    Observable<HttpResult<ArrayList<BroadcastArea>>> broadcastList(@Body Map<String, Object> request);

    //获取安全预警列表
    @POST(APIConstants.API_WARNING_LIST)
    Observable<HttpResult<ArrayList<SafetyWarning>>> getWarningList(@Body Map<String, Object> request);

    //安全受理上报
    @POST(APIConstants.API_SAFE_REPORT)
    Observable<HttpResult<Object>> report(@Body Map<String, Object> request);

    //获取安全上级领导
    @GET(APIConstants.API_SAFE_LEADERS_LIST)
    Observable<HttpResult<ArrayList<Leader>>> getLeaders();

    //获取实时监控地址
    @POST(APIConstants.API_GET_VIDEO_URL)
    Observable<HttpResult<VideoUrl>> getVideoUrl(@Body Map<String, Object> request);

    //获取语音对讲地址
    @POST(APIConstants.API_GET_VOICE_VIDEO_URL)
    Observable<HttpResult<VideoUrl>> getVoiceVideoUrl(@Body Map<String, Object> request);

    //获取所有的设备列表（摄像头）
    @POST(APIConstants.API_GET_ALL_VIDEO_URL)
    Observable<HttpResult<ArrayList<CameraArea>>> getAllVideoUrl(@Body Map<String, Object> request);

    //历史监控（回放）
    @POST(APIConstants.API_GET_VIDEO_PLAYBACK_URL)
    Observable<HttpResult<VideoUrl>> getVideoPlaybackUrl(@Body Map<String, Object> request);

    //忽略安全预警
    @POST(APIConstants.API_SAFE_IGNORE)
    Observable<HttpResult<Object>> ignore(@Body Map<String, Object> request);

    //大喇叭上传(本地)
    @POST(APIConstants.API_BROADCAST_UPLOAD)
    Observable<HttpResult<ArrayList<Map<Integer, ArrayList<BroadcastUploadResult>>>>> broadcastUpload(@Body MultipartBody files);

    //大喇叭播放上传（本地）
    @POST(APIConstants.API_BROADCAST_PLAY_UPLOAD)
    Observable<HttpResult<Object>> broadcastPlayUpload(@Body Map<Object, Object> selectId);

    //新闻列表
    @GET(APIConstants.API_NEWS + "&id=1&catid=15")
    Observable<HttpResult<ArrayList<News>>> newsList();

    //公告列表
    @GET(APIConstants.API_NEWS + "&id=1&catid=16")
    Observable<HttpResult<ArrayList<News>>> noticeList(@Query("page") int page);

    //新闻详情
    @GET(APIConstants.API_NEWS + "&id=2")
    Observable<HttpResult<News>> newsDetail(@Query("nid") String nid);

    //绑定设备推送
    @POST(APIConstants.API_BING_DEVICE)
    Observable<HttpResult<Object>> bing(@Body Map<String, Object> request);

    //大喇叭文件列表(服务器上的)
    @POST(APIConstants.API_BROADCAST_MUSIC_LIST)
    Observable<HttpResult<ArrayList<BroadcastMusicList>>> broadcastMusicList(@Body Map<Object, Object> uuid);

    //播放服务器上文件
    @POST(APIConstants.API_BROADCAST_PLAY_SERVER)
    Observable<HttpResult<Object>> broadcastPlayServer(@Body Map<Object, Object> selectId);

    //停止播放服务器上文件
    @POST(APIConstants.API_BROADCAST_STOP)
    Observable<HttpResult<Object>> broadcastStop(@Body Map<Integer, Map<String, Object>> selectId);

    //音量设置
    @POST(APIConstants.API_BROADCAST_SET_VOLUME)
    Observable<HttpResult<Object>> broadcastSetVolume(@Body Map<Integer, Map<String, Object>> volId);

    //历史记录（服务器上的）
    @POST(APIConstants.API_BROADCAST_RECORD_LIST)
    Observable<HttpResult<ArrayList<BroadcastRecord>>> broadcastRecordList(@Body Map<String, Object> request);



    /**
     * vote
     * *
     */
    @GET(APIConstants.API_GET_VOTE)
    Observable<HttpResult<ArrayList<Vote>>> getVote();
}
