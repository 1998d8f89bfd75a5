/*
 * Shows a searchable, pull-to-refresh list of submitted works fetched by date(), which runs on
 * every resume, on keyboard Enter, on pull-down, when the search box is emptied and after a
 * confirmed delete succeeds. Each result replaces the contents of mList, the list that ZpglAdapter
 * reads, and each row opens or closes its own action panel through the item's isShow flag, with
 * edit, delete and detail actions. Each row also builds a nested thumbnail list from the first
 * video's poster and the images. A shared poster-to-video map lets a tapped thumbnail open the
 * player instead of the image pager. Config.IDENTITY decides whether the add and row action
 * buttons show and whether the query is narrowed by class and student.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.ZplistEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.main.activity.zpgl.AddEditZpActivity;
import com.brilario.clasmanage.ui.main.activity.zpgl.ZpDetailActivity;
import com.brilario.clasmanage.utils.KeyBoardUtils;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.widget.SupportPopupWindow;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作品投稿
 */
public class ZpglActivity extends BaseActivity2 {
    ImageView back, iv_clear;//返回
    EditText search;//关键字搜索
    RecyclerView rv;
    ZpglAdapter zpglAdapter;
    LinearLayout dc, zpgl_add;//导出//新增优秀作品投稿
    LinearLayout ll_nodata;
    /**
     * The adapter is built on this same list. date() clears and refills it in place, so
     * notifyDataSetChanged is enough for the adapter to show the new rows.
     */
    List<ZplistEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    /**
     * Maps a video poster URL to its video URL. It is filled in convert() as rows bind and is
     * never cleared, so any URL stored here as a key opens the player rather than the image pager.
     */
    HashMap<String, String> map = new HashMap<>();
    SmartRefreshLayout refresh_layout;

    @Override
    protected int getContentView() {
        return R.layout.activity_zpgl;
    }

