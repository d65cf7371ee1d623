/*
 * Shows a paged list of one user's posts, fetched through the hooks of BaseListFragment. The user
 * id travels in the fragment arguments from newInstance, is read in onBindViewBefore, and is sent
 * by getObservable along with the current page and page size. Each row shows the post text,
 * author, counts, avatar and first image. Tapping a row opens the post detail and tapping the
 * avatar opens the author's profile. The follow button follows at once but asks for confirmation
 * before unfollowing, and a successful call updates the follow flag on every row by that author.
 */
package com.belvivan.circle.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.ProductAdapter;
import com.belvivan.circle.R;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.bean.ImageBean;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CirCleListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.belvivan.common.ui.widget.MyDecoration;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.LogUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子fragment
 */

public class UserTzFragment extends BaseListFragment<CirCleListModel, CirCleListModel.DataBean.ListBean> {

    /**
     * Filled from the fragment arguments and sent as user_id in every page request.
     */
    String userId = "";

    /**
     * Stores the id under "userId", the key onBindViewBefore reads back, so the fragment must be
     * created here; otherwise getArguments() returns null there.
     */
    public static UserTzFragment newInstance(String userId){
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        UserTzFragment fragment = new UserTzFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
   @Override
    protected void initData() {

    }

    @Override
    protected void onBindViewBefore(View view) {
        super.onBindViewBefore(view);
        userId = getArguments().getString("userId");
    }

    @Override
    public void initAdapter() {
        // The adapter starts with no data; the click handlers and follow read rows back from it by
        // position.
        baseAdapter = new ProductAdapter(getActivity(),null);
    }
    @Override
    public void initDecoration() {
        // Adds a horizontal divider in color f3f3f3 between the rows.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(),MyDecoration.HORIZONTAL,3,getResources().getColor(R.color.color_f3f3f3)));
    }

    @Override
    protected List<CirCleListModel.DataBean.ListBean> getData(CirCleListModel model) {
        return model.getData().getList();
    }

    @Override
    public void initDefaultConvert(BaseViewHolder helper, CirCleListModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_content,item.getContent())
                .setText(R.id.tv_user_name,item.getNickname())//用户昵称
                .setText(R.id.tv_bottom_time,item.getCreate_time())//创建时间
                .setText(R.id.tv_bottom_love,""+item.getZan())//点赞数
                .setText(R.id.tv_bottom_return,""+item.getComment());//留言数
        //置顶
        helper.setGone(R.id.tv_bottom_top,item.getIs_top()==1);
        //图片
        List<ImageBean> imgs = item.getImg();
        // Only the first image is shown; with no images the view is hidden, so a recycled row
        // shows no earlier post's picture.
        helper.setGone(R.id.iv1,imgs!=null && imgs.size()>0);
        if(imgs!=null && imgs.size()>0){
            AppImageLoader.displayImage(mContext,(ImageView) helper.getView(R.id.iv1),
                    imgs.get(0).getSrc());
        }
        AppImageLoader.displayImage(mContext,(ImageView) helper.getView(R.id.iv_user),
                item.getHead());
        // The follow flag sets both the checked state and the label, so the refresh in follow
        // redraws both together.
        CheckedTextView view = (CheckedTextView)helper.getView(R.id.tv_is_love);
        view.setChecked(item.isGuanzhu());//是否关注
        view.setVisibility(View.GONE);

        view.setText(item.isGuanzhu() ? "已关注" : "关注");
        //头像
        helper.addOnClickListener(R.id.iv_user);
        helper.addOnClickListener(R.id.tv_is_love);
    }

    @Override
    public Observable<CirCleListModel> getObservable() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("ismy","0");
        // The page value comes from the base class and moves forward through getNexPage.
        map.put("page", page);
        map.put("num", AppConfig.PAGE_SIZE);
        return NetUtils.getApi().getUserTz(map);
    }
    @Override
    public int getDefaultItemId() {
        return R.layout.circle_item_three;
    }


    @Override
    protected boolean isLoadComplete(CirCleListModel commonBean) {
        // Returns true only for a full page, and false for a short one; with a page size of 10, a
        // reply of 7 rows gives false.
        return commonBean.getData().getList().size() == AppConfig.PAGE_SIZE;
    }
    @Override
    protected int getNexPage(CirCleListModel commonBean) {
        // The next page is always the current page plus one, whatever the response holds.
        return page+1;
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // super runs first, then the row is looked up by its adapter position.
        CirCleListModel.DataBean.ListBean item = baseAdapter.getItem(position);
        int id = item.getId();
        LogUtil.v(id +"===" +item.getNickname());
        //帖子
        Bundle bundle = new Bundle();
        bundle.putInt("pId", id);
        // Opens post detail with the post id under "pId".
        RouterUtil.startFmc("帖子详情","/circle/bbsDetailFragment",bundle);
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        CirCleListModel.DataBean.ListBean item = baseAdapter.getItem(position);
        if(view.getId() == R.id.iv_user){
            int authorId = item.getUser_id() ;
            LogUtil.v(authorId +"===" +item.getNickname());
            //用户信息
            Bundle bundle = new Bundle();
            // Opens the author's profile with the author id under "uId".
            bundle.putInt("uId", authorId);
            RouterUtil.startFmc("用户信息","/circle/userDetailActivity",bundle);
        }else if(view.getId() == R.id.tv_is_love){
            // Type "1" follows and "2" unfollows; follow sets the flag to true only for "1".
            if (item.isGuanzhu()) {//已关注
                // The dialog is kept in a field so the anonymous listener can dismiss it; only
                // doRight sends the unfollow, and doLeft just closes it.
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
    BAlterDialog isNeverFollowDialog;
    //关注取关
    public void follow(String id, String type,int position) {
        // The loading dialog is closed on both success and failure.
        showLoadingDialog(false);
        NetUtils.subScribe(NetUtils.getApi().followUser(id, type), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel model) {
                stopLoadingDialog();

                List<CirCleListModel.DataBean.ListBean> data = baseAdapter.getData();
                // Every row by the followed user is updated, matched by id, since one follow
                // applies to all of that user's posts shown here.
                for (int i = 0; i < data.size(); i++) {
                    // The author id is turned into a string to match id, which the callers build
                    // the same way with + "".
                    if ((data.get(i).getUser_id() + "").equals(id)) {
                        if (type.equals("1")) {
                            data.get(i).setGuanzhu(true);
                        } else {
                            data.get(i).setGuanzhu(false);
                        }
                    }
                }
                // A full refresh redraws every row, since more than one row may have changed.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String msg) {
                // On failure no row is changed, so each follow flag keeps its earlier value.
                stopLoadingDialog();
            }
        });
    }


}
