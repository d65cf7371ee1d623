package com.belvivan.common.model;

import com.belvivan.common.bean.CommentBean;

/**
 * Response to a comment or reply; data is the new comment.
 */
public class ReportModel extends BaseModel {
    /**
     * Same CommentBean class as in RepotCommentModel's lists.
     */
    private CommentBean data;

    public CommentBean getData() {
        return data;
    }
}
