/*
 * Holds a comment list response: a total count and a list of comments, each with an id, its text,
 * the author's head image and nickname, plus pid and pname.
 */
package com.dravovan.miaokong.model.home;

import com.dravovan.miaokong.model.CommonEmptyInfo;

import java.util.List;

public class CommentInfo extends CommonEmptyInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Sent separately from list and not computed from it, so it need not equal list.size().
         */
        private int commentNum;
        private List<ListBean> list;

        public int getCommentNum() {
            return commentNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * An int here, while CommentModel's reply and delComment take the comment id as a
             * String, so callers convert it first.
             */
            private int commentId;
            private String content;
            private String headImg;
            private String nickName;
            private int pid;
            private String pname;

            public int getCommentId() {
                return commentId;
            }

            public String getContent() {
                return content;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getNickName() {
                return nickName;
            }

            public int getPid() {
                return pid;
            }

            public String getPname() {
                return pname;
            }
        }
    }
}
