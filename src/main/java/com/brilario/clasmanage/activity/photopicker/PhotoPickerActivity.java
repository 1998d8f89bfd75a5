/*
 * Shows every picture PhotoUtils finds in a grid and hands the chosen paths back to the caller.
 * onCreate reads the extras and gives the shared mPhotoList to a PhotoAdapter, which holds the
 * selection, then starts loadPhotos. loadPhotos reads the pictures on a worker thread and refills
 * the list on the UI thread. In mode 0 a grid tap returns one path at once; in mode 1 the
 * adapter's callback keeps each Photo's chose mark and the commit label in step, and the commit
 * button returns the selection. imageBrower sends the selection to PhotoPagerActivity, and
 * onActivityResult replaces the adapter's selection with the pager's.
 */
package com.brilario.clasmanage.activity.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.activity.photopicker.adapters.PhotoAdapter;
import com.brilario.clasmanage.activity.photopicker.beans.Photo;
import com.brilario.clasmanage.activity.photopicker.beans.PhotoFloder;
import com.brilario.clasmanage.activity.photopicker.utils.PhotoUtils;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择图片
 * Lists the device's pictures (PhotoUtils, all folders together) in a grid and returns the chosen
 * paths as the string list extra "picker_result".
 * Extras: "select_mode" 0 = one picture, returned on tap; 1 = several, ticked in the grid or in
 * PhotoPagerActivity and returned with the commit button; "max_num" how many may be ticked (1 by
 * default), "all" the total shown in the limit message.
 */
@Layout(R.layout.activity_photo_picker)
public class PhotoPickerActivity extends BaseActivity {

    /**
     * Key of the result extra; returnResult is the only place that writes it.
     */
    private static final String KEY_RESULT = "picker_result";
    /**
     * Pictures counted by PhotoPagerActivity for its "SampleManagementActivity" caller.
     */
    public static int IMGLENGTH = 0;

    /**
     * Used both as the title text and as the key looked up in the map from PhotoUtils.getPhotos.
     * If no entry has this key, get returns null, the NullPointerException is caught as a
     * RuntimeException and the grid stays empty.
     */
    private static final String ALL_PHOTOS = "所有图片";
    /**
     * onActivityResult ignores results that come back with any other request code.
     */
    private static final int REQUEST_PREVIEW = 1;

    private GridView mGridView;
    private TextView mCommit;
    private TextView mTitle;
    private PhotoAdapter mPhotoAdapter;
    /**
     * Final and handed to the adapter by reference, so loadPhotos refills it in place; grid
     * positions are used directly as indexes into it.
     */
    private final List<Photo> mPhotoList = new ArrayList<>();
    /**
     * 0 or 1; any other value hides the commit button and makes grid taps and refreshCommit do
     * nothing.
     */
    private int mSelectMode;
    private int mMaxNum;
    private int mAllNum;

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectMode = getIntent().getIntExtra("select_mode", 0);
        mMaxNum = getIntent().getIntExtra("max_num", 1);
        // Read after mMaxNum because it falls back to it: with max_num 9 and no all extra, mAllNum
        // is 9.
        mAllNum = getIntent().getIntExtra("all", mMaxNum);

        ImageView back = (ImageView) findViewById(R.id.include_back);
        mTitle = (TextView) findViewById(R.id.include_name);
        mCommit = (TextView) findViewById(R.id.tv_commit);
        mGridView = (GridView) findViewById(R.id.photo_gridview);
        mTitle.setText(ALL_PHOTOS);

