/*
 * Defines the profile update: the nested DataBean collects the edited values as strings,
 * UpdatePersonInfoModel.updatePersonInfo unpacks them into request fields, and the outer class is
 * the reply type handed to that call's callback. The outer class adds nothing to CommonEmptyInfo.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class UpdatePersonInfo extends CommonEmptyInfo {

    /**
     * Has no setters, so every value must be supplied through the constructor.
     */
    public static class DataBean {
        private String nickName;
        private String sex;
        private String age;
        private String height;
        private String signature;
        private String headImg;
        private String city;
        /**
         * One string here, while PersonInfoEditInfo loads measurements as a list of integers.
         */
        private String measurements;
        private String cover;

        /**
         * All nine parameters are Strings, so swapping two of them still compiles and sends wrong
         * data; the constructor order also differs from the order UpdatePersonInfoModel sends them
         * in, so check each name when changing either one.
         */
        public DataBean(String nickName, String sex, String age, String height, String signature, String headImg, String city, String measurements, String cover) {
            this.nickName = nickName;
            this.sex = sex;
            this.age = age;
            this.height = height;
            this.signature = signature;
            this.headImg = headImg;
            this.city = city;
            this.measurements = measurements;
            this.cover = cover;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getSignature() {
            return signature;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getCity() {
            return city;
        }

        public String getMeasurements() {
            return measurements;
        }

        public String getCover() {
            return cover;
        }
    }
}
