/*
 * Pages the user's post list for one status through the API, keeping the next page number and the
 * status between calls. loadData must run before loadMore, because it records the status and
 * resets the page. Each success advances page, so the following loadMore asks for the next page. A
 * successful deletion is reported to the view by position.
 */
package com.torbetor.community.state.fragment;

import com.belvivan.common.base.AppConfig;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CommunityListModel;
import com.belvivan.common.mvp.BasePresenterImpl;
import com.belvivan.common.net.SysModelCall;
import com.torbetor.community.net.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusListPresenter extends BasePresenterImpl<StatusListContract.IPeerView> implements StatusListContract.IPeerPresenter {
	private int page = 1;
	private int typeId;

	@Override
	public void loadData(int type_id) {
		typeId = type_id;
		// The page is reset so a refresh starts over; after a successful first load, page becomes
		// 2, which loadMore then requests.
		page = 1;
		Map<String, Object> params = new HashMap<>();
		params.put("status", String.valueOf(type_id));
		params.put("page", page);
		params.put("token", SharePreferenceUtils.getString("token"));
		params.put("num", AppConfig.PAGE_SIZE);
		NetUtils.subScribe(NetUtils.getApi().getUserList(params),new SysModelCall<CommunityListModel>(mDisposables){

			@Override
			protected void onSuccess(CommunityListModel m) {
				List<CommunityListModel.DataBean.ListBean> list = m.getData().getList();
				page += 1;
				mView.setRefresh(false);
				mView.setNewData(list);
				// A full page (size equal to PAGE_SIZE) means more rows may exist, so load-more is
				// enabled; a shorter page, including an empty one, turns it off.
				mView.setEnableLoadMore(list.size() == AppConfig.PAGE_SIZE);
			}

			@Override
			protected void onFail(int code, String errorMessage) {
				mView.setRefresh(false);
				mView.showMessage(errorMessage);
			}
		});
	}

	@Override
	public void loadMore() {
		Map<String, Object> params = new HashMap<>();
		params.put("status", String.valueOf(typeId));
		params.put("page", page);
		params.put("token", SharePreferenceUtils.getString("token"));
		params.put("num", AppConfig.PAGE_SIZE);
		//1：已发布 2：审核失败
		NetUtils.subScribe(NetUtils.getApi().getUserList(params),new SysModelCall<CommunityListModel>(mDisposables){

			@Override
			protected void onSuccess(CommunityListModel m) {
				// The page advances only on success, so a failed load-more retries the same page.
				page += 1;
				List<CommunityListModel.DataBean.ListBean> list = m.getData().getList();
				mView.addData(list);
				// This is the same full-page test as in loadData: a short page marks the end, so
				// the adapter stops asking.
				if(list.size() == AppConfig.PAGE_SIZE){
					mView.loadMoreComplete();
				}else{
					mView.loadMoreEnd();
				}
			}

			@Override
			protected void onFail(int code, String errorMessage) {
				mView.loadMoreFail();
				mView.showMessage(errorMessage);
			}
		});
	}

	@Override
	public void delete(int id, int position) {
		NetUtils.subScribe(NetUtils.getApi().deleteCommunity(SharePreferenceUtils.getString("token"), id),new SysModelCall(){
			@Override
			protected void onSuccess(BaseModel m) {
				mView.deleteComplete(position);
			}

			@Override
			protected void onFail(int code, String errorMessage) {

			}
		});
	}
}
