package com.belvivan.common.model;

import com.belvivan.common.bean.CommentBean;

import java.util.List;

/**
 * Response with one page of the replies to a circle comment.
 */
public class RepotCommentModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of replies.
     */
    public static class DataBean {
        /**
         * Replies use CommentBean, the class ReportModel also returns for a new comment or reply.
         */
        private List<CommentBean> list;

        public List<CommentBean> getList() {
            return list;
        }
    }
}
