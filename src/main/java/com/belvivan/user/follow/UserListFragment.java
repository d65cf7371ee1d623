/*
 * Shared base for both user lists. It reads userId from the arguments before views are bound and
 * builds each page request as a map of user_id, page and num. It hands that map to the subclass's
 * getObservable(map) and binds each row's nickname and avatar. A tap routes to the tapped user's
 * detail page with that user's id under "uId". The page counter comes from BaseListFragment, and
 * getNexPage always returns page + 1.
 */
package com.belvivan.user.follow;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.FollowListModel;
import com.belvivan.common.ui.widget.MyDecoration;
import com.belvivan.user.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leo.sys.photo.AppImageLoader;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * A paged list of users (avatar and nickname) of the user given by the int argument "userId";
 * tapping a row opens that user's page. Subclasses give the request.
 */
public abstract class UserListFragment<B extends BaseModel> extends BaseListFragment<B, FollowListModel.DataBean.ListBean> {
    public static final int PAGE_SIZE = 20;
    int userId;

    @Override
    protected void onBindViewBefore(View root) {
        super.onBindViewBefore(root);
        // Needs an arguments Bundle from the caller; if the "userId" key is absent, getInt yields
        // 0 and that id is sent as user_id.
        userId = getArguments().getInt("userId");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initDecoration() {
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 0, 3, getResources().getColor(R.color.color_f3f3f3)));
    }

    /** The request for one page, as the list endpoints take it. */
    protected abstract Observable<B> getObservable(Map<String, Object> map);

    @Override
    public Observable<B> getObservable() {
        Map<String, Object> map = new HashMap<>();
        // These keys are the ones the list endpoints read. num is PAGE_SIZE, so one page asks for
        // 20 rows.
        map.put("user_id", userId);
        map.put("page", page);
        map.put("num", PAGE_SIZE);
        return getObservable(map);
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.user_item_follow;
    }

    @Override
    public void initDefaultConvert(BaseViewHolder helper, FollowListModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getNickname());
        AppImageLoader.displayHeaderImage(getActivity(), (ImageView) helper.getView(R.id.iv_header), item.getHead());
    }

    @Override
    protected boolean isLoadComplete(B model) {
        // True only when the page holds exactly PAGE_SIZE rows: 20 rows gives true, 7 gives false.
        return getData(model).size() == PAGE_SIZE;
    }

    @Override
    protected int getNexPage(B model) {
        return page + 1;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because both subclasses return ListBean rows from getData, and the
        // adapter holds those rows.
        FollowListModel.DataBean.ListBean item = (FollowListModel.DataBean.ListBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("uId", item.getId());
        RouterUtil.startFmc("用户信息", "/circle/userDetailActivity", bundle);
    }
}
