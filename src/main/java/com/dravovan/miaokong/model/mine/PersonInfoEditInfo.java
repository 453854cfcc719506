/*
 * Models the response that fills the profile edit form: the data bean carries the user's current
 * profile, nested beans hold city, tags, album photos and videos, and the payload is returned
 * through the callback of UpdatePersonInfoModel.getPersonInfo. Only a few fields have setters, so
 * the edit screen can write back nickname, age, height and signature, while the others stay as
 * loaded.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class PersonInfoEditInfo extends CommonEmptyInfo {
    /**
     * Payload of the response; stays null unless the response carried a data object, so check it
     * before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Form values here are typed (sex, age and height as int, measurements as a list, city as an
     * object), while UpdatePersonInfo.DataBean sends each as a String, so the caller converts them
     * before saving.
     */
    public static class DataBean {
        private String nickName;
        private String headImg;
        private String cover;
        private int sex;
        private int age;
        private int height;
        private String signature;
        /**
         * A list of integers here, but a single String in the update request.
         */
        private List<Integer> measurements;
        /**
         * The city arrives as an object holding its name, while the update request takes a plain
         * city string.
         */
        private CityInfoBean cityInfo;
        private List<TagsBean> tags;
        /**
         * Service tags reuse TagsBean, so both tag lists expose only a tag name.
         */
        private List<TagsBean> serviceTags;
        private List<AlbumBean> album;
        private List<VideoBean> video;

        public String getNickName() {
            return nickName;
        }

        /**
         * Nickname, age, height and signature are the only fields with setters, so only they can
         * be changed on the loaded bean.
         */
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getCover() {
            return cover;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public List<Integer> getMeasurements() {
            return measurements;
        }

        public CityInfoBean getCityInfo() {
            return cityInfo;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public List<TagsBean> getServiceTags() {
            return serviceTags;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public static class CityInfoBean {
            private String cityName;

            public String getCityName() {
                return cityName;
            }
        }

        public static class TagsBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }

        public static class AlbumBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }

        public static class VideoBean {
            private String firstImg;

            public String getFirstImg() {
                return firstImg;
            }
        }
    }
}
