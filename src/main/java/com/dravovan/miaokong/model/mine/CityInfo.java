/*
 * Two-level area list returned by ActorAddModel.getCity. Each entry has an area name and a son
 * list of child areas, and each child has an int id and its own area name.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class CityInfo extends CommonEmptyInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String area;
        private List<SonBean> son;

        public String getArea() {
            return area;
        }

        public List<SonBean> getSon() {
            return son;
        }

        public static class SonBean {
            /**
             * Only child areas carry an id; top-level entries have just a name.
             */
            private int id;
            private String area;

            public int getId() {
                return id;
            }

            public String getArea() {
                return area;
            }
        }
    }
}
