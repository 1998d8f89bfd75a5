/*
 * Holds one option row for a multi-type list adapter. The constructor copies the option's type
 * into the item type that MultiItemEntity reports, so the adapter chooses a layout from it; TEXT
 * and IMG name the two kinds.
 */
package com.brilario.clasmanage.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DcwjListEntity implements MultiItemEntity {
    String name;//选项名称
    int type;//选项类型
    String addoption;//是否可以多选
    String imgView;//图片路径
    private int itemType;
    public static final int TEXT =1;
    public static final int IMG =2;

    public DcwjListEntity(String name, int type, String addoption, String imgView) {
        this.name = name;
        this.type = type;
        this.addoption = addoption;
        this.imgView = imgView;
        // itemType is set only here, so a later setType changes type but not the kind the adapter
        // sees.
        this.itemType = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddoption() {
        return addoption;
    }

    public void setAddoption(String addoption) {
        this.addoption = addoption;
    }

    public String getImgView() {
        return imgView;
    }

    public void setImgView(String imgView) {
        this.imgView = imgView;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
