package com.belvivan.common.model;

import com.belvivan.common.bean.CommentBean;

import java.util.List;

/**
 * Response with one page of the comments of a community post, or of the replies to a comment.
 */
public class CommunityCommentMedol extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of comments and the total count.
     */
    public static class DataBean {
        /**
         * Total number of comments.
         */
        private int count;
        private List<CommentBean> list;

        /**
         * Total across all pages; list holds only one page, so count may be larger than its size.
         */
        public int getCount() {
            return count;
        }

        public List<CommentBean> getList() {
            return list;
        }
    }
}
