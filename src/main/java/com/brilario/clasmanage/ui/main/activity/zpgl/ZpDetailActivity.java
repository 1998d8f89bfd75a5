/*
 * Shows one work record in read-only form, using the numeric id passed as the "ZpId" string extra.
 * initView looks up the views, initData locks the form, and then detailDate requests the record
 * and fills the text fields and a media grid. A second request, dropBj, turns the record's class
 * id into a class name. The media grid is backed by picAndVideo, which holds an optional video
 * entry first and then the image URLs that imageArr also holds. The edit button opens
 * AddEditZpActivity for a result, and this screen closes when that result is OK.
 */
package com.brilario.clasmanage.ui.main.activity.zpgl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.imageselect.SquareImageView;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.AddZpJson;
import com.brilario.clasmanage.entity.BjListEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.TjxzListEntity;
import com.brilario.clasmanage.entity.ZpDetailEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ZpDetailActivity extends BaseActivity2 {

    /**
     * initData and setEvent dereference these views, so they depend on initView having assigned
     * them first.
     */
    ImageView back;
    TextView name;
    EditText edit_name;
    EditText edit_value;
    EditText edit_kwmc;
    EditText edit_xq;
    RecyclerView rv;
    ImageView add_pic;
    ImageView add_video;

    ImageView iv_type;
    ImageView iv_level;
    ImageView iv_time;
    RecyclerView namr_rv;
    TextView zp_fb;
    TextView date;
    TextView zplevel;
    TextView zplx;
    LinearLayout zp_bj_linear;
    LinearLayout ll_bottom;
    LinearLayout ll_pic_video;
    String extra;
    TextView tv_class;
    /**
     * Parsed from a string extra in initData but sent to the edit screen as an int extra.
     */
    private int ZpId;
    /**
     * Stays -1 until the detail response supplies the record id.
     */
    int bj_zpId = -1;

    NameAdapdter nameAdapdter;


    /**
     * Holds only image URLs. When a video is present it sits at position 0 of picAndVideo, so
     * picAndVideo index i maps to imageArr index i - 1.
     */
    List<String> imageArr = new ArrayList<>();//展示的图片
    /**
     * This is the same list the grid adapter displays, so changes to it show up only after
     * notifyDataSetChanged.
     */
    List<JxtImageEntity> picAndVideo = new ArrayList<>();

    /**
     * A null or empty video string means the record has no video entry in the grid.
     */
    AddZpJson videoThumb = new AddZpJson();
    List<TjxzListEntity.DataBean> nameList = new ArrayList<>();

    ImageAdapter picAdapter;

    String addTag = "";
    String editTag = "";
    String detailTag = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_zp;
    }


    @Override
    protected void initData() {
        // Integer.valueOf throws NumberFormatException if the extra is missing or not numeric.
        ZpId = Integer.valueOf(getIntent().getStringExtra("ZpId"));
        addTag = "196";
        editTag = "197";
        detailTag = "198";
        //图片九宫格
        setRv(rv, 0, 0, 3);
        picAdapter = new ImageAdapter(R.layout.item_select_picture, picAndVideo);
        rv.setAdapter(picAdapter);
        // detailDate's callback calls equals on this value, so the "TypeTag" extra must be
        // supplied.
        extra = getIntent().getStringExtra("TypeTag");
        name.setText("作品详情");
        zp_bj_linear.setVisibility(View.INVISIBLE);
        // When IDENTITY equals 1, the bottom bar is hidden entirely.
        if (Config.IDENTITY == 1) {
            ll_bottom.setVisibility(View.GONE);
        }

        zp_fb.setText("编辑");
        // Puts the form in read-only mode: the text fields are disabled, and the dropdown arrows
        // and add buttons are hidden.
        nameSearchEnabled = false;
        edit_name.setEnabled(false);
        edit_value.setEnabled(false);
        zplx.setClickable(true);
        edit_kwmc.setEnabled(false);
        zplevel.setClickable(true);
        date.setClickable(true);
        edit_xq.setEnabled(false);
        iv_type.setVisibility(View.GONE);
        iv_level.setVisibility(View.GONE);
        iv_time.setVisibility(View.GONE);
        add_pic.setVisibility(View.GONE);
        add_video.setVisibility(View.GONE);
        // Must be set before any rows are bound, because convert reads isEdit on each bind and
        // setEdit does not refresh the grid itself.
        picAdapter.setEdit(false);

        // The request is asynchronous, so the fields and grid are filled later in onNext, after
        // initData has returned.
        detailDate();//详情的数据

        setRv(namr_rv, 1, 0, 0);

        // The keyword is taken from edit_name once, here, and later text changes do not reach the
        // adapter.
        nameAdapdter = new NameAdapdter(R.layout.item_add_zp_stu, nameList, M.getEditTextString(edit_name));
        namr_rv.setAdapter(nameAdapdter);

    }

    @Override
    protected void initView() {
        back = findViewById(R.id.include_back);
        tv_class = findViewById(R.id.tv_class);

        name = findViewById(R.id.include_name);
        edit_name = (EditText) findViewById(R.id.add_zp_edit_name);
        edit_value = (EditText) findViewById(R.id.add_zp_edit_value);
        edit_kwmc = (EditText) findViewById(R.id.add_zp_edit_kwmc);
        edit_xq = (EditText) findViewById(R.id.add_zp_edit_xq);
        rv = (RecyclerView) findViewById(R.id.add_zp_rv);
        add_pic = findViewById(R.id.add_zp_pic);
        add_video = findViewById(R.id.add_zp_video);
        iv_type = findViewById(R.id.iv_type);
        iv_level = findViewById(R.id.iv_level);
        iv_time = findViewById(R.id.iv_time);
        zp_fb = (TextView) findViewById(R.id.add_zp_fb);
        date = (TextView) findViewById(R.id.add_zp_date);
        zplx = (TextView) findViewById(R.id.add_zp_zplx);
        zplevel = (TextView) findViewById(R.id.add_zp_level);
        namr_rv = (RecyclerView) findViewById(R.id.add_zp_name_rv);
        zp_bj_linear = (LinearLayout) findViewById(R.id.add_zp_bj_linear);
        ll_bottom = (LinearLayout) findViewById(R.id.add_zps_bottom);
        ll_pic_video = (LinearLayout) findViewById(R.id.ll_pic_video);
        // Both views use the activity's onClick, which switches on the view id.
        back.setOnClickListener(this);
        zp_fb.setOnClickListener(this);

    }

    @Override
    protected void setEvent() {
        //查看图片
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 entries open the image viewer, and every other type opens the video
                // player with the entry's path as the URL.
                if (picAndVideo.get(position).getType() == 1) {
                    preview(picAndVideo.get(position).getPath());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ZpDetailActivity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title", "");
                    intent.putExtra("isShowMore", false);
                    intent.putExtra("Url", picAndVideo.get(position).getPath());
                    startActivity(intent);
                }
            }
        });
        //删除图片
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.v_delete:

                    if (videoThumb.getVideo() == null || videoThumb.getVideo().equals("")) {
                        imageArr.remove(position);
                        picAndVideo.remove(position);
                    } else {
                        if (position == 0) {
                            videoThumb.setVideo("");
                            videoThumb.setPoster("");
                            picAndVideo.remove(position);
                        } else {
                            picAndVideo.remove(position);
                            imageArr.remove(position - 1);
                        }
                    }
                    picAdapter.notifyDataSetChanged();
                    break;
            }
        });
    }

    /**
     * Wraps the single remote path in a one-element list and opens the pager at index 0.
     */
    private void preview(String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        Intent intent = new Intent();
        intent.putExtra("image_urls", list);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", 0);
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the edit launch in onClick. After a successful edit, this
        // screen closes instead of reloading the record.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;

    /**
     * These are static, so they hold the levels of the most recently loaded record across all
     * instances, even after this activity finishes.
     */
    static int idA;
    static int idB;
    boolean nameSearchEnabled = false;
    int stuid = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // ImageSelector is preloaded only when the first requested permission is granted;
            // otherwise a toast is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.preload(this);
            } else {
                M.toast(activity, "没有权限使用选择图片,视频");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_back:
                finish();
                break;
            //修改
            case R.id.add_zp_fb:
                // The id goes out as an int extra, unlike the string extra this screen received,
                // so the edit screen must read it as an int.
                Intent intent = new Intent(activity, AddEditZpActivity.class);
                intent.putExtra("TypeTag", "197");
                intent.putExtra("ZpId", ZpId);
                DebugLog.e("wochou===" + Integer.valueOf(getIntent().getStringExtra("ZpId")));
                startActivityForResult(intent, 100);
                break;
        }
    }

    private void detailDate() {
        // Dismissed in both onNext and onError. Response codes other than 1 and 401 dismiss the
        // dialog and change nothing else.
        WaitDialog.show(this, "请稍候...");
        Api()
                .zp_detail(Config.Token, ZpId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZpDetailEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ZpDetailEntity data) {
                        WaitDialog.dismiss();
                        if (data.getCode() == 1) {
                            ZpDetailEntity.DataBean datas = data.getData();

                            bj_zpId = (datas.getId());
                            stuid = (datas.getStudent_id());//学生id
                            String name = (datas.getName());//作品名称
                            String htype = (datas.getType());
                            String publications = (datas.getPublications());//刊物名称
                            String htime = (datas.getPush_time());
                            String xqbq = (datas.getContent());//作品内容详情
                            datas.getCreate_time();


                            // Only the first video is used, and only when its poster is non-empty.
                            // A video with an empty poster leaves videoThumb empty, so no video
                            // entry is added to the grid.
                            if (datas.getVideo() != null && datas.getVideo().size() > 0
                                    && datas.getVideo().get(0).getPoster() != null
                                    && !datas.getVideo().get(0).getPoster().equals("")) {
                                videoThumb.setPoster(datas.getVideo().get(0).getPoster());
                                videoThumb.setVideo(datas.getVideo().get(0).getVideo());
                            }


                            // With TypeTag "198" and empty content, both the detail text and the
                            // media area are hidden.
                            if (extra.equals("198") && xqbq.length() == 0) {
                                edit_xq.setVisibility(View.GONE);
                                ll_pic_video.setVisibility(View.GONE);
                            }
                            List<String> images = (datas.getImages());


                            String stuName = (datas.getStudent_name());


                            String opus_level_name = datas.getOpus_level_name();
                            String prize_level_name = datas.getPrize_level_name();


                            int class_id = datas.getClass_id();

                            // Both levels arrive as strings, and Integer.valueOf throws on a
                            // non-numeric value.
                            idA = Integer.valueOf(datas.getOpus_level());//作品级别id
                            idB = Integer.valueOf(datas.getPrize_level());//奖项id

                            // Runs as its own request with its own wait dialog, so the class name
                            // may appear after the other fields are filled.
                            dropBj(class_id);

                            // String concatenation turns a null value into the visible text
                            // "null".
                            edit_name.setText("" + stuName);
                            edit_value.setText("" + name);
                            zplx.setText("" + htype);
                            edit_kwmc.setText("" + publications);
                            // Joins the two level names with a dash, for example "A" and "B" give
                            // "A-B".
                            zplevel.setText(opus_level_name + "-" + prize_level_name);
                            date.setText("" + htime);
                            edit_xq.setText("" + xqbq);


                            // The video is added before the images, which places it at position 0
                            // as the delete handler expects.
                            if ((videoThumb.getVideo() != null && !videoThumb.getVideo().equals(""))) {
                                picAndVideo.add(new JxtImageEntity(videoThumb.getVideo(), 2, videoThumb.getPoster()));
                                picAdapter.notifyDataSetChanged();
                            }

                            if (images.size() > 0) {
                                imageArr.addAll((images));

                                // imageArr starts empty and is filled only just above, so this
                                // loop walks the same URLs the response returned. Each one becomes
                                // a type 1 entry.
                                for (String str : imageArr) {
                                    picAndVideo.add(new JxtImageEntity(str, 1));
                                }

                                picAdapter.notifyDataSetChanged();
                            }


                        } else if (data.getCode() == 401) {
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

    /**
     * Fetches the full class list and compares each entry's string class id with class_id
     * converted to a string. If several entries match, the last one sets the label. If none match,
     * tv_class keeps its current text.
     */
    private void dropBj(int class_id) {
        WaitDialog.show(this, "请稍候...");
        Api()
                .bjList(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BjListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BjListEntity data) {
                        WaitDialog.dismiss();
                        if (data.getCode() == 1) {
                            List<BjListEntity.DataBean> datas = data.getData();
                            for (BjListEntity.DataBean items : datas) {
                                if (items.getClass_id().equals(String.valueOf(class_id))) {
                                    tv_class.setText(items.getClass_name());
                                }
                            }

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

    /**
     * Binds each entry's photo and name, and registers add_zp_stu_linear for child clicks. The gjz
     * keyword is stored but not read in convert.
     */
    class NameAdapdter extends BaseQuickAdapter<TjxzListEntity.DataBean, BaseViewHolder> {
        String gjz;

        public NameAdapdter(int res, @Nullable List<TjxzListEntity.DataBean> data, String gjz) {
            super(res, data);
            this.gjz = gjz;
        }

        @Override
        protected void convert(BaseViewHolder help, TjxzListEntity.DataBean item) {
            M.Glide(item.getPhoto(), (ImageView) help.getView(R.id.item_add_zp_stu_image), activity);
            help.setText(R.id.item_add_zp_stu_name, item.getName() + "")
                    .addOnClickListener(R.id.add_zp_stu_linear);


        }
    }

    /**
     * Type 1 entries load their path, and type 2 entries load the poster path and show the play
     * badge. isEdit shows or hides the delete badge on each bind.
     */
    class ImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {

        boolean isEdit = true;

        private void setEdit(boolean edit) {
            isEdit = edit;
        }

        public ImageAdapter(int res, @Nullable List<JxtImageEntity> data) {
            super(res, data);
        }

        @Override
        protected void convert(BaseViewHolder help, JxtImageEntity item) {
            SquareImageView imageView = (SquareImageView) help.itemView.findViewById(R.id.iv_picture);
            View v = help.itemView.findViewById(R.id.v_delete);
            ImageView item_select_pic_video = help.itemView.findViewById(R.id.item_select_pic_video);
            if (item.getType() == 1) {
                Glide.with(mContext).load(item.getPath()).into(imageView);
                item_select_pic_video.setVisibility(View.GONE);
            } else if (item.getType() == 2) {
                Glide.with(mContext).load(item.getMinPath()).into(imageView);
                item_select_pic_video.setVisibility(View.VISIBLE);
            }

            // The delete child click is registered on every row. Whether it can be tapped depends
            // only on the badge's visibility, which follows isEdit.
            help.addOnClickListener(R.id.v_delete);
            if (isEdit) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }
}
