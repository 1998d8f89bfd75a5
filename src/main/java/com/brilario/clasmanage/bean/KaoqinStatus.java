/*
 * Pairs an attendance status name with its numeric value and a selected flag.
 */
package com.brilario.clasmanage.bean;

/**
 * 考勤状态：status 是显示的名称，valve 是提交给服务器的状态值（getStatusList 的键 1 到 6）
 */
public class KaoqinStatus {
    private String status;
    private int valve;
    /**
     * Starts false; setCheck is the only way to change an instance after construction.
     */
    private boolean check;

    public KaoqinStatus(String status, int valve) {
        this.status = status;
        this.valve = valve;
    }

    public String getStatus() {
        return status;
    }

    public int getValve() {
        return valve;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
