/*
 * Provides the request for the users the given user follows and the row list taken from its
 * response. UserListFragment builds the page parameters and passes them to getObservable(map).
 */
package com.belvivan.user.follow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivan.common.model.FollowListModel;
import com.belvivan.common.net.NetUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 关注列表: the users the given user follows.
 */
@Route(path = "/user/follow")
public class FollowFragment extends UserListFragment<FollowListModel> {

    @Override
    protected Observable<FollowListModel> getObservable(Map<String, Object> map) {
        return NetUtils.getApi().getFollowUser(map);
    }

    @Override
    protected List<FollowListModel.DataBean.ListBean> getData(FollowListModel model) {
        // Unwraps the response to its rows. UserListFragment.isLoadComplete compares this list's
        // size with PAGE_SIZE.
        return model.getData().getList();
    }
}
