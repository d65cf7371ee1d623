/*
 * Fetches pages of posts for one category from the list API and pushes them to the view. loadData
 * requests page 1 and stores the category id that loadMore reuses, so loadData must run before
 * loadMore. The two share a page counter: after a successful refresh it points at page 2, and each
 * successful loadMore advances it by one. For category -2 every response also refreshes the header
 * of top posts.
 */
package com.torbetor.community.list;

import com.belvivan.common.base.AppConfig;
import com.belvivan.common.model.CommunityListModel;
import com.belvivan.common.mvp.BasePresenterImpl;
import com.belvivan.common.net.SysModelCall;
import com.torbetor.community.net.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityListPresenter extends BasePresenterImpl<CommunityListContract.IPeerView> implements CommunityListContract.IPeerPresenter {

    /**
     * Next page that loadMore will request; page 1 is always fetched by loadData.
     */
    private int page = 1;
    private int typeId;

    @Override
    public void loadData(final int typeId) {
        this.typeId = typeId;
        Map<String, Object> params = new HashMap<>();
        // type is sent as text, while page and num go in as numbers.
        params.put("type", String.valueOf(typeId));
        params.put("page", 1);
        params.put("token", SharePreferenceUtils.getString("token"));
        params.put("num", AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getList(params), new SysModelCall<CommunityListModel>(mDisposables) {
            @Override
            protected void onSuccess(CommunityListModel model) {
                List<CommunityListModel.DataBean.ListBean> list = model.getData().getList();
                // page moves forward only after success, so a failed loadMore retries the same
                // page, and a failed refresh keeps the page the old list reached.
                page = 2;
                mView.setRefresh(false);
                mView.setNewData(list);
                if (typeId == -2) {
                    mView.setHeaderData(model.getData().getTop());
                }
                // A full page suggests more may exist; example: with a PAGE_SIZE of 10, a first
                // page of 10 rows enables load-more and one of 7 leaves it off.
                mView.setEnableLoadMore(list.size() == AppConfig.PAGE_SIZE);
            }

            @Override
            protected void onFail(int code, String msg) {
                mView.setRefresh(false);
                mView.showMessage(msg);
            }
        });
    }

    @Override
    public void loadMore() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(typeId));
        // Example: after a refresh page is 2, so the first loadMore asks for page 2 and on success
        // sets page to 3.
        params.put("page", page);
        params.put("token", SharePreferenceUtils.getString("token"));
        params.put("num", AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getList(params), new SysModelCall<CommunityListModel>(mDisposables) {
            @Override
            protected void onSuccess(CommunityListModel model) {
                page++;
                List<CommunityListModel.DataBean.ListBean> list = model.getData().getList();
                mView.addData(list);

                if (typeId == -2) {
                    mView.setHeaderData(model.getData().getTop());
                }
                // Same full-page rule as loadData: a short page ends paging until the next refresh
                // can enable it again.
                if (list.size() == AppConfig.PAGE_SIZE)
                    mView.loadMoreComplete();
                else
                    mView.loadMoreEnd();
            }

            @Override
            protected void onFail(int code, String msg) {
                // Rows already loaded stay in place; only the load-more footer switches to its
                // failed state.
                mView.loadMoreFail();
                mView.showMessage(msg);
            }
        });
    }
}
