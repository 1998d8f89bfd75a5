/*
 * Shows one student's submitted homework and lets the teacher evaluate it with an option, a text
 * comment and recorded voice clips. initData fires two independent requests through getData: the
 * task-info response fills the views and rebuilds the audio and media lists, and the option
 * response is kept in taskEvaluate for the comment popup. The button opens yjdpPop; its voice icon
 * opens AudioPop, which closes the comment popup and reopens it on dismiss. A finished recording
 * is polled for, uploaded by postFile and appended to myaudio, whose URLs go out with the
 * evaluation. All audio lists share one MediaPlayer, and a background loop drives MyHandler to
 * show remaining time.
 */
package com.brilario.clasmanage.ui.jxt.activity.Zy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.StringUtils;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.AllImageAdapter;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.StudentTaskInfoEntity;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.entity.getTaskEvaluateOptionEntity;
import com.brilario.clasmanage.entity.setTaskEvaluateEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.jxt.adapter.OutSideHomeWork_Adapter2;
import com.brilario.clasmanage.utils.AudioUtils;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.view.pickerwheelview.utils.MyDataFormatUtil;
import com.brilario.clasmanage.widget.CircularProgressBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Zyxq_Dp_Activity extends BaseActivity2 {


    ImageView includeBack;
    TextView includeName;
    TextView content_tv;
    LinearLayout layoutName;
    RecyclerView audioRv;
    RecyclerView ImageRv;
    LinearLayout layoutContent;
    ImageView pjImg;
    TextView pjText;
    TextView date_tv;
    TextView tv_date;
    TextView tv_date2;
    TextView tv_result_content;
    ImageView pjBsImg;
    LinearLayout pjLayout;
    ImageView userImg;
    TextView userName;
    TextView patriarchName;

    LinearLayout dp_layout;
    LinearLayout ll_result2;
    LinearLayout ll_result;


    Button button;
    RecyclerView rv_xiaowai;

    View line;

    /**
     * One player shared by all three audio lists. Every row tap resets it first, so at most one
     * clip plays at a time. onDestroy releases it and sets it to null, which also ends the
     * countdown loop in updateDescTv.
     */
    MediaPlayer mediaPlayer;
    /**
     * Created lazily as a single-thread executor, so countdown tasks run one after another rather
     * than in parallel.
     */
    ExecutorService executorService;
    /**
     * Adapter for the teacher's existing evaluation audio in pjRv; getData replaces it with a new
     * instance on every load.
     */
    AudioAdapter myadioAdapter;
    /**
     * Adapter for the student's submitted audio in audioRv; getData also rebuilds this one on
     * every load.
     */
    AudioAdapter audioAdapter;
    /**
     * Adapter for the clips recorded here, with delete icons. It is created once in initData over
     * frequencyUrl, so recorded clips survive reloads and repeated openings of the comment popup.
     */
    AudioAdapter myaudio;
    AllImageAdapter allImageAdapter;
    /**
     * Holds the same response as mStudentTaskInfoEntity; this one supplies the student id when an
     * evaluation is sent.
     */
    StudentTaskInfoEntity studentTaskInfoEntity;
    /**
     * Set only when the option request returns code 1. While it is null, yjdpPop returns before
     * showing anything.
     */
    getTaskEvaluateOptionEntity taskEvaluate;
    /**
     * Backing list of myaudio: URLs returned by postFile are appended here, and the delete icon
     * removes entries. It is never refilled from the server.
     */
    List<VideoEntity> frequencyUrl = new ArrayList<>();
    //拓展点评弹窗
    PopupWindow tydpPopupwindow;

    TextView pjContent;
    //校外作业适配器
    private OutSideHomeWork_Adapter2 mOutSideHomeWork_AdapteR;
    /**
     * Set on each task-info response. It gates the comment popup and supplies info_type for the
     * popup's validation.
     */
    private StudentTaskInfoEntity mStudentTaskInfoEntity;
    /**
     * The outside-homework adapter keeps this same list instance, so onNext refills it with clear
     * and addAll instead of replacing it, then notifies the adapter.
     */
    private List<StudentTaskInfoEntity.DataBean.OutSideBean> mOutSideList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_zyxq__dp_;
    }

    /**
     * Looks up every view the other methods use. It must run before initData and setEvent, because
     * both dereference these fields. pjRv is declared further down but is assigned here as well.
     */
    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        content_tv = findViewById(R.id.content_tv);
        layoutName = findViewById(R.id.layout_name);
        audioRv = findViewById(R.id.audio_Rv);
        ImageRv = findViewById(R.id.Image_Rv);
        layoutContent = findViewById(R.id.layout_content);
        pjImg = findViewById(R.id.pj_img);
        pjText = findViewById(R.id.pj_text);
        date_tv = findViewById(R.id.date_tv);
        tv_date = findViewById(R.id.tv_date);
        tv_date2 = findViewById(R.id.tv_date2);
        tv_result_content = findViewById(R.id.tv_result_content);
        pjBsImg = findViewById(R.id.pj_bs_img);
        pjLayout = findViewById(R.id.pj_layout);
        userImg = findViewById(R.id.user_img);
        userName = findViewById(R.id.user_name);
        patriarchName = findViewById(R.id.patriarch_name);

        dp_layout = findViewById(R.id.dp_layout);
        ll_result2 = findViewById(R.id.ll_result2);
        ll_result = findViewById(R.id.ll_result);


        button = findViewById(R.id.dp_but);
        rv_xiaowai = findViewById(R.id.rv_xiaowai);
        line = findViewById(R.id.line);

        pjContent = findViewById(R.id.pj_content);
        pjRv = findViewById(R.id.pj_rv);
    }

    @Override
    protected void initData() {

        includeName.setText("作业详情");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(0.5f, 0.5f);
        // The extra must be present, because a missing one fails the unboxing cast. Zero means the
        // work has not been evaluated yet. This visibility is only a first guess: getData
        // overwrites it from evaluate_time once the task info arrives.
        int evaluate_level_id = (int) getIntent().getExtras().get("evaluate_level_id");
        //判断是否有评价
        if (evaluate_level_id == 0) {
            pjLayout.setVisibility(View.GONE);
            dp_layout.setVisibility(View.VISIBLE);
        } else {
            pjLayout.setVisibility(View.VISIBLE);
            dp_layout.setVisibility(View.GONE);
        }

        // The only adapter built with isSet true, which shows the delete icon and registers the
        // child click used to remove a recorded clip.
        myaudio = new AudioAdapter(R.layout.item_yinpin_layout, frequencyUrl, true);

        mOutSideHomeWork_AdapteR = new OutSideHomeWork_Adapter2(R.layout.item_outside_homework, mOutSideList);
        rv_xiaowai.setLayoutManager(new LinearLayoutManager(this));
        rv_xiaowai.setAdapter(mOutSideHomeWork_AdapteR);
        // Requests start only after the adapters and visibility above are in place, because onNext
        // writes into them.
        getData();


    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pjLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Nothing appears until both responses of getData have arrived, because yjdpPop checks
        // taskEvaluate and mStudentTaskInfoEntity first.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //语激点评
                yjdpPop();
            }
        });

    }

    /**
     * Collects every substring matching the URL-like pattern, in match order. The result array has
     * input length divided by five slots, and slots after the last match stay null. For example, a
     * 30-character input yields a 6-slot array; with two matches, slots 2 to 5 are null. An input
     * of under five characters yields an empty array.
     */
    public static String[] judgeString(String string) {
        // 设置要匹配的正则表达式
        String pattern = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)"; //设置正则表达式


        //正则表达式判断语句
        Pattern ptn = Pattern.compile(pattern);
        Matcher matcher = ptn.matcher(string);
        String[] links = new String[string.length() / 5];
        int i = 0;
        while (matcher.find()) {
            links[i] = matcher.group();
            i++;
        }


        return links;
    }

    /**
     * Queues a task that sends message 100 to myHandler once per second while the shared player is
     * playing. The task checks isPlaying before the first message, so on a player that was
     * prepared but not started it exits at once and the label is not updated.
     */
    private void updateDescTv() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //播放期间每秒发送更新时间的消息
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        myHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A shut-down executor rejects new tasks, so a fresh one is made whenever the old one is
        // missing or was shut down by onDestroy.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(thread);

    }

    @SuppressLint("HandlerLeak")
    private static class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast holds because the handler is only constructed with this activity.
            Zyxq_Dp_Activity activity = (Zyxq_Dp_Activity) mActivity.get();

            switch (msg.what) {
                case 100:
                    if (activity.mediaPlayer != null) {
                        //获取总时间
                        int duration = activity.mediaPlayer.getDuration();
                        //获取当前播放的时间
                        int currentPosition = activity.mediaPlayer.getCurrentPosition();
                        //获取总时间减当前播放时间的值
                        long timeLeft = duration - currentPosition;
                        //将获取到的时间戳转换成00:00形式
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat left = new SimpleDateFormat("mm:ss");
                        // UTC keeps the millisecond difference formatted as plain minutes and
                        // seconds, with no local-zone offset. For example, a duration of 95000
                        // minus a position of 30000 gives 65000, which displays as 01:05.
                        left.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String timeLeftString = left.format(new Date(timeLeft));
                        // text_time is the time label of whichever audio row was tapped last, so
                        // only that row counts down.
                        activity.text_time.setText(timeLeftString);

                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Built during field initialisation, so it exists before updateDescTv can first post to it.
     */
    MyHandler myHandler = new MyHandler(this);

    @SuppressLint("CheckResult")
    public void getData() {
        String zyId = getIntent().getStringExtra("ZyId");
        String teacherZyId = getIntent().getStringExtra("techerZyId");
        getIntent().getStringExtra("studentId");
        Api().getStudentTaskInfo(Config.Token, zyId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentTaskInfoEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StudentTaskInfoEntity value) {
                        mStudentTaskInfoEntity = value;

                        mOutSideList.clear();
                        // Replaces the outside items with the new response, keeping the list
                        // instance the adapter holds.
                        mOutSideList.addAll(value.getData().getOutside());

                        // The divider is hidden when there are no outside items.
                        if(mOutSideList.size()==0){
                            line.setVisibility(View.GONE);
                        }

                        mOutSideHomeWork_AdapteR.notifyDataSetChanged();
                        // For info_type 9, the ll_result2 block replaces ll_result and the
                        // separate comment text. Other types only hide ll_result2.
                        if (value.getData().getInfo_type() == 9) {
                            ll_result2.setVisibility(View.VISIBLE);
                            ll_result.setVisibility(View.GONE);
                            pjContent.setVisibility(View.GONE);
                        } else {
                            ll_result2.setVisibility(View.GONE);
                        }
                        // An evaluate_time of zero means no evaluation yet, so the comment button
                        // shows in place of the result block.
                        if (value.getData().getEvaluate_time() == 0) {
                            pjLayout.setVisibility(View.GONE);
                            dp_layout.setVisibility(View.VISIBLE);
                        } else {
                            pjLayout.setVisibility(View.VISIBLE);
                            dp_layout.setVisibility(View.GONE);
                        }
                        // An empty comment leaves both text views as they were, rather than
                        // clearing them.
                        if (!StringUtils.isEmptyString(value.getData().getEvaluate_content())) {
                            pjContent.setText(value.getData().getEvaluate_content());
                            tv_result_content.setText(value.getData().getEvaluate_content());
                        }
                        List<String> evaluate_audio = value.getData().getEvaluate_audio();
                        List<VideoEntity> evaluateAudioItems = new ArrayList<>();
                        if (evaluate_audio.size() != 0) {
                            for (int i = 0; i < evaluate_audio.size(); i++) {
                                String s = evaluate_audio.get(i);
                                evaluateAudioItems.add(new VideoEntity(s, false));
                            }

                        }

                        // Rebuilt on every load, so its click listener below must be attached
                        // again each time.
                        myadioAdapter = new AudioAdapter(R.layout.item_yinpin_layout, evaluateAudioItems, false);
                        pjRv.setLayoutManager(new LinearLayoutManager(Zyxq_Dp_Activity.this));
                        pjRv.setAdapter(myadioAdapter);

                        date_tv.setText(MyDataFormatUtil.timeStampDate(value.getData().getSubmit_time() + "", "MM-dd HH:mm"));
                        tv_date.setText(value.getData().getEvaluate_time_text());
                        tv_date2.setText(value.getData().getEvaluate_time_text());
                        studentTaskInfoEntity = value;
                        RequestOptions options = RequestOptions.circleCropTransform();
                        // The task content is preferred; the name is the fallback. If both are
                        // null or empty, content_tv keeps its previous text.
                        if (value.getData().getContent() !=null &&value.getData().getContent().length() >0) {
                            content_tv.setText(value.getData().getContent());
                        }else if (value.getData().getName() !=null &&value.getData().getName().length() >0){
                            content_tv.setText(value.getData().getName());
                        }
                        List<String> detail_audio = value.getData().getDetail_audio();
                        List<VideoEntity> detailAudioItems = new ArrayList<>();

                        for (int i = 0; i < detail_audio.size(); i++) {
                            String s = detail_audio.get(i);
                            detailAudioItems.add(new VideoEntity(s, false));
                        }

                        audioAdapter = new AudioAdapter(R.layout.item_yinpin_layout, detailAudioItems, false);
                        audioRv.setLayoutManager(new LinearLayoutManager(Zyxq_Dp_Activity.this));
                        audioRv.setAdapter(audioAdapter);


                        Glide.with(Zyxq_Dp_Activity.this).load(value.getData().getPhoto()).apply(options).into(userImg);
                        userName.setText(value.getData().getStudent_name());
                        patriarchName.setText("家长：" + value.getData().getParent_name());

                        // Each tap clears every checked flag. If a clip is already playing, the
                        // player is reset and the tapped clip is prepared but not started, so the
                        // tap stops playback and marks that row. Otherwise the tapped clip is
                        // prepared and started, with no row marked.
                        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The shared label field is repointed to this row, so the
                                // countdown and completion text land here.
                                text_time = view.findViewById(R.id.text_time);
                                List<VideoEntity> data = audioAdapter.getData();
                                for (int i = 0; i < data.size(); i++) {
                                    data.get(i).setChecked(false);
                                }
                                try {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.reset();
                                        data.get(position).setChecked(true);
                                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                        // prepare is synchronous and throws IOException for a path
                                        // it cannot open. The catch only prints it, and the
                                        // adapter is still refreshed.
                                        mediaPlayer.prepare();
                                        updateDescTv();
                                    } else {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                        updateDescTv();

                                    }
                                    // Set again on every tap on the shared player, so only the
                                    // latest listener is active. On completion, the row shows the
                                    // clip's full length instead of the remaining time.
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            //播放结束后显示总时长
                                            int duration = mp.getDuration();
                                            SimpleDateFormat left = new SimpleDateFormat("mm:ss");
                                            left.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            String timeLeftString = left.format(new Date(duration));
                                            text_time.setText(timeLeftString);

                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Redraws all rows so the checked flags set above become visible.
                                adapter.notifyDataSetChanged();
                            }
                        });
                        // Same play and stop logic as the submission audio list, applied to the
                        // evaluation audio rows.
                        myadioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                text_time = view.findViewById(R.id.text_time);
                                List<VideoEntity> data = myadioAdapter.getData();
                                for (int i = 0; i < data.size(); i++) {
                                    data.get(i).setChecked(false);
                                }
                                try {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.reset();
                                        data.get(position).setChecked(true);
                                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                        mediaPlayer.prepare();
                                        updateDescTv();
                                    } else {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                        updateDescTv();

                                    }
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            //播放结束后显示总时长
                                            int duration = mp.getDuration();
                                            SimpleDateFormat left = new SimpleDateFormat("mm:ss");
                                            left.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            String timeLeftString = left.format(new Date(duration));
                                            text_time.setText(timeLeftString);

                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });

                        //图片和视频
                        List<JxtImageEntity> objects = new ArrayList<>();
                        List<String> detail_images = value.getData().getDetail_images();
                        List<String> detail_video = value.getData().getDetail_video();
                        if (objects.size() != 0) {
                            objects.clear();
                        } else {
                            for (int i = 0; i < detail_images.size(); i++) {
                                String path = detail_images.get(i);
                                JxtImageEntity jxtImageEntity = new JxtImageEntity(path, 1);
                                objects.add(jxtImageEntity);
                            }
                            // Images are appended in order, while each video is inserted at index
                            // 0, so videos come first in reverse order. For example, images a and
                            // b with videos v1 and v2 give v2, v1, a, b.
                            for (int i = 0; i < detail_video.size(); i++) {
                                String path = detail_video.get(i);
                                JxtImageEntity jxtImageEntity = new JxtImageEntity(path, 2);
                                objects.add(0, jxtImageEntity);
                            }
                        }
                        allImageAdapter = new AllImageAdapter(R.layout.item_select_picture, objects);
                        // Shows the media as a grid of three columns.
                        ImageRv.setLayoutManager(new GridLayoutManager(Zyxq_Dp_Activity.this, 3));
                        ImageRv.setAdapter(allImageAdapter);
                        allImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                //判断图片视频显示
                                if (objects.get(position).getType() == 1) {
                                    preview(objects.get(position).getPath());
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(Zyxq_Dp_Activity.this, AudioAndVideoPlayActivity2.class);
                                    intent.putExtra("title", "");
                                    intent.putExtra("isShowMore", false);
                                    intent.putExtra("Url", objects.get(position).getPath());
                                    startActivity(intent);
                                }

                            }
                        });

                        // Shows the chosen evaluation option's icon and name in the result block.
                        Glide.with(Zyxq_Dp_Activity.this).load(value.getData().getIcon()).into(pjImg);
                        pjText.setText(value.getData().getEvaluate_name());
                        // myaudio outlives each load, so this listener is replaced on every
                        // getData call. Same play and stop logic as the other lists.
                        myaudio.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                text_time = view.findViewById(R.id.text_time);
                                List<VideoEntity> data = myaudio.getData();
                                for (int i = 0; i < data.size(); i++) {
                                    data.get(i).setChecked(false);
                                }
                                try {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.reset();
                                        data.get(position).setChecked(true);
                                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                        mediaPlayer.prepare();
                                        updateDescTv();
                                    } else {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                        updateDescTv();

                                    }
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            //播放结束后显示总时长
                                            int duration = mp.getDuration();
                                            SimpleDateFormat left = new SimpleDateFormat("mm:ss");
                                            left.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            String timeLeftString = left.format(new Date(duration));
                                            text_time.setText(timeLeftString);

                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                adapter.notifyDataSetChanged();

                            }

                        });
                        // The only child click registered is the delete icon. It removes the clip
                        // from frequencyUrl and stops the shared player, whichever clip is
                        // playing.
                        myaudio.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                myaudio.getData().remove(position);
                                mediaPlayer.stop();
                                myaudio.notifyDataSetChanged();


                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Loads the evaluation options for the teacher's task id. A failure here is silent, and
        // the comment popup then stays unavailable.
        Api().getTaskEvaluateOption(Config.Token, teacherZyId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<getTaskEvaluateOptionEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(getTaskEvaluateOptionEntity value) {
                        // Only code 1 stores the options; any other code shows the server message
                        // and leaves taskEvaluate unchanged.
                        if (value.getCode() == 1) {
                            taskEvaluate = value;
                        } else {
                            Toast.makeText(activity, "" + value.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * 预览图片。
     *
     * @param imageUrl 图片地址
     */
    private void preview(String imageUrl) {
        // The pager receives a one-element remote list starting at index 0, so exactly one image
        // is shown.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        Intent intent = new Intent();
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", 0);
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    //语激点评


    ItemAdapter itemAdapter;
    //拓展点评弹窗内容
    EditText edit_content;
    String contentStr;

    /**
     * Builds and shows the comment popup. It reuses shared state: the options list, myaudio for
     * recorded clips, and contentStr as the draft text.
     */
    private void yjdpPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_tydp_layout, null);
        // The popup is constructed before the guard below, so when data is missing nothing is
        // shown and the new popup is simply dropped.
        tydpPopupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tydpPopupwindow.setOutsideTouchable(true);
        tydpPopupwindow.setTouchable(true);
        tydpPopupwindow.setFocusable(true);
        tydpPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        //获取规则信息
        if (taskEvaluate == null || mStudentTaskInfoEntity == null) return;
        // Wraps taskEvaluate's own list, so checked flags set here stay on the option objects
        // across openings until getData reloads them.
        itemAdapter = new ItemAdapter(R.layout.item_pop_ydjt, taskEvaluate.getData());
        edit_content = view.findViewById(R.id.edit_content);
        RecyclerView voicedRv = view.findViewById(R.id.voiced_rv);
        // Dims the activity window to 0.7 alpha; the dismiss listener restores it to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        voicedRv.setLayoutManager(new LinearLayoutManager(this));
        // The same myaudio instance is attached to each new popup, so clips recorded earlier
        // reappear.
        voicedRv.setAdapter(myaudio);
        if (voicedRv.getAdapter() != null)
            myaudio.notifyDataSetChanged();
        // Restores the text saved by the dismiss listener when the popup last closed.
        if (!TextUtils.isEmpty(contentStr)) {
            edit_content.setText(contentStr);
        }
        RecyclerView itemRv = view.findViewById(R.id.item_rv);
        itemRv.setLayoutManager(new GridLayoutManager(this, 3));
        itemRv.setAdapter(itemAdapter);

        // info_type 9 is evaluated without options, so the option grid is hidden; the send check
        // below skips option validation for that type.
        if (mStudentTaskInfoEntity.getData().getInfo_type() == 9) {
            itemRv.setVisibility(View.GONE);
        }
        tydpPopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));

        //关闭
        view.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tydpPopupwindow.dismiss();
            }
        });
        // Single choice: clearing every flag before setting one keeps at most one option checked.
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<getTaskEvaluateOptionEntity.DataBean> data = itemAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setChecked(false);
                }
                data.get(position).setChecked(true);

                itemAdapter.notifyDataSetChanged();
            }
        });

        //语音弹窗
        view.findViewById(R.id.voice_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioPop();
            }
        });
        // Runs both when the user closes the popup and when AudioPop dismisses it, so the draft
        // text is saved in either case.
        tydpPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                contentStr = edit_content.getText().toString();
            }
        });
        //这里点击发送评价
        view.findViewById(R.id.send_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> strings = new ArrayList<String>();
                for (int i = 0; i < myaudio.getData().size(); i++) {
                    strings.add(myaudio.getData().get(i).getVideoPath());
                }
                // The clip URLs are sent as one comma-separated string. For example, u1 and u2
                // become "u1,u2"; with no clips, the string is empty.
                String ly = TextUtils.join(",", strings);
                // For info_type 9 there are no options, so at least a comment or one voice clip is
                // required.
                if (mStudentTaskInfoEntity.getData().getInfo_type() == 9) {
                    if (edit_content.getText().toString().length() == 0 && strings.size() == 0) {
                        Toast.makeText(ctx, "请输入评语或添加语音", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                List<getTaskEvaluateOptionEntity.DataBean> data = itemAdapter.getData();
                int evaluate_level_id = -1;
                int evaluateId = 0;
                // Both values take the id of the checked option, and since the list is
                // single-select at most one option matches. With nothing checked, evaluateId stays
                // 0 and the level stays -1.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isChecked()) {
                        evaluateId = data.get(i).getId();
                        evaluate_level_id = data.get(i).getId();
                    }
                }
                // Other types need a configured option list and one checked option. In that case
                // evaluateId is a real option id, never the default 0.
                if (mStudentTaskInfoEntity.getData().getInfo_type() != 9) {
                    if (itemAdapter == null || itemAdapter.getData() == null || itemAdapter.getData().size() == 0) {
                        Toast.makeText(ctx, "请先配置评价项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (evaluate_level_id == -1) {
                        Toast.makeText(ctx, "请选择评价项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // If the task info never arrived, the tap does nothing and shows no message.
                if (studentTaskInfoEntity != null) {
                    String teacherZyId = getIntent().getStringExtra("techerZyId");
                    // Arguments in order: token, teacher task id, option id (0 when none is
                    // chosen), student id, comment text, and the joined clip URLs.
                    Api().setTaskEvaluate(Config.Token,
                            teacherZyId + "",
                            evaluateId + "",
                            studentTaskInfoEntity.getData().getStudent_id() + "",
                            edit_content.getText().toString(),
                            ly
                    ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<setTaskEvaluateEntity>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(setTaskEvaluateEntity value) {
                                    // On success, the page reloads through getData so the new
                                    // evaluation shows up, and the popup closes, which saves the
                                    // current text as the draft.
                                    if (value.getCode() == 1) {
                                        M.toast(Zyxq_Dp_Activity.this, value.getMsg());
                                        getData();
                                        tydpPopupwindow.dismiss();


                                    } else {
                                        Toast.makeText(ctx, "" + value.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(ctx, "点评失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Grid cell for one evaluation option. A checked option gets the highlighted stroke background
     * and enabled text; unchecked options get the plain background and disabled text.
     */
    class ItemAdapter extends BaseQuickAdapter<getTaskEvaluateOptionEntity.DataBean, BaseViewHolder> {
        public ItemAdapter(int layoutResId, @Nullable List<getTaskEvaluateOptionEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        protected void convert(BaseViewHolder helper, getTaskEvaluateOptionEntity.DataBean item) {
            TextView ydjt_tx = helper.itemView.findViewById(R.id.ydjt_tx);
            LinearLayout ydjt_lt = helper.itemView.findViewById(R.id.ydjt_lt);
            ImageView ydjt_img = helper.itemView.findViewById(R.id.ydjt_img);

            if (item.isChecked()) {
                ydjt_lt.setBackground(getResources().getDrawable(R.drawable.shape_stroke_2_ffab13));
                ydjt_tx.setEnabled(true);
            } else {
                ydjt_lt.setBackground(getResources().getDrawable(R.drawable.shape_stroke_2_fff));
                ydjt_tx.setEnabled(false);
            }
            ydjt_tx.setText(item.getName());
            Glide.with(mContext).load(item.getIcon()).into(ydjt_img);

        }
    }

    /**
     * Shared by the row click listeners, MyHandler and the completion listeners; it always refers
     * to the label of the last tapped audio row.
     */
    TextView text_time;
    /**
     * Created while the activity is constructed on the main thread, so recording ticks run on the
     * main looper and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds recorded so far; setTime adds 1000 per tick and endTime resets it.
     */
    long time = 0;
    CircularProgressBar Circular_bar;
    //拓展后添加的语音读取
    RecyclerView pjRv;

    @SuppressLint("NewApi")
    private void setTime() {
        time += 1000;

        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        int seconds = (int) (time / 1000);
        Circular_bar.setProgress(seconds);
        String s = format.format(date);
        time_text.setText(s);
    }

    TextView time_text;
    //录音工具
    AudioUtils audioUtils = new AudioUtils(this);


    /**
     * Returns the counter and ring to zero and puts the idle hint back into the label in place of
     * a time.
     */
    private void endTime() {
        time = 0;
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        int seconds = (int) (time / 1000);
        Circular_bar.setProgress(seconds);
        format.format(date);
        time_text.setText("10分钟以内");

    }


    /**
     * Shows the recording popup after closing the comment popup. Taps on luyi_rl toggle recording,
     * and ly_but's enabled state is the flag: enabled means idle, disabled means recording.
     * Dismissing this popup always reopens the comment popup.
     */
    private void AudioPop() {
        //录音弹窗

        View viewaudioo = LayoutInflater.from(this).inflate(R.layout.pop_ly_window, null);
        PopupWindow popupWindow = new PopupWindow(viewaudioo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dismissing the comment popup runs its listener, which saves the draft and resets the
        // window alpha to 1. The 0.5 dimming below is applied afterwards.
        tydpPopupwindow.dismiss();
        ImageView ly_but = viewaudioo.findViewById(R.id.ly_but);
        //显示录音时间
        time_text = viewaudioo.findViewById(R.id.time_text);
        TextView ly_style = viewaudioo.findViewById(R.id.ly_style);
        //圆形进度条
        Circular_bar = viewaudioo.findViewById(R.id.Circular_bar);
        // One unit per second, so a ten-minute recording fills the ring, matching the idle hint
        // set by endTime.
        Circular_bar.setMax(600);
        Circular_bar.setProgress(0);
        RelativeLayout luyi_rl = viewaudioo.findViewById(R.id.luyi_rl);
        LinearLayout ly_li = viewaudioo.findViewById(R.id.ly_li);
        ViewGroup.LayoutParams layoutParams = ly_li.getLayoutParams();
//设置沉浸式底部导航栏和高度
        layoutParams.height = layoutParams.height + M.getNavigationBarHeight(this);
        ly_li.setLayoutParams(layoutParams);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        //设置弹窗的透明度
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(viewaudioo, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        // The ring stays hidden until a recording starts.
        Circular_bar.setVisibility(View.GONE);

        luyi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取权限
                int storagePermission = ContextCompat.checkSelfPermission(Zyxq_Dp_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int check_Audio_permiss = ContextCompat.checkSelfPermission(Zyxq_Dp_Activity.this, Manifest.permission.RECORD_AUDIO);
                // Storage permission is checked before audio permission, so a first tap may only
                // ask for storage; each missing permission needs another tap after it is granted.
                if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                    //加载录音权限判断
                    if (check_Audio_permiss == PackageManager.PERMISSION_GRANTED) {
                        if (ly_but.isEnabled()) {
                            ly_but.setEnabled(false);
                            Circular_bar.setVisibility(View.VISIBLE);
                            ly_style.setText("点击结束录音");

                            //开始计时
                            handler.postDelayed(runnable, 1000);
                            audioUtils.StratAudio();
                        } else {
                            ly_but.setEnabled(true);
                            Circular_bar.setVisibility(View.GONE);
                            audioUtils.EndAudio();
                            //结束录音
                            uploadhandler.postDelayed(uploadRunnable, 1000);
                            ly_style.setText("点击录音");
                            // The button was already re-enabled, so the dismiss listener skips its
                            // stop branch and only reopens the comment popup.
                            popupWindow.dismiss();
                            handler.removeCallbacks(runnable);
                            //显示10分钟以内
                            endTime();


                        }
                    } else {
                        // onRequestPermissionsResult does not handle this request code, so after
                        // granting, the user has to tap again.
                        ActivityCompat.requestPermissions(Zyxq_Dp_Activity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    }

                } else {
                    ActivityCompat.requestPermissions(
                            Zyxq_Dp_Activity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE
                    );
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissed while still recording, for example by an outside touch: the recorder
                // is stopped and the timer reset, but no upload is scheduled on this path.
                if (!ly_but.isEnabled()) {
                    ly_but.setEnabled(true);
                    audioUtils.EndAudio();
                    handler.removeCallbacks(runnable);
                    endTime();
                }
                //返回语音列表
                yjdpPop();


            }
        });


    }

    /**
     * Request code shared by the storage permission request and its check in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 0x12;

    /**
     * 回调处理
     *
     * @param requestCode  regCode
     * @param permissions  permission
     * @param grantResults result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the storage request is handled; other codes, including the audio request, fall
        // through with no action.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if ((grantResults.length > 0) && (grantResults[0]
                    == PackageManager.PERMISSION_GRANTED)) {
                ImageSelector.preload(Zyxq_Dp_Activity.this);

            } else {
                M.toast(activity, "没有权限使用选择图片,视频");
            }
        }
    }

    //控制屏幕透明度

    public void setBackgroundAlpha(float alpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = alpha;

        this.getWindow().setAttributes(lp);

    }

    // 增加更新adapter数据的任务
    private Runnable adapterRunnable = new Runnable() {
        @Override
        public void run() {
            upDate();
            handler.postDelayed(this, 1000);
        }

        void upDate() {
            setAdapterTime();

        }
    };

    private void setAdapterTime() {
    }

    // 增加更新录音时间的任务
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            upDate();
            handler.postDelayed(this, 1000);
        }

        void upDate() {
            setTime();

        }
    };


    String fileName;
    Handler uploadhandler = new Handler();
    /**
     * Checks once per second until AudioUtils reports a file path, then uploads that file once. If
     * no path ever appears, polling continues until onDestroy clears uploadhandler.
     */
    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            //获取到录音路径后上传，否则稍后重试
            if (audioUtils.getFilePath() != null) {
                postFile(audioUtils.getFilePath());
            } else {
                uploadhandler.postDelayed(this, 1000);
            }

        }
    };

    /**
     * Uploads one recorded file as a multipart part named "file", using a separate Retrofit
     * instance with its own base URL and a Gson converter.
     */
    private void postFile(String path) {

        // 创建 Retrofit 对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://upload.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // 创建 接口实例
        ApiService apiService = retrofit.create(ApiService.class);

        // 单文件上传
        File audioFile = new File(path);

        // 构建 RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), audioFile);

        //  MultipartBody.Part  和后端约定好Key，这里的partName是用file
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", audioFile.getName(), requestBody);
        // enqueue runs asynchronously; on Android, Retrofit delivers the callbacks on the main
        // thread, which is why the adapter can be touched directly.
        apiService.post_file(Config.Token, part).enqueue(new Callback<PostFiel>() {

            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                // A response without a body or data is ignored without any message.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                // The returned URL joins frequencyUrl, so it is shown in the comment popup when it
                // reopens and is sent with the next evaluation.
                myaudio.getData().add(new VideoEntity(response.body().getData().getUrl(), false));
                myaudio.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                Toast.makeText(ctx, "语音上传失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cleans up everything this activity started: the shared player, both handlers and the
        // countdown executor.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the player ends the countdown loop, whose loop condition checks for null.
            mediaPlayer = null;
        }
        uploadhandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            // shutdownNow interrupts the countdown task while it sleeps; the task's catch prints
            // the interruption and the task ends.
            executorService.shutdownNow();
        }

    }

    /**
     * One audio row whose width depends on the clip length. isSet shows the delete icon and
     * registers it as a child click for the adapter's OnItemChildClickListener.
     */
    class AudioAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {

        boolean isSet;
        public AudioAdapter(int layoutResId, @Nullable List<VideoEntity> data, boolean isSet) {
            super(layoutResId, data);
            this.isSet = isSet;
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoEntity item) {
            // A temporary player used only to read the clip's duration; prepare runs synchronously
            // during binding, and finally releases the player even when prepare fails.
            MediaPlayer mplayer = new MediaPlayer();
            TextView text_time = helper.itemView.findViewById(R.id.text_time);
             ImageView deleteImg=helper.itemView.findViewById(R.id.delet_text);
            RelativeLayout father_layout = helper.itemView.findViewById(R.id.father_layout);
            ViewGroup.LayoutParams layoutParams = father_layout.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            if(isSet){
                deleteImg.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.delet_text);
            }else{
                deleteImg.setVisibility(View.GONE);
            }
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            try {
                mplayer.setDataSource(item.getVideoPath());
                mplayer.prepare();
                int duration = mplayer.getDuration();
                // Integer division rounds down, so 5:59 is 359 seconds, which gives 5 minutes and
                // the short row; only clips of 6 minutes or more count as longer than 5.
                long allSeconds = duration / 1000;
                long allMinutes = allSeconds / 60;
                if (allMinutes > 5) {
                    // Converts dp to pixels, rounding with +0.5. At density 3, 211 dp becomes 633
                    // px and 154 dp becomes 462 px.
                    layoutParams.width = (int)(211.0f*density+0.5f);
                    text_time.setEnabled(true);
                    father_layout.setLayoutParams(layoutParams);
                }else{
                    layoutParams.width = (int)(154.0f*density+0.5f);
                    text_time.setEnabled(false);
                    father_layout.setLayoutParams(layoutParams);
                }
                // A zero or negative duration leaves the layout's own time text unchanged.
                if (duration > 0) {
                    SimpleDateFormat left = new SimpleDateFormat("mm:ss");
                    left.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String timeLeftString = left.format(new Date(duration));
                    text_time.setText(timeLeftString);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mplayer.release();
            }
        }
    }



}
