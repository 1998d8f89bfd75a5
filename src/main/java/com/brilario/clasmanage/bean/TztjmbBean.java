package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * Recommended notice templates: data is a flat list of template items.
 */
public class TztjmbBean {
    private int code;
    private String msg;
    private List<TzMbBean.DataBean.ItemBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TzMbBean.DataBean.ItemBean> getData() {
        return data;
    }

    public void setData(List<TzMbBean.DataBean.ItemBean> data) {
        this.data = data;
    }
}
