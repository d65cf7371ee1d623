/*
 * Shows one paged list of the user's posts for the status given by the "type_id" argument, working
 * through StatusListPresenter. initWidget builds the row adapter, and initData calls onRefresh,
 * which asks the presenter for page one. The presenter then calls back setNewData, addData and the
 * load-more methods, which forward to the adapter. Swipe-to-refresh reloads from page one and
 * reaching the end calls loadMore. Deleting a row asks for confirmation, calls the presenter, and
 * on success reloads the whole list.
 */
package com.torbetor.community.state.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.model.CommunityListModel;
import com.belvivan.common.mvp.MVPBaseFragment;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.belvivan.common.utils.DateUtils;
import com.torbetor.community.R;
import com.torbetor.community.R2;
import com.leo.sys.photo.AppImageLoader;

import java.util.List;

public class StatusListFragment extends MVPBaseFragment<StatusListContract.IPeerView, StatusListPresenter> implements StatusListContract.IPeerView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener{
    /**
     * Status type read from the arguments; 1 shows counts, and any other value shows the reason
     * and the edit button instead.
     */
    private int mType;

	@BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

	private BaseQuickAdapter baseQuickAdapter;

	private BAlterDialog deleteDialog;
	/**
	 * Attaches the given arguments; the bundle should carry "type_id", which initWidget reads with
	 * a default of 0.
	 */
	public static StatusListFragment getInstance(Bundle bundle) {
        StatusListFragment fragment = new StatusListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_list_layout;
    }
    
    @Override
    protected void initWidget(View view) {
		mType = getArguments().getInt("type_id", 0);
		swipeRefreshLayout.setOnRefreshListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		baseQuickAdapter = new BaseQuickAdapter<CommunityListModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_community_status_list_layout) {

			@Override
			protected void convert(BaseViewHolder helper, CommunityListModel.DataBean.ListBean item) {
				// setGone shows a view when the flag is true and sets it to GONE when false, so
				// tv_content is always hidden and the image appears only when the item has a
				// non-empty image URL.
				helper.setText(R.id.tv_title, item.getTitle())
						.setText(R.id.tv_time, DateUtils.fromToday(DateUtils.getTimeDate(item.getCreate_time())))
						.setText(R.id.tv_content, item.getContent())
						.setText(R.id.tv_comment, String.valueOf(item.getComment()))
						.setText(R.id.tv_view, String.valueOf(item.getView()))
						.setText(R.id.reason, item.getBz())
						.addOnClickListener(R.id.delete)
						.addOnClickListener(R.id.edit)
						.setGone(R.id.iv_item_img, !TextUtils.isEmpty(item.getImg()))
						.setGone(R.id.tv_content, false);
				// At most two tag views exist: no tags hides both, one tag fills and shows tag_1,
				// and two or more fill both from the first two entries, ignoring the rest.
				if(item.getTag().size() == 0){
					helper.setGone(R.id.tag_1, false)
							.setGone(R.id.tag_2, false);
				}else if(item.getTag().size() == 1){
					helper.setText(R.id.tag_1, item.getTag().get(0))
							.setGone(R.id.tag_1, true)
							.setGone(R.id.tag_2, false);
				}else{
					helper.setText(R.id.tag_1, item.getTag().get(0))
							.setText(R.id.tag_2, item.getTag().get(1))
							.setGone(R.id.tag_1, true)
							.setGone(R.id.tag_2, true);
				}
				// Type 1 shows the comment and view counts and the spacer, and hides the reason
				// and the edit button; other types do the reverse.
				helper.setGone(R.id.tv_comment, mType == 1)
						.setGone(R.id.tv_view, mType == 1)
						.setGone(R.id.reason, mType != 1)
						.setGone(R.id.space, mType == 1)
						.setGone(R.id.edit, mType != 1);
				if(!TextUtils.isEmpty(item.getImg())){
					ImageView imageView = helper.getView(R.id.iv_item_img);
					AppImageLoader.displayRoundImageView(getActivity(), imageView, item.getImg());
				}
			}
		};

		baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
		baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
		baseQuickAdapter.setOnItemChildClickListener(this);
		// Rows of type 2 get no row click, so only their delete and edit child clicks respond.
		if(mType != 2)
			baseQuickAdapter.setOnItemClickListener(this);
		// Load-more stays off until the first page arrives; the presenter enables it only when
		// that page is full.
		baseQuickAdapter.setEnableLoadMore(false);
		baseQuickAdapter.setHeaderAndEmpty(true);
		baseQuickAdapter.setEmptyView(R.layout.common_item_empty, recyclerView);
		recyclerView.setAdapter(baseQuickAdapter);

    }

    @Override
	protected void initData() {
    	onRefresh();
	}

	@Override
	public void onRefresh() {
		swipeRefreshLayout.setRefreshing(true);
		mPresenter.loadData(mType);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		CommunityListModel.DataBean.ListBean item = (CommunityListModel.DataBean.ListBean) adapter.getItem(position);
		Bundle args = new Bundle();
		// The detail route receives the post id under "tzId" and a flag that hides the activity
		// bar.
		args.putInt("tzId", item.getId());
		args.putString("activity_title", "帖子详情");
		args.putBoolean("activity_hid_bar", true);
		RouterUtil.startFmc("帖子详情", "/community/CommunityDetailFragment", true, args);
	}

	@Override
	public void onLoadMoreRequested() {
		mPresenter.loadMore();
	}

	@Override
	public void setNewData(List list) {
		baseQuickAdapter.setNewData(list);
	}

	@Override
	public void addData(List list) {
		baseQuickAdapter.addData(list);
	}

	@Override
	public void setRefresh(boolean anim) {
		swipeRefreshLayout.setRefreshing(anim);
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
	public void setEnableLoadMore(boolean enableLoadMore) {
		baseQuickAdapter.setEnableLoadMore(enableLoadMore);
	}

	@Override
	public void deleteComplete(int position) {
    	mPresenter.loadData(mType);
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    	CommunityListModel.DataBean.ListBean item = (CommunityListModel.DataBean.ListBean) adapter.getItem(position);
		if (view.getId() == R.id.delete) {
			// The dialog is kept in a field so its own callbacks can dismiss it; the left button
			// only closes it, and the right one also asks the presenter to delete the captured
			// item's id.
			deleteDialog = new BAlterDialog(getActivity(), "确定删除？", new DialogClickListener() {
				@Override
				public void doLeft() {
					deleteDialog.dismiss();
				}
				@Override
				public void doRight() {
					deleteDialog.dismiss();
					mPresenter.delete(item.getId(), position);
				}
			});
			deleteDialog.show();
		}else if(view.getId() == R.id.edit){
			// Editing opens the item's edit URL in a web page activity.
			BaseAgentActivity.startAgentWebActivity(getActivity(), item.getEdit_url());
		}
	}
}
