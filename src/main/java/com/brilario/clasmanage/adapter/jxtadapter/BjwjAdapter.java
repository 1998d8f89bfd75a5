/*
 * Binds class-file rows: name, a time-and-uploader line, file size and an icon picked from the
 * folder flag and the mimetype field. Folders get a folder icon with the time and size cleared.
 * Files get a Glide thumbnail of their URL for image and video types, or a fixed icon per type,
 * with the play badge shown only for video. One adapter-wide flag, toggled through
 * showAllCheckBox, decides whether every row's checkbox is visible.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.StringUtils;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.BjwjEntity;

import java.util.List;

public class BjwjAdapter extends BaseQuickAdapter<BjwjEntity.DataBean, BaseViewHolder> {
    /**
     * Defaults to false, so checkboxes stay hidden until showAllCheckBox(true) is called.
     */
    boolean isShow;

    public BjwjAdapter(int layoutResId, @Nullable List<BjwjEntity.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Visibility is applied only inside convert, so the whole list is rebound to make the new flag
     * take effect on rows already on screen.
     */
    public void showAllCheckBox(boolean isShow) {

        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BjwjEntity.DataBean item) {
        ImageView img_icon = helper.itemView.findViewById(R.id.img_bjwj);
        ImageView checkbox = helper.itemView.findViewById(R.id.checked_img);
        //视频播放图标
        ImageView imageView = helper.itemView.findViewById(R.id.vedio_play);
        TextView tv_lvyin = helper.itemView.findViewById(R.id.text_bjwj);
        TextView tv_time = helper.itemView.findViewById(R.id.text_time_from);
        TextView dcwj_file_size = helper.itemView.findViewById(R.id.tv_size);
        // Built on each bind; centerCrop is applied to this instance and then to every load below.
        RequestOptions options = new RequestOptions();
        options.centerCrop();

        // Both branches set visibility because a recycled row could carry the other state.
        if (isShow) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }
        tv_lvyin.setText(item.getName());
        // The checked state is shown through the checkbox image's enabled state, not a checked
        // property.
        if (item.isChecked()) {
            checkbox.setEnabled(true);
        } else {
            checkbox.setEnabled(false);
        }
        // Example: updatetime "T" and username "U" give "T" followed by two spaces, a fixed label
        // and "U"; with only a username the text starts with the two spaces; with neither it stays
        // empty.
        String str = "";
        if (item.getUpdatetime() != null) {
            str = item.getUpdatetime();
        }
        if (item.getUsername() != null) {
            str += "  来自" + item.getUsername();
        }

        if (item.getIsmenu() == 1) {//如果是文件夹，则显示图片为文件夹icon图标，同时隐藏视频播放按钮、文件大小等信息
            // Text is cleared as well as hidden so a recycled row doesn't keep a previous file's
            // time or size.
            imageView.setVisibility(View.GONE);
            Glide.with(mContext).load(R.mipmap.ic_file_32).apply(options).into(img_icon);
            tv_time.setVisibility(View.GONE);
            tv_time.setText("");
            dcwj_file_size.setText("");
        } else {
            // The time view is made visible again because a recycled row may have been a folder.
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(str);
            //文件大小变量
            dcwj_file_size.setText(item.getFilesize());
            //根据文件类型显示图标
            if (!StringUtils.isEmptyString(item.getMimetype())) {
                switch (item.getMimetype()) {
                    //图片类型
                    case "jpg":
                    case "jpeg":
                    case "png":
                    case "webp":
                        imageView.setVisibility(View.GONE);
                        // thumbnail(0.1f) first shows a tenth-size version of the remote image
                        // while the full one loads.
                        Glide.with(mContext).load(item.getUrl()).thumbnail(0.1f).apply(options).into(img_icon);
                        break;
                    //word文档类型
                    case "doc":
                    case "docx":
                        imageView.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.mipmap.ic_doc_32).apply(options).into(img_icon);
                        break;
                    //PDF文件类型
                    case "pdf":
                        imageView.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.mipmap.ic_pdf_32).apply(options).into(img_icon);
                        break;
                    //PPT文件类型
                    case "ppt":
                    case "pptx":
                        imageView.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.mipmap.ic_ppt_32).apply(options).into(img_icon);
                        break;
                    //Excel文件类型
                    case "xls":
                    case "xlsx":
                        imageView.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.mipmap.ic_xlsx_32).apply(options).into(img_icon);
                        break;
                    //文本文档类型
                    case "txt":
                        imageView.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.mipmap.ic_txt_32).apply(options).into(img_icon);
                        break;
                    //压缩文件类型
                    case "rar":
                        imageView.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.mipmap.ic_rar_32).apply(options).into(img_icon);
                        break;
                    //音乐类文件
                    case "amr":
                    case "ape":
                    case "wav":
                    case "mp3":
                        imageView.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.mipmap.ic_music_32).apply(options).into(img_icon);
                        break;
                    //视频文件
                    case "mp4":
                    case "video/*":
                        // Only video cases show the play badge; every other case sets it to GONE,
                        // because the badge view is reused across rows.
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(item.getUrl()).thumbnail(0.1f).apply(options).into(img_icon);
                        break;
                    // Any other non-empty mimetype value gets the generic file icon.
                    default:
                        // 文件类型
                        imageView.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.mipmap.ic_default_file_32).apply(options).into(img_icon);
                }
            } else {
                // When isEmptyString reports the mimetype empty, the row gets the same generic
                // icon as an unrecognised type.
                imageView.setVisibility(View.GONE);
                Glide.with(mContext).load(R.mipmap.ic_default_file_32).apply(options).into(img_icon);
            }
        }
    }


}