        mPhotoAdapter = new PhotoAdapter(this, mPhotoList);
        mPhotoAdapter.setIsShowCamera(false);
        mPhotoAdapter.setSelectMode(mSelectMode);
        mPhotoAdapter.setMaxNum(mMaxNum, mAllNum);
        mPhotoAdapter.setPhotoClickCallBack(new PhotoAdapter.PhotoClickCallBack() {
            @Override
            public void onPhotoClick(int position) {
                // Keeps the picture's own mark in step with the tick, for PhotoPagerActivity.
                Photo photo = mPhotoList.get(position);
                // Sets "0" when the adapter's selected paths hold this photo's path and "1"
                // otherwise, so the mark mirrors the adapter's selection at the moment of the
                // callback.
                photo.setChose(mPhotoAdapter.getmSelectedPhotos().contains(photo.getPath()) ? "0" : "1");
                refreshCommit();
            }
        });
        mGridView.setAdapter(mPhotoAdapter);
        // In multi mode the cells take their own clicks (preview and tick).
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only mode 0 answers the tap, returning a one-element list with the tapped path.
                if (mSelectMode == 0) {
                    ArrayList<String> result = new ArrayList<>();
                    result.add(mPhotoList.get(position).getPath());
                    returnResult(result);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets RESULT_CANCELED and no paths.
                finish();
            }
        });
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selected = mPhotoAdapter.getmSelectedPhotos();
                // A null or empty selection only shows a toast and keeps the picker open.
                if (selected == null || selected.isEmpty()) {
                    Toast.makeText(PhotoPickerActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Copied into an ArrayList, which putStringArrayListExtra in returnResult needs.
                returnResult(new ArrayList<>(selected));
            }
        });
        mCommit.setVisibility(mSelectMode == 1 ? View.VISIBLE : View.GONE);
        refreshCommit();
        // Started last, once the adapter and listeners are in place.
        loadPhotos();
    }

    /**
     * Reads the pictures off the main thread and shows them.
     */
    private void loadPhotos() {
        // A plain thread not tied to the activity's lifecycle, which is why the UI part checks
        // isFinishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Photo> photos = new ArrayList<>();
                try {
                    Map<String, PhotoFloder> folders = PhotoUtils.getPhotos(getApplicationContext());
                    photos.addAll(folders.get(ALL_PHOTOS).getPhotoList());
                } catch (RuntimeException e) {
                    // No permission or no media store: an empty grid.
                    e.printStackTrace();
                }
                final List<Photo> loaded = photos;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished while the thread read the pictures; the
                        // results are then dropped.
                        if (isFinishing()) {
                            return;
                        }
                        // The shared list is changed only here, on the UI thread, and the adapter
                        // is notified right after it is refilled.
                        mPhotoList.clear();
                        mPhotoList.addAll(loaded);
                        mPhotoAdapter.notifyDataSetChanged();
                        if (loaded.isEmpty()) {
                            Toast.makeText(PhotoPickerActivity.this, "没有找到图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the picture at position large in PhotoPagerActivity, where it can be ticked too.
     */
    public void imageBrower(int position) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        // Copied into an ArrayList of Serializable Photo objects so the whole list travels as one
        // Serializable extra.
        intent.putExtra(PhotoPagerActivity.EXTRA_IMAGE_URLS, new ArrayList<>(mPhotoList));
        intent.putExtra(PhotoPagerActivity.EXTRA_IMAGE_INDEX, position);
        intent.putExtra(PhotoPagerActivity.IS_LOCAL, true);
        intent.putExtra("position", position);
        // The current selection goes along both as paths and as positions, copied so the pager
        // gets lists of its own.
        intent.putStringArrayListExtra("mSelectList", new ArrayList<>(mPhotoAdapter.getmSelectedPhotos()));
        intent.putIntegerArrayListExtra("mTaglist", new ArrayList<>(mPhotoAdapter.getSelectPosition()));
        intent.putExtra("mMaxNum", mMaxNum);
        intent.putExtra("mAllNum", mAllNum);
        intent.putExtra("from", "PhotoPickerActivity");
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PREVIEW || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> list = data.getStringArrayListExtra("list");
        ArrayList<Integer> tags = data.getIntegerArrayListExtra("mTaglist");
        // The pager's paths and positions replace the adapter's; a missing extra leaves that part
        // unchanged.
        if (list != null) {
            mPhotoAdapter.setmSelectedPhotos(list);
        }
        if (tags != null) {
            mPhotoAdapter.setSelectPosition(tags);
        }
        mPhotoAdapter.notifyDataSetChanged();
        refreshCommit();
        // With "complete" set and a non-empty list, the picker returns at once: if the pager sends
        // back two paths, those two paths go to the caller without a second tap on commit.
        if ("complete".equals(data.getStringExtra("complete")) && list != null && !list.isEmpty()) {
            returnResult(new ArrayList<>(mPhotoAdapter.getmSelectedPhotos()));
        }
    }

    private void refreshCommit() {
        if (mSelectMode != 1) {
            return;
        }
        // Counts a null selection as zero: two ticked with max_num 9 gives "完成(2/9)".
        int count = mPhotoAdapter.getmSelectedPhotos() == null ? 0 : mPhotoAdapter.getmSelectedPhotos().size();
        mCommit.setText("完成(" + count + "/" + mMaxNum + ")");
    }

    private void returnResult(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(KEY_RESULT, paths);
        setResult(RESULT_OK, intent);
        finish();
    }
}
