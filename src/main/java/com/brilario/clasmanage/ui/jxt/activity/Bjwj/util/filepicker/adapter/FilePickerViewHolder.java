/*
 * Holds the views of one picker row; they are looked up once when the holder is created, so
 * binding only sets their content.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;

/**
 * A row of R.layout.item_file_picker: type icon, name, detail (size) and the choose mark.
 */
public class FilePickerViewHolder extends RecyclerView.ViewHolder {
    public View layoutRoot;
    public ImageView ivType;
    public TextView tvName;
    public TextView tvDetail;
    public ImageView ivChoose;

    public FilePickerViewHolder(View itemView) {
        super(itemView);
        layoutRoot = itemView.findViewById(R.id.layout_item_root);
        // A layout without a layout_item_root view falls back to the whole row, so click wiring on
        // layoutRoot never gets null.
        if (layoutRoot == null) {
            layoutRoot = itemView;
        }
        ivType = (ImageView) itemView.findViewById(R.id.iv_type);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
    }
}
