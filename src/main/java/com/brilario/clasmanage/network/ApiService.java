/*
 * Declares, as a Retrofit service interface, every HTTP request the app sends for login, class
 * tasks, activities, notices, leave, solitaire sign-ups, questionnaires, evaluations, scores,
 * attendance, files, honors and student works. Each method's annotations tell Retrofit how to
 * build one request: the @GET or @POST path, a form body from @Field values under @FormUrlEncoded,
 * URL parameters from @Query, headers from @Header, and multipart or raw bodies from @Part and
 * @Body. Methods return an RxJava Observable for subscription-based callers or a Retrofit Call for
 * callers that execute or enqueue it themselves. Paths under /houzai carry the login token in an
 * Auth-Token header, while paths under /api carry it in a header named token. Several methods post
 * to one shared path such as /api/home_school/getList or getListParent and differ only in the
 * fields sent and the response class parsed.
 */
package com.brilario.clasmanage.network;

import com.brilario.clasmanage.bean.AddMbBean;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.DateBean;
import com.brilario.clasmanage.bean.ExaminationList;
import com.brilario.clasmanage.bean.ExcelBean2;
import com.brilario.clasmanage.bean.HDMBBean;
import com.brilario.clasmanage.bean.HdLBBean;
import com.brilario.clasmanage.bean.HdTjmbBean;
import com.brilario.clasmanage.bean.HomeBean;
import com.brilario.clasmanage.bean.HomeNewsBean;
import com.brilario.clasmanage.bean.KaoqinBean;
import com.brilario.clasmanage.bean.KaoqinStatusBean;
import com.brilario.clasmanage.bean.KemuEntity;
import com.brilario.clasmanage.bean.LeaveTypeBean;
import com.brilario.clasmanage.bean.News;
import com.brilario.clasmanage.bean.ParentsInfoBean;
import com.brilario.clasmanage.bean.QimoScoreList;
import com.brilario.clasmanage.bean.QjLBBean;
import com.brilario.clasmanage.bean.SubjectScoreList;
import com.brilario.clasmanage.bean.TeacherInfoBean;
import com.brilario.clasmanage.bean.TeachersStudentsScoreList;
import com.brilario.clasmanage.bean.TzMbBean;
import com.brilario.clasmanage.bean.TztjmbBean;
import com.brilario.clasmanage.bean.UndealBean;
import com.brilario.clasmanage.entity.ActiveSignEntity;
import com.brilario.clasmanage.entity.AllevaitemsEntity;
import com.brilario.clasmanage.entity.AttendanceEntity;
import com.brilario.clasmanage.entity.BjListEntity;
import com.brilario.clasmanage.entity.BjwjEntity;
import com.brilario.clasmanage.entity.BjxzEntity;
import com.brilario.clasmanage.entity.ChildrenListEntity;
import com.brilario.clasmanage.entity.ChxqEntity;
import com.brilario.clasmanage.entity.DateEntity;
import com.brilario.clasmanage.entity.DclxEntity;
import com.brilario.clasmanage.entity.DcwjEntity;
import com.brilario.clasmanage.entity.DeleteEntity;
import com.brilario.clasmanage.entity.DetailsEntity;
import com.brilario.clasmanage.entity.EdithonorEntity;
import com.brilario.clasmanage.entity.ErweimaEntity;
import com.brilario.clasmanage.entity.FbdcEntity;
import com.brilario.clasmanage.entity.FbtzEntity;
import com.brilario.clasmanage.entity.FbwjrwEntity;
import com.brilario.clasmanage.entity.GetRevokeEntity;
import com.brilario.clasmanage.entity.GrowUpEntity;
import com.brilario.clasmanage.entity.GrpjEntity_sj;
import com.brilario.clasmanage.entity.GrpjEntity_tb;
import com.brilario.clasmanage.entity.HjdjEntity;
import com.brilario.clasmanage.entity.HjjbEntity;
import com.brilario.clasmanage.entity.HonorEntity;
import com.brilario.clasmanage.entity.JlxpEntity;
import com.brilario.clasmanage.entity.JxtAllListEntity;
import com.brilario.clasmanage.entity.JxtEntity;
import com.brilario.clasmanage.entity.JxtJlEntity;
import com.brilario.clasmanage.entity.JxtZyListEntity;
import com.brilario.clasmanage.entity.JxttpEntity;
import com.brilario.clasmanage.entity.JxttzEntity;
import com.brilario.clasmanage.entity.LeaveDetailEntity;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.entity.ParentListEntity;
import com.brilario.clasmanage.entity.PbpjEntity_sj;
import com.brilario.clasmanage.entity.PbpjEntity_tb;
import com.brilario.clasmanage.entity.PjxEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.PostFielBean;
import com.brilario.clasmanage.entity.PostFielBjwj;
import com.brilario.clasmanage.entity.RyglEntity;
import com.brilario.clasmanage.entity.RyhjdjEntity;
import com.brilario.clasmanage.entity.RyhjjbEntity;
import com.brilario.clasmanage.entity.SolitaireEntity;
import com.brilario.clasmanage.entity.StuEvaListEntity;
import com.brilario.clasmanage.entity.StudentInfoEntity;
import com.brilario.clasmanage.entity.StudentTaskInfoEntity;
import com.brilario.clasmanage.entity.TjjlEntity;
import com.brilario.clasmanage.entity.TjxzListEntity;
import com.brilario.clasmanage.entity.TzlistJzEntity;
import com.brilario.clasmanage.entity.TzxqEntity;
import com.brilario.clasmanage.entity.WddpListEntity;
import com.brilario.clasmanage.entity.WjxqEntity;
import com.brilario.clasmanage.entity.XspjEntity;
import com.brilario.clasmanage.entity.ZpDetailEntity;
import com.brilario.clasmanage.entity.ZplistEntity;
import com.brilario.clasmanage.entity.ZppzEntity;
import com.brilario.clasmanage.entity.getClassListEntity;
import com.brilario.clasmanage.entity.getClassPersonListEntity;
import com.brilario.clasmanage.entity.getTaskEvaluateOptionEntity;
import com.brilario.clasmanage.entity.getTaskStatusEntity;
import com.brilario.clasmanage.entity.getTaskZyStatusEntity;
import com.brilario.clasmanage.entity.keepAliveLoginStatus;
import com.brilario.clasmanage.entity.setTaskEvaluateEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    //登陆接口
    @POST("/houzai/authuser/login")
    Observable<LoginEntity> loginInfo(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("/houzai/user/retrieve/password")
    Observable<BaseBean> retrievePassword(@Header("Auth-Token")String token, @Field("phone") String phone, @Field("code") String code, @Field("newPassword") String password);

    //短信验证码
    @GET("/houzai/user/msg")
    Observable<BaseBean> code_msg(@Header("auth-token") String token, @Query("phone") String phone);

    //保持登录连接
    @GET("houzai/authuser/keepAliveLoginStatus")
    Observable<keepAliveLoginStatus> keepAliveLoginStatus(@Header("Auth-Token") String token);
    /**
     * Uses the same keep-alive endpoint as keepAliveLoginStatus above but returns a Call, which
     * lets the caller run the request with execute() or enqueue() instead of subscribing.
     * execute() blocks the calling thread, so on Android it must not run on the main thread, where
     * the platform throws NetworkOnMainThreadException. A Call object can be executed only once,
     * so a retry has to use clone() or a fresh call from this method.
     */
    @GET("houzai/authuser/keepAliveLoginStatus")
    Call<keepAliveLoginStatus> getToken(@Header("Auth-Token") String token);
    //发送验证码
    @GET("api/register/sendCode.do")
    Observable<ChildrenListEntity> code_receive(@Query("tel") String tel);
    //修改密码
    @POST("/api/parents/changepwd")
    @FormUrlEncoded
    Observable<ChildrenListEntity> changePassword(@Header("token") String token, @Field("old_password") String old_password,
                                                  @Field("new_password") String new_password, @Field("confirm_password") String confirm_password);
    //学生任务详情
    @FormUrlEncoded
    @POST("/api/home_school/getStudentTaskInfo")
    Observable<StudentTaskInfoEntity>getStudentTaskInfo(@Header("token") String token, @Field("id") String id);

    //首页
    @GET("https://news.example/index.php?s=http&appkey=YOUR_APP_KEY&catid=15&id=1&catid=16")
    Observable<HomeBean> noticeList(@Query("page") int page);
    //新闻列表
    @GET("https://news.example/index.php?s=http&appkey=YOUR_APP_KEY&catid=15&id=1&catid=15")
    Observable<HomeNewsBean> newsList();
    //新闻详情
    @GET("https://news.example/index.php?s=http&appkey=YOUR_APP_KEY&catid=15&id=2")
    Observable<News> newsDetail(@Query("nid") String nid);
    //绑定推送 registrationId
    @POST("/api/common/setRegistrationId")
    @FormUrlEncoded
    Observable<BaseBean> setRegistrationId(@Header("token")String token, @Field("registrationId")String registrationId);
    //课堂记录列表
    @POST("/api/home_school/getList")
    @FormUrlEncoded
    Observable<JxtZyListEntity>getList(@Header("token") String token, @Field("type") int type, @Field("date") String date, @Field("page") int page);

    //查询活动模板
    @POST("/api/active/getTemplate")
    Observable<HDMBBean>getTemplate(@Header("token") String token);
    //活动推荐模板
    @POST("/api/active/getRecommendTemplate")
    Observable<HdTjmbBean>getRecommendTemplate(@Header("token") String token);
    //保存活动模板
    @POST("/api/active/setTemplate")
    @FormUrlEncoded
    Observable<AddMbBean>setTemplate(@Header("token") String token,@Field("title") String title,@Field("content") String content,
                               @Field("call") String call,@Field("inscription") String inscription,@Field("image") String image);
    //活动列表
    @FormUrlEncoded
    @POST("/api/home_school/getList")
    Observable<HdLBBean>getHdList(@Header("token") String token, @Field("type") int type);
    /**
     * Posts to the same getList path as getHdList, but it also sends date and page for paging.
     * getHdList sends only type, so the server receives no date or page at all. A null date is
     * dropped from the form body rather than sent empty. Every method on this path shares the type
     * field, and the value passed for type has to match the response class declared here, because
     * the interface does not link the two.
     */
    @FormUrlEncoded
    @POST("/api/home_school/getList")
    Observable<HdLBBean>getHdDateList(@Header("token") String token, @Field("type") int type, @Field("date")String date, @Field("page")int page);

    //通知列表
    @FormUrlEncoded
    @POST("/api/home_school/getList")
    Observable<JxttzEntity>getTzList(@Header("token") String token, @Field("type") int type, @Field("date") String date, @Field("page") int page);
    //评价记录列表
    @FormUrlEncoded
    @POST("/api/home_school/getList")
    Observable<JxtJlEntity>getJlList(@Header("token") String token, @Field("type") int type, @Field("date") String date, @Field("page") int page);
    //查询全部
    @FormUrlEncoded
    @POST("/api/home_school/getList")
    Observable<JxtAllListEntity>getAllList(@Header("token") String token, @Field("type") int type, @Field("date") String date, @Field("page") int page);

    //请假列表
    @FormUrlEncoded
    @POST("/api/home_school/getList")
    Observable<QjLBBean>getQjDateList(@Header("token") String token, @Field("type") int type, @Field("date")String date, @Field("page")int page);
    //查询日期
    @FormUrlEncoded
    @POST("/api/home_school/getHumanDateList")
    Observable<DateBean>getHumanDateList(@Header("token") String token, @Field("days")int days);

    //获取班级
    @GET("/api/home_school/getClassList")
    Observable<getClassListEntity>getClassList(@Header("token") String token,@Query("class_id") String class_id);
    //获取所有未处理消息的数量数据
    @POST("/api/home_school/getUnDealNum")
    Observable<UndealBean> getUnDealNum(@Header("token") String token,@Query("student_id") String student_id);
    //家长查询所有未处理消息的数量数据
    @POST("/api/home_school/getParentUnDealNum")
    Observable<UndealBean> getParentUnDealNum(@Header("token") String token,@Query("student_id") String student_id);
    //学生数据
    @GET("/api/home_school/getClassPersonList")
    Observable<getClassPersonListEntity> getClassPersonList(@Header("token") String token, @Query("class_id") String class_id,
                                                            @Query("subject_id")String subject_id);


    //获取任务状态
    @FormUrlEncoded
    @POST("/api/home_school/getTaskStatus")
    Observable<getTaskZyStatusEntity> getTaskStatus(@Header("token") String token, @Field("id") String id);
    //获得课程评分项
    @FormUrlEncoded
    @POST("/api/home_school/getTaskEvaluateOption")
    Observable<getTaskEvaluateOptionEntity> getTaskEvaluateOption(@Header("token") String token, @Field("id") String id);
    //获得活动签到信息
    @FormUrlEncoded
    @POST("/api/active/getActiveSign")
    Observable<ActiveSignEntity> getActiveInfo(@Header("token") String token, @Field("id") String id);
    //活动状态
    @FormUrlEncoded
    @POST("/api/active/getActiveSign")
    Observable<getTaskStatusEntity> getActiveSign(@Header("token") String token, @Field("id") String id);
    //活动签到
    @FormUrlEncoded
    @POST("/api/active/sign")
    Observable<ActiveSignEntity> geSignActive(@Header("token") String token, @Field("id") String id);
    //取消活动签到
    @FormUrlEncoded
    @POST("/api/active/cancel")
    Observable<ActiveSignEntity> cancelSignActive(@Header("token") String token, @Field("id") String id);
    //删除活动
    @FormUrlEncoded
    @POST("/api/active/delActive")
    Observable<ActiveSignEntity> getDeleteActive(@Header("token") String token, @Field("id") String id);
    //活动转发
    @FormUrlEncoded
    @POST("/api/active/relayNotice")
    Observable<BaseBean> relayNotice(@Header("token")String token,@Field("id") int id,@Field("parent_ids") String parent_ids,@Field("teacher_ids") String teacher_ids);
    //获取教师科目
    @POST("/api/evaluate/getTeacherSubjects")
    Observable<KemuEntity> getTeacherSubjects(@Header("token") String token);
    //按班级获取教师科目
    @POST("/api/evaluate/getTeacherSubjects")
    Observable<KemuEntity> getTeacherSubjects(@Header("token") String token,@Query("class_id") String class_id);
    //发布课堂任务
    @FormUrlEncoded
    @POST("/api/home_school/publishTask")
    Observable<getTaskStatusEntity>publishTask(@Header("token") String token, @Field("object") String object,@Field("subject_id") String subject_id,
                                               @Field("name") String name,@Field("content") String content,@Field("is_online") int is_online,
                                               @Field("audio") String audio,@Field("video") String video,@Field("images") String images,
                                               @Field("link") String link,@Field("deadline") String deadline,@Field("cycle_type") String cycle_type,
                                               @Field("cycle_time") String cycle_time);
    /**
     * This overloads the publishTask above but points at a different endpoint,
     * /api/growth_record/publishTask instead of /api/home_school/publishTask. Java picks the
     * overload from the argument types. An int second argument after the token (student_id) and
     * seven arguments in all select this growth-record call, while a String second argument
     * (object) selects the class-task call. Changing a parameter type here or there can silently
     * send a request to the other endpoint.
     */
    @FormUrlEncoded
    @POST("/api/growth_record/publishTask")
    Observable<FbtzEntity>publishTask(@Header("token") String token, @Field("student_id") int student_id
                                               ,@Field("content") String content
                                               ,@Field("audio") String audio,@Field("video") String video,@Field("images") String images
                                               ,@Field("link") String link);
    //成长记录列表
    @FormUrlEncoded
    @POST("/api/growth_record/index")
    Observable<GrowUpEntity> growth_record(@Header("token") String token, @Field("student_id") int student_id, @Field("page") int page);
    //删除成长记录
    @FormUrlEncoded
    @POST("/api/growth_record/del")
    Observable<BaseBean> delGrowthRecord(@Header("token") String token, @Field("id") int id);
    //发布线下任务
    @FormUrlEncoded
    @POST("/api/home_school/pushOfflineTask")
    Observable<BaseBean> pushOfflineTask(@Header("token") String token, @Field("class_id") String class_id,
                                         @Field("subject_id") String subject_id,@Field("date") String date);

    //发布活动签到任务
    @FormUrlEncoded
    @POST("/api/active/publishActive")
    Observable<getTaskStatusEntity>publishActive(@Header("token") String token, @Field("class_id") String class_id,@Field("teacher_ids") String teacher_ids,
                                               @Field("student_ids") String student_ids,@Field("title") String title,@Field("content") String content,
                                               @Field("call") String call,@Field("inscription") String inscription,@Field("video") String video,@Field("images") String images,
                                               @Field("link") String link,@Field("deadline") String deadline,@Field("open_switch") int open_switch,
                                               @Field("start_time") String start_time,@Field("end_time") String end_time);
    //发布活动签到任务（新）
    @FormUrlEncoded
    @POST("/api/active/publishActive")
    Observable<getTaskStatusEntity>publishActiveNew(@Header("token") String token, @Field("object") String object,@Field("title") String title,
                                                 @Field("content") String content,@Field("call") String call,@Field("inscription") String inscription,@Field("audio") String audio,
                                                 @Field("video") String video,@Field("images") String images,@Field("link") String link,@Field("deadline") String deadline,@Field("open_switch") int open_switch,
                                                 @Field("start_time") String start_time,@Field("end_time") String end_time,@Field("number") int number);
    //课堂评价结果
    @FormUrlEncoded
    @POST("/api/home_school/setTaskEvaluate")
    Observable<setTaskEvaluateEntity>setTaskEvaluate(@Header("token") String token, @Field("id") String id,@Field("evaluate_id") String evaluate_id,
                                                     @Field("student_ids") String student_ids,@Field("evaluate_content") String evaluate_content,@Field("evaluate_audio") String evaluate_audio);
    //提交课堂任务
    @FormUrlEncoded
    @POST("/api/home_school/submitTask")
    Observable<FbtzEntity>submitTask(@Header("token") String token, @Field("detail_id") String detail_id,@Field("content") String content,
                                     @Field("audio") String audio,@Field("video") String video,@Field("images") String images,
                                     @Field("link") String link,@Field("outside") String outside);
    //课堂任务提醒
    @FormUrlEncoded
    @POST("/api/home_school/sendRemind")
    Observable<FbtzEntity>sendRemind(@Header("token") String token, @Field("id") String id);
    //查询课堂任务详细信息
    @FormUrlEncoded
    @POST("/api/home_school/getTaskInfo")
    Observable<JxtEntity>getTaskInfo(@Header("token") String token, @Field("id") String id);
    //删除课堂任务
    @FormUrlEncoded
    @POST("/api/home_school/delTask")
    Observable<BaseBean>delZuoye(@Header("token") String token, @Field("id") String id);

    //上传多个文件
    @Multipart
    @POST("/houzai/upload/uploadFile")
    Call<PostFielBean> uploadFilesWithParts(@Header("Auth-Token") String Authorizatio, @Part("Auth-Token") String token
            , @Query("Auth-Token") String token2, @Part List<MultipartBody.Part> lst);
    @Multipart
    @POST("/houzai/upload/uploadFile")
    Call<PostFielBean> upload2(@Header("Auth-Token") String Authorizatio, @Part("Auth-Token") String token
            , @Query("Auth-Token") String token2, @Part MultipartBody.Part file);

    @POST("/houzai/upload/uploadFile")
    Call<PostFielBean> uploadFileWithRequestBody(@Header("Auth-Token") String authorization, @Header("Auth-Token") String token,@Query("Auth-Token") String token2,  @Body MultipartBody file);

    //下载文件
    @GET
    @Streaming
    Call<ResponseBody> downloadFileUrl(@Url String url);


    //获取家长信息
    @POST("/api/parents/getMyChild")
    Observable<ChildrenListEntity>getMyChild(@Header("token") String token);
    //家长资料
    @POST("/api/parents/profile")
    @FormUrlEncoded
    Observable<ParentsInfoBean>getParentsProfile(@Header("token") String token,@Field("student_id") int student_id);
    //教师点评列表
    @POST("/api/teacher/getMyComment")
    @FormUrlEncoded
    Observable<WddpListEntity>getParentsProfile(@Header("token") String token,@Field("start_date") String start_date,@Field("end_date") String end_date);
    //教师资料
    @POST("/api/teacher/profile")
    Observable<TeacherInfoBean>getTeacherProfile(@Header("token") String token);
    //获取家长列表
    @POST("/api/parents/getParentList")
    @FormUrlEncoded
    Observable<ParentListEntity>getParentList(@Header("token") String token,@Field("student_id") int student_id);
    //家长头像上传
    @POST("/api/parents/setParentAvatar")
    @FormUrlEncoded
    Observable<ChildrenListEntity>setParentAvatar(@Header("token") String token,@Field("photo") String photo);
    //教师头像上传
    @POST("/api/teacher/setTeacherAvatar")
    @FormUrlEncoded
    Observable<ChildrenListEntity>setTeacherAvatar(@Header("token") String token,@Field("photo") String photo);
    //修改孩子头像
    @POST("/api/parents/setChildAvatar")
    @FormUrlEncoded
    Observable<ChildrenListEntity>setChildAvatar(@Header("token") String token,@Field("student_id") String student_id,@Field("photo") String photo);
    //获取考试列表
    @POST("/api/score/getExamList")
    Observable<ExaminationList>getExamList(@Header("token") String token);
    //获取班级列表
    @POST("/api/score/getClassList")
    Observable<BjListEntity>getClassList2(@Header("token") String token);

    //查询所有班级
    @POST("/api/evaluate/getClassList")
    Observable<BjListEntity>bjList(@Header("token") String token);
    //按科目查询班级
    @POST("/api/evaluate/getClassList")
    @FormUrlEncoded
    Observable<BjListEntity>bjList2(@Header("token") String token,@Field("subject_id") String subject_id);
    //评价周期
    @POST("/api/evaluate/getTimeCycle")
    Observable<DateEntity>dateList(@Header("token") String token);
    //班级评价项
    @FormUrlEncoded
    @POST("/api/evaluate/getEvaluateOption")
    Observable<PjxEntity>pjx_list(@Header("token") String token,@Field("class_id") String class_id);
    //班级全部评价项
    @FormUrlEncoded
    @POST("/api/evaluate/getEvaluateOptionAll")
    Observable<AllevaitemsEntity>all_eva_items(@Header("token") String token,@Field("class_id") String class_id);
    //班级学生和分组
    @FormUrlEncoded
    @POST("/api/evaluate/getStudentAndGroup")
    Observable<StuEvaListEntity>stueva_list(@Header("token") String token,@Field("class_id") String class_id);
    //学生列表
    @FormUrlEncoded
    @POST("/api/evaluate/getStudentList")
    Observable<TjxzListEntity>tjxz_list(@Header("token") String token,@Field("class_id") String class_id,@Field("name") String name,@Field("ids") String ids);
    //学生信息
    @FormUrlEncoded
    @POST("/api/evaluate/getStudentInfo")
    Observable<StudentInfoEntity>getStudentInfo(@Header("token") String token,@Field("id") int id);
    //添加学生分组
    @FormUrlEncoded
    @POST("/api/evaluate/addStudentGroup")
    Observable<BaseBean>addgoup(@Header("token") String token,@Field("class_id") String class_id,@Field("name") String name,@Field("student_ids") String student_ids);
    //编辑学生分组
    @FormUrlEncoded
    @POST("/api/evaluate/editStudentGroup")
    Observable<BaseBean>editgoup(@Header("token") String token,@Field("id") int id,@Field("name") String name,@Field("student_ids") String student_ids);
    //获取待编辑的学生分组
    @FormUrlEncoded
    @POST("/api/evaluate/getEditStudentGroup")
    Observable<BjxzEntity>bjxz_list(@Header("token") String token,@Field("id") int id);
    //删除学生分组
    @FormUrlEncoded
    @POST("/api/evaluate/delStudentGroup")
    Observable<BaseBean>jsgoup(@Header("token") String token,@Field("id") int id);
    //按学生点评
    @FormUrlEncoded
    @POST("/api/evaluate/setEvaluateByStudentIds")
    Observable<BaseBean>quest(@Header("token") String token,@Field("class_id") String class_id,@Field("evaluate_id") int evaluate_id,
                              @Field("is_level") int is_level,@Field("student_ids") String student_ids,@Field("subject_id") String subject_id);
    //按分组点评
    @FormUrlEncoded
    @POST("/api/evaluate/setEvaluateByStudentGroup")
    Observable<BaseBean>dp_goup(@Header("token") String token,@Field("class_id") String class_id,@Field("evaluate_id") int evaluate_id,
                                @Field("is_level") int is_level,@Field("group_id") int group_id,@Field("subject_id") String subject_id);
    //获取最后一次点评
    @POST("/api/evaluate/getLastEvaluate")
    Observable<GetRevokeEntity>getrevoke(@Header("token") String token);
    //撤销最后一次点评
    @POST("/api/evaluate/cancelLastEvaluate")
    Observable<BaseBean>revoke(@Header("token") String token);
    //班级评价数据
    @FormUrlEncoded
    @POST("/api/evaluate/getEvaluateResultData")
    Observable<PbpjEntity_sj>pbpj_sj(@Header("token") String token,@Field("class_id") String class_id,@Field("cycle_type") String cycle_type,@Field("cycle_value") String cycle_value);
    //班级评价图表
    @FormUrlEncoded
    @POST("/api/evaluate/getEvaluateResultChart")
    Observable<PbpjEntity_tb>pbpj_tb(@Header("token") String token,@Field("class_id") String class_id,@Field("cycle_type") String cycle_type,@Field("cycle_value") String cycle_value);
    //个人评价数据
    @FormUrlEncoded
    @POST("/api/evaluate/getStudentEvaluateResultData")
    Observable<GrpjEntity_sj>grpj_sj(@Header("token") String token,@Field("evaluate_ids") String evaluate_ids,@Field("student_id") int student_id,
                                     @Field("cycle_type") String cycle_type,@Field("cycle_value") String cycle_value);
    //个人评价图表
    @FormUrlEncoded
    @POST("/api/evaluate/getStudentEvaluateResultChart")
    Observable<GrpjEntity_tb>grpj_tb(@Header("token") String token,@Field("evaluate_ids") String evaluate_ids,@Field("student_id") int student_id,
                                     @Field("cycle_type") String cycle_type,@Field("cycle_value") String cycle_value);
    //学生评价分布详情
    @FormUrlEncoded
    @POST("/api/evaluate/getStudentDistributionDetail")
    Observable<XspjEntity>xspj(@Header("token") String token,@Field("type") String type,@Field("class_id") String class_id,
                               @Field("cycle_type") String cycle_type,@Field("cycle_value") String cycle_value);
    //获取班级考试成绩
    @FormUrlEncoded
    @POST("/api/score/getStudentScore")
    Observable<TeachersStudentsScoreList>getStudentScore(@Header("token") String token,@Field("class_id") String class_id,@Field("exam_id") String exam_id);
    //家长获取孩子考试成绩
    @FormUrlEncoded
    @POST("/api/score/getChildScore")
    Observable<SubjectScoreList> getChildScore(@Header("token")String token,@Field("student_id")int student_id,@Field("exam_id")int exam_id);
    //家长获取孩子期末成绩
    @FormUrlEncoded
    @POST("/api/score/getChildFinal")
    Observable<QimoScoreList>getChildFinal(@Header("token") String token,@Field("student_id") int student_id);
    //家长获取孩子的考试列表
    @FormUrlEncoded
    @POST("/api/score/getStudentExamList")
    Observable<ExaminationList>getStudentExamList(@Header("token") String token,@Field("student_id") int student_id);

    //考勤日数据
    @FormUrlEncoded
    @POST("/api/attendance/getDailyData")
    Observable<KaoqinBean>getDailyData(@Header("token") String token,@Field("class_id") String class_id,@Field("date") String date);
    //考勤状态列表
    @FormUrlEncoded
    @POST("/api/attendance/getStatusList")
    Observable<KaoqinStatusBean>getStatusList(@Header("token") String token,@Field("type") int type);
    //学生考勤数据
    @FormUrlEncoded
    @POST("/api/attendance/getStudentData")
    Observable<AttendanceEntity>getStudentData(@Header("token") String token,@Field("student_id") int student_id,@Field("date") String date);
    //修改考勤状态
    @FormUrlEncoded
    @POST("/api/attendance/updateAttendance")
    Observable<BaseBean>updateAttendance(@Header("token") String token,@Field("id") int id,@Field("checks_status") String checks_status);
    //扫码
    @FormUrlEncoded
    @POST("/api/index/scan")
    Observable<ErweimaEntity>erweima(@Header("token") String token,@Field("student_id") int student_id,@Field("data") String data);

    //春蕾女童文件夹数据列表
    @FormUrlEncoded
    @POST("/api/file/getFileList")
    Observable<BjwjEntity>getFileList(@Header("token") String token,@Field("id") int id,@Field("keyword")String keyword,@Field("type") int type,@Field("studentId")int studentId);
   //创建文件夹
    @FormUrlEncoded
    @POST("/api/file/createMenu")
    Observable<BjwjEntity>createMenu(@Header("token") String token,@Field("id") int id,@Field("name") String name);
    //重命名
    @FormUrlEncoded
    @POST("/api/file/rename")
    Observable<BjwjEntity>rename(@Header("token") String token,@Field("id") int id,@Field("name") String name);
    //删除
    @FormUrlEncoded
    @POST("/api/file/delete")
    Observable<BjwjEntity>delete(@Header("token") String token,@Field("id") int id);

    //上传文件到公共接口
    @Multipart
    @POST("/api/common/upload")
    Call<PostFiel> post_file(@Header("token") String token, @Part MultipartBody.Part image);
    //保存上传文件信息
    @POST("/api/file/upload")
    @FormUrlEncoded
    Observable<BaseBean>uploadToService(@Header("token")String token,@Field("id") String id,@Field("url") String url,
                                        @Field("name") String name,@Field("filesize") String filesize,@Field("mimetype") String mimetype);
    //上传文件
    @Multipart
    @POST("/api/file/upload")
    Call<PostFielBjwj> upload(@Header("token") String token, @Query("id") String id, @Part MultipartBody.Part file);
    //获取通知模板
    @POST("/api/notice/getTemplate")
    Observable<TzMbBean>tzmb(@Header("token") String token);

    //查询系统通知模板推荐默认选中
    @POST(" /api/notice/getRecommendTemplate")
    Observable<TztjmbBean>tjmb(@Header("token") String token);
    //添加系统通知模板
    @POST("/api/notice/setTemplate")
    @FormUrlEncoded
    Observable<AddMbBean>addmb(@Header("token") String token, @Field("type") int type ,@Field("title") String title,@Field("content") String content,
                               @Field("call") String call,@Field("image") String image,@Field("inscription") String inscription);
   //获取通知详情
   @POST("/api/notice/getNoticeDetail")
    @FormUrlEncoded
    Observable<TzxqEntity> tzxq(@Header("token") String token,@Field("id")String id);
   //发布通知
    @POST("/api/notice/publishNotice")
    @FormUrlEncoded
    Observable<FbtzEntity> fbtz(@Header("token") String token,@Field("object")String object,@Field("title")String title,@Field("content")String content
                               ,@Field("call")String call,@Field("inscription")String inscription,@Field("images")String images,@Field("audio")String audio
                               ,@Field("video")String video,@Field("link")String link,@Field("score")String score,@Field("template_id")String template_id);

    //通知任务删除
@POST("/api/notice/delNotice")
@FormUrlEncoded
Observable<ActiveSignEntity>getDeleteNotice(@Header("token")String token, @Field("id") String id);
    //通知任务删除
    @POST("/api/notice/delNotice")
    @FormUrlEncoded
    Observable<BaseBean> getDeleteNotice2(@Header("token")String token, @Field("id") String id);
    //通知任务删除
    @POST("/api/notice/delNotice")
    @FormUrlEncoded
    Observable<ActiveSignEntity> delQuestionnaire2(@Header("token")String token, @Field("id") String id);

    //通知任务转发教师
    @POST("/api/notice/relayNotice")
    @FormUrlEncoded
    Observable<BaseBean>relaynoticeNotice(@Header("token")String token,@Field("id") int id,@Field("parent_ids") String parent_ids,@Field("teacher_ids") String teacher_ids);
    //课堂任务转发学生
    @POST("/api/home_school/relayTask")
    @FormUrlEncoded
    Observable<BaseBean>relayTask(@Header("token")String token,@Field("id") int id,@Field("student_ids") String student_ids);
    //获取请假类型
    @POST("/api/leave/getLeaveType")
    Observable<LeaveTypeBean>getLeaveType(@Header("token")String token);

    //获取请假类型
    @POST("/api/leave/getLeaveType")
    @FormUrlEncoded
    Observable<DclxEntity>dclx(@Header("token")String token,@Field("id") int id);
    //发送请假
    @POST("/api/leave/publishLeave")
    @FormUrlEncoded
    Observable<BaseBean> publishLeave(@Header("token") String token,@Field("student_id") int student_id,@Field("leave_type") int leave_type
                                   ,@Field("start_date")String start_date,@Field("end_date") String end_date,@Field("day") float day,@Field("content") String content,@Field("images")String images);
    //发送请假
    @POST("/api/leave/publishLeave")
    @FormUrlEncoded
    Observable<FbdcEntity> fndc(@Header("token") String token,@Field("student_id") int student_id,@Field("leave_type") CharSequence leave_type
                                   ,@Field("start_date") CharSequence start_date,@Field("end_date") CharSequence end_date,@Field("day") String day,@Field("content") String content);
    /**
     * Reads one leave entry under the /api/leave path by its id, even though the path and method
     * name use the solitaire wording. delLeave below posts the same id field to
     * /api/leave/delSolitaire, so an id loaded here can be passed straight to it. The id travels
     * as a form field, so a null id is omitted and the request reaches the server with no id at
     * all.
     */
    @POST("/api/leave/getSolitaireInfo")
    @FormUrlEncoded
    Observable<LeaveDetailEntity> getSolitaireInfo(@Header("token")String token,@Field("id")String id);
    //删除请假
    @POST("/api/leave/delSolitaire")
    @FormUrlEncoded
    Observable<BaseBean> delLeave(@Header("token")String token,@Field("id")String id);
    //发布接龙
    @POST("/api/solitaire/publishSolitaire")
    @FormUrlEncoded
    Observable<SolitaireEntity> fbjl(@Header("token")String token,@Field("object")String object,@Field("title")String title,@Field("content")String content);
    //接龙详情
    @POST("/api/solitaire/getSolitaireInfo")
    @FormUrlEncoded
    Observable<JlxpEntity> jlxq(@Header("token")String token,@Field("id")String id);
    //提交接龙
    @POST("/api/solitaire/setSolitaire")
    @FormUrlEncoded
    Observable<TjjlEntity> tjjl(@Header("token")String token,@Field("solitaire_id")String solitaire_id,@Field("content")String content);
    //取消接龙
    @POST("/api/solitaire/cancelSolitaire")
    @FormUrlEncoded
    Observable<BaseBean> cancelSolitaire(@Header("token")String token,@Field("id")String id);
    //删除接龙
    @POST("/api/solitaire/delSolitaire")
    @FormUrlEncoded
    Observable<ChxqEntity> delSolitaire(@Header("token")String token,@Field("id")String id);
    //通知提醒
    @FormUrlEncoded
    @POST("/api/notice/sendRemind")
    Observable<BaseBean>sendRemindTZ(@Header("token")String token,@Field("id")String id);
    //家长通知列表
    @FormUrlEncoded
    @POST("/api/home_school/getListParent")
    Observable<JxttzEntity>getParentTzList(@Header("token") String token, @Field("type") int type, @Field("studentId") int studentId);
    //家长活动列表
    @FormUrlEncoded
    @POST("/api/home_school/getListParent")
    Observable<HdLBBean>getParentHdList(@Header("token") String token, @Field("type") int type, @Field("date")String date, @Field("page")int page, @Field("studentId") int studentId);
    //评价记录列表
    @FormUrlEncoded
    @POST("/api/home_school/getListParent")
    Observable<JxtJlEntity>getParentJlList(@Header("token") String token, @Field("type") int type,@Field("studentId") int studentId, @Field("page") int page);
    //家长端列表
    @FormUrlEncoded
    @POST("/api/home_school/getListParent")
    Observable<JxttpEntity>getTpList(@Header("token") String token, @Field("type") int type, @Field("studentId") int studentId);
//查询全部接口
    @FormUrlEncoded
    @POST("/api/home_school/getListParent")
    Observable<JxtAllListEntity>getParentAllList(@Header("token") String token, @Field("type") int type, @Field("date") String date, @Field("page") int page, @Field("studentId") int studentId);
//请假列表接口
    @FormUrlEncoded
    @POST("/api/home_school/getListParent")
    Observable<QjLBBean>getParentQjList(@Header("token") String token, @Field("type") int type, @Field("date")String date, @Field("page")int page, @Field("studentId")int studentId);
//课堂记录列表接口
    @FormUrlEncoded
    @POST("/api/home_school/getListParent")
    Observable<JxtZyListEntity>getParentList(@Header("token") String token, @Field("type") int type, @Field("date") String date, @Field("page") int page, @Field("studentId") int studentId);
//家长端列表
    @FormUrlEncoded
    @POST("/api/home_school/getListParent")
    Observable<JxttpEntity>getParentTpList(@Header("token") String token, @Field("type") int type, @Field("studentId") int studentId);
//家长通知列表
    @FormUrlEncoded
    @POST("/api/home_school/getListParent")
    Observable<TzlistJzEntity>getTzJZlist(@Header("token") String token, @Field("type") int type, @Field("date") String date, @Field("page") int page, @Field("studentId") int studentId);
//添加荣誉
    @FormUrlEncoded
    @POST("/api/honor/add")
    Observable<HonorEntity>Addhonor(@Header("token")String token,@Field("student_id")int student_id,@Field("name") String name,@Field("opus_level") String opus_level,
                                    @Field("prize_level") String prize_level,@Field("platform") String platform,@Field("push_time") String push_time
            ,@Field("content")String content,@Field("video")String video,@Field("images")String images,@Field("teacher")String teacher

    );
    //家长调查问卷列表
    @FormUrlEncoded
    @POST("/api/home_school/getListParent")
    Observable<DcwjEntity>Parentdcwjlist(@Header("token")String token,@Field("type") int type,@Field("studentId") int studentId,
                                         @Field("date") String date,@Field("page") int page);
     //调查问卷列表
    @FormUrlEncoded
    @POST("/api/home_school/getList")
    Observable<DcwjEntity>dcwjlist(@Header("token")String token, @Field("type") int type, @Field("date") String date, @Field("page") int page);

    //发布问卷
    @FormUrlEncoded
    @POST("/api/questionnaire/publishQuestionnaire")
    Observable<FbwjrwEntity>fbwjrw(@Header("token") String token,@Field("object") String object,@Field("name") String name,@Field("content") String content,
                                   @Field("deadline") String deadline,@Field("is_anonymous") int is_anonymous,@Field("show_lock") int show_lock,@Field("question") String question);
    //问卷详情
    @FormUrlEncoded
    @POST("/api/questionnaire/getQuestionnaireInfo")
    Observable<WjxqEntity>wjxq(@Header("token") String token,@Field("id") String id);
    //发布问卷
    @FormUrlEncoded
    @POST("/api/investigation/publishQuestionnaire")
    Observable<FbwjrwEntity>publishQuestionnaire(@Header("token") String token,@Field("object") String object,@Field("name") String name,@Field("content") String content,
                                                 @Field("deadline") String deadline,@Field("is_anonymous") int is_anonymous,@Field("show_lock") int show_lock,@Field("question") String question);
    //问卷详情
    @FormUrlEncoded
    @POST("/api/investigation/getQuestionnaireInfo")
    Observable<WjxqEntity>getQuestionnaireInfo(@Header("token") String token,@Field("id") String id);
    //提交问卷
    @FormUrlEncoded
    @POST("/api/investigation/setQuestionnaire")
    Observable<BaseBean>setQuestionnaire(@Header("token") String token,@Field("id") String id,@Field("answer") String answer);
    //删除问卷
    @FormUrlEncoded
    @POST("/api/investigation/delQuestionnaire")
    Observable<ActiveSignEntity>delQuestionnaire(@Header("token") String token,@Field("id") String id);
    //问卷转发
    @FormUrlEncoded
    @POST("/api/investigation/relayQuestionnaire")
    Observable<BaseBean>relayQuestionnaire(@Header("token")String token,@Field("id") int id,@Field("parent_ids") String parent_ids,@Field("teacher_ids") String teacher_ids);
    @POST("/api/investigation/export")
    Observable<ExcelBean2>export(@Header("token") String token, @Query("id") String id);
    //荣誉列表
    @FormUrlEncoded
    @POST("/api/honor/getList")
    Observable<RyglEntity>ry_list(@Header("token")String token,@Field("class_id")String class_id,@Field("keyword")String keyword,@Field("student_id")String student_id);
//荣誉获奖等级
    @FormUrlEncoded
    @POST("/api/honor/getLevel")
    Observable<RyhjdjEntity>rydj(@Header("token")String token,@Field("id")int id);

    //荣誉获奖级别
    @FormUrlEncoded
    @POST("/api/honor/getGrade")
    Observable<RyhjjbEntity>ryjb(@Header("token")String token,@Field("class_id")String class_id);
    //荣誉详情
    @FormUrlEncoded
    @POST("/api/honor/detail")
    Observable<DetailsEntity> details(@Header("token") String token, @Field("id") String id);
    //学生作品录入
    @FormUrlEncoded
    @POST("/api/opus/add")
    Observable<BaseBean>add_opus(@Header("token") String token, @Field("student_id") int student_id,@Field("name") String name,
                                 @Field("type") String type,@Field("publications") String publications,@Field("opus_level") String opus_level,
                                 @Field("prize_level") String prize_level,@Field("push_time") String push_time,@Field("content") String content,
                                 @Field("video") String video,@Field("images") String images);

    //学生作品编辑
    @FormUrlEncoded
    @POST("/api/opus/edit")
    Observable<BaseBean>bj_opus(@Header("token") String token, @Field("id") int id,@Field("student_id") int student_id,@Field("name") String name,
                                @Field("type") String type,@Field("publications") String publications,@Field("opus_level") String opus_level,
                                @Field("prize_level") String prize_level,@Field("push_time") String push_time,@Field("content") String content,
                                @Field("video") String video,@Field("images") String images);
    //学生荣誉编辑
    @FormUrlEncoded
    @POST("/api/honor/edit")
    Observable<EdithonorEntity>edithonor(@Header("token") String token, @Field("id") String id,@Field("student_id") int student_id,@Field("name") String name,
                                @Field("type") String type,@Field("publications") String publications,@Field("platform") String platform,@Field("opus_level") String opus_level,
                                @Field("prize_level") String prize_level,@Field("push_time") String push_time,@Field("content") String content,
                                @Field("video") String video,@Field("images") String images,@Field("teacher") String teacher);

//学生荣誉删除接口
    @FormUrlEncoded
    @POST("/api/honor/delete")
    Observable<DeleteEntity>delete_ry(@Header("token")String token,@Field("id")int id);
    //作品列表
    @FormUrlEncoded
    @POST("/api/opus/getList")
    Observable<ZplistEntity>zp_list(@Header("token")String token,@Field("class_id")String class_id,@Field("keyword")String keyword,@Field("student_id")int student_id);
    //作品详情
    @FormUrlEncoded
    @POST("/api/opus/detail")
    Observable<ZpDetailEntity>zp_detail(@Header("token")String token,@Field("id")int id);
//作品获奖级别
    @FormUrlEncoded
    @POST("/api/opus/getGrade")
    Observable<HjjbEntity> hjjb(@Header("token")String token,@Field("class_id")String class_id,@Field("type")String type);

    //作品获奖等级
    @FormUrlEncoded
    @POST("/api/opus/getLevel")
    Observable<HjdjEntity>hjdj(@Header("token")String token,@Field("id")int id);
//作品配置
    @FormUrlEncoded
    @POST("/api/opus/getConfig")
    Observable<ZppzEntity>zppz_list(@Header("token")String token,@Field("class_id")String class_id);

//学生作品删除
    @FormUrlEncoded
    @POST("/api/opus/delete")
    Observable<BaseBean>del_zp(@Header("token")String token,@Field("id")int id);

//添加学生监护人
    @FormUrlEncoded
    @POST("/api/parents/addStudentsGuardian")
    Observable<BaseBean>addStudentsGuardian(@Header("token")String token,@Field("student_id")int student_id,@Field("id_number")String id_number,
                                            @Field("name")String name,@Field("phone_number")String phone_number,@Field("relation")String relation,
                                            @Field("work_address")String work_address,@Field("gender")String gender);
}