    @Override
    protected void initData() {
        // When IDENTITY is 1 the add button is hidden. Any other value leaves it as the layout
        // declares.
        if (Config.IDENTITY == 1) {
            zpgl_add.setVisibility(View.GONE);
        }
        zpglAdapter = new ZpglAdapter(R.layout.item_zpgl, mList);
        rv.setAdapter(zpglAdapter);
        // Child clicks are sorted by view id, and position indexes mList directly because the
        // adapter was built on that list.
        zpglAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // Flips this row's isShow flag and redraws the list, and convert() shows or hides the
            // row's panel from that flag. Opening one row's panel leaves any other open panel as
            // it is.
            if (id == R.id.item_bj) {
                if (mList.get(position).isShow) {
                    mList.get(position).setShow(false);
                    zpglAdapter.notifyDataSetChanged();
                } else {
                    mList.get(position).setShow(true);
                    zpglAdapter.notifyDataSetChanged();
                }
            } else if (id == R.id.zpgl_sc) {
                // This only opens the confirmation popup; the delete request is sent only if the
                // user confirms. The row's panel closes at once either way.
                sc(mList.get(position).getId());
                mList.get(position).setShow(false);
                zpglAdapter.notifyDataSetChanged();
            } else if (id == R.id.zpgl_bj) {
                // Edit opens AddEditZpActivity with tag "197" and the work id as an int extra.
                // When the user returns, onResume reloads the list.
                Intent intent = new Intent(activity, AddEditZpActivity.class);
                intent.putExtra("TypeTag", "197");
                intent.putExtra("ZpId", mList.get(position).getId());
                startActivity(intent);
                mList.get(position).setShow(false);
                zpglAdapter.notifyDataSetChanged();
            } else if (id == R.id.zpgl_item) {
                Intent intent = new Intent(activity, ZpDetailActivity.class);
                intent.putExtra("TypeTag", "198");
                // The detail screen receives the id as a String, unlike the int extra given to the
                // edit screen.
                intent.putExtra("ZpId", "" + mList.get(position).getId());
                startActivity(intent);
            }
        });
        // Enter runs a search only on its key-up event. Key-down is also consumed by returning
        // true. Editor actions that come without a key event return false and get default
        // handling.
        search.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) {
                switch (keyEvent.getAction()) {
                    case KeyEvent.ACTION_UP:
                        date();
                        return true;
                    default:
                        return true;
                }
            }
            return false;
        });
        setRv(rv, 1, 0, 0);
    }

    @Override
    protected void setEvent() {
        // Pull-down reloads the list and ends the refresh animation after 1000 ms, whether or not
        // the request has finished.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                date();
                refreshLayout.finishRefresh(1000);
            }
        });
        // Load-more is off because date() fetches the whole list in one request.
        refresh_layout.setEnableLoadMore(false);


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only shows the clear icon, and the search waits for Enter. Emptying the
                // field, by hand or through iv_clear, hides the icon and reloads the unfiltered
                // list at once.
                if (s.toString().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    date();
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initView() {
        zpgl_add = findViewById(R.id.zpgl_dc);
        back = findViewById(R.id.include_back);
        back.setOnClickListener(this);
        dc = findViewById(R.id.zpgl_dc);
        search = findViewById(R.id.zpgl_search);
        rv = findViewById(R.id.zpgl_rv);
        // This later assignment is the one that stays, so zpgl_add ends up bound to the zpgl_add
        // view and gets the click listener.
        zpgl_add = findViewById(R.id.zpgl_add);
        zpgl_add.setOnClickListener(this);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        ll_nodata = findViewById(R.id.ll_nodata);
        refresh_layout = findViewById(R.id.refresh_layout);
    }

    /**
     * Shows a full-screen confirmation popup for deleting the work with this id. Cancel just
     * dismisses it. Confirm sends del_zp and dismisses the popup at once, without waiting for the
     * response.
     */
    private void sc(int id) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_del_zp, null);
        TextView pop_del_zp_cancle = view.findViewById(R.id.pop_del_zp_cancle);
        TextView pop_del_zp_sure = view.findViewById(R.id.pop_del_zp_sure);
        SupportPopupWindow popupWindow = new SupportPopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        popupWindow.showAsDropDown(view);
        pop_del_zp_cancle.setOnClickListener(v -> popupWindow.dismiss());
        pop_del_zp_sure.setOnClickListener(v -> {
            Api().del_zp(Config.Token, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        // Code 1 shows success and reloads the list. Code 401 refreshes the token
                        // with no message and no retry. Any other code, or an error, shows the
                        // failure toast.
                        if (bean.getCode() == 1) {
                            M.toast(activity, "删除成功");
                            date();
                        } else if (bean.getCode() == 401) {
                            ApiError.refreshToken();
                        } else {
                            M.toast(activity, "删除失败");
                        }
                    }, throwable -> M.toast(activity, "删除失败"));
            popupWindow.dismiss();
        });
    }

    /**
     * rv
     */
    class ZpglAdapter extends BaseQuickAdapter<ZplistEntity.DataBeanX.DataBean, BaseViewHolder> {
        int selectedId = -1;// 被选中的位置

        public ZpglAdapter(int layoutResId, @Nullable List<ZplistEntity.DataBeanX.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZplistEntity.DataBeanX.DataBean item) {
            // Most values are prefixed with "", so a null field shows as the text "null". The
            // level text joins the two level names directly: names "A" and "B" show "AB".
            helper.setText(R.id.item_title, "" + item.getName())
                    .setText(R.id.zpgl_name, "" + item.getStudent_name())
                    .setText(R.id.zpgl_time, "" + item.getPush_time())
                    .setText(R.id.zpgl_type, "" + item.getType())
                    .setText(R.id.zpgl_rb, "" + item.getPublications())
                    .setText(R.id.zpgl_level, item.getOpus_level_name() + item.getPrize_level_name())
                    .setText(R.id.zpgl_content, item.getContent())
                    .addOnClickListener(R.id.item_bj)
                    .addOnClickListener(R.id.zpgl_bj)
                    .addOnClickListener(R.id.zpgl_sc)
                    .addOnClickListener(R.id.zpgl_item);
            ImageView item_bj = helper.itemView.findViewById(R.id.item_bj);
            FrameLayout zpgl_pop = helper.getView(R.id.zpgl_pop);
            // Panel visibility is set on every bind, so a recycled view never keeps the open state
            // of the row it showed before.
            if (item.isShow) {
                zpgl_pop.setVisibility(View.VISIBLE);
            } else {
                zpgl_pop.setVisibility(View.GONE);
            }
            // Only IDENTITY 0 sees the button that opens the action panel; any other value hides
            // it.
            if (Config.IDENTITY == 0) {
                item_bj.setVisibility(View.VISIBLE);
            } else {
                item_bj.setVisibility(View.GONE);
            }
            List<String> imageUrls = new ArrayList<>();
            // The poster is used only when a first video exists and its poster is non-null and
            // non-empty. It goes first, followed by all images: poster P with images I1 and I2
            // gives [P, I1, I2].
            if (item.getVideo() != null && item.getVideo().size() > 0
                    && item.getVideo().get(0).getPoster() != null
                    && !item.getVideo().get(0).getPoster().equals("")) {
                imageUrls.add("" + item.getVideo().get(0).getPoster());
                // Stores poster to video so the click handler below can tell a video thumbnail
                // from an image by its URL alone.
                map.put(item.getVideo().get(0).getPoster(),item.getVideo().get(0).getVideo());
            }
            if (item.getImages() != null) {
                imageUrls.addAll(item.getImages());
            }
            RecyclerView zpgl_rv = helper.getView(R.id.zpgl_rv);
            setRv(zpgl_rv, 0, 0, 3);
            // The thumbnail list gets a new adapter when there is at least one URL, and none
            // otherwise.
            if (imageUrls.size() > 0) {
                ImagesAdapter mAdapter;
                // The adapter gets the first video's poster URL so it can badge that tile. If that
                // poster is null, the string "null" is passed.
                if (item.getVideo() != null && item.getVideo().size() > 0) {
                    mAdapter = new ImagesAdapter(R.layout.item_image, imageUrls, "" + item.getVideo().get(0).getPoster());
                } else {
                    mAdapter = new ImagesAdapter(R.layout.item_image, imageUrls, "");
                }
                zpgl_rv.setAdapter(mAdapter);
                mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    int id = view.getId();
                    if (id == R.id.item_image) {
                        String str = imageUrls.get(position);
                        DebugLog.e("str====" + str);
                        // The lookup uses the shared map, so a URL stored as a poster by any row
                        // opens AudioAndVideoPlayActivity2 with the matching video URL. Other URLs
                        // open the single-image pager.
                        if (map.get(str) != null) {
                            Intent intent = new Intent();
                            intent.setClass(ZpglActivity.this, AudioAndVideoPlayActivity2.class);
                            intent.putExtra("title", "");
                            intent.putExtra("isShowMore", false);
                            intent.putExtra("Url", map.get(str));
                            startActivity(intent);
                        } else {
                            openImagePager(str, "");
                        }
                    }
                });
            } else {
                zpgl_rv.setAdapter(null);
            }
        }


        public void change(int position) {
            this.selectedId = position;
            notifyDataSetChanged();
        }
    }

    /**
     * item rv
     */
    class ImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        String img;

        public ImagesAdapter(int layoutResId, @Nullable List<String> data, String img) {
            super(layoutResId, data);
            this.img = img;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView item_select_pic_video = helper.getView(R.id.item_select_pic_video);
            helper.addOnClickListener(R.id.item_image);
            // Only a tile whose URL equals img shows the video overlay icon; every other tile
            // hides it, so recycled tiles are reset.
            if (item.equals(img)) {
                item_select_pic_video.setVisibility(View.VISIBLE);
            } else {
                item_select_pic_video.setVisibility(View.GONE);
            }
            M.Glide(item, (ImageView) helper.getView(R.id.item_image), activity);
        }
    }

    /**
     * Fetches the list for the keyword; a parent's (identity 1) is narrowed to the child's class
     * and id, a teacher's is not. On code 1 the result replaces mList
     * entirely, and an empty result shows the no-data view. On 401 the token is refreshed and the
     * old list stays on screen.
     */
    private void date() {
        // Outside identity 1, the class filter is empty and the student id is 0.
        String classId = Config.IDENTITY == 1 ? Config.ClassId : "";
        int studentId = Config.IDENTITY == 1 ? Config.id : 0;
        Api().zp_list(Config.Token, classId, M.getEditTextString(search), studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZplistEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ZplistEntity zplistEntity) {
                        if (zplistEntity.getCode() == 1) {
                            List<ZplistEntity.DataBeanX.DataBean> mData = zplistEntity.getData().getData();
                            // Clearing and then adding keeps the same list object the adapter
                            // holds; assigning a new list would leave the adapter showing the old
                            // one.
                            mList.clear();
                            mList.addAll(mData);
                            // The no-data view follows the size of each successful result and is
                            // left unchanged on 401 or on error.
                            if (mList.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }
                            zpglAdapter.notifyDataSetChanged();
                        } else if (zplistEntity.getCode() == 401) {
                            ApiError.refreshToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // WaitDialog is dismissed on completion. onError does nothing, so a failed
                        // request leaves the current list as it was.
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Opens ImagePagerActivity on a one-item list holding url and name at index 0, marked as not
     * local.
     */
    private void openImagePager(String url, String name) {
        ArrayList<String> ls = new ArrayList<>();
        ArrayList<String> ls_names = new ArrayList<>();
        ls.add(url);
        ls_names.add(name);
        Intent intent = new Intent();
        intent.putExtra("image_urls", ls);
        intent.putExtra("image_titles", ls_names);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", 0);
        intent.putExtra("is_local", false);
        intent.putExtra("isShowMore", 1);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back closes the keyboard before finishing.
        if (id == R.id.include_back) {//返回
            hintKbTwo();
            finish();
        } else if (id == R.id.iv_clear) {
            // Emptying the text fires afterTextChanged, which hides this icon and reloads the full
            // list.
            search.setText("");
        } else if (id == R.id.zpgl_add) {//新增优秀作品投稿
            hintKbTwo();
            // Add opens the same editor used for edit, with tag "196" and no work id.
            Intent intent = new Intent(activity, AddEditZpActivity.class);
            intent.putExtra("TypeTag", "196");
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the first start and each return from the add, edit or
        // detail screens, so changes made there show up here.
        date();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void hintKbTwo() {
        // Closes the soft keyboard shown for the search field; it is called before leaving this
        // screen or opening the editor.
        KeyBoardUtils.closeKeybord(search, this);
    }
}
