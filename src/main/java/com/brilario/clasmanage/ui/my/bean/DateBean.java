package com.brilario.clasmanage.ui.my.bean;

/**
 * 日历格子
 * One cell of the calendar grids: a month header (type 0, date "yyyy-MM") or a day (type 1, date
 * "yyyy-MM-dd", or "-" for the blank cells before the 1st). The texts start empty, never null,
 * because the adapters compare and show them directly.
 */
public class DateBean {
    private String date = "";
    /**
     * 0 month header, 1 day.
     */
    private int type;
    /**
     * Day number shown in the middle of the cell.
     */
    private String centerString = "";
    /**
     * Mark shown under the day (range start "1", range end "2", ...).
     */
    private String bottomString = "";
    /**
     * Attendance status of the day, as the attendance list gives it.
     */
    private String status = "";
    private boolean canSelect;
    private boolean select;
    private boolean selectRange;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCenterString() {
        return centerString;
    }

    public void setCenterString(String centerString) {
        this.centerString = centerString;
    }

    public String getBottomString() {
        return bottomString;
    }

    public void setBottomString(String bottomString) {
        this.bottomString = bottomString;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelectRange() {
        return selectRange;
    }

    public void setSelectRange(boolean selectRange) {
        this.selectRange = selectRange;
    }
}
