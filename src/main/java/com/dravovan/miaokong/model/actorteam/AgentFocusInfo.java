/*
 * Response for followed agents: data holds a count and a list of agent entries with id, nickname,
 * avatar, signature and actor count.
 */
package com.dravovan.miaokong.model.actorteam;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class AgentFocusInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * agentNum is a separate server field, so it need not equal agentList's size; a missing
         * list stays null.
         */
        private int agentNum;
        private List<AgentListBean> agentList;

        public int getAgentNum() {
            return agentNum;
        }

        public List<AgentListBean> getAgentList() {
            return agentList;
        }

        public static class AgentListBean {
            private int userUniqueId;
            private String nickName;
            private String headImg;
            private String signature;
            private int actorNum;

            public int getUserUniqueId() {
                return userUniqueId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getSignature() {
                return signature;
            }

            public int getActorNum() {
                return actorNum;
            }
        }
    }
}
