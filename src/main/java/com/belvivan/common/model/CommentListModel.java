package com.belvivan.common.model;

import com.belvivan.common.bean.CommentBean;

import java.util.List;

/**
 * Response with one page of a circle post's comments.
 */
public class CommentListModel extends BaseModel {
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
        private int comment;
        private List<CommentBean> list;

        /**
         * Total across all pages, so it can exceed the size of list, which holds one page.
         */
        public int getComment() {
            return comment;
        }

        public List<CommentBean> getList() {
            return list;
        }
    }
}
