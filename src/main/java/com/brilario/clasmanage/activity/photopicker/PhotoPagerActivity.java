/*
 * Shows the photos passed in by the calling screen in a full-screen pager, lets the user toggle
 * each photo's selection, and returns that selection to the caller. onCreate reads the photo list,
 * the selected paths (mSelectList), the selected indices (mTaglist) and the limits from the
 * Intent, builds the pager, then setView wires the toggle button and setComplete refreshes the
 * counter. The index of the visible page is kept in tag by onPageSelected and read by the toggle
 * handler; each Photo's chose flag is "0" when selected and "1" when not. Each exit path puts the
 * same result extras and finishes with RESULT_OK; only the complete button requires a network
 * connection first and reports "complete".
 */
package com.brilario.clasmanage.activity.photopicker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.activity.photopicker.beans.Photo;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.base.instant.click.ClickView;
import com.brilario.clasmanage.utils.DpToPx;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.PinchImageView;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_photo_pager)
public class PhotoPagerActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";// 图片url地址数组
    public static final String EXTRA_IMAGE_INDEX = "image_index";// 第一个显示图片的下标
    public static final String IS_LOCAL = "is_local";// 是否读取本地文件获取图片
    /**
     * Bundle key under which onSaveInstanceState stores the current pager index.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private ViewPager mPager;
    private int pagerPosition = 0;
    private TextView indicator;
    private MyAdapter adapter;
    private boolean islocal = false;
    /**
     * Indices of the chosen photos, kept alongside mSelectList; onCreate replaces it with the list
     * from the Intent, so the caller must supply the extra or this becomes null.
     */
    private ArrayList<Integer> mTaglist = new ArrayList<>();
    /**
     * File paths of the chosen photos; its size drives the counter and the cap check, and it is
     * returned to the caller as the "list" extra.
     */
    private ArrayList<String> mSelectList = new ArrayList<>();
    private ArrayList<Photo> ptoto_list = new ArrayList<>();
    private TextView complete;
    private int startPosition = 0;
    /**
     * The PinchImageView pages currently attached: instantiateItem adds each one and destroyItem
     * removes it.
     */
    private List<PinchImageView> list = new ArrayList<>();
    private TextView choose_num;
    private String from = "";
    private View mask;
    private ProgressBar mask_progressBar;
    private TextView mask_text;
    private int mMaxNum;//这是一次最多上传的张数
    private int mAllNum;//这是一共可以选择的张数
    private ArrayList<Photo> urls;
    private RelativeLayout rl_complete;

    private ImageButton img_right;

    private ImageButton img_left;

    /**
     * Posts the delayed hide of the offline mask; its pending work is cleared in onDestroy.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initData() {

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mask = findViewById(R.id.mask);
        mask_progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mask_text = (TextView) findViewById(R.id.progress_text);
        rl_complete = (RelativeLayout) findViewById(R.id.rl_complete);

        img_right = (ImageButton) findViewById(R.id.img_right);
        img_left = (ImageButton) findViewById(R.id.img_left);

        complete = (TextView) findViewById(R.id.complete);
        indicator = (TextView) findViewById(R.id.indicator);
        choose_num = (TextView) findViewById(R.id.choose_num);

        Intent intent = getIntent();
        startPosition = intent.getIntExtra("position", 0);
        pagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
        islocal = intent.getBooleanExtra(IS_LOCAL, false);
        from = intent.getStringExtra("from");
        // Must be non-null, because getCount, setView and onPageSelected all call methods on it.
        urls = (ArrayList<Photo>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        mSelectList = intent.getStringArrayListExtra("mSelectList");
        mTaglist = intent.getIntegerArrayListExtra("mTaglist");
        // Both limits default to 5 when the caller sends none.
        mMaxNum = intent.getIntExtra("mMaxNum", 5);
        mAllNum = intent.getIntExtra("mAllNum", 5);

        adapter = new MyAdapter();
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Shows "position+1 of total" in the indicator, records the page in tag so the toggle
            // acts on the visible photo, and picks the selected icon when chose is "0".
            @Override public void onPageSelected(int position) {
                DebugLog.e("position--" + position);
                DebugLog.e("tag--" + tag);
                CharSequence text =
                        getString(R.string.viewpager_indicator, position + 1, urls.size());
                indicator.setText(text);
                tag = position;
                if ("0".equals(urls.get(position).getChose())) {
                    img_right.setImageResource(R.mipmap.duoxuan_s_icon);
                } else {
                    img_right.setImageResource(R.mipmap.duoxuan_n_icon);
                }
            }
        });
        mPager.setAdapter(adapter);
        // Sets the first indicator text from the adapter count; later changes come from
        // onPageSelected.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);

        setView();

        setComplete();

        startPosition = getIntent().getIntExtra("position", 0);
        mPager.setCurrentItem(startPosition);
    }

    @ClickView({ R.id.complete, R.id.img_left, R.id.rl_complete })
    @SuppressLint("InvalidR2Usage") public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.complete:
                // checkNetWork returns true when offline: it shows the mask and this branch stops
                // without setting a result or finishing.
                if (checkNetWork(true)) {
                    return;
                }
                Intent intent = new Intent();
                // setComplete refreshes the counter and returns the number of selected paths,
                // which goes out as "selecrt_num".
                int selectedCount = setComplete();
                intent.putExtra("selecrt_num", selectedCount);
                DebugLog.e("setComplete()" + selectedCount);
                intent.putStringArrayListExtra("list", getList());
                intent.putIntegerArrayListExtra("mTaglist", mTaglist);
                // "complete" marks the confirm path; the back arrow, the back key and an image tap
                // all send "uncomplete".
                intent.putExtra("complete", "complete");
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.barcode_fade_out, R.anim.barcode_fade_out);
                break;
            case R.id.img_left:
                Intent left = new Intent();
                left.putExtra("selecrt_num", setComplete());
                left.putStringArrayListExtra("list", getList());
                left.putIntegerArrayListExtra("mTaglist", mTaglist);
                left.putExtra("complete", "uncomplete");
                setResult(RESULT_OK, left);
                finish();
                overridePendingTransition(R.anim.barcode_fade_out, R.anim.barcode_fade_out);
        }
    }

    /**
     * With any selection, colours the complete button blue, makes it clickable and shows
     * "size/mMaxNum", e.g. 2 chosen with mMaxNum 5 gives "2/5"; with none, greys it out and hides
     * the counter. Returns the selected count.
     */
    public int setComplete() {

        int size = mSelectList.size();
        if (size > 0) {
            complete.setTextColor(Color.parseColor("#2768ac"));
            complete.setClickable(true);
            choose_num.setText(size + "/" + mMaxNum);
            choose_num.setVisibility(View.VISIBLE);
        } else {
            complete.setTextColor(Color.parseColor("#cccccc"));
            complete.setClickable(false);
            choose_num.setText("");
            choose_num.setVisibility(View.GONE);
        }
        return size;
    }

    /**
     * 按back键返回父类时回调
     */
    @Override public void onBackPressed() {
        // Returns the same extras as the back arrow, so pressing back keeps the selection but does
        // not confirm it.
        Intent left = new Intent();
        left.putExtra("selecrt_num", setComplete());
        left.putStringArrayListExtra("list", getList());
        left.putIntegerArrayListExtra("mTaglist", mTaglist);
        left.putExtra("complete", "uncomplete");
        setResult(RESULT_OK, left);
        finish();
        overridePendingTransition(R.anim.barcode_fade_out, R.anim.barcode_fade_out);
    }

    /**
     * Builds one PinchImageView per Photo, loading its local path with a circular crop.
     */
    class MyAdapter extends PagerAdapter {

        @Override public int getCount() {
            return urls.size();
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Keeps list in step with the views the pager has attached.
            list.remove(object);
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            PinchImageView imageView = new PinchImageView(PhotoPagerActivity.this);
            RequestOptions mRequestOptions = RequestOptions.circleCropTransform();
            Glide.with(PhotoPagerActivity.this).load("file://" + urls.get(position).getPath())

                    .apply(mRequestOptions).into(imageView);

            list.add(imageView);
            container.addView(imageView);

            // Tapping a photo leaves the screen the same way as the back arrow, with "uncomplete".
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    DebugLog.e("适配器点击事件");
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("list", getList());
                    intent.putIntegerArrayListExtra("mTaglist", mTaglist);
                    intent.putExtra("complete", "uncomplete");
                    intent.putExtra("selecrt_num", setComplete());
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.barcode_fade_out, R.anim.barcode_fade_out);
                }
            });

            return imageView;
        }

        /**
         * POSITION_NONE tells the pager to rebuild every page after notifyDataSetChanged instead
         * of keeping the existing views.
         */
        @Override public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override protected void setEvent() {

    }

    /**
     * Index of the photo on screen; it starts at 0 and is updated only by onPageSelected.
     */
    int tag;

    /**
     * Hides rl_complete, shows the back arrow and the toggle, keeps 40dp free below the pager,
     * sets the toggle icon for the photo at tag, and installs the select/deselect handler.
     */
    private void setView() {
        rl_complete.setVisibility(View.GONE);
        img_right.setVisibility(View.GONE);
        img_left.setVisibility(View.VISIBLE);

        // Copies the pager's current layout params so its size stays the same while only the
        // bottom margin changes.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mPager.getLayoutParams());
        //底部留出40dp
        layoutParams.setMargins(0, 0, 0, DpToPx.dip2px(this, 40));
        mPager.setLayoutParams(layoutParams);

        // With an empty list there is no photo to read, so the unselected icon is shown.
        if (urls.size() > 0) {
            if ("0".equals(urls.get(tag).getChose())) {
                img_right.setImageResource(R.mipmap.duoxuan_s_icon);
            } else {
                img_right.setImageResource(R.mipmap.duoxuan_n_icon);
            }
        } else {
            img_right.setImageResource(R.mipmap.duoxuan_n_icon);
        }
        img_right.setVisibility(View.VISIBLE);
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String chose = urls.get(tag).getChose();
                if ("0".equals(chose)) {
                    // IMGLENGTH is a static counter shared with PhotoPickerActivity and is changed
                    // only when the caller was the sample screen: it goes down on deselect and up
                    // on select.
                    if ("SampleManagementActivity".equals(from)) {
                        PhotoPickerActivity.IMGLENGTH--;
                    }
                    img_right.setImageResource(R.mipmap.duoxuan_n_icon);
                    urls.get(tag).setChose("1");
                    // Drops entries that match this photo's path from mSelectList, then entries
                    // that match its index from mTaglist.
                    for (int i = 0; i < mSelectList.size(); i++) {
                        if (mSelectList.get(i).equals(urls.get(tag).getPath())) {
                            mSelectList.remove(i);
                        }
                    }
                    for (int i = 0; i < mTaglist.size(); i++) {
                        // The Integer element is unboxed here, so the check compares values and
                        // not references.
                        if (mTaglist.get(i) == tag) {
                            mTaglist.remove(i);
                        }
                    }
                } else if ("1".equals(chose)) {

                    // A photo can be added only while fewer than mMaxNum are chosen; e.g. with
                    // mMaxNum 5 and 5 already chosen, the else branch only shows a toast.
                    if (mSelectList.size() < mMaxNum) {
                        if ("SampleManagementActivity".equals(from)) {
                            // For the sample screen the shared total is capped at 50, and the
                            // early return skips the setComplete call at the end.
                            if (PhotoPickerActivity.IMGLENGTH >= 50) {
                                Toast.makeText(PhotoPagerActivity.this, "样图最多上传50张",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            PhotoPickerActivity.IMGLENGTH++;
                        }

                        img_right.setImageResource(R.mipmap.duoxuan_s_icon);
                        urls.get(tag).setChose("0");
                        mSelectList.add(urls.get(tag).getPath());
                        mTaglist.add(tag);
                    } else {
                        // The message names mMaxNum for the sample screen and mAllNum for other
                        // callers, although both are reached by the same mMaxNum check.
                        if ("SampleManagementActivity".equals(from)) {
                            Toast.makeText(PhotoPagerActivity.this,
                                    "一次最多上传" + mMaxNum + "张图片", Toast.LENGTH_SHORT).show();
                            DebugLog.e("===========0===========");
                        } else {
                            Toast.makeText(PhotoPagerActivity.this,
                                    "最多选择" + mAllNum + "张图片", Toast.LENGTH_SHORT).show();
                            DebugLog.e("===========1===========");
                        }
                    }
                }
                // Refreshes the counter and the complete button after each deselect, successful
                // select or rejected select.
                setComplete();
            }
        });
    }

    /**
     * Returns the mSelectList field itself, so the result extras carry the list as it currently
     * stands.
     */
    public ArrayList<String> getList() {
        return mSelectList;
    }

    @Override protected void onDestroy() {
        // Cancels the pending mask-hide Runnable so it does not run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * Returns true when offline: it shows the mask with the submit or offline message, hides its
     * spinner and hides the mask again after 3000 ms. Returns false when connected, with no change
     * to the UI.
     */
    public boolean checkNetWork(boolean isSubmit) {
        if (!isNetWorkConnected()) {
            if (isSubmit) {
                mask_text.setText(R.string.network_submit_toast);
            } else {
                mask_text.setText(R.string.network_unline_toast);
            }
            mask.setVisibility(View.VISIBLE);
            mask_progressBar.setVisibility(View.GONE);
            mHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    mask.setVisibility(View.GONE);
                }
            }, 3000);

            return true;
        }
        return false;
    }

    /**
     * Counts as connected only when there is an active network that reports itself connected; a
     * null active network means offline.
     */
    public boolean isNetWorkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
