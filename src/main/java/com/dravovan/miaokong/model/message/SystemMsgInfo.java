/*
 * Holds the system message list under data, then msgList, with each entry's content and createdAt
 * kept as text.
 */
package com.dravovan.miaokong.model.message;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class SystemMsgInfo extends CommonEmptyInfo {
    /**
     * The fields have getters only and nothing in this class assigns them, so they stay null
     * unless filled by reflection; check data and msgList for null before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MsgListBean> msgList;

        public List<MsgListBean> getMsgList() {
            return msgList;
        }

        public static class MsgListBean {
            private String content;
            private String createdAt;

            public String getContent() {
                return content;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }
    }
}
