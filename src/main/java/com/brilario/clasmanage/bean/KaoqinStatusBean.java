/*
 * Reads the attendance status list response: a code and an object with six slots. Reading one
 * status means calling the getter for its key. That key is the value a status is submitted with,
 * as KaoqinStatus pairs them.
 */
package com.brilario.clasmanage.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 考勤状态列表 (/api/attendance/getStatusList): status names keyed "1" to "6"; an empty name is not offered.
 */
public class KaoqinStatusBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("1")
        private String _$1;
        @SerializedName("2")
        private String _$2;
        @SerializedName("3")
        private String _$3;
        @SerializedName("4")
        private String _$4;
        @SerializedName("5")
        private String _$5;
        @SerializedName("6")
        private String _$6;

        public String get_$1() {
            return _$1;
        }

        public String get_$2() {
            return _$2;
        }

        public String get_$3() {
            return _$3;
        }

        public String get_$4() {
            return _$4;
        }

        public String get_$5() {
            return _$5;
        }

        public String get_$6() {
            return _$6;
        }
    }
}
