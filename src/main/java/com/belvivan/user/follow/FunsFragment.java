/*
 * Same as the followed list, but it fetches followers through getFunsUser. The response type
 * differs, yet its rows are the same ListBean type, so one row layout and one click handler serve
 * both lists.
 */
package com.belvivan.user.follow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivan.common.model.FollowListModel;
import com.belvivan.common.model.FunsListModel;
import com.belvivan.common.net.NetUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 粉丝列表: the users who follow the given user.
 */
@Route(path = "/user/funs")
public class FunsFragment extends UserListFragment<FunsListModel> {

    @Override
    protected Observable<FunsListModel> getObservable(Map<String, Object> map) {
        return NetUtils.getApi().getFunsUser(map);
    }

    @Override
    protected List<FollowListModel.DataBean.ListBean> getData(FunsListModel model) {
        // Returns the same row type as FollowFragment, so UserListFragment's cast in onItemClick
        // holds for this list too.
        return model.getData().getList();
    }
}
