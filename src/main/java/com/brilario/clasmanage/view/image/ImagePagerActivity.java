/*
 * Shows a swipeable pager of images from a URL list passed in the intent, starting at a given
 * index. Each image is loaded by Glide into its own PinchImageView, all built up front and handed
 * to the adapter. When the intent sets "isShowMore" to 1, a header button opens a popup that
 * downloads the current page's image through the shared DownloadCenter. A listener registered in
 * onCreate and removed in onDestroy shows toasts for download start, success and failure. Back
 * returns the URL list as a result with RESULT_OK.
 */
package com.brilario.clasmanage.view.image;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.download.ControlCallBack;
import com.brilario.clasmanage.download.DownloadCenter;
import com.brilario.clasmanage.download.DownloadCenterListener;
import com.brilario.clasmanage.activity.photopicker.beans.Photo;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.view.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看类
 */
public class ImagePagerActivity extends BaseActivity2 {

    /**
     * onCreate passes urls.get at this index to the log, so the intent must carry a non-null URL
     * list with this index in range.
     */
    public final static String EXTRA_IMAGE_INDEX = "image_index";

    public final static String IS_LOCAL = "is_local";

    public final static String EXTRA_IMAGE_URLS = "image_urls";

    /**
     * Titles are read only when isShowMore is 1 and must be index-aligned with the URLs, because
     * they become the downloaded file names.
     */
    public final static String EXTRA_IMAGE_TITLES = "image_titles";
    private TextView include_right;
    ArrayList<String> urls;
    ArrayList<String> titleList;

    private final static String STATE_POSITION = "STATE_POSITION";

    /**
     * Holds the starting page, then is overwritten with the pager's current item each time a
     * download is chosen.
     */
    private int pagerPosition = 0;
    PopupWindow downloadPopupwindow;

    private ViewPager mPager;
    private MyAdapter adapter;
    private boolean islocal = false;
    /**
     * mphoto, change_list and remember_list each get one entry per URL, in intent order, so index
     * i matches page i.
     */
    public List<Photo> mphoto = new ArrayList<Photo>();
    public ArrayList<String> change_list = new ArrayList<String>();
    public ArrayList<String> remember_list = new ArrayList<String>();
    /**
     * One prebuilt view per URL; the adapter only adds and removes these views and never creates
     * new ones.
     */
    private List<PinchImageView> list = new ArrayList<PinchImageView>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // The intent's index decides the starting page, defaulting to 0 when it is absent.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        DebugLog.e("pagerPosition===" + pagerPosition);
        islocal = getIntent().getBooleanExtra(IS_LOCAL, false);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        DebugLog.e("urls=======" + urls.get(pagerPosition));

        for (String url : urls) {
            change_list.add(url);
            remember_list.add(url);
            Photo photo = new Photo(url);
            photo.setChose("0");
            mphoto.add(photo);
        }
        // Every view and Glide request is created at once, so 3 URLs give 3 views and 3 loads
        // before any page is shown. Glide.with(this) ties the loads to this activity's lifecycle.
        for (int i = 0; i < change_list.size(); i++) {
            PinchImageView imageView = new PinchImageView(this);
            RequestOptions myOptions = new RequestOptions();

            Glide.with(this)
                    .load(change_list.get(i))
                    .apply(myOptions)
                    .into(imageView);
            list.add(imageView);
        }


