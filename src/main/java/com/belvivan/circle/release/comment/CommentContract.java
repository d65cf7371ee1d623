/*
 * Defines the two halves of the reply screen's presenter–view pair: the presenter takes refresh,
 * next-page and post-reply requests, and the view receives list data, refresh and load-more
 * states, and a newly posted reply.
 */
package com.belvivan.circle.release.comment;

import com.belvivan.circle.mvp.BasePresenter;
import com.belvivan.circle.mvp.BaseView;
import com.belvivan.common.bean.CommentBean;

import java.util.List;

/**
 * 回复的协议
 */
public class CommentContract{

    interface Presenter extends BasePresenter<View> {
        void onRefresh(String id, String pid);
        void loadMoreData();
        void comment(String content, String replayId, String id);
    }

    interface View extends BaseView {
        void setRefreshing(boolean b);

        void setCommentData(List list);
        void setLoadMoreEnable(boolean b);

        void loadMoreComplete();

        void loadMoreEnd();

        void loadMoreFail();

        void setMoreData(List list);

        void insertComment(CommentBean data);

    }
}
