package com.belvivan.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment. Serializable, as it is handed to the reply page in a Bundle.
 */
public class CommentBean implements Serializable {
    /**
     * Gson fills these fields by name from the server's JSON, so renaming a field breaks parsing.
     */
    private int id;
    private String nickname;
    private String head;
    private String content;
    private String time;
    /**
     * Number of replies.
     */
    private int comment_num;
    /**
     * The first replies, at most two.
     */
    private List<ChildBean> child;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead() {
        return head;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getComment_num() {
        return comment_num;
    }

    /**
     * Holds at most two replies, so it can be shorter than comment_num, which counts them all.
     */
    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * One reply.
     */
    public static class ChildBean implements Serializable {
        /**
         * Must stay Serializable, or writing the parent into a Bundle fails on its replies.
         */
        private String nickname;
        private String content;

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
