/*
 * Shows a paged list of growth records loaded from the server, lets the user expand long text,
 * delete a record after confirming, and open a screen that adds one. date() fetches page pageNum
 * into mList, which backs the list adapter. Pull-to-refresh and a returning add screen reset
 * pageNum to 1, and load-more reuses the page number the last response advanced it to. Audio clips
 * in any row share one MediaPlayer: a tap either prepares a new URL or pauses and resumes the
 * loaded one, and a background poll posts message 100 each second so MyHandler can write the
 * remaining time into the tapped row's label. onDestroy releases the player, stops the poll
 * executor and drops pending messages.
 */
package com.brilario.clasmanage.ui.main.activity.czjl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.AllImageAdapter;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.entity.GrowUpEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.main.activity.czjl.adapter.AudioAdapter;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.widget.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GrowthRecordActivity extends BaseActivity2 {


    LinearLayout ryglDc;
    LinearLayout ryglAdd;
    SmartRefreshLayout refresh_layout;
    ImageView includeBack;
    LinearLayout ll_nodata;
    /**
     * Shared by every row's audio list; onDestroy sets it to null, and both the poll loop and the
     * handler check for null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Created lazily by updateDescTv and created again if onDestroy has shut it down.
     */
    ExecutorService executorService;
    /**
     * Backing list of the adapter, so it is cleared and appended in place and never replaced.
     */
    private List<GrowUpEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    /**
     * Page to request next; it moves to current_page + 1 only when a full page arrives.
     */
    private int pageNum = 1;
    RecyclerView ryglRv;
    private PromptDialog mPromptDialog;
    RyglListAdapter ryglListAdapter;
    /**
     * Holds the row chosen for deletion until the dialog's confirm button runs chehui.
     */
    private int deleteId;
    /**
     * Points at the time label of the audio row tapped most recently; it is null until the first
     * tap.
     */
    public TextView text_time;
    MyHandler myHandler = new MyHandler(this);

    @Override
    protected int getContentView() {
        return R.layout.activity_growth_record;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        ryglDc = findViewById(R.id.rygl_dc);
        ryglRv = findViewById(R.id.rygl_rv);
        ryglAdd = findViewById(R.id.rygl_add);
        ll_nodata = findViewById(R.id.ll_nodata);
        refresh_layout = findViewById(R.id.refresh_layout);
        includeBack.setOnClickListener(this);
        ryglAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_back:
                finish();
                break;
            case R.id.rygl_add:
                // Request code 100 is the one onActivityResult checks before it reloads page one.
                Intent intent = new Intent(activity, AddGrowthRecordActivity.class);
                intent.putExtra("TypeTag", "196");
                startActivityForResult(intent, 100);
                break;
        }
    }


    @Override
    protected void initData() {
        setRv(ryglRv, 1, 0, 0);
        ryglListAdapter = new RyglListAdapter(R.layout.item_grow_up, mList);
        ryglRv.setAdapter(ryglListAdapter);
        ryglListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_zhankai:
                        // Flips the row's expanded flag; convert reads it to pick full or short
                        // text, and notifyDataSetChanged rebinds the rows so the change shows.
                        mList.get(position).setIsopen(!mList.get(position).isIsopen());
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_delete:
                        // Kept in a field because the reused dialog's confirm listener reads it
                        // only when clicked.
                        deleteId = mList.get(position).getId();
                        showNoticeDialog();
                        break;
                }
            }
        });
        date();
    }

    public void showNoticeDialog() {
        DebugLog.e("1idid==="+deleteId);
        // The dialog is built once and shown again later; its confirm listener reads deleteId at
        // click time, so it always deletes the latest selected record.
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("删除记录");
            mPromptDialog.setContentText("确定要删除记录吗？");
            mPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                   chehui();
                }
            });
            mPromptDialog.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mPromptDialog.show();
    }

    private void chehui(){
        DebugLog.e("2idid==="+deleteId);
        WaitDialog.show(this, "请稍候...");
        // A code of 1 shows the server message and calls autoRefresh, which runs onRefresh and
        // reloads from page one. Code 401 calls ApiError.refreshToken, and an error only closes
        // the wait dialog.
        Api().delGrowthRecord(Config.Token, deleteId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean model) {
                        WaitDialog.dismiss();
                        DebugLog.e("wokankan=====");
                        if (model.getCode() == 1) {
                            Toast.makeText(ctx, "" + model.getMsg(), Toast.LENGTH_SHORT).show();
                            refresh_layout.autoRefresh();
                        } else if (model.getCode() == 401) {
                            ApiError.refreshToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void date() {
        // Requests page pageNum of the records for Config.id; a non-success code or an error
        // leaves the list unchanged.
        Api().growth_record(Config.Token, Config.id, pageNum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GrowUpEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GrowUpEntity model) {
                if (model.getCode() == 1) {
                    // Page 1 or 0 replaces the list and scrolls to the top; any later page is
                    // appended.
                    if (pageNum == 1 || pageNum == 0) {
                        ryglRv.scrollToPosition(0);
                        mList.clear();
                    }
                    // Fills shortcontent, which convert shows when a row is collapsed: 250
                    // characters of content give the first 200, and 150 give all of it.
                    for (GrowUpEntity.DataBeanX.DataBean record : model.getData().getData()) {
                        if (record.getContent().length() > 200) {
                            record.setShortcontent(record.getContent().substring(0, 200));
                        } else {
                            record.setShortcontent(record.getContent());
                        }
                    }
                    mList.addAll(model.getData().getData());
                    // The empty-state view follows the whole list, not just this page.
                    if (mList.size() > 0) {
                        ll_nodata.setVisibility(View.GONE);
                    } else {
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                    // A page shorter than per_page is taken as the last one: with per_page 10 and
                    // 7 records, load-more is turned off and pageNum stays put. With 10 records on
                    // current_page 2, pageNum becomes 3.
                    if (model.getData().getPer_page() > model.getData().getData().size()) {
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        pageNum = model.getData().getCurrent_page() + 1;
                        refresh_layout.setEnableLoadMore(true);
                    }

                    ryglListAdapter.notifyDataSetChanged();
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


    @Override
    protected void setEvent() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                date();
                // The refresh animation ends after a fixed delay, whether or not the request has
                // returned.
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum already points past the last full page, so this appends the next one.
                date();
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen started with request code 100 reports success.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            pageNum = 1;
            date();
        }
    }

    /**
     * URL the player has finished preparing; it stays null while preparation runs, so a second tap
     * during that time prepares again rather than toggling.
     */
    String playUrl = null;

    private void play(String audio) {
        DebugLog.e("audio===" + audio);
        //第一次播放或者不是同一个资源
        if (playUrl == null || !playUrl.equals(audio)) {
            initMediaPlayer(audio);
        } else {
            // The same URL toggles between pause and resume.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }

        }
    }

    private void initMediaPlayer(String url) {
        try {
            DebugLog.e("2aaa===" + url);
            // Cleared before reset so that a failed setDataSource, or a tap before onPrepared, is
            // treated as a new clip.
            playUrl = null;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playUrl = url;
                    mp.setLooping(true); // 循环播放
                    mp.start();
                    // Called after start so isPlaying is already true when the poll loop checks
                    // it.
                    updateDescTv();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null also ends the poll loop and silences the handler.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }
        // Drops any queued message 100 so none reaches a destroyed activity.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts message 100 once a second while the player is playing and exits once it pauses, stops
     * or becomes null. Tasks run one at a time on the single-thread executor, so a call made
     * before playback starts just exits at once.
     */
    private void updateDescTv() {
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
        // Recreated here because an executor that has been shut down rejects new tasks.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(thread);
    }

    /**
     * Static with a weak reference so queued messages do not hold a strong reference to the
     * activity.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GrowthRecordActivity theActivity = (GrowthRecordActivity) mActivity.get();
            switch (msg.what) {
                case 100:
                    if (theActivity.mediaPlayer != null) {
                        long total = theActivity.mediaPlayer.getDuration();
                        long current = theActivity.mediaPlayer.getCurrentPosition();
                        // Shows time left rather than time played: a total of 95000 ms at position
                        // 20000 leaves 75000 ms, shown as "01:15".
                        long time = total - current;
                        String timeStr = String.format(Locale.US, "%02d:%02d", time / 60000, (time / 1000) % 60);
                        theActivity.text_time.setText(timeStr);
                    }
                    break;
            }
        }
    }

    class RyglListAdapter extends BaseQuickAdapter<GrowUpEntity.DataBeanX.DataBean, BaseViewHolder> {
        public int id_2 = -1;

        public RyglListAdapter(int layoutResId, @Nullable List<GrowUpEntity.DataBeanX.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GrowUpEntity.DataBeanX.DataBean item) {

            TextView tv_time = (TextView) helper.itemView.findViewById(R.id.tv_time);
            TextView tv_name = (TextView) helper.itemView.findViewById(R.id.tv_name);
            TextView tv_zhankai = (TextView) helper.itemView.findViewById(R.id.tv_zhankai);
            TextView tv_content = (TextView) helper.itemView.findViewById(R.id.tv_content);
            CircleImageView iv_head = (CircleImageView) helper.itemView.findViewById(R.id.iv_head);
            RecyclerView rv_audio = (RecyclerView) helper.itemView.findViewById(R.id.rv_audio);
            RecyclerView rv_image = (RecyclerView) helper.itemView.findViewById(R.id.rv_image);

            tv_time.setText(item.getCreate_time());
            tv_name.setText(item.getParents().getName());
            tv_content.setText(item.getShortcontent());
            // The expand button appears only when content is longer than the 200 characters that
            // date() keeps in shortcontent.
            if (item.getContent().length() > 200) {
                tv_zhankai.setVisibility(View.VISIBLE);
            } else {
                tv_zhankai.setVisibility(View.GONE);
            }

            if (item.isIsopen()) {
                tv_zhankai.setText("收起");
                tv_content.setText(item.getContent());
            } else {
                tv_zhankai.setText("展开");
                tv_content.setText(item.getShortcontent());
            }

            RequestOptions circleOptions = RequestOptions.circleCropTransform();
            Glide.with(mContext).load(item.getParents().getPhoto())
                    .apply(circleOptions)
                    .into(iv_head);

            rv_audio.setLayoutManager(new LinearLayoutManager(mContext));
            rv_image.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Images go in as type 1 in order, and each video is inserted at index 0 as type 2.
            // Videos [a, b] with image [x] give [b, a, x], so videos come first in reverse order.
            final List<JxtImageEntity> imageEntityList = new ArrayList<>();
            if (imageEntityList.size() != 0) {
                imageEntityList.clear();
            } else {
                for (int i = 0; i < item.getImages().size(); i++) {
                    imageEntityList.add(new JxtImageEntity(item.getImages().get(i), 1));
                }
                for (int i = 0; i < item.getVideo().size(); i++) {
                    imageEntityList.add(0, new JxtImageEntity(item.getVideo().get(i), 2));
                }
            }
            AllImageAdapter classMaxImageAdapter = new AllImageAdapter(R.layout.item_select_picture, imageEntityList);
            rv_image.setAdapter(classMaxImageAdapter);

            List<VideoEntity> videoEntityList = new ArrayList<>();
            // Every audio row starts unchecked; a tap later marks one.
            for (int i = 0; i < item.getAudio().size(); i++) {
                videoEntityList.add(new VideoEntity(item.getAudio().get(i), false));
            }
            DebugLog.e("videoEntityList==="+videoEntityList.toString());
            DebugLog.e("videoEntityList==="+item.getAudio().toString());
            AudioAdapter audioAdapter = new AudioAdapter(R.layout.item_yinpin_layout, videoEntityList, false, mContext);
            rv_audio.setAdapter(audioAdapter);

            classMaxImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Type 1 opens the image pager with only this image at index 0; any other type
                    // opens the player with this item's URL.
                    if (imageEntityList.get(position).getType() == 1) {
                        ArrayList<String> pathList = new ArrayList<>();
                        pathList.add(imageEntityList.get(position).getPath());
                        Intent intent = new Intent();
                        intent.putExtra("image_urls", pathList);
                        intent.putExtra("from", "ChooseGoodsAdapter");
                        intent.putExtra("image_index", Integer.valueOf(0));
                        intent.putExtra("is_local", false);
                        intent.setClass(mContext, ImagePagerActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, AudioAndVideoPlayActivity2.class);
                        intent.putExtra("title", "");
                        intent.putExtra("isShowMore", false);
                        intent.putExtra("Url", imageEntityList.get(position).getPath());
                        startActivity(intent);
                    }
                }
            });
            audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Repoints the shared label at this row, so the handler's countdown and the
                    // completion text show up here.
                    text_time = view.findViewById(R.id.text_time);
                    List<VideoEntity> data = audioAdapter.getData();
                    // Clears every check first so only the tapped clip is marked.
                    for (int y = 0; y < data.size(); y++) {
                        data.get(y).setChecked(false);
                    }
                    // A new clip starts playing; a tap on the clip already loaded pauses or resumes
                    // it.
                    data.get(position).setChecked(true);
                    play(data.get(position).getVideoPath());
                    // For a resumed clip no onPrepared follows, so this call is what starts the
                    // countdown polling again.
                    updateDescTv();
                    // On completion the label shows the clip's full length, formatted in UTC so no
                    // zone offset shifts it: 125000 ms shows as "02:05".
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            int total = mp.getDuration();
                            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String timeStr = sdf.format(new Date(total));
                            text_time.setText(timeStr);
                        }
                    });
                    // Rebinds the audio rows so the checked state shows.
                    adapter.notifyDataSetChanged();
                }
            });
            // Registering these child views sends their clicks to the activity's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.tv_zhankai);
            helper.addOnClickListener(R.id.tv_delete);
        }
    }
}
