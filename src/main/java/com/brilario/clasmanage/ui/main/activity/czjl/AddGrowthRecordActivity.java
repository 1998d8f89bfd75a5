/*
 * Lets a user compose a growth record from text, images, videos, recorded audio clips and links,
 * then publish it. Each picked or recorded file is uploaded at once by postFile, and the server
 * URL that comes back is added to ImagesUrl, videoUrl or frequencyUrl. picAndVideo feeds the image
 * grid and frequencyUrl feeds the audio list. The publish button joins those lists with commas and
 * sends them with the text; a "xiugai" JSON extra prefills the same lists first. Audio is recorded
 * through AudioUtils in a popup timed by a main-thread handler, and one shared MediaPlayer plays
 * clips while a worker thread and MyHandler show the time left.
 */
package com.brilario.clasmanage.ui.main.activity.czjl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.imageselect.SquareImageView;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.FbtzEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.StudentTaskInfoEntity;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.utils.AudioUtils;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.KeyBoardUtils;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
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
import java.util.HashMap;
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
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen state lives in instance fields shared by the click handlers, upload callbacks and
 * handlers below, all of which run on the main thread except the playback-timer loop.
 */
public class AddGrowthRecordActivity extends BaseActivity2 {
    ImageView includeBack, includeRight, lyImg, tpImg, spImg, ljImg;
    TextView text_time, textNum, includeName;
    EditText contentEd;
    RecyclerView voiceRecycler, imgRecycle;
    AudioAdapter audioAdapter;
    ImageAdapter imageAdapter;
    MediaPlayer mediaPlayer;
    Button fabutzBut;
    /**
     * Mixed grid data: type 1 entries are images and type 2 are videos. The image adapter wraps
     * this same list object, so adding to it and notifying is enough to show an item. Its size is
     * the nine-item limit the pickers check.
     */
    List<JxtImageEntity> picAndVideo = new ArrayList<>();
    String content = "";
    private final static int REQUEST_CODE = 17;
    /**
     * Server URLs of images, kept in step with the type 1 entries of picAndVideo; joined into img
     * on publish.
     */
    List<String> ImagesUrl = new ArrayList<>();
    /**
     * Audio clips with a checked flag for the tapped row; AudioAdapter wraps this same list, so
     * removing a row through the adapter also drops it from publish.
     */
    List<VideoEntity> frequencyUrl = new ArrayList<>();
    /**
     * Server or prefilled URLs of videos, kept in step with the type 2 entries of picAndVideo;
     * joined into video on publish.
     */
    List<String> videoUrl = new ArrayList<>();
    private static final String TAG = "MyTag";
    /**
     * HTML anchor strings added by the link popup, joined into links on publish; entries are only
     * ever appended.
     */
    List<String> links_list = new ArrayList<>();
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    private static final int VIDEO_CODE = 19;
    private static final int STRAT_ID = 1998;
    /**
     * Created on demand by updateDescTv and shut down in onDestroy.
     */
    ExecutorService executorService;
    String detail_id;
    String fileName;
    /**
     * Comma-joined payload values, rebuilt from the lists on each publish tap.
     */
    String audio = "", img = "", video = "", links = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_add_grow_up;
    }

    @Override
    protected void initView() {
        includeBack = (ImageView) findViewById(R.id.include_back);
        includeName = (TextView) findViewById(R.id.include_name);
        includeRight = (ImageView) findViewById(R.id.include_right);
        contentEd = (EditText) findViewById(R.id.content_ed);
        voiceRecycler = (RecyclerView) findViewById(R.id.voice_recycler);
        imgRecycle = (RecyclerView) findViewById(R.id.img_recycle);
        lyImg = (ImageView) findViewById(R.id.ly_img);
        tpImg = (ImageView) findViewById(R.id.tp_img);
        spImg = (ImageView) findViewById(R.id.sp_img);
        ljImg = (ImageView) findViewById(R.id.lj_img);
        textNum = (TextView) findViewById(R.id.text_num);
        fabutzBut = (Button) findViewById(R.id.fabutz_but);
        // The four toolbar icons route into onClick; the back button, text box and list listeners
        // are wired in setEvent.
        lyImg.setOnClickListener(this);
        tpImg.setOnClickListener(this);
        spImg.setOnClickListener(this);
        ljImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Every branch first closes the soft keyboard through hintKbTwo, then opens its popup or
        // picker.
        if (viewId == R.id.ly_img) {
            hintKbTwo();
            AudioPop();
        } else if (viewId == R.id.tp_img) {
            hintKbTwo();
            // Gallery and video both need write storage; without it they only request the
            // permission, so the user has to tap again once it is granted.
            int checkSelfPermission = ContextCompat.checkSelfPermission(AddGrowthRecordActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                // Images and videos share one limit of nine. With seven items already in the grid
                // the picker allows two more; at nine a toast shows and nothing opens.
                if (picAndVideo.size() >= 9) {
                    M.toast(activity, "选择上限为9");
                    return;
                }
                PictureSelector.create(AddGrowthRecordActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9 - picAndVideo.size())
                        .isPreviewImage(true)
                        .isCompress(true)
                        .isWeChatStyle(true)
                        .imageEngine(GlideEnginePic.createGlideEngine())
                        .minimumCompressSize(100)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // 结果回调
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < result.size(); i++) {
                                    // The compressed path is used when the picker made one, else
                                    // the original. Each file is uploaded on its own as type 1,
                                    // and its grid entry appears only when that upload's response
                                    // arrives.
                                    if (result.get(i).getCompressPath() != null) {
                                        list.add(result.get(i).getCompressPath());
                                        postFile(result.get(i).getCompressPath(), 1, "");
                                    } else {
                                        list.add(result.get(i).getPath());
                                        postFile(result.get(i).getPath(), 1, "");
                                    }
                                }
                                // This refresh runs before the uploads finish; postFile refreshes
                                // again after each successful upload.
                                imageAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
            }
        } else if (viewId == R.id.sp_img) {
            hintKbTwo();
            int checkSelfPermission = ContextCompat.checkSelfPermission(AddGrowthRecordActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                if (picAndVideo.size() >= 9) {
                    M.toast(activity, "选择上限为9");
                    return;
                }
                // System video picker; its result comes back through onActivityResult with
                // VIDEO_CODE.
                Intent Video_intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Video_intent, VIDEO_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
            }
        } else if (viewId == R.id.lj_img) {
            hintKbTwo();
            showLinkPop();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        includeName.setText("成长记录");
        detail_id = intent.getStringExtra("ZyId");
        // A one-column grid lays the audio rows out as a vertical list.
        voiceRecycler.setLayoutManager(new GridLayoutManager(AddGrowthRecordActivity.this, 1));
        // Both adapters are built on the field lists themselves, not copies, so later list changes
        // plus a notify update the screen.
        audioAdapter = new AudioAdapter(R.layout.item_yinpin_layout, frequencyUrl);
        imageAdapter = new ImageAdapter(R.layout.item_select_picture, picAndVideo);
        voiceRecycler.setAdapter(audioAdapter);
        // One player shared by row taps, the timer loop and MyHandler; released and set to null in
        // onDestroy.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(0.5f, 0.5f);
        // An edit run passes the existing record as JSON; without that extra the form starts
        // empty.
        if (intent.getStringExtra("xiugai") != null) {
            setData(intent.getStringExtra("xiugai"));
        }
    }

    /**
     * Fills the text box and all three URL lists from the StudentTaskInfoEntity JSON, so a
     * republish sends the old media plus anything added. Images become type 1 grid entries and
     * videos type 2 entries whose URL also serves as the preview path. A record with two images
     * and one video gives picAndVideo [image, image, video]. Audio URLs become unchecked
     * VideoEntity rows.
     */
    private void setData(String xiugai) {
        StudentTaskInfoEntity entity = new Gson().fromJson(xiugai, StudentTaskInfoEntity.class);
        contentEd.setText(entity.getData().getContent());
        if (entity.getData().getDetail_images() != null && entity.getData().getDetail_images().size() > 0) {
            for (int i = 0; i < entity.getData().getDetail_images().size(); i++) {
                ImagesUrl.add(entity.getData().getDetail_images().get(i));
                JxtImageEntity jxtImageEntity = new JxtImageEntity(entity.getData().getDetail_images().get(i), 1);
                picAndVideo.add(jxtImageEntity);
            }
        }
        if (entity.getData().getDetail_video() != null && entity.getData().getDetail_video().size() > 0) {
            for (int i = 0; i < entity.getData().getDetail_video().size(); i++) {
                videoUrl.add(entity.getData().getDetail_video().get(i));
                JxtImageEntity jxtImageEntity = new JxtImageEntity(entity.getData().getDetail_video().get(i), 2, entity.getData().getDetail_video().get(i));
                picAndVideo.add(jxtImageEntity);
            }
        }
        // The adapters already wrap these lists, so setNewData is handed the same list objects.
        imageAdapter.setNewData(picAndVideo);

        if (entity.getData().getDetail_audio() != null && entity.getData().getDetail_audio().size() > 0) {
            for (int i = 0; i < entity.getData().getDetail_audio().size(); i++) {
                VideoEntity videoEntity = new VideoEntity(entity.getData().getDetail_audio().get(i), false);
                frequencyUrl.add(videoEntity);
            }
        }
        audioAdapter.setNewData(frequencyUrl);
    }

    /**
     * Returns the frame that getFrameAtTime() picks when no time is given, or null when
     * setDataSource rejects the URL; an empty header map is passed with the URL.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // release sits in finally so the retriever is freed on both paths; the catch is there
            // because release is declared to throw IOException.
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the running count against 1000, so 12 characters read "12/1000".
                textNum.setText(s.length() + "/" + 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Longer text is only flagged with an error; it is neither cut nor blocked from
                // publishing.
                if (s.length() > 1000) {
                    contentEd.setError("输入超长");
                }
            }
        });
        imgRecycle.setLayoutManager(new GridLayoutManager(AddGrowthRecordActivity.this, 3));
        imgRecycle.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("InvalidRUsage")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the URL from the list that matches the entry's type first, because type
                // and path are read from the entry that picAndVideo.remove then drops.
                // List.remove(Object) drops only the first equal URL.
                if (view.getId() == R.id.v_delete) {
                    if (picAndVideo.get(position).getType() == 1) {
                        ImagesUrl.remove(picAndVideo.get(position).getPath());
                    } else if (picAndVideo.get(position).getType() == 2) {
                        videoUrl.remove(picAndVideo.get(position).getPath());
                    } else if (picAndVideo.get(position).getType() == 3) {
                        for (VideoEntity clip : frequencyUrl) {
                            if (clip.getVideoPath().equals(picAndVideo.get(position).getPath())) {
                                frequencyUrl.remove(clip);
                                break;
                            }
                        }
                    }
                    picAndVideo.remove(position);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        fabutzBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rebuilds the payload from the current lists, so items deleted earlier
                // are left out.
                content = contentEd.getText().toString();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < frequencyUrl.size(); i++) {
                    list.add(frequencyUrl.get(i).getVideoPath());
                }
                // Two clips with URLs a and b give audio "a,b"; an empty list gives "".
                audio = TextUtils.join(",", list);
                img = TextUtils.join(",", ImagesUrl);
                video = TextUtils.join(",", videoUrl);
                // Publishing is refused only when the text and all three media strings are empty;
                // links_list is not part of this check.
                if (content.length() == 0 && audio.length() == 0 && img.length() == 0 && video.length() == 0) {
                    Toast.makeText(AddGrowthRecordActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    links = TextUtils.join(",", links_list);
                    WaitDialog.show(AddGrowthRecordActivity.this, "请稍候...");
                    // The request runs on the IO scheduler and its result comes back on the main
                    // thread, where the wait dialog is dismissed on every outcome.
                    Api().publishTask(Config.Token, Config.id, content, audio, video, img, links)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<FbtzEntity>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(FbtzEntity postStuFileEntity) {
                                    WaitDialog.dismiss();
                                    // Code 1 counts as success: RESULT_OK is set and the screen
                                    // closes. Any other code shows the server message and keeps
                                    // the form for another try.
                                    if (postStuFileEntity.getCode() == 1) {
                                        Toast.makeText(AddGrowthRecordActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    } else {
                                        Toast.makeText(AddGrowthRecordActivity.this, postStuFileEntity.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    WaitDialog.dismiss();
                                    Toast.makeText(AddGrowthRecordActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {
                                    WaitDialog.dismiss();
                                }
                            });
                }
            }
        });

        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hintKbTwo();
                // Type 1 opens the image viewer; any other type opens the player with the stored
                // path as "Url".
                if (picAndVideo.get(position).getType() == 1) {
                    preview(picAndVideo.get(position).getPath());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AddGrowthRecordActivity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title", "");
                    intent.putExtra("isShowMore", false);
                    intent.putExtra("Url", picAndVideo.get(position).getPath());
                    startActivity(intent);
                }
            }
        });

        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's time view is kept in a field, so MyHandler and the completion
                // listener write only to the row tapped last.
                text_time = view.findViewById(R.id.text_time);
                List<VideoEntity> data = audioAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setChecked(false);
                }
                try {
                    // While a clip is playing, a tap resets the player and loads the tapped clip
                    // without starting it, so the tap stops playback. Otherwise the tapped clip is
                    // loaded and started. updateDescTv is called on both paths, and its loop ends
                    // at once when nothing is playing.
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
                    // When playback ends the row shows the full length, e.g. 75000 ms becomes
                    // "01:15". The listener is replaced on each tap.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            int duration = mediaPlayer.getDuration();
                            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date date = new Date(duration);
                            String time = format.format(date);
                            text_time.setText(time);

                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The redraw runs convert again, which measures every clip's length again.
                adapter.notifyDataSetChanged();
            }
        });

        audioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // delet_text is registered as a child click in AudioAdapter.convert. The player
                // stops whichever clip was playing, not only the removed one.
                audioAdapter.getData().remove(position);
                mediaPlayer.stop();
                audioAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the image viewer on a one-item list at index 0, with is_local false since the path is
     * a server URL.
     */
    private void preview(String url) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(url);
        Intent intent = new Intent();
        intent.putExtra("image_urls", arrayList);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", Integer.valueOf(0));
        intent.putExtra("is_local", false);
        intent.setClass(AddGrowthRecordActivity.this, ImagePagerActivity.class);
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Cursor cursor;
        // The STRAT_ID branch does nothing; only the video pick is handled.
        if (requestCode == STRAT_ID && resultCode == Activity.RESULT_OK) {

        } else if (requestCode == VIDEO_CODE && resultCode == Activity.RESULT_OK) {
            // The returned content URI is queried for its DATA column. The Images.Media.DATA
            // constant names the same column that video rows carry, since both inherit it from
            // MediaColumns.
            Uri uri = data.getData();
            cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The local file path is uploaded as type 2 and is also passed as minPath, so the
                // grid preview loads from the device file.
                postFile(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)), 2, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            }
            if (cursor != null) {
                cursor.close();
            }
            imageAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // A grant only preloads the image selector; the pick that asked for it is not resumed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.preload(AddGrowthRecordActivity.this);
            } else {
                M.toast(activity, "没有权限使用选择图片,视频");
            }
        }
    }

    /**
     * Uploads one file as a multipart part named "file" with the token, through a Retrofit client
     * built for this call. Retrofit runs the callback on the main thread. On 200 the type decides
     * where the returned URL goes: 1 adds an image, 2 adds a video with minPath as its preview,
     * and 3 adds an audio clip. Each call shows its own wait dialog, so parallel uploads from one
     * multi-select share a single dialog.
     */
    private void postFile(String path, int type, String minPath) {
        WaitDialog.show(AddGrowthRecordActivity.this, "上传中...");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Call<PostFiel> call = retrofit.create(ApiService.class).post_file(Config.Token, part);
        call.enqueue(new retrofit2.Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                WaitDialog.dismiss();
                if (response.code() == 200) {
                    if (type == 1) {
                        ImagesUrl.add(response.body().getData().getUrl());
                        JxtImageEntity jxtImageEntity = new JxtImageEntity(response.body().getData().getUrl(), 1);
                        picAndVideo.add(jxtImageEntity);
                    } else if (type == 2) {
                        videoUrl.add(response.body().getData().getUrl());
                        JxtImageEntity jxtImageEntity = new JxtImageEntity(response.body().getData().getUrl(), 2, minPath);
                        picAndVideo.add(jxtImageEntity);
                    } else if (type == 3) {
                        VideoEntity videoEntity = new VideoEntity(response.body().getData().getUrl(), false);
                        frequencyUrl.add(videoEntity);
                    }
                    // Both adapters are refreshed whatever the type, since one method serves all
                    // three.
                    audioAdapter.setNewData(frequencyUrl);
                    imageAdapter.notifyDataSetChanged();
                } else if (response.code() == 413) {
                    Toast.makeText(AddGrowthRecordActivity.this, "文件过大", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddGrowthRecordActivity.this, response.code() + "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                WaitDialog.dismiss();
                DebugLog.e("onFailurecha=response===");
                // A network failure shows the same "file too large" toast as a 413.
                Toast.makeText(AddGrowthRecordActivity.this, "文件过大", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A link must pass isLink. An accepted link is stored as a coloured anchor and only that new
     * link is appended to the editor text.
     */
    private void showLinkPop() {
        View inflate = LayoutInflater.from(AddGrowthRecordActivity.this).inflate(R.layout.pop_link_layout, null);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText link_edit = inflate.findViewById(R.id.link_edit);
        TextView sure_text = inflate.findViewById(R.id.sure_text);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Dims the window behind the popup; the dismiss listener sets it back to 1.
        setBackgroundAlpha(0.5f); //设置屏幕透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f); //恢复屏幕透明度
            }
        });
        // Shown at the bottom, raised by the navigation bar height.
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        sure_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size taken before any add limits the loop to new entries. With two links
                // stored, a valid entry makes the loop run for index 2 only; an empty or invalid
                // entry leaves it with nothing to do.
                int start = links_list.size();
                if (!TextUtils.isEmpty(link_edit.getText().toString())) {
                    if (isLink(link_edit.getText().toString())) {
                        // This HTML string goes into links_list as is and is later sent to the
                        // server.
                        String link = "<font color='#0099cc'> <a href=\"" + link_edit.getText().toString() + "\">" + link_edit.getText().toString() + "</a></font>";
                        links_list.add(link);
                    } else {
                        Toast.makeText(ctx, "请输入正确的超链接", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ctx, "链接地址不能为空", Toast.LENGTH_SHORT).show();
                }
                for (int i = start; i < links_list.size(); i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Spanned spanned = Html.fromHtml(links_list.get(i), Html.FROM_HTML_MODE_LEGACY);
                        // String concatenation turns the Spanned into its plain characters, so the
                        // text box receives the link's visible text with no span. The popup stays
                        // open after confirm.
                        contentEd.setText(contentEd.getText().toString() + spanned);
                    } else {
                        Spanned spanned = Html.fromHtml(links_list.get(i));
                        contentEd.setText(contentEd.getText().toString() + spanned);
                    }
                }
            }
        });
    }

    /**
     * Collects every URL-like match into an array sized message length divided by five; unused
     * slots stay null. A 17-character message gives three slots, and with one match the other two
     * are null.
     */
    public static String[] judgeString(String message) {
        Pattern pattern = Pattern.compile("(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)");
        Matcher matcher = pattern.matcher(message);
        String[] strings = new String[message.length() / 5];
        int i = 0;
        while (matcher.find()) {
            strings[i] = matcher.group();
            i++;
        }
        return strings;
    }

    /**
     * 验证 URL（http/s）
     *
     * @param str 值
     */
    public static boolean isLink(String str) {
        String regex = "^http(s)?:\\/\\/([\\w-]+\\.)+[\\w-]+(\\/[\\w- ./?%&=]*)?$";
        if (Pattern.compile(regex).matcher(str).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Shows one audio clip row, sizing it from the clip's length.
     */
    class AudioAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {
        public AudioAdapter(int layoutResId, @Nullable List<VideoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoEntity item) {
            // A temporary player only reads the duration and is released in finally, apart from
            // the shared playback player. prepare blocks until the clip is loaded.
            MediaPlayer mediaPlayer = new MediaPlayer();
            TextView text_time = (TextView) helper.itemView.findViewById(R.id.text_time);
            RelativeLayout father_layout = (RelativeLayout) helper.itemView.findViewById(R.id.father_layout);
            ViewGroup.LayoutParams layoutParams = father_layout.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            try {
                mediaPlayer.setDataSource(item.getVideoPath());
                mediaPlayer.prepare();
                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                int duration = mediaPlayer.getDuration();
                // Whole minutes are compared, so 5:59 (5 minutes) gets the narrow row and 6:00 the
                // wide one.
                if (duration / 1000 / 60 > 5) {
                    // Turns dp into pixels with rounding: at density 3, 211 dp gives 633.5, stored
                    // as 633.
                    layoutParams.width = (int) (211 * density + 0.5f);
                    text_time.setEnabled(true);
                    father_layout.setLayoutParams(layoutParams);
                } else {
                    layoutParams.width = (int) (154 * density + 0.5f);
                    text_time.setEnabled(false);
                    father_layout.setLayoutParams(layoutParams);
                }
                // A zero or negative duration leaves the label empty instead of showing "00:00".
                if (duration > 0) {
                    Date date = new Date(duration);
                    String time = format.format(date);
                    text_time.setText(time);
                } else {
                    text_time.setText("");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A clip that cannot be loaded gets the narrow row and an empty label.
                layoutParams.width = (int) (154 * density + 0.5f);
                text_time.setEnabled(false);
                father_layout.setLayoutParams(layoutParams);
                text_time.setText("");
            } finally {
                mediaPlayer.release();
            }
            helper.addOnClickListener(R.id.delet_text);
        }
    }

    /**
     * Shows the image and video grid; cells are square image views.
     */
    class ImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {
        public ImageAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JxtImageEntity item) {
            SquareImageView iv_picture = (SquareImageView) helper.itemView.findViewById(R.id.iv_picture);
            helper.itemView.findViewById(R.id.v_delete);
            ImageView item_select_pic_video = (ImageView) helper.itemView.findViewById(R.id.item_select_pic_video);
            // Images load from their path with the video badge hidden; videos load from minPath
            // with the badge shown.
            if (item.getType() == 1) {
                Glide.with(mContext).load(item.getPath()).into(iv_picture);
                item_select_pic_video.setVisibility(View.GONE);
            } else if (item.getType() == 2) {
                Glide.with(mContext).load(item.getMinPath()).into(iv_picture);
                item_select_pic_video.setVisibility(View.VISIBLE);
            }
            // One ticking runnable at a time, however often the grid binds.
            handler.removeCallbacks(adapterRunnable);
            handler.postAtFrontOfQueue(adapterRunnable);
            // Lets the delete icon reach the child-click handler in setEvent.
            helper.addOnClickListener(R.id.v_delete);

        }
    }

    /*
     *设置 popWindow窗口以外部分的透明度
     */
    public void setBackgroundAlpha(float alpha) {
        // Alpha on the window attributes fades the whole activity window: 0.5 while a popup is
        // open, 1 to restore.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Turns message 100 from the playback timer thread into a label update on the main thread. It
     * holds the activity only through a weak reference, so a queued message does not keep the
     * activity reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddGrowthRecordActivity activity = (AddGrowthRecordActivity) mActivity.get();
            // 用于更新音频位置的UI
            if (msg.what == 100) {
                if (activity.mediaPlayer != null) {
                    // Shows time left, not elapsed: 75000 ms long at position 30000 shows "00:45".
                    int remaining = activity.mediaPlayer.getDuration() - activity.mediaPlayer.getCurrentPosition();
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                    // UTC keeps the duration from being shifted by the local offset; in a UTC+5:30
                    // zone, 45000 ms would otherwise format as "30:45".
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String time = format.format(new Date(remaining));
                    activity.text_time.setText(time);
                }
            }

        }
    }

    public void hintKbTwo() {
        // Closes the soft keyboard opened for the text box.
        KeyBoardUtils.closeKeybord(contentEd, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending post on handler, including the recording tick and adapterRunnable.
        // Setting the player to null afterwards lets the timer loop's null check end it, and
        // shutdownNow interrupts its sleep.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

    /**
     * Built on the main thread, so the recording tick and adapterRunnable run there.
     */
    private Handler handler = new Handler();
    /**
     * Recording time in milliseconds, advanced by setTime and reset by endTime.
     */
    long time = 0;
    /**
     * Posts itself again every second until removeCallbacks stops it, on a stop tap or when the
     * popup is dismissed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            this.upDate();
            handler.postDelayed(this, 1000);
        }

        void upDate() {

            setTime();
        }
    };

    /**
     * Posts itself again every second until removed; ImageAdapter.convert removes it before each
     * repost.
     */
    private Runnable adapterRunnable = new Runnable() {
        @Override
        public void run() {
            this.upDate();
            handler.postDelayed(this, 1000);
        }

        void upDate() {

            setAdapterTime();
        }
    };

    private void setAdapterTime() {

    }

    /**
     * Receives message 100 from updateDescTv's loop.
     */
    MyHandler myHandler = new MyHandler(this);
    /**
     * Records audio; its getFilePath result is polled by uploadRunnable.
     */
    AudioUtils audioUtils = new AudioUtils(this);
    TextView time_text;
    /**
     * Both views are set again each time AudioPop inflates the popup; setTime and endTime write to
     * the latest ones.
     */
    CircularProgressBar Circular_bar;
    Handler uploadhandler = new Handler();
    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            // After a recording stops, this checks once a second until AudioUtils reports a file
            // path, then uploads it as an audio clip (type 3).
            if (audioUtils.getFilePath() != null) {
                DebugLog.e("哈哈");
                postFile(audioUtils.getFilePath(), 3, "");
            } else {
                DebugLog.e("哈哈null");
                uploadhandler.postDelayed(this, 1000);
            }

        }
    };

    private void AudioPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_ly_window, null);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView ly_but = inflate.findViewById(R.id.ly_but);
        time_text = inflate.findViewById(R.id.time_text);
        TextView ly_style = inflate.findViewById(R.id.ly_style);
        Circular_bar = inflate.findViewById(R.id.Circular_bar);
        // Max 600 at one step per second covers ten minutes, matching the "within 10 minutes"
        // label endTime shows.
        Circular_bar.setMax(600);
        Circular_bar.setProgress(0);
        RelativeLayout luyi_rl = inflate.findViewById(R.id.luyi_rl);
        LinearLayout ly_li = inflate.findViewById(R.id.ly_li);
        ViewGroup.LayoutParams layoutParams = ly_li.getLayoutParams();
        // The panel is made taller by the navigation bar height, adding to the height the layout
        // gives it.
        layoutParams.height = layoutParams.height + M.getNavigationBarHeight(this);
        ly_li.setLayoutParams(layoutParams);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        setBackgroundAlpha(0.5f); //设置屏幕透明度
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        Circular_bar.setVisibility(View.GONE);
        luyi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int storagePermission = ContextCompat.checkSelfPermission(AddGrowthRecordActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int audioPermission = ContextCompat.checkSelfPermission(AddGrowthRecordActivity.this, Manifest.permission.RECORD_AUDIO);
                if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                    if (audioPermission == PackageManager.PERMISSION_GRANTED) {
                        // The button's enabled flag holds the state: enabled means idle, disabled
                        // means recording. The first tap starts recording with the first tick one
                        // second later. The second tap stops it, schedules the upload a second
                        // later, stops the ticks, resets the timer and closes the popup.
                        if (ly_but.isEnabled()) {
                            ly_but.setEnabled(false);
                            Circular_bar.setVisibility(View.VISIBLE);
                            ly_style.setText("点击结束录音");
                            handler.postDelayed(runnable, 1000);
                            audioUtils.StratAudio();
                        } else {
                            ly_but.setEnabled(true);
                            Circular_bar.setVisibility(View.GONE);
                            audioUtils.EndAudio();
                            uploadhandler.postDelayed(uploadRunnable, 1000);
                            ly_style.setText("点击录音");
                            handler.removeCallbacks(runnable);
                            endTime();
                            popupWindow.dismiss();
                        }
                        //调起系统弹窗 让用户选择是否允许使用录音权限
                    } else {
                        ActivityCompat.requestPermissions(AddGrowthRecordActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    }

                } else {
                    ActivityCompat.requestPermissions(AddGrowthRecordActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }

            }
        });


        // 监听popWindow消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f); //恢复屏幕透明度
                if (!ly_but.isEnabled()) {
                    ly_but.setEnabled(true);
                    audioUtils.EndAudio();
                    uploadhandler.postDelayed(uploadRunnable, 1000);
                    handler.removeCallbacks(runnable);
                    endTime();
                }
            }
        });
    }

    private void setTime() {
        // On the third tick time is 3000: the bar shows 3 and the label "00:03".
        time += 1000;//1s增长一次
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        Circular_bar.setProgress((int) (time / 1000));
        String times = format.format(date);
        time_text.setText(times);
    }

    private void endTime() {
        // Resets the count and the bar to zero; the label shows the ten-minute hint instead of
        // "00:00".
        time = 0;
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        Circular_bar.setProgress((int) (time / 1000));
        String times = format.format(date);
        time_text.setText("10分钟以内");
    }

    private void updateDescTv() {
        // The Thread object is only a Runnable here; the executor runs its run method and never
        // starts it as a thread. The loop sends message 100 each second while the player is
        // playing, and ends when playback stops, is reset or the player is null.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        myHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A single-thread executor runs loops one after another, so a new loop waits for the
        // previous one, which ends within a second once the player is reset.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(thread);
    }
}
