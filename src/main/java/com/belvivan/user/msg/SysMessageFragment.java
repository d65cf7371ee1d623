/*
 * Paged list of system messages, built on BaseListFragment: getObservable requests the current
 * page, getData takes its item list, initDefaultConvert shows each item's title, content and
 * creation time, and isLoadComplete and getNexPage give the list-end test and the next page
 * number. The page size comes from AppConfig.PAGE_SIZE.
 */
package com.belvivan.user.msg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.model.SysMsgModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.ui.widget.MyDecoration;
import com.belvivan.user.R;

import io.reactivex.Observable;

import java.util.List;

public class SysMessageFragment extends BaseListFragment<SysMsgModel, SysMsgModel.DataBean.ListBean>implements BaseQuickAdapter.OnItemChildClickListener {
    @Override
    protected void initData() {

    }

    @Override
    public void initDecoration() {
        // Same divider as the user's message list: colour color_f3f3f3 with the values 0 and 3
        // passed to MyDecoration.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 0,3,getResources().getColor(R.color.color_f3f3f3)));
    }

    @Override
    protected List<SysMsgModel.DataBean.ListBean> getData(SysMsgModel result) {
        return result.getData().getList();
    }

    @Override
    public void initDefaultConvert(BaseViewHolder helper, SysMsgModel.DataBean.ListBean item) {
        // Each row shows only text fields, and no child views are registered for clicks here.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getCreate_time());
    }

    @Override
    public Observable<SysMsgModel> getObservable() {
        // The page size here must match the count tested in isLoadComplete.
        return NetUtils.getApi().getSysMsg(page, AppConfig.PAGE_SIZE);
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.user_item_sys_msg;
    }

    @Override
    protected boolean isLoadComplete(SysMsgModel model) {
        // Compares the page's item count with the same page size used in the request.
        return model.getData().getList().size() == AppConfig.PAGE_SIZE;
    }

    @Override
    protected int getNexPage(SysMsgModel model) {
        // Advances by one from the current page without reading anything from the response.
        return page + 1;
    }
}
