/*
 * Backs a three-column photo grid in which each cell is a square one third of the screen wide,
 * with an optional camera cell at position 0. In multi-select mode each photo also gets a
 * checkmark. Tapping a checkmark toggles the photo's path in mSelectedPhotos and its grid position
 * in mTaglist, up to mMaxNum, and then notifies the PhotoClickCallBack. setSelectMode(1) must run
 * before any selection method, because it creates the selection list. When a cell is bound, each
 * Photo's chose flag sets the checkmark state.
 */
package com.brilario.clasmanage.activity.photopicker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.activity.photopicker.PhotoPickerActivity;
import com.brilario.clasmanage.activity.photopicker.beans.Photo;
import com.brilario.clasmanage.activity.photopicker.utils.ImageLoader;
import com.brilario.clasmanage.activity.photopicker.utils.OtherUtils;
import com.brilario.clasmanage.view.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Grid positions of checked cells in tap order; getSelectPosition returns this list and
     * setSelectPosition replaces its contents.
     */
    public ArrayList<Integer>mTaglist= new ArrayList<>();
    private List<Photo> mPhotoLists;
    private boolean mIsShowCamera = false;
    /**
     * Created only by initMultiMode, so it stays null until setSelectMode(1) is called.
     */
    private List<String> mSelectedPhotos;
    private int mSelectMode = 0;
    /**
     * mMaxNum caps how many paths a checkmark tap may add; mAllNum is only shown in the limit
     * toast.
     */
    private int mMaxNum = 9;
    private int mAllNum;
    private PhotoClickCallBack mCallBack;

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;
    /**
     * One-shot flag: the first time the camera cell is drawn, a placeholder Photo is inserted at
     * index 0 and this turns false; setCamera(true) arms it again.
     */
    private boolean isCamera = true;
    private int mWidth;

    public interface PhotoClickCallBack {
        void onPhotoClick(int position);
    }

    public PhotoAdapter(Context context, List<Photo> photoLists) {
        mPhotoLists = photoLists;
        mContext = context;
        // Three cells share the screen width less 4dp; if 4dp converts to 12px, a 1080px screen
        // gives (1080 - 12) / 3 = 356px per side.
        mWidth = (OtherUtils.getWidthInPx(mContext) - OtherUtils.dip2px(mContext, 4)) / 3;
    }

    public void setIsShowCamera(boolean isShowCamera) {
        mIsShowCamera = isShowCamera;
    }

    public boolean isShowCamera() {
        return mIsShowCamera;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setDatas(List<Photo> photoLists) {
        mPhotoLists = photoLists;
    }

    /**
     * 设置最大选择图片数目
     */
    public void setMaxNum(int max,int all) {
        mMaxNum = max;
        mAllNum = all;
    }

    public void setPhotoClickCallBack(PhotoClickCallBack callBack) {
        mCallBack = callBack;
    }

    public boolean isCamera() {
        return isCamera;
    }

    public void setCamera(boolean camera) {
        isCamera = camera;
    }

    /**
     * 获取已选择的图片
     */
    public List<String> getmSelectedPhotos() {
        return mSelectedPhotos;
    }

    /**
     * 清空已选中图片
     */
    public void clearSelectedPhotos() {
        mSelectedPhotos.clear();
        notifyDataSetChanged();
    }

    /**
     * 用传入的列表替换已选图片（去掉file://前缀）
     */
    public List<String> setmSelectedPhotos(ArrayList<String> list) {
        mSelectedPhotos.clear();
        for (String photo :
                list) {
            if (photo.length()>0){
                if (photo.contains("file://")) {
                    photo = photo.replace("file://", "");
                }
                mSelectedPhotos.add(photo);
            }
        }
        notifyDataSetChanged();
        DebugLog.e("list"+list.toString());
        DebugLog.e("后mSelectedPhotos"+mSelectedPhotos.toString());
        return mSelectedPhotos;
    }

    /**
     * 当前模式
     * 0:    单选模式
     * 1:    多选模式
     */
    public void setSelectMode(int selectMode) {
        mSelectMode = selectMode;
        if (mSelectMode == 1) {
            initMultiMode();
        }
    }

    private void initMultiMode() {
        mSelectedPhotos = new ArrayList<String>();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mIsShowCamera) {
            return TYPE_CAMERA;
        }
        return TYPE_PHOTO;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mPhotoLists.size();
    }

    @Override
    public Photo getItem(int position) {
        // The camera cell has no photo, so position 0 yields null; other positions index the list
        // directly because the placeholder keeps position equal to index.
        if (mIsShowCamera) {
            if (position == 0) {
                return null;
            }
            return mPhotoLists.get(position);
        } else {
            return mPhotoLists.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return mPhotoLists.get(position).getId();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = null;
        if (getItemViewType(position) == TYPE_CAMERA) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.pp_item_camera_layout, null);
            itemView.setTag(null);
            itemView.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));
            // Inserting the placeholder at index 0 pushes the real photos down by one so grid
            // position matches list index; isCamera prevents a second insertion on later redraws.
            if (isCamera) {
                mPhotoLists.add(0, new Photo(""));
                isCamera = false;
            }
        } else {
            ViewHolder holder;
            // Recycled photo cells carry their ViewHolder as their tag, so subviews are looked up
            // only when a cell is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                itemView = LayoutInflater.from(mContext).inflate(R.layout.pp_item_photo_layout, null);
                holder.photoImageView = (ImageView) itemView.findViewById(R.id.imageview_photo);
                holder.selectView = (ImageView) itemView.findViewById(R.id.checkmark);
                holder.maskView = itemView.findViewById(R.id.mask);
                holder.wrapLayout = (FrameLayout) itemView.findViewById(R.id.wrap_layout);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) itemView.getTag();
            }
            // A new listener is attached on every bind to capture this position; the path comes
            // from the checkmark's tag, which is set below to the bound photo's path.
            holder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String photoPath = v.getTag().toString();
                    if (mSelectedPhotos.contains(photoPath)) {
                        v.setSelected(false);
                        mSelectedPhotos.remove(photoPath);
                        // Removes the entry for this position from mTaglist.
                        for (int i = 0; i < mTaglist.size(); i++) {
                            if (mTaglist.get(i)==position){
                                mTaglist.remove(i);
                            }
                        }
                    } else {
                        // With mMaxNum 9 and nine paths already selected, a tenth tap shows the
                        // toast and returns, so nothing is added and the callback is not called.
                        if (mSelectedPhotos.size() >= mMaxNum) {
                            Toast.makeText(mContext, "最多选择"+mAllNum+"张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mTaglist.add(position);
                        mSelectedPhotos.add(photoPath);
                        v.setSelected(true);
                    }
                    if (mCallBack != null) {
                        mCallBack.onPhotoClick(position);
                    }
                }
            });
            holder.photoImageView.setImageResource(R.mipmap.pp_ic_photo_loading);

            final Photo photo = getItem(position);
            if (mSelectMode == 1) {
                // Tapping the cell body opens the preview in the host; the cast requires the
                // adapter's context to be a PhotoPickerActivity.
                holder.wrapLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PhotoPickerActivity) mContext).imageBrower(position);
                    }
                });
                holder.selectView.setTag(photo.getPath());
                holder.selectView.setVisibility(View.VISIBLE);
                // "0" marks the photo selected and "1" unselected; any other value leaves whatever
                // state the recycled view already had.
                if("0".equals(photo.getChose())){
                    holder.selectView.setSelected(true);
                }else if("1".equals(photo.getChose())){
                    holder.selectView.setSelected(false);
                }

            } else {
                holder.selectView.setVisibility(View.GONE);
            }


            ImageLoader.getInstance().display(photo.getPath(),
                    holder.photoImageView, mWidth, mWidth);

        }
        return itemView;
    }
    public ArrayList<Integer> getSelectPosition() {
        return mTaglist;
    }

    /**
     * Sets chose to "1" on the old positions, replaces mTaglist, then sets "0" on the new ones.
     * For example, old [2, 5] and new [5, 7] end with 5 and 7 selected and 2 not. Every position
     * must be a valid list index, and nothing is redrawn here.
     */
    public void setSelectPosition(ArrayList<Integer> selectPosition) {
        for (int i = 0; i <mTaglist.size() ; i++) {
                mPhotoLists.get(mTaglist.get(i)).setChose("1");
        }
        mTaglist.clear();
        mTaglist.addAll(selectPosition);
        DebugLog.e("mTaglist返回--"+selectPosition);
        for (int i = 0; i <mTaglist.size() ; i++) {
            mPhotoLists.get(mTaglist.get(i)).setChose("0");
        }

    }

    private class ViewHolder {
        private FrameLayout wrapLayout;
        private ImageView photoImageView;
        private ImageView selectView;
        private View maskView;

        private ViewHolder() {
        }
    }
}
