/*
 * Shows one leave request, fetched by the "id" extra, with its attached images in a three-column
 * grid, and lets identity 1 withdraw it. initView binds the views and routes both header buttons
 * to onClick. initData reads the id, wires the adapter to the shared imgList and calls getData,
 * which fills the text views and refills that list on the main thread. Withdrawal runs optionPop,
 * then showNoticeDialog, then chehui, which deletes the request and flags two list fragments to
 * refresh. imgPop and setplay build a full-screen viewer that pages through media by horizontal
 * swipes and plays videos in the embedded player.
 */
package com.brilario.clasmanage.ui.jxt.activity.QJ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.v3.WaitDialog;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.AllImageAdapter;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.LeaveDetailEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Qj_Rv_Fragment;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one leave request; the annotations configure the base activity's slide and
 * top-bar behavior (transparent bar color).
 */
@SlideLip(slidelip = false)
@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
public class QJxq_Activity extends BaseActivity2 {

    RecyclerView imgRv;
    ImageView includeBack;
    TextView includeName;
    TextView tv_name;
    TextView tv_type;
    TextView qj_start_time;
    TextView qj_end_time;
    TextView tv_day;
    TextView qj_xq;
    TextView tv_person;
    TextView tv_time;
    ImageView include_right;
    /**
     * Replaced by a new popup on every optionPop call, so it only ever refers to the most recent
     * menu.
     */
    PopupWindow tydpPopupwindow;
    /**
     * Read once in initData and sent with both the detail request and the withdrawal request.
     */
    private String leaveId;
    //    图片类别
    private AllImageAdapter allImageAdapter;
    /**
     * Shared by reference with allImageAdapter and the item click handler, so it must be changed
     * in place rather than reassigned.
     */
    private List<JxtImageEntity> imgList = new ArrayList<>();
    /**
     * Built lazily on the first showNoticeDialog call and reused afterwards, so its listeners are
     * attached only once.
     */
    private PromptDialog mPromptDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_qjxq;
    }

    @Override
    protected void initView() {
        imgRv = findViewById(R.id.img_recycle);
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        qj_start_time = findViewById(R.id.qj_start_time);
        qj_end_time = findViewById(R.id.qj_end_time);
        tv_day = findViewById(R.id.tv_day);
        qj_xq = findViewById(R.id.qj_xq);
        tv_person = findViewById(R.id.tv_person);
        tv_time = findViewById(R.id.tv_time);
        include_right = findViewById(R.id.include_right);
        // Both header buttons share the activity's onClick, which tells them apart by view id.
        includeBack.setOnClickListener(this);
        include_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_back:
                finish();
                break;
            case R.id.include_right:
                optionPop();
                break;
            default:
        }
    }

    @Override
    protected void initData() {
        includeName.setText("请假详情");
        // Assumes the launching intent carries extras with the leave id under "id".
        leaveId = getIntent().getExtras().getString("id");
        // Only identity 1 gets the "more" button made visible here, and it is the only way to
        // reach the withdraw menu.
        if (Config.IDENTITY == 1) {
            include_right.setVisibility(View.VISIBLE);
            include_right.setImageResource(R.mipmap.icon_more);
        }
        // The adapter is handed imgList itself, so later clear/addAll calls plus
        // notifyDataSetChanged are what refresh the grid.
        allImageAdapter = new AllImageAdapter(R.layout.item_select_picture, imgList);
        imgRv.setLayoutManager(new GridLayoutManager(this, 3));
        imgRv.setAdapter(allImageAdapter);

        // Called after the adapter is attached so the notify in onNext has a grid to update.
        getData();
    }

    private void getData() {

        // The wait dialog is closed in onError or onComplete, not in onNext, so it stays up until
        // the stream ends.
        WaitDialog.show(this, "请稍候...");
        Api().getSolitaireInfo(Config.Token, leaveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeaveDetailEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LeaveDetailEntity entity) {

                        // Any code other than 1 leaves the screen as it was, with no message
                        // shown.
                        if (entity.getCode() == 1) {
                            tv_name.setText(entity.getData().getStudent_name());
                            tv_type.setText(entity.getData().getType_text());
                            qj_start_time.setText(entity.getData().getStart_date());
                            qj_end_time.setText(entity.getData().getEnd_date());
                            // The day count gets the unit character appended, e.g. 3 becomes "3天".
                            tv_day.setText(entity.getData().getDay() + "天");
                            qj_xq.setText(entity.getData().getContent());
                            tv_time.setText(entity.getData().getDate());
                            tv_person.setText(entity.getData().getParent_name());

                            // Each image URL is wrapped with type 1, which the click handler
                            // treats as a still image.
                            List<String> images = entity.getData().getImages();
                            List<JxtImageEntity> list = new ArrayList<>();
                            for (int i = 0; i < images.size(); i++) {
                                list.add(new JxtImageEntity(images.get(i), 1));
                            }

                            // The list is emptied and refilled in place so the adapter, which
                            // holds this same list, sees the new items.
                            imgList.clear();
                            imgList.addAll(list);

                            allImageAdapter.notifyDataSetChanged();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", "onError: " + e);
                        WaitDialog.dismiss();
                        Toast.makeText(ctx, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }
                });
    }

    @Override
    protected void setEvent() {

        allImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Type 1 opens the image pager and any other type opens the audio/video player
                // with the path as "Url". Entries built by getData all carry type 1, so they take
                // the preview branch.
                if (imgList.get(i).getType() == 1) {
                    preview(imgList.get(i).getPath());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(QJxq_Activity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title", "");
                    intent.putExtra("isShowMore", false);
                    intent.putExtra("Url", imgList.get(i).getPath());

                    startActivity(intent);

                }
            }
        });

    }

    private void preview(String url) {

        // The pager gets a one-item list with index 0, so it opens on the tapped image alone.
        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(url);
        Intent intent = new Intent();
        intent.putExtra("image_urls", pathList);        //图片集合
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", Integer.valueOf(0));          //显示默认图片下标
        // false tells the pager the path is a remote URL rather than a local file.
        intent.putExtra("is_local", false);             //是否是本地图像
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    private void optionPop() {
        //获取自定义布局文件popup_hdxq.xml的视图
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_hdxq, null);
        // A full-screen popup whose transparent background covers the page; its layout supplies
        // the bottom menu.
        tydpPopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside-touchable together with a background drawable and focus lets a tap outside, or
        // the back key, close the popup.
        tydpPopupwindow.setOutsideTouchable(true);
        tydpPopupwindow.setTouchable(true);
        tydpPopupwindow.setFocusable(true);
        tydpPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));


        // The y offset of the navigation bar height keeps the bottom-anchored menu above the
        // system navigation bar.
        tydpPopupwindow.showAtLocation(popView, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));

        // Export and forward entries are hidden, leaving only cancel and withdraw.
        popView.findViewById(R.id.tv_excel).setVisibility(View.GONE);
        popView.findViewById(R.id.tv_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tydpPopupwindow.dismiss();

            }
        });
        popView.findViewById(R.id.tv_chehui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog is shown first, then the menu is closed, so the withdrawal
                // still needs a second confirmation.
                showNoticeDialog();
                tydpPopupwindow.dismiss();

            }
        });
        popView.findViewById(R.id.tv_zhuanfa).setVisibility(View.GONE);

    }

    public void showNoticeDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("确定要撤回吗？");
            mPromptDialog.setContentText("撤回之后对方接收的本条消息也将被删除");
            // Confirming closes the dialog and then sends the delete request; cancelling only
            // closes it.
            mPromptDialog.setPositiveListener(
                    "确定",
                    new PromptDialog.OnPositiveListener() {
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

    private void chehui() {
        // Unlike getData, the wait dialog is closed in onNext because onComplete here is empty.
        WaitDialog.show(this, "请稍候...");
        Api().delLeave(Config.Token, leaveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        WaitDialog.dismiss();

                        // On code 1 both list fragments get their static refresh flag set before
                        // finishing, so they reload without the withdrawn request. Other codes
                        // leave the screen open with no message.
                        if (bean.getCode() == 1) {
                            Qj_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            Toast.makeText(ctx, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(ctx, "撤回失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Set to true once a video reports it is prepared.
     */
    private boolean isPlay;
    StandardGSYVideoPlayer player;
    GSYVideoOptionBuilder gsyVideoOption;
    /**
     * Touch-down x position, compared with the touch-up position in x2 to detect a swipe.
     */
    float x1 = 0;
    float x2 = 0;
    /**
     * Index of the item currently shown in the viewer popup, moved by swipes.
     */
    int pageSze;

    /**
     * Shows item i of the given list full screen, with a "position/total" counter and swipe
     * paging. Type 2 items play in the embedded player and all others load as images.
     */
    private void imgPop(List<JxtImageEntity> imgList, int i) {
        pageSze = i;
        View imgView = LayoutInflater.from(this).inflate(R.layout.pop_zpgl_image, null);
        ImageView back = imgView.findViewById(R.id.pop_image_back);
        ImageView img = imgView.findViewById(R.id.pop_zpgl_image_img);
        TextView value = imgView.findViewById(R.id.pop_zpgl_image_value);
        player = imgView.findViewById(R.id.videoplay);
        View player_gs = imgView.findViewById(R.id.player_gs);

        // The player's own back button is hidden because the popup has its own back control.
        player.getBackButton().setVisibility(View.GONE);
        gsyVideoOption = new GSYVideoOptionBuilder();

        // The counter is one-based, e.g. i = 0 in a list of 4 reads "1/4".
        value.setText((pageSze + 1) + "/" + imgList.size());

        if (imgList.get(i).getType() == 2) {
            img.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            player_gs.setVisibility(View.VISIBLE);

            setplay(gsyVideoOption, imgList.get(i).getPath());
        } else {
            // pageSze equals i at this point, so this loads the same item the branch checked.
            M.Glide(imgList.get(pageSze).getPath(), img, activity);

        }

        PopupWindow imgWindow = new PopupWindow(imgView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imgWindow.setOutsideTouchable(true);
        imgWindow.setTouchable(true);
        imgWindow.setFocusable(true);
        imgWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));

        // The popup is anchored to its own content view; with MATCH_PARENT size it fills the
        // screen.
        imgWindow.showAsDropDown(imgView);

        // A video that is playing is released before closing, so playback does not continue after
        // the popup is gone.
        back.setOnClickListener(v -> {
            if (player.isInPlayingState()) {
                player.getCurrentPlayer().release();
            }
            imgWindow.dismiss();
        });
        // On any other way of dismissing, such as an outside tap, a playing video is only paused,
        // not released.
        imgWindow.setOnDismissListener(() -> {
            if (!imgWindow.isShowing()) {
                if (player != null) {
                    if (player.isInPlayingState()) {
                        player.getCurrentPlayer().onVideoPause();
                    }
                }

            }
        });

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels sets the swipe threshold below.
        int width = wm.getDefaultDisplay().getWidth();
        M.log("pageSze", pageSze + "");


        // swipe horizontally by more than a third of the screen width to page through the items
        imgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        // The threshold is a third of the width using integer division, e.g. 1080
                        // px gives 360. Moving right by more than that goes to the previous item,
                        // while a shorter move does nothing.
                        if (x2 - x1 > width / 3) {
                            // Stops at the first item and shows a "first page" toast instead of
                            // going below 0.
                            if (pageSze - 1 >= 0) {

                                pageSze--;

                                // Switching to a video hides the image and shows the player and
                                // its overlay; switching to an image does the reverse and stops
                                // showing the player.
                                if (imgList.get(pageSze).getType() == 2) {
                                    img.setVisibility(View.GONE);
                                    img.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);

                                    // Rebuilds the option builder if it was cleared, since setplay
                                    // needs one to configure the player.
                                    if (gsyVideoOption == null) {
                                        gsyVideoOption = new GSYVideoOptionBuilder();
                                    }

                                    setplay(gsyVideoOption, imgList.get(pageSze).getPath());
                                    value.setText((pageSze + 1) + "/" + imgList.size());
                                } else {
                                    img.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    M.Glide(imgList.get(pageSze).getPath(), img, activity);
                                    value.setText((pageSze + 1) + "/" + imgList.size());
                                }

                                M.log("video",imgList.get(pageSze));

                            } else {
                                M.toast(activity, "已是第一页");
                            }
                        } else if (x1 - x2 > width / 3) {
                            if (pageSze + 1 < imgList.size()) {

                                pageSze++;

                                if (imgList.get(pageSze).getType() == 2) {
                                    img.setVisibility(View.GONE);
                                    img.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);

                                    if (gsyVideoOption == null) {
                                        gsyVideoOption = new GSYVideoOptionBuilder();
                                    }

                                    setplay(gsyVideoOption, imgList.get(pageSze).getPath());
                                    value.setText((pageSze + 1) + "/" + imgList.size());
                                } else {
                                    img.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    M.Glide(imgList.get(pageSze).getPath(), img, activity);
                                    value.setText((pageSze + 1) + "/" + imgList.size());
                                }

                            } else {
                                M.toast(activity, "已是最后一页");
                            }
                        }
                        break;
                }
                // Every event is consumed, including ACTION_DOWN, which is what makes the view
                // receive the matching ACTION_UP.
                return true;
            }
        });
    }

    /**
     * Applies playback options and the URL to the player field through the builder, then starts
     * playback. Caching while playing is off, and auto-rotation and landscape lock are disabled.
     */
    private void setplay(GSYVideoOptionBuilder gsyVideoOption, String url) {
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
            }
        }).build(player);
        // Playback starts right after build, so each call restarts the player on the new URL.
        player.startPlayLogic();
    }
}
