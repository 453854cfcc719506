/*
 * Result of ActorAddModel.addActor. It exposes the new entry's int userUniqueId under data, and
 * data is null if it was never filled.
 */
package com.dravovan.miaokong.model.mine;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class ActorAddInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userUniqueId;

        public int getUserUniqueId() {
            return userUniqueId;
        }
    }
}
