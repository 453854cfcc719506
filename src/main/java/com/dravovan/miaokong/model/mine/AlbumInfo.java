/*
 * Describes albums as a list of groups. Each group has a time string and its own list of items,
 * and each item carries an id, an image URL, a first image, a video URL and createdAt.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class AlbumInfo extends CommonEmptyInfo {
    /**
     * Both levels name their list field data: getData() on the outer object returns the groups,
     * and getData() on a group returns its items.
     */
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {
        private String time;
        private List<DataBean> data;

        public String getTime() {
            return time;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * AlbumModel.deleteImg takes this id as a String, so it must be converted before a
             * delete request.
             */
            private int imgId;
            private String imgUrl;
            private String firstImg;
            private String videoUrl;
            private String createdAt;

            public int getImgId() {
                return imgId;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getFirstImg() {
                return firstImg;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }
    }
}
