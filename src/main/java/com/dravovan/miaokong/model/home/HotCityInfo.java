/*
 * Holds a hot city list response; each city has an id, an area name and an int selection flag that
 * callers may overwrite.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class HotCityInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String area;
        /**
         * Kept as an int with a setter; nothing here resets the other cities when one is marked.
         */
        private int isSelected;

        public int getId() {
            return id;
        }

        public String getArea() {
            return area;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }
    }
}
