/*
 * Declares both sides of the post detail screen. The presenter takes the post id, refreshes, pages
 * the comments, posts a comment, follows the author and likes the post. The view receives the
 * post, the comment lists, the paging state, a new comment, the follow state and the like change.
 */
package com.belvivan.circle.release.detail;

import com.belvivan.circle.mvp.BasePresenter;
import com.belvivan.circle.mvp.BaseView;
import com.belvivan.common.bean.CommentBean;
import com.belvivan.common.model.TzDetailModel;

import java.util.List;

/**
 * 帖子详情的协议: the post, its comments in pages of 40, commenting, following the author and liking.
 */
public class DetailContract {

    interface Presenter extends BasePresenter<View> {
        void loadData(String id);

        void onRefresh();

        void loadMoreData();

        void comment(String content);

        /**
         * isFollow is "1" to follow and "2" to unfollow, as DetailFragment sends it.
         */
        void follow(String followId, String isFollow);

        void love(int id);
    }

    interface View extends BaseView {
        void setTzDetail(TzDetailModel model);

        void setCommentData(List list);

        void setRefreshing(boolean b);

        void setCommentSize(int size);

        void setLoadMoreEnable(boolean b);

        void setMoreData(List list);

        void loadMoreComplete();

        void loadMoreEnd();

        void loadMoreFail();

        void insertComment(CommentBean data);

        void setFollow(boolean follow);

        void changeLove();
    }
}
