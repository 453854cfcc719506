/*
 * Holds one selectable complaint reason: its text, its id and an int selection flag, which is the
 * only value that can change after construction.
 */
package com.dravovan.miaokong.model.home;

public class ComplainInfo {
    /**
     * An int, not a boolean; setIsSelected replaces it without touching any other entry.
     */
    private int isSelected;
    private String complainStr;
    private int complainId;

    public ComplainInfo(int isSelected, String complainStr, int complainId) {
        this.isSelected = isSelected;
        this.complainStr = complainStr;
        this.complainId = complainId;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public String getComplainStr() {
        return complainStr;
    }

    public int getComplainId() {
        return complainId;
    }
}