        adapter = new MyAdapter();
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        // Called after setAdapter so the pager has pages to move to.
        mPager.setCurrentItem(pagerPosition);
        // titleList is set only in this branch, and the button that leads to optionPop is only
        // shown here, so downloads never run without it.
        if (getIntent().getIntExtra("isShowMore", 0) == 1) {
            titleList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_TITLES);
            include_right = findViewById(R.id.include_right);
            include_right.setVisibility(View.VISIBLE);
            include_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionPop();
                }
            });
        }
        // Must stay paired with removeListener in onDestroy, since the DownloadCenter instance is
        // shared.
        DownloadCenter.getInstance().addListener(mDownloadCenterListener);

        setView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_image_detail_pager;
    }

    private void setView() {

    }


    /**
     * Builds a new full-screen popup on every click. Being focusable with a background lets
     * outside touches and Back dismiss it. It is anchored at the bottom and raised by the value
     * from M.getNavigationBarHeight(this).
     */
    private void optionPop() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popup_download, null);
        downloadPopupwindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        downloadPopupwindow.setOutsideTouchable(true);
        downloadPopupwindow.setTouchable(true);
        downloadPopupwindow.setFocusable(true);
        downloadPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        downloadPopupwindow.showAtLocation(popupWindow_view, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        popupWindow_view.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is read at click time, so the download matches the image on screen. For
                // example, on page 2 it fetches urls[2] and saves it as titles[2].
                pagerPosition = mPager.getCurrentItem();
                DebugLog.e("xiazai===" + urls.get(pagerPosition));
                DebugLog.e("1xiazai===" + titleList.get(pagerPosition));
                download(urls.get(pagerPosition), titleList.get(pagerPosition));
                downloadPopupwindow.dismiss();
            }
        });
        popupWindow_view.findViewById(R.id.tv_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadPopupwindow.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //不管是否选中图片，都要重新更新listview
        Intent intent = new Intent();
        // The caller receives change_list under "list" and the marker "uncomplete" under
        // "complete".
        intent.putStringArrayListExtra("list", getList());
        intent.putExtra("complete", "uncomplete");
        setResult(RESULT_OK, intent);
        finish();
    }

    public ArrayList<String> getList() {
        return change_list;
    }

    /**
     * Only start, success and error give the user feedback. Pause, progress and delete just defer
     * to the base listener.
     */
    private DownloadCenterListener mDownloadCenterListener = new DownloadCenterListener() {
        @Override
        public void onStart(ControlCallBack controlCallBack) {
            super.onStart(controlCallBack);
            Toast.makeText(ImagePagerActivity.this, "开始下载", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onPaused(String fileId) {
            super.onPaused(fileId);
        }

        @Override
        public void onSuccess(String fileId) {
            super.onSuccess(fileId);
            Toast.makeText(ImagePagerActivity.this, "下载成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(String fileId, Throwable throwable) {
            super.onError(fileId, throwable);
            Toast.makeText(ImagePagerActivity.this, "下载失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onProgress(String fileId, long bytesRead, long contentLength, boolean done) {
            super.onProgress(fileId, bytesRead, contentLength, done);
        }

        @Override
        public void onDeleted(String fileId) {
            super.onDeleted(fileId);
        }
    };

    private void download(String url, String title) {
        // The title is used as a bare file name under the external storage root. For example,
        // "a.jpg" becomes <root>/a.jpg. Without a title the file keeps the name the URL ends with.
        if (TextUtils.isEmpty(title)) {
            title = Uri.parse(url).getLastPathSegment();
        }
        File file = new File(Environment.getExternalStorageDirectory(), title);
        downloadUrl(url, file, 2000);
    }

    /**
     * Hands the URL, target file and number straight to the shared DownloadCenter; progress comes
     * back through mDownloadCenterListener.
     */
    private void downloadUrl(String url, File file, int time) {
        DownloadCenter downloadCenter = DownloadCenter.getInstance();
        downloadCenter.download(url, file, time);
    }

    /**
     * 图片适配器
     */
    class MyAdapter extends PagerAdapter {


        /**
         * Serves the prebuilt views from list, so the page count always equals the number of URLs.
         */
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Detaches the view but keeps it in list, so instantiateItem can add the same view
            // again.
            view.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            view.addView(list.get(position));
            // The click listener is set again on each instantiation. Tapping an image closes the
            // screen with a fade, without the result that Back sets.
            list.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.barcode_fade_out, R.anim.barcode_fade_out);
                }
            });
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return list.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged
            // is called.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * initView, setEvent, onClick and initData are left empty; all setup happens in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops the shared DownloadCenter from calling back into this
        // activity after it is destroyed.
        DownloadCenter.getInstance().removeListener(mDownloadCenterListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initData() {

    }
}
