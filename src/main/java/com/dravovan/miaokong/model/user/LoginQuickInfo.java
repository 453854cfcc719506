/*
 * Response of a quick login. Beside the status code and message inherited from CommonEmptyInfo, it
 * carries a token in TokenInfoBean and the user's profile in DataBean. Every field has only a
 * getter and nothing here assigns them, so their values depend on how the response object is
 * filled; unset strings read null and unset ints read 0.
 */
package com.dravovan.miaokong.model.user;

import com.dravovan.miaokong.model.CommonEmptyInfo;

public class LoginQuickInfo extends CommonEmptyInfo {
    private TokenInfoBean tokenInfo;
    private DataBean data;

    public TokenInfoBean getTokenInfo() {
        return tokenInfo;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Prints the inherited status and message with both nested objects; the nested beans do not
     * override toString, so they print in the default Object form.
     */
    @Override
    public String toString() {
        return "LoginQuickInfo{" +
                "status_code=" + getStatus_code() +
                ", message='" + getMessage() + '\'' +
                ", tokenInfo=" + tokenInfo +
                ", data=" + data +
                '}';
    }

    public static class TokenInfoBean {
        private String token;

        public String getToken() {
            return token;
        }
    }

    /**
     * Profile of the logged-in user; int flags such as firstLogin and isMember read 0 if never
     * set.
     */
    public static class DataBean {
        private int firstLogin;
        private String bindMobile;
        private String nickName;
        private int isTag;
        private String headImg;
        private String city;
        private String cover;
        private int sex;
        private int isMember;
        private int userUniqueId;
        private int agentStatus;
        private String yunxinToken;
        private String yunxinId;
        private int headimgStatus;

        public int getFirstLogin() {
            return firstLogin;
        }

        public String getBindMobile() {
            return bindMobile;
        }

        public String getNickName() {
            return nickName;
        }

        public int getIsTag() {
            return isTag;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getCity() {
            return city;
        }

        public String getCover() {
            return cover;
        }

        public int getSex() {
            return sex;
        }

        public int getIsMember() {
            return isMember;
        }

        public int getUserUniqueId() {
            return userUniqueId;
        }

        public int getAgentStatus() {
            return agentStatus;
        }

        public String getYunxinToken() {
            return yunxinToken;
        }

        public String getYunxinId() {
            return yunxinId;
        }

        public int getHeadimgStatus() {
            return headimgStatus;
        }
    }
}
