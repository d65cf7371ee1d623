/*
 * Loads one post's detail and its first page of comments in a single chained request, then handles
 * refresh, paging, posting a comment, following the author and liking, each reporting back through
 * the view contract. The post id is stored in pid by loadData, and every comment request reads it,
 * so loadData has to run before onRefresh, loadMoreData or comment. The page field tracks how far
 * comment paging has gone. Comment pages hold 40 items, and a page counts as full, with more
 * possibly waiting, only when exactly 40 arrive.
 */
package com.belvivan.circle.release.detail;

import com.belvivan.circle.mvp.BasePresenterImpl;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CommentListModel;
import com.belvivan.common.model.ReportModel;
import com.belvivan.common.model.TzDetailModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class DetailPresenter extends BasePresenterImpl<DetailContract.View>
        implements DetailContract.Presenter {

    /**
     * Post id saved by loadData. It stays null until then, and every comment request sends it.
     */
    String pid;
    /**
     * The last comment page loaded: 1 after loadData or onRefresh, advanced by each successful
     * loadMoreData, which asks for the page after it.
     */
    int page = 1;


    @Override
    public void loadData(String id) {
        pid = id;
        // The detail is fetched on the io scheduler and handed to the view on the main thread. The
        // chain then switches back to io for the comment request, and the final result is
        // delivered on the main thread.
        NetUtils.getApi().getTzDetail(pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((new Consumer<TzDetailModel>() {
                    @Override
                    public void accept(TzDetailModel tzDetailModel) throws Exception {
                        // Only code 1 counts as success. On any other code the view is left alone,
                        // and the flatMap below carries the failure on.
                        if (tzDetailModel.getCode() == 1){
                            mView.setTzDetail(tzDetailModel);
                        }
                    }
                }))
                .observeOn(Schedulers.io())
                .flatMap(new Function<TzDetailModel, ObservableSource<CommentListModel>>() {
                    @Override
                    public ObservableSource<CommentListModel> apply(final TzDetailModel model) throws Exception {

                        // Forward the detail failure as a comment result so the subscriber's error path runs
                        if (model.getCode() != 1) {
                            return Observable.create(new ObservableOnSubscribe<CommentListModel>() {
                                @Override
                                public void subscribe(ObservableEmitter<CommentListModel> emitter) throws Exception {
                                    CommentListModel commentListModel = new CommentListModel();
                                    // The detail's own code and message are copied, so the failure
                                    // that reaches the subscriber is the detail's.
                                    commentListModel.setCode(model.getCode());
                                    commentListModel.setMsg(model.getMsg());
                                    emitter.onNext(commentListModel);
                                }
                            });
                        }

                        // Requests the current page value with 40 per page. The 40 must match the
                        // full-page tests in the success callbacks.
                        return NetUtils.getApi().getCommentList(pid, page, 40);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SysModelCall<CommentListModel>(mDisposables) {
                    @Override
                    protected void onSuccess(CommentListModel comment) {
                        mView.setCommentData(comment.getData().getList());
                        mView.setRefreshing(false);
                        mView.setCommentSize(comment.getData().getComment());
                        // Load-more is offered only when exactly 40 comments came back. For
                        // example, 23 comments means this was the last page, so it is disabled.
                        mView.setLoadMoreEnable(comment.getData().getList().size() == 40);
                    }

                    @Override
                    protected void onFail(int code, String error) {
                        // A failure here, whether from the detail or the comments, only stops the
                        // refresh indicator and shows no message.
                        mView.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Reloads page 1, so the next loadMoreData asks for page 2 again.
        page = 1;
        // Requests page 1 explicitly and applies the same view updates as loadData's success path.
        NetUtils.subScribe(NetUtils.getApi().getCommentList(pid, 1, 40)
                , new SysModelCall<CommentListModel>(mDisposables) {
                    @Override
                    protected void onSuccess(CommentListModel comment) {
                        mView.setCommentData(comment.getData().getList());
                        mView.setRefreshing(false);
                        mView.setCommentSize(comment.getData().getComment());
                        mView.setLoadMoreEnable(comment.getData().getList().size() == 40);
                    }

                    @Override
                    protected void onFail(int code, String error) {
                        mView.setRefreshing(false);
                        mView.showMessage(error);
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // Asks for the page after the last loaded one. page is advanced only in onSuccess, so a
        // failed attempt retries the same page. For example, with page 1 this requests page 2, and
        // only success sets page to 2.
        NetUtils.subScribe(NetUtils.getApi().getCommentList(pid, page + 1, 40)
                , new SysModelCall<CommentListModel>(mDisposables) {
                    @Override
                    protected void onSuccess(CommentListModel comment) {
                        page++;
                        CommentListModel.DataBean data = comment.getData();
                        mView.setMoreData(data.getList());
                        // A full page of 40 means more may follow, so loading stays open. A
                        // shorter page ends paging.
                        if (data.getList().size() == 40) {
                            mView.loadMoreComplete();
                        } else {
                            mView.loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onFail(int code, String error) {
                        mView.loadMoreFail();
                        mView.showMessage(error);
                    }
                });
    }

    @Override
    public void comment(String content) {
        mView.showLoadingDialog();
        NetUtils.subScribe(NetUtils.getApi().pushComment(pid, content)
                , new SysModelCall<ReportModel>() {
                    @Override
                    protected void onSuccess(final ReportModel model) {
                        mView.stopLoadingDialog();
                        mView.showMessage("评论成功");
                        // The comment returned by the server is inserted into the list directly
                        // instead of reloading the comments.
                        mView.insertComment(model.getData());
                    }

                    @Override
                    protected void onFail(int code, String error) {
                        mView.stopLoadingDialog();
                        mView.showMessage(error);
                    }
                });
    }

    @Override
    public void follow(String followId, final String isFollow) {
        NetUtils.subScribe(NetUtils.getApi().followUser(followId, isFollow)
                , new SysModelCall() {
                    @Override
                    protected void onSuccess(BaseModel model) {
                        mView.showMessage(model.getMsg());
                        // An isFollow of "1" means the author is now followed, and any other value
                        // sets not-followed. The view changes only after the server accepts the
                        // request.
                        mView.setFollow(isFollow.equals("1"));
                    }

                    @Override
                    protected void onFail(int code, String error) {
                        mView.showMessage(error);
                    }
                });
    }

    @Override
    public void love(int id) {
        // The numeric id is sent as a string. The like state in the view is toggled through
        // changeLove only after success.
        NetUtils.subScribe(NetUtils.getApi().postLove(id + "")
                , new SysModelCall() {
                    @Override
                    protected void onSuccess(BaseModel model) {
                        mView.changeLove();
                    }

                    @Override
                    protected void onFail(int code, String error) {
                        mView.showMessage(error);
                    }
                });
    }
}
