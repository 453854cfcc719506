/*
 * Serializable team response split by sex: counts plus ActorInfo lists for men and women, with
 * each count a separate field from its list.
 */
package com.dravovan.miaokong.model.actorteam;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.io.Serializable;
import java.util.List;

public class MyActorteamInfo extends CommonEmptyInfo implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean and ActorInfo are Serializable too, so the whole response can be put into a Bundle
     * or Intent.
     */
    public static class DataBean implements Serializable {
        private int menNum;
        private int womenNum;
        private List<ActorInfo> menList;
        private List<ActorInfo> womenList;

        public int getMenNum() {
            return menNum;
        }

        public int getWomenNum() {
            return womenNum;
        }

        public List<ActorInfo> getMenList() {
            return menList;
        }

        public List<ActorInfo> getWomenList() {
            return womenList;
        }
    }
}
