/*
 * Shows one category of community posts as a pull-to-refresh list that pages in more rows as the
 * user scrolls, and acts as the view side of a presenter pair. initWidget builds the adapter and
 * its listeners, then initData starts the first refresh; the presenter answers through setNewData,
 * addData, setHeaderData and the load-more state methods. The category id comes from the fragment
 * arguments, and the value -2 adds a header of up to three top posts. Tapping a row or a header
 * slot routes to the post detail screen, and the follow button on each row calls the follow API
 * and then updates every row by that author.
 */
package com.torbetor.community.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CommunityListModel;
import com.belvivan.common.mvp.MVPBaseFragment;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.belvivan.common.utils.DateUtils;
import com.torbetor.community.R;
import com.leo.sys.photo.AppImageLoader;

import java.util.List;

public class CommunityListFragment extends MVPBaseFragment<CommunityListContract.IPeerView, CommunityListPresenter> implements CommunityListContract.IPeerView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private BaseQuickAdapter baseQuickAdapter;
    /**
     * Category id kept as text; read from the "type_id" argument in initWidget and parsed back to
     * an int on every refresh, so it must stay a decimal number.
     */
    private String typeID;

    /**
     * Top posts from the last setHeaderData call; stays null until the presenter delivers them,
     * which happens only for category -2.
     */
    private List<CommunityListModel.DataBean.ListBean> topList;
    /**
     * Assigned only in getHeaderView, so they stay null in any category other than -2.
     */
    private ImageView ivHeader1, ivHeader2, ivHeader3;
    private TextView tvHeader1, tvHeader2, tvHeader3;

    /**
     * Held in a field so the dialog's own button callbacks can dismiss it.
     */
    private BAlterDialog isNeverFollowDialog;
    /**
     * Looked up through ARouter in initWidget; convert reads the signed-in user from it to hide
     * the follow button on that user's own posts.
     */
    private MineUserService mineUserService;

    public static CommunityListFragment getInstance(Bundle bundle) {
        CommunityListFragment fragment = new CommunityListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget(View root) {
        // A missing "type_id" gives 0, so the text becomes "0"; getArguments() must not be null
        // here.
        typeID = getArguments().getInt("type_id", 0) + "";
        mineUserService = ARouter.getInstance().navigation(MineUserService.class);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        baseQuickAdapter = new BaseQuickAdapter<CommunityListModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_community_list_layout) {
            @Override
            protected void convert(BaseViewHolder helper, CommunityListModel.DataBean.ListBean item) {

                // With this adapter library setGone(id, true) shows the view and false hides it:
                // the follow button shows only when the post's author differs from the signed-in
                // user, the image only when the post has an image URL, and the content text is
                // always hidden.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_name, item.getNickname())
                        .setText(R.id.tv_time, DateUtils.fromToday(DateUtils.getTimeDate(item.getCreate_time())))
                        .setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_comment, String.valueOf(item.getComment()))
                        .setText(R.id.tv_view, String.valueOf(item.getView()))
                        .addOnClickListener(R.id.tv_comment)
                        .addOnClickListener(R.id.tv_is_love)
                        .setGone(R.id.tv_is_love, mineUserService.getUserInfo().getId() != item.getUser_id())
                        .setGone(R.id.iv_item_img, !TextUtils.isEmpty(item.getImg()))
                        .setGone(R.id.tv_content, false);

                // isLove
                CheckedTextView tvIsLove = helper.getView(R.id.tv_is_love);
                // Both the checked state and the label follow isGz, so follow() only has to flip
                // isGz and redraw.
                tvIsLove.setChecked(item.isGz());
                tvIsLove.setText(item.isGz() ? "已关注" : "关注");

                // tag
                if (item.getTag().size() == 0) {
                    // No tags hides both chips; one tag fills only tag_1; two or more fill both,
                    // so with three tags the third is not shown.
                    helper.setGone(R.id.tag_1, false)
                            .setGone(R.id.tag_2, false);
                } else if (item.getTag().size() == 1) {
                    helper.setText(R.id.tag_1, item.getTag().get(0))
                            .setGone(R.id.tag_1, true)
                            .setGone(R.id.tag_2, false);
                } else {
                    helper.setText(R.id.tag_1, item.getTag().get(0))
                            .setText(R.id.tag_2, item.getTag().get(1))
                            .setGone(R.id.tag_1, true)
                            .setGone(R.id.tag_2, true);
                }
                // The avatar always loads; the post image loads only when a URL exists, matching
                // the visibility set above.
                AppImageLoader.displayHeaderImage(getActivity(), (ImageView) helper.getView(R.id.iv_user_photo), item.getHead());
                if (!TextUtils.isEmpty(item.getImg()))
                    AppImageLoader.displayRoundImageView(getActivity(), (ImageView) helper.getView(R.id.iv_item_img), item.getImg());
            }
        };
        // Example: "type_id" -2 gives typeID "-2", which equals -2 + "", so the header is added;
        // this happens before the adapter is attached and before setHeaderData can fill the
        // header's views.
        if (typeID.equals(-2 + "")) {
            baseQuickAdapter.addHeaderView(getHeaderView());
        }
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
        baseQuickAdapter.setOnItemChildClickListener(this);
        baseQuickAdapter.setOnItemClickListener(this);
        // Load-more starts off; the presenter turns it on after the first page only if that page
        // came back full.
        baseQuickAdapter.setEnableLoadMore(false);
        // Keeps the top-post header visible even when the list is empty and the empty view is
        // showing.
        baseQuickAdapter.setHeaderAndEmpty(true);
        baseQuickAdapter.setEmptyView(R.layout.common_item_empty, recyclerView);
        recyclerView.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void initData() {
        // The first load takes the same path as a pull-to-refresh, so the spinner shows while page
        // 1 loads.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        // The presenter stores this category and reuses it for every later loadMore call.
        mPresenter.loadData(Integer.parseInt(typeID));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommunityListModel.DataBean.ListBean item = (CommunityListModel.DataBean.ListBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The detail screen is keyed by "tzId"; this route also sets "activity_hid_bar", which the
        // header-click route does not.
        bundle.putInt("tzId", item.getId());
        bundle.putString("activity_title", "帖子详情");
        bundle.putBoolean("activity_hid_bar", true);
        RouterUtil.startFmc("帖子详情", "/community/CommunityDetailFragment", true, bundle);
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the user scrolls near the end while load-more is enabled; the
        // presenter answers with addData and then loadMoreComplete, loadMoreEnd or loadMoreFail.
        mPresenter.loadMore();
    }

    @Override
    public void setHeaderData(List<CommunityListModel.DataBean.ListBean> list) {
        topList = list;
        // Up to three top posts are shown; a slot with no post (one or two came) stays empty.
        if (list.size() > 0) {
            AppImageLoader.displayRoundImageView(getActivity(), ivHeader1, list.get(0).getImg());
            if (list.size() > 1) AppImageLoader.displayRoundImageView(getActivity(), ivHeader2, list.get(1).getImg());
            if (list.size() > 2) AppImageLoader.displayRoundImageView(getActivity(), ivHeader3, list.get(2).getImg());
            tvHeader1.setText(list.get(0).getTitle());
            if (list.size() > 1) tvHeader2.setText(list.get(1).getTitle());
            if (list.size() > 2) tvHeader3.setText(list.get(2).getTitle());
        }
    }

    private View getHeaderView() {
        // Inflated without a parent; the header's image and text views are stored so setHeaderData
        // can fill them later.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_community_list_header, null);
        ivHeader1 = (ImageView) header.findViewById(R.id.iv_header_1);
        ivHeader2 = (ImageView) header.findViewById(R.id.iv_header_2);
        ivHeader3 = (ImageView) header.findViewById(R.id.iv_header_3);
        tvHeader1 = (TextView) header.findViewById(R.id.tv_header_1);
        tvHeader2 = (TextView) header.findViewById(R.id.tv_header_2);
        tvHeader3 = (TextView) header.findViewById(R.id.tv_header_3);
        header.findViewById(R.id.header_layout_1).setOnClickListener(onHeaderViewClickListener);
        header.findViewById(R.id.header_layout_2).setOnClickListener(onHeaderViewClickListener);
        header.findViewById(R.id.header_layout_3).setOnClickListener(onHeaderViewClickListener);
        return header;
    }

    /**
     * Reads from topList; a slot with no top post (none loaded yet, or fewer than three) opens
     * nothing.
     */
    private View.OnClickListener onHeaderViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Maps the tapped slot to a top-post index: slot 1 gives 0, slot 2 gives 1, any other
            // id gives 2. Example: with two top posts, tapping slot 3 gives n = 2, and size 2 <=
            // 2, so the click returns early.
            int n = id == R.id.header_layout_1 ? 0 : id == R.id.header_layout_2 ? 1 : 2;
            if (topList == null || topList.size() <= n) return;
            Bundle bundle = new Bundle();
            if (id == R.id.header_layout_1) {
                bundle.putInt("tzId", topList.get(0).getId());

            } else if (id == R.id.header_layout_2) {
                bundle.putInt("tzId", topList.get(1).getId());

            } else if (id == R.id.header_layout_3) {
                bundle.putInt("tzId", topList.get(2).getId());

            }
            bundle.putString("activity_title", "帖子详情");
            RouterUtil.startFmc("帖子详情", "/community/CommunityDetailFragment", bundle);
        }
    };

    @Override
    public void setNewData(List data) {
        // Replaces all rows on a refresh, while addData below appends one page to the existing
        // rows.
        baseQuickAdapter.setNewData(data);
    }

    @Override
    public void addData(List data) {
        baseQuickAdapter.addData(data);
    }

    @Override
    public void setRefresh(boolean refresh) {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(refresh);
    }

    @Override
    public void loadMoreFail() {
        baseQuickAdapter.loadMoreFail();
    }

    @Override
    public void loadMoreEnd() {
        baseQuickAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreComplete() {
        baseQuickAdapter.loadMoreComplete();
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        baseQuickAdapter.setEnableLoadMore(enable);
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        final CommunityListModel.DataBean.ListBean item = (CommunityListModel.DataBean.ListBean) adapter.getItem(position);
        // Only tv_is_love is acted on here. A post whose author is already followed asks for
        // confirmation before unfollowing with "2"; otherwise it follows at once with "1".
        if (view.getId() == R.id.tv_is_love)
            if (item.isGz()) {
                isNeverFollowDialog = new BAlterDialog(getActivity(), "确定不在关注此用户？", new DialogClickListener() {
                    @Override
                    public void doLeft() {
                        isNeverFollowDialog.dismiss();
                    }

                    @Override
                    public void doRight() {
                        isNeverFollowDialog.dismiss();
                        follow(item.getUser_id() + "", "2", position);
                    }
                });
                isNeverFollowDialog.show();

            } else
                follow(item.getUser_id() + "", "1", position);
    }

    /**
     * position is read again on success, so if the data was replaced during the request it may
     * point at another post or past the end.
     */
    private void follow(String user_id, final String isFollow, final int position) {
        // A loading dialog covers the request and is stopped on success and on failure alike.
        showLoadingDialog(false);
        NetUtils.subScribe(NetUtils.getApi().followUser(user_id, isFollow), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel model) {
                stopLoadingDialog();
                List<CommunityListModel.DataBean.ListBean> data = baseQuickAdapter.getData();
                CommunityListModel.DataBean.ListBean item = (CommunityListModel.DataBean.ListBean) baseQuickAdapter.getData().get(position);
                // One author can have several posts in the list, so every row whose user_id
                // matches the tapped row's author gets the new follow state, not only the tapped
                // row.
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getUser_id() == item.getUser_id()) {
                        // "1" sets isGz true; any other value, here "2", clears it.
                        if (isFollow.equals("1")) {
                            data.get(j).setGz(true);
                        } else {
                            data.get(j).setGz(false);
                        }
                    }
                }
                // Full redraw because any number of rows may have changed.
                baseQuickAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String msg) {
                // On failure the rows are left as they were, so the button keeps its old state.
                stopLoadingDialog();
            }
        });
    }
}
