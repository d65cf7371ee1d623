/*
 * Paged list of the user's circle messages, built on BaseListFragment. getObservable asks for the
 * current page with 10 items, getData takes the item list from the response, and
 * initDefaultConvert fills each row with time, names, post title and image, and content.
 * isLoadComplete and getNexPage give the list-end test and the next page number. A tap on a row's
 * post area opens the post detail screen for that item's post id.
 */
package com.belvivan.user.msg;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.model.CircleMsgModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.ui.widget.MyDecoration;
import com.belvivan.user.R;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.TextUtil;

import io.reactivex.Observable;

import java.util.List;

public class MineMessageFragment extends BaseListFragment<CircleMsgModel, CircleMsgModel.DataBean.ListBean>implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Used both as the request size and in the list-end test, so the two always agree.
     */
    public static final int PAGE_SIZE = 10;
    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        swipeRefreshLayout.setBackgroundColor(Color.parseColor("#EDEEEE"));
    }

    @Override
    public void initDecoration() {
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 0,3,getResources().getColor(R.color.color_f3f3f3)));
    }

    @Override
    protected List<CircleMsgModel.DataBean.ListBean> getData(CircleMsgModel result) {
        return result.getData().getList();
    }

    @Override
    public void initDefaultConvert(BaseViewHolder helper, CircleMsgModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_tz_name, item.getTz_user_name())
                .setText(R.id.tv_tz_content, item.getTz_title())
                .setText(R.id.tv_content, item.getContent());
        // The quoted-comment line shows only for items that are not first-level messages.
        helper.setGone(R.id.tv_report_name, !item.isIs_first());
        if (!item.isIs_first()) {
            // Both strings start with "@name：", and only the "@name" part is coloured; for pl_name
            // "Ann" the span covers characters 0 to 4, which is "@Ann".
            String quotedComment = "@" + item.getPl_name() + "：" + item.getPl_comtent();
            String replyText="@"+item.getPl_name()+"："+item.getContent();
            // tv_content was already set to the plain content above; for replies it is replaced by
            // the "@name：" prefixed, coloured version.
            helper.setText(R.id.tv_report_name, TextUtil.setSpsColor(quotedComment, getResources().getColor(R.color.color_ff1b), 0, ("@" + item.getPl_name()).length()))
                    .setText(R.id.tv_content, TextUtil.setSpsColor(replyText, getResources().getColor(R.color.color_ff1b), 0, ("@" + item.getPl_name()).length()));
        }
        AppImageLoader.displayImage(getActivity(), (ImageView) helper.getView(R.id.iv1), item.getHead());
        AppImageLoader.displayImage(getActivity(), (ImageView) helper.getView(R.id.iv_tz), item.getTz_img());

        // Registers the post area as a child click target, which brings taps on it to
        // onItemChildClick.
        helper.addOnClickListener(R.id.view_tz);
    }

    @Override
    public Observable<CircleMsgModel> getObservable() {
        return NetUtils.getApi().getCirCleMsg(page, PAGE_SIZE);
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.user_item_circle_msg;
    }

    @Override
    protected boolean isLoadComplete(CircleMsgModel model) {
        // True only for a full page: 10 items gives true, 7 gives false.
        return model.getData().getList().size() == PAGE_SIZE;
    }

    @Override
    protected int getNexPage(CircleMsgModel model) {
        // The next page number ignores the response and just advances the current page by one.
        return page + 1;
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Takes the item at the tapped position and passes its post id under "pId" to the post
        // detail route.
        CircleMsgModel.DataBean.ListBean item = (CircleMsgModel.DataBean.ListBean) adapter.getItem(position);
        Bundle bundle=new Bundle();
        bundle.putInt("pId",item.getTz_id());
        RouterUtil.startFmc("帖子详情","/circle/bbsDetailFragment",bundle);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
    }
}
