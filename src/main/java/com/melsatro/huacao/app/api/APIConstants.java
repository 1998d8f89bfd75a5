/*
 * Collects the fixed values the networking layer shares: timeout, base URLs, page sizes, server
 * status codes and endpoint paths. Endpoint paths are relative strings built by prefixing
 * SERVER_NAME, so they stay compile-time constants that BaseService can use in its Retrofit
 * annotations. The news path is a full URL of its own. ErrorObserver compares an APIException's
 * code with CODE_LOGIN_OVERDUE to decide whether to start a new login.
 */
package com.melsatro.huacao.app.api;

import java.util.ArrayList;

/**
 * Every field here is implicitly public static final, so callers read them as APIConstants.X or by
 * implementing the interface.
 */
public interface APIConstants {
    //网络请求超时时间，秒
    int TIME_OUT = 20;
    //URL
    String SERVER_DEBUG = com.brilario.clasmanage.network.ServerHost.url("http://api.service.example/");//线上测试
    String SERVER_RELEASE = com.brilario.clasmanage.network.ServerHost.url("http://api.service.example/");//正式
    //接口路径前缀
    String SERVER_NAME = "houzai/";
    //认证用户主键
    String TOKEN = "auth-token";
    //分页起始为1
    int PAGE_START = 1;
    /**
     * Page size for ordinary lists; with PAGE_START the first page is numbered 1, not 0.
     */
    int LIMIT_COMMON = 10;
    //获取更多的数量
    int LIMIT_MORE = 20;
    //通知公告的数量
    int LIMIT_NOTICE = 5;
    /**
     * Codes are kept as strings, so comparisons must use equals, and values such as "0300" keep
     * the leading zero a numeric type would drop.
     */
    String CODE_REPETITION_LOGIN = "1001";//挤号
    String CODE_LOGIN_OVERDUE = "401";//登录过期

    String CODE_SUCCESS_NEWS = "1";//正常
    String CODE_SUCCESS = "1000";//正常
    String CODE_ERROR_API = "9999";//API错误
    String CODE_NEED_UPDATE = "9996";//升级
    String CODE_RESET_PASSWORD = "9995";//重置密码
    String CODE_TICKET_PRICE_CHANGE = "0300";//刷新价格
    String CODE_NO_SEAT = "0301";//无座位

    /**
     * Double-brace initialization: an anonymous ArrayList subclass filled once when the interface
     * initializes, holding the price-change and no-seat codes. The reference is final but the list
     * contents are not.
     */
    ArrayList<String> CODE_NEED_REFRESH_LIST = new ArrayList<String>() {{
        add(CODE_TICKET_PRICE_CHANGE);
        add(CODE_NO_SEAT);
    }};

    //重置密码
    String API_REST_PASSWORD = SERVER_NAME + "user/retrieve/password";
    //修改密码
    String API_CHANGE_PASSWORD = SERVER_NAME + "user/newchangePassword";
    //上传图像
    String API_UPLOAD = SERVER_NAME + "user/update/userInfo";
    //重置平台用户密码
    String API_RESET_PASSWORD = SERVER_NAME + "member/member/pseudoResetPassword";
    //登录
    String API_LOGIN = SERVER_NAME + "authuser/login";
    //退出登录
    String API_LOG_OUT = SERVER_NAME + "authuser/logout";
    //获取验证码
    String API_GET_V_CODE = SERVER_NAME + "user/msg";
    //权限相关按钮
    String API_ROLE_LIST = SERVER_NAME + "jurisdiction/getAuthoritiesByUser";
    //安全大喇叭设备信息
    String API_BROADCAST_LIST = SERVER_NAME + "security/getAllDevicesInfo";
    //安全预警
    String API_WARNING_LIST = SERVER_NAME + "security/getCameraEventList";
    //安全受理
    String API_SAFE_REPORT = SERVER_NAME + "security/handleCameraEvent";
    //安全领导
    String API_SAFE_LEADERS_LIST = SERVER_NAME + "security/getBranchSafeLeaders";
    //摄像头实时监控
    String API_GET_VIDEO_URL = SERVER_NAME + "security/getLowLevelCameraStreamByIndexCode";
    //语音对讲地址
    String API_GET_VOICE_VIDEO_URL = SERVER_NAME + "security/getCameraTalkUrlsByIndexCode";
    //摄像头历史监控
    String API_GET_VIDEO_PLAYBACK_URL = SERVER_NAME + "security/getCameraPlaybackByIndexCode";
    //获取所有实时的监控列表
    String API_GET_ALL_VIDEO_URL = SERVER_NAME + "security/getCameraList";
    //安全忽略
    String API_SAFE_IGNORE = SERVER_NAME + "security/ignoreCameraEvent";
    //安全大喇叭上传文件
    String API_BROADCAST_UPLOAD = SERVER_NAME + "security/postUploadMusic";
    //安全大喇叭播放上行文件
    String API_BROADCAST_PLAY_UPLOAD = SERVER_NAME + "security/postPlayExMusic";
    //任务监控
    String API_GET_VOTE = SERVER_NAME + "staff/getAppVoteList";
    /**
     * Absolute URL that already has a query string, so BaseService appends its extra parameters
     * with "&". Retrofit uses an absolute annotation URL in place of the base URL.
     */
    String API_NEWS = "https://www.service.example/index.php?s=http&appkey=YOUR_APP_KEY";//每日新闻
    //分配设备推送信息
    String API_BING_DEVICE = SERVER_NAME + "jpush/bindUserAndDevice";
    //安全大喇叭获取服务器上的音频列表
    String API_BROADCAST_MUSIC_LIST = SERVER_NAME + "security/getAllMusicsInfo";
    //安全大喇叭播放
    String API_BROADCAST_PLAY_SERVER = SERVER_NAME + "security/postPlayMusic";
    //安全大喇叭停止
    String API_BROADCAST_STOP = SERVER_NAME + "security/postStopMusic";
    //安全大喇叭音量设置
    String API_BROADCAST_SET_VOLUME = SERVER_NAME + "security/postSetvol";
    //安全大喇叭历史上传(服务器上的)
    String API_BROADCAST_RECORD_LIST = SERVER_NAME + "security/getBroadcastHistoryList";

    //官网地址
    String URL_OFFICIAL_WEBSITE = com.brilario.clasmanage.network.ServerHost.url("http://api.service.example/");
    //绩效地址
    String URL_PERSONAL_INFORMATION = com.brilario.clasmanage.network.ServerHost.url("http://api.service.example/archives/#/index");
    //任务监控上报地址
    String URL_VOTE = com.brilario.clasmanage.network.ServerHost.url("http://api.service.example/vote/#/index?id=");
}
