/*
 * Loads a comment's replies page by page and posts new replies, sending each request through
 * NetUtils and reporting back to the view. onRefresh stores the post and comment ids and resets
 * paging to page one; loadMoreData reuses those stored ids, so it depends on onRefresh having run
 * first. Every request carries the saved token.
 */
package com.torbetor.community.details.comment;

import com.belvivan.common.base.AppConfig;
import com.belvivan.common.model.CommunityCommentMedol;
import com.belvivan.common.model.ReportModel;
import com.belvivan.common.mvp.BasePresenterImpl;
import com.belvivan.common.net.SysModelCall;
import com.torbetor.community.net.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentPresenter extends BasePresenterImpl<CommentContract.View> implements CommentContract.Presenter {
    /**
     * Saved by onRefresh for loadMoreData to reuse.
     */
    private String tzId;
    private String commentId;
    /**
     * Last page requested; set to 1 on refresh and moved before each load-more request.
     */
    private int page;

    public CommentPresenter() {
    }

    @Override
    public void onRefresh(String tzId, String commentId) {
        page = 1;
        this.tzId = tzId;
        this.commentId = commentId;

        Map<String, Object> map = new HashMap<>();
        map.put("id", this.commentId);
        map.put("tz_id", tzId);
        map.put("num", AppConfig.PAGE_SIZE);
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("page", page);
        NetUtils.subScribe(NetUtils.getApi().getOneComment(map), new SysModelCall<CommunityCommentMedol>() {
            @Override
            protected void onSuccess(CommunityCommentMedol medol) {
                mView.setRefreshing(false);
                mView.setCommentData(medol.getData().getList());
                // A short page means no more data: if PAGE_SIZE were 10, a first page of 7 would
                // turn load-more off, while exactly 10 turns it on.
                mView.setLoadMoreEnable(medol.getData().getList().size() == AppConfig.PAGE_SIZE);
            }

            @Override
            protected void onFail(int code, String message) {
                mView.setRefreshing(false);
                mView.showMessage(message);
            }
        });
    }

    @Override
    public void loadMoreData() {
        // The page moves up before sending, so after page 1 has loaded this asks for page 2.
        page++;
        Map<String, Object> map = new HashMap<>();
        map.put("id", commentId);
        map.put("tz_id", tzId);
        map.put("num", AppConfig.PAGE_SIZE);
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("page", page);
        NetUtils.subScribe(NetUtils.getApi().getOneComment(map), new SysModelCall<CommunityCommentMedol>() {
            @Override
            protected void onSuccess(CommunityCommentMedol medol) {
                CommunityCommentMedol.DataBean data = medol.getData();
                mView.setMoreData(data.getList());
                // A full page keeps load-more open; any shorter page ends it.
                if (data.getList().size() == AppConfig.PAGE_SIZE) {
                    mView.loadMoreComplete();
                } else {
                    mView.loadMoreEnd();
                }
            }

            @Override
            protected void onFail(int code, String message) {
                // The failed page is given back, so the retry asks for it again.
                page--;
                mView.loadMoreFail();
                mView.showMessage(message);
            }
        });
    }

    @Override
    public void comment(String content, String id, String pid) {
        mView.showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("id", id);
        map.put("pid", pid);
        map.put("content", content);
        NetUtils.subScribe(NetUtils.getApi().replyComment(map), new SysModelCall<ReportModel>(mDisposables) {
            @Override
            protected void onSuccess(ReportModel model) {
                mView.stopLoadingDialog();
                // The reply returned by the server is put at the top of the list and the input box
                // is cleared.
                mView.insertComment(model.getData());
                mView.showMessage("回复成功");
            }

            @Override
            protected void onFail(int code, String message) {
                mView.stopLoadingDialog();
                mView.showMessage(message);
            }
        });

    }
}
