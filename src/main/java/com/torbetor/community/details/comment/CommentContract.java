/*
 * Pairs the comment reply screen's presenter and view: onRefresh must come first since it stores
 * the ids that loadMoreData pages with, comment posts a reply, and the presenter answers through
 * the view's refresh, list and load-more methods.
 */
package com.torbetor.community.details.comment;

import com.belvivan.common.bean.CommentBean;
import com.belvivan.common.mvp.BasePresenter;
import com.belvivan.common.mvp.BaseView;

import java.util.List;

public class CommentContract {
    interface Presenter extends BasePresenter<View> {

        void onRefresh(String tzId, String commentId);

        void loadMoreData();

        void comment(String content, String tz_id, String id);
    }


    interface View extends BaseView {

        void setRefreshing(boolean refreshing);

        void setCommentData(List data);

        void setLoadMoreEnable(boolean enable);

        void loadMoreComplete();

        void loadMoreEnd();

        void loadMoreFail();

        void setMoreData(List data);

        void insertComment(CommentBean data);
    }
}
