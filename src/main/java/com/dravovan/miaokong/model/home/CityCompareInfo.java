/*
 * Holds the city picker response: a data object with the full city list and the hot city list,
 * where each city is an id and an area name. Only full-list cities are Comparable, so sorting
 * applies to that list, while hot cities keep the order in which they arrive.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

public class CityCompareInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AllCityBean> allCity;
        private List<HotCityBean> hotCity;

        public List<AllCityBean> getAllCity() {
            return allCity;
        }

        public List<HotCityBean> getHotCity() {
            return hotCity;
        }

        public static class AllCityBean implements Comparable<AllCityBean> {
            private int id;
            private String area;

            public int getId() {
                return id;
            }

            public String getArea() {
                return area;
            }

            /**
             * Cities are listed in the order of their names as read in Chinese (pinyin), which is what
             * SelectCityActivity sorts the full city list by.
             */
            @Override
            public int compareTo(AllCityBean other) {
                // A new Collator for the Chinese locale is fetched on every comparison, and a null
                // area is compared as an empty string, so a city with no name sorts ahead of one
                // named 北京.
                return Collator.getInstance(Locale.CHINA).compare(area == null ? "" : area,
                        other.area == null ? "" : other.area);
            }
        }

        public static class HotCityBean {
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
