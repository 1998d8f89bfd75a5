/*
 * Holds the list of hour times offered in a time picker, each entry a single string.
 */
package com.brilario.clasmanage.bean;

import java.util.List;

/**
 * 时间选择中的整点列表，由 Config.TimeJson 解析
 */
public class TimeBean {
    /**
     * The capitalised name matches the JSON key this list is read from.
     */
    private List<TimeDateBean> TimeDate;

    public List<TimeDateBean> getTimeDate() {
        return TimeDate;
    }

    public static class TimeDateBean {
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
