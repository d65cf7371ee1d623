package com.belvivan.common.model;

/**
 * Response with one page of a user's followers, in the shape of the follow list.
 */
public class FunsListModel extends BaseModel {
    /**
     * Shares FollowListModel's page shape; the two change together.
     */
    private FollowListModel.DataBean data;

    public FollowListModel.DataBean getData() {
        return data;
    }
}
