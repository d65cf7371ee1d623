/*
 * Loads a comment's replies page by page over the network and posts new replies, passing every
 * result back to the CommentContract.View. onRefresh stores id and pid and resets page, so it must
 * run before loadMoreData, which reuses them.
 */
package com.belvivan.circle.release.comment;

import com.belvivan.circle.mvp.BasePresenterImpl;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.model.ReportModel;
import com.belvivan.common.model.RepotCommentModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;

public class CommentPresenter extends BasePresenterImpl<CommentContract.View> implements CommentContract.Presenter {

    String id, pid;
    /**
     * Number of the last page that loaded; a failed next-page request leaves it unchanged, so a
     * retry asks for the same page.
     */
    int page;

    @Override
    public void onRefresh(String id,String pid) {
        page = 1;
        this.id = id;
        this.pid = pid;
        // pid goes first and id second in the request, the reverse of this method's parameter
        // order.
        NetUtils.subScribe(NetUtils.getApi().getCommentDetail(pid,id,page,AppConfig.PAGE_SIZE), new SysModelCall<RepotCommentModel>() {
            @Override
            protected void onSuccess(RepotCommentModel model) {
                mView.setRefreshing(false);
                mView.setCommentData(model.getData().getList());
                // Load-more is enabled only when page one came back full: with a page size of 10,
                // 10 items enables it and 7 leaves it off.
                mView.setLoadMoreEnable(model.getData().getList().size() == AppConfig.PAGE_SIZE);
            }

            @Override
            protected void onFail(int code, String msg) {
                mView.setRefreshing(false);
                mView.showMessage(msg);
            }
        });
    }

    @Override
    public void loadMoreData() {
        // Asks for the page after the last one loaded.
        NetUtils.subScribe(NetUtils.getApi().getCommentDetail(pid,id,page + 1,AppConfig.PAGE_SIZE), new SysModelCall<RepotCommentModel>() {
            @Override
            protected void onSuccess(RepotCommentModel model) {
                // Advanced only after success, so page always names the last page actually added.
                page++;
                RepotCommentModel.DataBean data = model.getData();
                mView.setMoreData(data.getList());
                // A short page ends paging and a full one re-arms load-more, so when the total is
                // an exact multiple of the page size the end is found only by one more request.
                if (data.getList().size() != AppConfig.PAGE_SIZE) {
                    mView.loadMoreEnd();
                } else {
                    mView.loadMoreComplete();
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                // page is untouched, so the next attempt repeats page + 1.
                mView.loadMoreFail();
                mView.showMessage(msg);
            }
        });
    }

    @Override
    public void comment(String commentcontents, String replayId, String id) {
        // The loading dialog is closed in both callbacks.
        mView.showLoadingDialog();
        NetUtils.subScribe(NetUtils.getApi().replyComment(replayId, id, commentcontents), new SysModelCall<ReportModel>(mDisposables) {
            @Override
            protected void onSuccess(ReportModel model) {
                mView.stopLoadingDialog();
                // The returned CommentBean goes to the view to be inserted at the top without a
                // refresh.
                mView.insertComment(model.getData());
                mView.showMessage("评论成功");
            }

            @Override
            protected void onFail(int code, String msg) {
                mView.stopLoadingDialog();
                mView.showMessage(msg);
            }
        });
    }


}
