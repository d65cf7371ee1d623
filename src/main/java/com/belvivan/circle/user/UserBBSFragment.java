/*
 * Shows a paged list of posts for one user, feeding BaseListFragment through the getObservable,
 * getData, isLoadComplete and getNexPage hooks. newInstance stores the user id in the arguments,
 * and onBindViewBefore reads it back; getObservable and each row binding then use it. Each row can
 * carry a follow toggle. Unfollowing first asks for confirmation in a dialog, while following is
 * sent at once. When the request succeeds, the followed flag is updated on every row by the same
 * author and the whole list is redrawn.
 */
package com.belvivan.circle.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.R;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CommunityListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.belvivan.common.ui.widget.MyDecoration;
import com.belvivan.common.utils.DateUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.SharePreferenceUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子列表
 */
public class UserBBSFragment extends BaseListFragment<CommunityListModel, CommunityListModel.DataBean.ListBean> {

    /**
     * The unfollow confirmation dialog is kept in a field so that its own button callbacks can
     * dismiss it.
     */
    BAlterDialog isNeverFollowDialog;

    /**
     * The user id travels in the fragment arguments under "userId", and onBindViewBefore reads it
     * back.
     */
    public static UserBBSFragment newInstance(String userId){
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        UserBBSFragment fragment = new UserBBSFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    String userId = "";


    @Override
    protected void onBindViewBefore(View view) {
        super.onBindViewBefore(view);

        userId = getArguments().getString("userId");
    }

    @Override
    public void initDecoration() {
        recyclerView.addItemDecoration(new MyDecoration(getActivity(),
                MyDecoration.HORIZONTAL, 3, getResources().getColor(R.color.color_f3f3f3)));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected List<CommunityListModel.DataBean.ListBean> getData(CommunityListModel bean) {
        return bean.getData().getList();
    }

    @Override
    public void initDefaultConvert(BaseViewHolder holder, CommunityListModel.DataBean.ListBean item) {
        // In BaseViewHolder.setGone, true shows the view. The follow button appears only when the
        // post's author id differs from userId parsed as an integer. The image and content views
        // are hidden when their values are empty.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_time, DateUtils.fromToday(DateUtils.getTimeDate(item.getCreate_time())))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_comment, String.valueOf(item.getComment()))
                .setText(R.id.tv_view, String.valueOf(item.getView()))
                .addOnClickListener(R.id.tv_comment)
                .addOnClickListener(R.id.tv_is_love)
                .setGone(R.id.tv_is_love,Integer.valueOf(userId) != item.getUser_id())
                .setGone(R.id.iv_item_img,!TextUtils.isEmpty(item.getImg()))
                .setGone(R.id.tv_content,!TextUtils.isEmpty(item.getContent()));

        final CheckedTextView isFollow = (CheckedTextView) holder.getView(R.id.tv_is_love);
        // Both the checked state and the label of the follow button come from item.isGz(), so they
        // stay in step.
        isFollow.setChecked(item.isGz());
        isFollow.setText(item.isGz() ? "已关注" :"关注");

        // At most two tags are shown, and any beyond the second are ignored. For example, three
        // tags show tags 0 and 1, and an empty list hides both tag views.
        if (item.getTag().size() == 0) {
            holder.setGone(R.id.tag_1,false).setGone(R.id.tag_2,false);
        } else if (item.getTag().size() == 1){
            holder .setText(R.id.tag_1,item.getTag().get(0))
                    .setGone(R.id.tag_1,true)
                    .setGone(R.id.tag_2,false);
        } else {
            holder.setText(R.id.tag_1,item.getTag().get(0))
                    .setText(R.id.tag_2,item.getTag().get(1))
                    .setGone(R.id.tag_1,true)
                    .setGone(R.id.tag_2,true);
        }

        AppImageLoader.displayHeaderImage(getActivity(),(ImageView) holder.getView(R.id.iv_user_photo),item.getHead());

        // The image is loaded only when its URL is non-empty, which matches the visibility rule
        // above.
        if (!TextUtils.isEmpty(item.getImg()))
            AppImageLoader.displayRoundImageView(getActivity(),(ImageView) holder.getView(R.id.iv_item_img),item.getImg());

    }

    @Override
    public Observable<CommunityListModel> getObservable() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        // page comes from BaseListFragment. num is PAGE_SIZE, so isLoadComplete's full-page test
        // compares against the same size that was asked for.
        map.put("page", page);
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("num", AppConfig.PAGE_SIZE);

        return NetUtils.getApi1().getListByUser(map);
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.item_community_list_layout;
    }

    @Override
    protected boolean isLoadComplete(CommunityListModel bean) {
        // The list reports completion only for a full page. A shorter page means there are no more
        // posts.
        return bean.getData().getList().size() == AppConfig.PAGE_SIZE;
    }

    @Override
    protected int getNexPage(CommunityListModel bean) {
        // The next page is always the current one plus 1, whatever the response contains.
        return page + 1;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        CommunityListModel.DataBean.ListBean item = (CommunityListModel.DataBean.ListBean) adapter.getItem(position);

        Bundle bundle = new Bundle();
        // The detail screen receives the post id under "tzId" together with its title.
        bundle.putInt("tzId", item.getId());
        bundle.putString("activity_title", "帖子详情");
        RouterUtil.startFmc("帖子详情", "/community/CommunityDetailFragment", bundle);
    }




    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        final CommunityListModel.DataBean.ListBean item = (CommunityListModel.DataBean.ListBean) adapter.getItem(position);
        if (view.getId() == R.id.tv_is_love) {

            // A followed author needs confirmation before unfollowing, which is sent as "2". An
            // author who is not followed is followed directly with "1".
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
            } else {
                follow(item.getUser_id() + "", "1", position);
            }

        }
    }


    /**
     * Shows a loading dialog while the request runs. On success it finds the author of the tapped
     * row and sets isGz on every row with that same user_id, because one author can have several
     * posts in the list, and then redraws the full list. On failure only the dialog is closed and
     * the rows keep their state.
     */
    public void follow(String userId, final String isFollow, final int positon) {
        showLoadingDialog(false);
        NetUtils.subScribe(NetUtils.getApi().followUser(userId, isFollow)
                , new SysModelCall() {
                    @Override
                    protected void onSuccess(BaseModel model) {
                        stopLoadingDialog();
                        List<CommunityListModel.DataBean.ListBean> data = baseAdapter.getData();
                        // The position was captured at tap time, and the row is read from the
                        // adapter's data when the callback runs.
                        CommunityListModel.DataBean.ListBean listBean = baseAdapter.getData().get(positon);
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getUser_id() == listBean.getUser_id()) {
                                if (isFollow.equals("1")) {//关注
                                    data.get(i).setGz(true);
                                } else {
                                    data.get(i).setGz(false); // 不关注
                                }
                            }
                        }
                        baseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(int code, String error) {
                        stopLoadingDialog();
                    }
                });
    }


}
