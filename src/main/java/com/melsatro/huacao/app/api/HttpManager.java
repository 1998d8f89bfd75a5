/*
 * Holds one lazily built Retrofit client and its BaseService, and turns each app request into a
 * call on that service. Every public request method first runs checkServer, which drops an earlier
 * subscription of a reused ErrorObserver and makes sure the client exists. Each method then builds
 * its parameter maps and hands the resulting Observable to toSubscribe. toSubscribe runs the call
 * on the io scheduler, delivers on the Android main thread and unwraps the reply through
 * HttpResultFunction, so server failure codes reach the observer's onError. The client attaches
 * the user token to every request and starts a re-login on HTTP 401, and updateServerHost rebuilds
 * the client when the server address changes.
 */
package com.melsatro.huacao.app.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsatro.huacao.app.App;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.BroadcastUploadResult;
import com.melsatro.huacao.app.entity.User;
import com.melsatro.huacao.app.util.DESEncryptTools;
import com.melsatro.huacao.app.util.FileUtil;
import com.melsatro.huacao.app.util.StringUtil;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.util.UserUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * Shared error passed to an observer's onError whenever no Retrofit client could be built, for
     * example after the base URL was rejected.
     */
    private static final Throwable THROWABLE_ERROR_SERVER = new Throwable("服务器地址格式错误！");
    /**
     * Created from mRetrofit by initServices; request methods read it only after checkServer has
     * confirmed that a client exists.
     */
    private BaseService mBaseService;
    /**
     * Null before first use, after a failed build, or after updateServerHost clears it;
     * getRetrofit rebuilds it on demand.
     */
    private Retrofit mRetrofit;

    private HttpManager() {

    }

    /**
     * Builds the client on the first call and returns it, or returns null when the base URL is
     * rejected; checkServer treats that null as a server address error.
     */
    private Retrofit getRetrofit() {
        if (mRetrofit == null) {
            synchronized (Retrofit.class) {
                // Application interceptors run in the order added: RequestHeaderInterceptor first,
                // then the token header, then the 401 check, which therefore sees the response
                // before the other two do.
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(new RequestHeaderInterceptor())
                        .connectTimeout(APIConstants.TIME_OUT, TimeUnit.SECONDS)   //连接超时时间
                        .readTimeout(APIConstants.TIME_OUT, TimeUnit.SECONDS)      //读取超时时间
                        .writeTimeout(APIConstants.TIME_OUT, TimeUnit.SECONDS)     //写入超时时间
                        .cookieJar(new CookiesManager(App.getInstance()))
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // header replaces any token value set earlier in the chain, so
                                // each request carries the token UserUtil holds at the moment it
                                // is sent.
                                Request req = chain.request().newBuilder()
                                        .header(APIConstants.TOKEN, UserUtil.getToken())
                                        .build();

                                return chain.proceed(req);
                            }
                        })
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(@NonNull Chain chain) throws IOException {
                                Response res = chain.proceed(chain.request());

                                // On 401 the app is asked to log in again, but the response is
                                // still returned, so the caller also receives the failed call.
                                if (res.code() == 401) {
                                    App.getInstance().reLogin(App.getInstance().getApplicationContext());
                                }
                                return res;
                            }
                        })
                        .retryOnConnectionFailure(true)
                        .build();
                try {
                    // Lenient parsing accepts slightly malformed JSON, and dates in replies are
                    // parsed with the given pattern.
                    Gson gson = new GsonBuilder()
                            .setLenient()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create();
                    // Retrofit.Builder.baseUrl throws IllegalArgumentException for a URL it cannot
                    // parse, and the catch below turns that into a toast and a null client.
                    mRetrofit = new Retrofit.Builder()
                            .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://api.server.example/"))
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(client)
                            .build();
                    // Runs only after a successful build, so mBaseService always belongs to the
                    // current client.
                    initServices();
                } catch (IllegalArgumentException e) {
                    ToastUtil.showShortSafe(R.string.invalid_server_address);
                    // Left null so that the next request tries the build again and, if it fails
                    // again, reports THROWABLE_ERROR_SERVER.
                    mRetrofit = null;
                }
            }
        }
        return mRetrofit;
    }

    /**
     * Replaces the client and recreates the service from it; passing null only clears the client,
     * and the next checkServer call then builds a new one.
     */
    public void setRetrofit(Retrofit retrofit) {
        this.mRetrofit = retrofit;
        if (null != retrofit) {
            initServices();
        }
    }

    /**
     * Returns the base URL of the current client, or an empty string when no client has been
     * built.
     */
    public String getBaseUrl() {
        return null == mRetrofit ? "" : mRetrofit.baseUrl().toString();
    }

    /**
     * Does nothing before the first build; otherwise it drops the client and builds a new one at
     * once, so the address from ServerHost is read again.
     */
    public void updateServerHost() {
        if (null != mRetrofit) {
            synchronized (Retrofit.class) {
                mRetrofit = null;
            }
            getRetrofit();
        }
    }

    private void initServices() {
        mBaseService = mRetrofit.create(BaseService.class);

    }


    /**
     * The JVM initialises SingletonHolder once, on the first call here, even when calls arrive
     * concurrently, so exactly one HttpManager exists.
     */
    public static HttpManager getInstance() {

        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        private static final HttpManager INSTANCE = new HttpManager();
    }


    /**
     * Returns true when a client is available. Before that it disposes any still-active
     * subscription held by an ErrorObserver, so reusing an observer for a new request cancels its
     * previous one. On failure it reports THROWABLE_ERROR_SERVER to a non-null observer.
     */
    private boolean checkServer(Observer observer) {
        if (observer instanceof ErrorObserver) {
            ErrorObserver errorObserver = (ErrorObserver) observer;
            if (null != errorObserver.getDisposable() && !errorObserver.getDisposable().isDisposed()) {
                errorObserver.getDisposable().dispose();
            }
        }

        if (null != getRetrofit()) {
            return true;
        }
        if (null != observer) {
            observer.onError(THROWABLE_ERROR_SERVER);
        }
        return false;
    }


    /**
     * Subscription and disposal happen on io threads, while the map through HttpResultFunction and
     * all observer callbacks run on the main thread because observeOn comes before them.
     */
    private void toSubscribe(Observable observable, Observer observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunction())
                .subscribe(observer);
    }

    public void login(Observer observer, String userName, String password) {
        if (checkServer(observer)) {
            // The credentials are nested under one "params" key, as {"params": {"username": ...,
            // "password": <DES-encrypted>, "type": 0}}.
            Map<String, Object> params = new HashMap<>();
            Map map = new HashMap();
            map.put("username", userName);
            map.put("password", DESEncryptTools.encrypt(password, "YOUR_DES_KEY"));
            map.put("type", 0);
            params.put("params", map);
            toSubscribe(mBaseService.login(params), observer);
        }
    }

    public void logOut(Observer observer) {
        if (checkServer(observer)) {
            toSubscribe(mBaseService.logOut(), observer);
        }
    }

    public void roleList(Observer observer, String userId, String roleId) {
        if (checkServer(observer)) {
            toSubscribe(mBaseService.roleList(userId, roleId), observer);
        }
    }

    public void getVerificationCode(Observer observer, String mobile, String type) {
        if (checkServer(observer)) {
            toSubscribe(mBaseService.getVerificationCode(mobile, type), observer);
        }
    }

    public void restPassword(Observer observer, String mobile, String newPwd, String code) {
        if (checkServer(observer)) {
            toSubscribe(mBaseService.restPassword(newPwd, code, code, mobile), observer);
        }
    }

    public void getVote(Observer observer) {
        if (checkServer(observer)) {
            toSubscribe(mBaseService.getVote(), observer);
        }
    }

    public void newsList(Observer observer) {
        if (checkServer(observer)) {
            toSubscribe(mBaseService.newsList(), observer);
        }
    }

    public void noticeList(Observer observer, int pageNum) {
        if (checkServer(observer)) {
            toSubscribe(mBaseService.noticeList(pageNum), observer);
        }
    }

    public void newsDetail(Observer observer, String newsId) {
        if (checkServer(observer)) {
            toSubscribe(mBaseService.newsDetail(newsId), observer);
        }
    }

    public void uploadFile(UploadObserver<HttpData<User>> observer, String fileUrl) {
        if (checkServer(observer)) {
            File file = new File(fileUrl);
            // The file goes in the "photo" form part, whose body is an UploadFileRequestBody that
            // is handed the observer.
            MultipartBody.Part part = MultipartBody.Part.createFormData("photo", "@/appdata/dev/1.jpg", new UploadFileRequestBody(file, observer));
            toSubscribe(mBaseService.upload(part), observer);
        }
    }

    public void changePassword(Observer observer, String oldPwd, String newPwd) {
        if (checkServer(observer)) {
            toSubscribe(mBaseService.changePassword(oldPwd, newPwd), observer);
        }
    }

    public void getVideoUrl(Observer observer, String cameraIndexCode, String protocol, String branchId) {
        if (checkServer(observer)) {
            // The server reads the branch under the lowercase key branchid, here and in the other
            // video and music requests.
            Map<String, Object> map = new HashMap<>();
            map.put("cameraIndexCode", cameraIndexCode);
            map.put("protocol", protocol);
            map.put("branchid", branchId);
            toSubscribe(mBaseService.getVideoUrl(map), observer);
        }
    }

    public void getVoiceVideoUrl(Observer observer, String cameraIndexCode, String branchId) {
        if (checkServer(observer)) {
            Map<String, Object> map = new HashMap<>();
            map.put("cameraIndexCode", cameraIndexCode);
            map.put("branchid", branchId);

            toSubscribe(mBaseService.getVoiceVideoUrl(map), observer);
        }
    }

    public void getVideoPlaybackUrl(Observer observer, String cameraIndexCode, long beginTime, long endTime, String branchId) {
        if (checkServer(observer)) {
            Map<String, Object> map = new HashMap<>();
            map.put("cameraIndexCode", cameraIndexCode);
            // Begin and end times are sent as the longs given; no unit conversion is done here.
            map.put("beginTime", beginTime);
            map.put("endTime", endTime);
            map.put("branchid", branchId);
            toSubscribe(mBaseService.getVideoPlaybackUrl(map), observer);
        }
    }

    public void getAllVideoUrl(Observer observer, String title) {
        if (checkServer(observer)) {
            Map<String, Object> params = new HashMap<>();
            params.put("search", title);
            toSubscribe(mBaseService.getAllVideoUrl(params), observer);
        }
    }

    public void broadcastList(Observer observer) {
        if (checkServer(observer)) {
            // The list request is sent with an empty parameter map.
            HashMap<String, Object> params = new HashMap<>();
            toSubscribe(mBaseService.broadcastList(params), observer);
        }
    }

    public void broadcastSetVolume(Observer observer, HashMap<Integer, ArrayList<Integer>> selectedMap, int vol) {
        if (checkServer(observer)) {
            // Builds one entry per key of selectedMap. For {1: [3, 4]} and vol 50 the body is {1:
            // {"deviceIDArray": "[3,4]", "vol": 50}}, with the device list sent as a JSON string
            // rather than a nested array. An empty selectedMap sends an empty body.
            Map map = new HashMap<>();
            for (Map.Entry<Integer, ArrayList<Integer>> entry : selectedMap.entrySet()) {
                Map<String, Object> params = new HashMap<>();
                String deviceIDArray = new Gson().toJson(entry.getValue());
                params.put("deviceIDArray", deviceIDArray);
                params.put("vol", vol);
                map.put(entry.getKey(), params);
            }
            toSubscribe(mBaseService.broadcastSetVolume(map), observer);
        }
    }

    public void broadcastMusicList(Observer observer, String branchId, String pbyDirName, int page, String cpFileName) {
        if (checkServer(observer)) {
            Map<Object, Object> params = new HashMap<>();
            params.put("branchid", branchId);
            params.put("pbyDirName", pbyDirName);
            params.put("pageNo", page);
            // pageSize is always APIConstants.LIMIT_MORE; only pageNo varies between calls.
            params.put("pageSize", APIConstants.LIMIT_MORE);
            // A null or empty cpFileName leaves the key out of the request.
            if (!TextUtils.isEmpty(cpFileName)) {
                params.put("cpFileName", cpFileName);
            }
            toSubscribe(mBaseService.broadcastMusicList(params), observer);
        }
    }

    public void broadcastPlayServer(Observer observer, String title, HashMap<Integer, ArrayList<Integer>> selectedMap, String musicID) {
        if (checkServer(observer)) {
            // Keys are Object because the integer keys from selectedMap share this map with the
            // string key "title", and an Integer key can never equal it.
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<Integer, ArrayList<Integer>> entry : selectedMap.entrySet()) {
                Map<String, Object> params = new HashMap<>();
                String deviceIDArray = new Gson().toJson(entry.getValue());
                params.put("deviceIDArray", deviceIDArray);
                params.put("musicID", musicID);
                map.put(entry.getKey(), params);
            }
            map.put("title", title);
            toSubscribe(mBaseService.broadcastPlayServer(map), observer);
        }
    }

    public void broadcastStop(Observer observer, HashMap<Integer, ArrayList<Integer>> selectedMap) {
        if (checkServer(observer)) {
            Map map = new HashMap<>();
            for (Map.Entry<Integer, ArrayList<Integer>> entry : selectedMap.entrySet()) {
                Map<String, Object> params = new HashMap<>();
                String deviceIDArray = new Gson().toJson(entry.getValue());
                params.put("deviceIDArray", deviceIDArray);
                map.put(entry.getKey(), params);
            }
            toSubscribe(mBaseService.broadcastStop(map), observer);
        }
    }

    public void broadcastUpload(UploadObserver observer, String filePath, ArrayList<Integer> branchIds) {
        if (checkServer(observer)) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // strip the surrounding brackets of the JSON array
            String branchIdsJson = new Gson().toJson(branchIds);
            // Turns the JSON array into a bare comma list: [1, 2, 3] serializes to "[1,2,3]" and
            // becomes "1,2,3", and an empty list gives an empty value.
            String realBranchIds = branchIdsJson.substring(1, branchIdsJson.length() - 1);
            builder.addFormDataPart("branchid", realBranchIds);

            File file = new File(filePath);
            RequestBody requestBody = new UploadFileRequestBody(file, observer);
            String fileName = FileUtil.getFileNameFromUrl(filePath);
            try {
                // URL-encoding turns spaces into "+" and non-ASCII characters into percent
                // escapes. UTF-8 is always supported, so the catch, which keeps the raw name, is
                // not reached in practice.
                fileName = URLEncoder.encode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.addFormDataPart("file", fileName, requestBody);
            toSubscribe(mBaseService.broadcastUpload(builder.build()), observer);
        }
    }

    public void broadcastPlayUpload(Observer observer, String title, HashMap<Integer, ArrayList<Integer>> selectedMap, HashMap<Integer, BroadcastUploadResult> uploadMap) {
        if (checkServer(observer)) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<Integer, ArrayList<Integer>> entry : selectedMap.entrySet()) {
                BroadcastUploadResult broadcastUploadResult = uploadMap.get(entry.getKey());
                // Keys with no upload result or an empty file name are skipped, so only groups
                // that have an uploaded file name get an entry; if every key is skipped, the body
                // holds just the title.
                if (null == broadcastUploadResult || TextUtils.isEmpty(broadcastUploadResult.getFileName())) {
                    continue;
                }

                Map<String, Object> params = new HashMap<>();
                String deviceIDArray = new Gson().toJson(entry.getValue());
                params.put("deviceIDArray", deviceIDArray);
                params.put("text", broadcastUploadResult.getFileName());
                // times is fixed at 1 for every group.
                params.put("times", 1);
                map.put(entry.getKey(), params);
            }
            map.put("title", title);

            toSubscribe(mBaseService.broadcastPlayUpload(map), observer);
        }
    }

    public void broadcastRecordList(Observer observer, int pageNum, String title, String beginDate, String endDate) {
        if (checkServer(observer)) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNum);
            params.put("pageSize", APIConstants.LIMIT_MORE);
            // Each filter is sent only when non-empty, so null and empty strings give the same
            // request.
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title);
            }
            if (!TextUtils.isEmpty(beginDate)) {
                params.put("beginDate", beginDate);
            }
            if (!TextUtils.isEmpty(endDate)) {
                params.put("endDate", endDate);
            }

            toSubscribe(mBaseService.broadcastRecordList(params), observer);
        }
    }

    public void getWarningList(Observer observer, int pageNum, int enventStatus,
                               String startTime, String endTime, String camereName) {
        if (checkServer(observer)) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNum);
            params.put("pageSize", APIConstants.LIMIT_MORE);

            // A status of 0 leaves eventStatus out of the request entirely.
            if (enventStatus != 0) {
                params.put("eventStatus", enventStatus);
            }

            // The keys differ from the parameter names: startTime is sent as beginTime and
            // camereName as cameraName, each only when StringUtil.isBlank says it is not blank.
            if (!StringUtil.isBlank(startTime)) {
                params.put("beginTime", startTime);
            }

            if (!StringUtil.isBlank(endTime)) {
                params.put("endTime", endTime);
            }

            if (!StringUtil.isBlank(camereName)) {
                params.put("cameraName", camereName);
            }

            toSubscribe(mBaseService.getWarningList(params), observer);
        }
    }

    public void geLeaders(Observer observer) {
        if (checkServer(observer)) {
            toSubscribe(mBaseService.getLeaders(), observer);
        }
    }

    public void report(Observer observer, String recordId) {
        if (checkServer(observer)) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", recordId);
            toSubscribe(mBaseService.report(params), observer);
        }
    }

    public void igonre(Observer observer, String recordId) {
        if (checkServer(observer)) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", recordId);
            toSubscribe(mBaseService.ignore(params), observer);
        }
    }

    public void bing(Observer observer, String registrationId) {
        if (checkServer(observer)) {
            Map<String, Object> params = new HashMap<>();
            // Sends registrationId with deviceType fixed to android.
            params.put("deviceType", "android");
            params.put("registrationId", registrationId);
            toSubscribe(mBaseService.bing(params), observer);
        }
    }

}
