/*
 * Shows one post and its comments through DetailPresenter. initData asks it to load the post whose
 * id pId the router injected, and the presenter answers through the View methods here: setTzDetail
 * fills the list header, while setCommentData, setMoreData and the loadMore calls drive the
 * comment list. Like, follow, comment and paging go to the presenter and come back as changeLove,
 * setFollow, insertComment and setMoreData. The loaded post is kept in tz, and like, follow, share
 * and the image preview all read it, so they work only after setTzDetail has run. A tap on a
 * comment or on its links opens that comment's thread page.
 */
package com.belvivan.circle.release.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.circle.mvp.MVPBaseFragment;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.arouter.provider.ShareService;
import com.belvivan.common.bean.CommentBean;
import com.belvivan.common.bean.ImageBean;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.model.CirCleListModel;
import com.belvivan.common.model.TzDetailModel;
import com.belvivan.common.net.config.Api;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.belvivan.common.ui.widget.MyDecoration;
import com.leo.sys.photo.AppImageLoader;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情: the post (author, follow, title, content, pictures, share) as the list header, its
 * comments in pages of 40 below, a bottom bar to comment and like. A comment opens its thread.
 */
@Route(path = "/circle/bbsDetailFragment")
public class DetailFragment extends MVPBaseFragment<DetailContract.View, DetailPresenter>
        implements DetailContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.view_love)
    CheckedTextView viewLove;
    /**
     * Id of the post to show, filled by ARouter in onAttach; the load request and the share link
     * both use it.
     */
    @Autowired
    int pId;
    BaseQuickAdapter<CommentBean, BaseViewHolder> baseQuickAdapter;
    /** The post, once loaded; like and follow change it in place. */
    CirCleListModel.DataBean.ListBean tz;
    /**
     * Count shown in the header's comment label; insertComment adds one to it, so setCommentSize
     * must set it first.
     */
    int commentSize;
    /**
     * Post header, inflated once in initWidget and added to the adapter; setTzDetail and
     * setCommentSize look up their views in it.
     */
    View headerView;
    /**
     * Comment dialog, built on the first tap and then reused, together with edtComment, for every
     * later one.
     */
    Dialog dialog;
    EditText edtComment;
    /**
     * Kept in a field so that its own button callbacks can dismiss it.
     */
    BAlterDialog isNeverFollowDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills pId before initWidget and initData use it.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_detail;
    }

    @Override
    protected void initWidget(View root) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A pull reloads through the presenter; the spinner stays until setRefreshing(false) is
        // called.
        swipeRefreshLayout.setOnRefreshListener(() -> mPresenter.onRefresh());
        baseQuickAdapter = new BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.circle_item_bbs) {
            @Override
            protected void convert(BaseViewHolder helper, CommentBean bean) {
                helper.setText(R.id.tv_name, bean.getNickname())
                        .setText(R.id.tv_content, bean.getContent())
                        .setText(R.id.tv_time, bean.getTime());
                AppImageLoader.displayHeaderImage(mContext, helper.getView(R.id.iv1), bean.getHead());
                List<CommentBean.ChildBean> child = bean.getChild();
                // The reply box shows only when the comment has replies. One reply fills
                // tv_comment1, a second also fills tv_comment2, and any further replies appear
                // only in the count: comment_num 5 shows two lines and "5条回复".
                helper.setGone(R.id.view_comment, child != null && child.size() > 0);
                if (child != null && child.size() > 0) {
                    helper.setText(R.id.tv_comment1, child.get(0).getNickname() + "：" + child.get(0).getContent());
                    helper.setGone(R.id.tv_comment2, child.size() > 1);
                    if (child.size() > 1) {
                        helper.setText(R.id.tv_comment2, child.get(1).getNickname() + "：" + child.get(1).getContent());
                    }
                    helper.setText(R.id.tv_comment_all, bean.getComment_num() + "条回复");
                }
                // The report and all-replies links are registered as child views, so their taps
                // reach the child-click listener below.
                helper.addOnClickListener(R.id.tv_report, R.id.tv_comment_all);
            }
        };
        // Inflated with no parent, so the adapter shows it above every comment row.
        baseQuickAdapter.addHeaderView(headerView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_bbs_headerl, null));
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
        // Paging stays off until the presenter calls setLoadMoreEnable(true).
        baseQuickAdapter.setEnableLoadMore(false);
        // A tap on the row and a tap on its report or all-replies link both open the same thread
        // page.
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> openThread(baseQuickAdapter.getItem(position)));
        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> openThread(baseQuickAdapter.getItem(position)));
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), MyDecoration.HORIZONTAL, 4, getResources().getColor(R.color.color_f3f3f3)));
        recyclerView.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void initData() {
        // Shows the spinner for this first load, which no pull started.
        swipeRefreshLayout.setRefreshing(true);
        // The presenter takes the id as a string, so pId is joined with an empty string.
        mPresenter.loadData(pId + "");
    }

    /** 回复: the comment's thread, with its replies. */
    private void openThread(CommentBean bean) {
        // The key "pId" carries the comment's id, not the post's; the post id travels as "tz_id"
        // and the whole comment as "item".
        Bundle bundle = new Bundle();
        bundle.putInt("pId", bean.getId());
        bundle.putInt("tz_id", pId);
        bundle.putSerializable("item", bean);
        RouterUtil.startFmc("回复", "/circle/reportFragment", bundle);
    }

    @Override
    public void setTzDetail(TzDetailModel model) {
        // Keeps the post, which like, follow, share and the preview read from here on.
        tz = model.getData();
        AppImageLoader.displayHeaderImage(getActivity(), headerView.findViewById(R.id.iv_user_header), tz.getHead());
        ((TextView) headerView.findViewById(R.id.tv_user_name)).setText(tz.getNickname());
        ((TextView) headerView.findViewById(R.id.tv_time)).setText(tz.getCreate_time());
        TextView tvTitle = headerView.findViewById(R.id.tv_title);
        tvTitle.setText(tz.getTitle());
        // An empty or null title hides the title line instead of leaving a blank row.
        tvTitle.setVisibility(TextUtils.isEmpty(tz.getTitle()) ? View.GONE : View.VISIBLE);
        ((TextView) headerView.findViewById(R.id.tv_content)).setText(tz.getContent());
        // The avatar opens the author's profile by user id.
        headerView.findViewById(R.id.iv_user_header).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("uId", tz.getUser_id());
            RouterUtil.startFmc("用户信息", "/circle/userDetailActivity", bundle);
        });
        // No follow button on one's own post.
        UserInfoBean me = ARouter.getInstance().navigation(MineUserService.class).getUserInfo();
        // The follow button hides when the signed-in user wrote the post; with no user info it
        // stays visible.
        headerView.findViewById(R.id.tv_is_love).setVisibility(me != null && me.getId() == tz.getUser_id() ? View.GONE : View.VISIBLE);
        headerView.findViewById(R.id.tv_is_love).setOnClickListener(v -> clickFollow());
        headerView.findViewById(R.id.tv_share).setOnClickListener(v -> share());
        LinearLayout viewImg = headerView.findViewById(R.id.view_img);
        // Cleared first so that a repeated call does not stack another copy of the pictures.
        viewImg.removeAllViews();
        List<ImageBean> img = tz.getImg();
        // A null list adds no pictures, because the null test sits in the loop condition.
        for (int i = 0; img != null && i < img.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A copy of i for each pass, since the lambda can capture only an effectively final
            // value.
            int index = i;
            iv.setOnClickListener(v -> showBigPic(index, v));
            // Each picture spans the full width and is 200 dp tall: at density 3.0 that is 600 px,
            // cast down to an int.
            viewImg.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
            AppImageLoader.displayImage(getActivity(), iv, img.get(i).getSrc());
        }
        // Both controls are drawn from the loaded post.
        setFollow(tz.isGuanzhu());
        showLove();
    }

    /**
     * Opens the full-screen preview over the big_img list, starting at the tapped picture's index
     * in img; every entry gets the tapped view's width and height.
     */
    private void showBigPic(int index, View view) {
        ArrayList<ImageInfo> infoList = new ArrayList<>();
        for (String url : tz.getBig_img()) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(url);
            info.imageViewWidth = view.getWidth();
            info.imageViewHeight = view.getHeight();
            infoList.add(info);
        }
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.IMAGE_INFO, (Serializable) infoList);
        intent.putExtra(ImagePreviewActivity.CURRENT_ITEM, index);
        startActivity(intent);
    }

    /** Following needs no confirmation; unfollowing asks first. */
    private void clickFollow() {
        // Following goes out at once with "1"; the button itself changes only when setFollow is
        // called back.
        if (!tz.isGuanzhu()) {
            mPresenter.follow(tz.getUser_id() + "", "1");
            return;
        }
        // Unfollowing sends "2" only after the right button confirms; the left button just closes
        // the dialog.
        isNeverFollowDialog = new BAlterDialog(getActivity(), "确定不在关注此用户？", new DialogClickListener() {
            @Override
            public void doLeft() {
                isNeverFollowDialog.dismiss();
            }

            @Override
            public void doRight() {
                isNeverFollowDialog.dismiss();
                mPresenter.follow(tz.getUser_id() + "", "2");
            }
        });
        isNeverFollowDialog.show();
    }

    /** 分享 to WeChat friends: the post's page, titled by the post. */
    private void share() {
        // With no title the share title is the author's nickname; with no pictures the thumbnail
        // is the author's head image, otherwise it is the first picture.
        String title = TextUtils.isEmpty(tz.getTitle()) ? tz.getNickname() : tz.getTitle();
        String thumb = tz.getImg() == null || tz.getImg().isEmpty() ? tz.getHead() : tz.getImg().get(0).getSrc();
        // The link is this post's web page, built from pId.
        ARouter.getInstance().navigation(ShareService.class).share(3, getActivity(), title, tz.getContent(),
                Api.BASE_URL_WEB + "out/community.html?id=" + pId, thumb);
    }

    @OnClick(R2.id.view_love)
    public void love() {
        // Taps before the post has loaded are ignored, since changeLove and showLove read tz.
        if (tz != null) {
            mPresenter.love(pId);
        }
    }

    @Override
    public void changeLove() {
        // Flips the like locally: 5 liked becomes 4 not liked, and 5 not liked becomes 6. The
        // count changes before myzan, so it uses the old state.
        tz.setZan(tz.getZan() + (tz.isMyzan() ? -1 : 1));
        tz.setMyzan(!tz.isMyzan());
        showLove();
    }

    private void showLove() {
        // The check state and the label both follow myzan; liked with 6 shows "已赞 6".
        viewLove.setChecked(tz.isMyzan());
        viewLove.setText((tz.isMyzan() ? "已赞 " : "赞 ") + tz.getZan());
    }

    @Override
    public void setFollow(boolean follow) {
        // Stored in tz as well, so the next clickFollow chooses follow or unfollow from the new
        // state.
        tz.setGuanzhu(follow);
        CheckedTextView tvIsLove = headerView.findViewById(R.id.tv_is_love);
        tvIsLove.setChecked(follow);
        tvIsLove.setText(follow ? "已关注" : "关注");
    }

    /** 评论弹窗 */
    @OnClick(R2.id.tv_bottom_comment)
    public void showCommentDialog() {
        // Built on first use only, so text typed and left unsent stays in edtComment for the next
        // opening.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.comment_dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_dialog_comment, null);
            edtComment = view.findViewById(R.id.edt_comment);
            Button tvOk = view.findViewById(R.id.tv_commit);
            tvOk.setOnClickListener(v -> {
                String s = edtComment.getText().toString().trim();
                // Blank or whitespace-only input is ignored, and the dialog stays open.
                if (!TextUtils.isEmpty(s)) {
                    // The dialog closes before the request; edtComment is cleared only when
                    // insertComment is called.
                    dialog.dismiss();
                    mPresenter.comment(s);
                }
            });
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = getResources().getDisplayMetrics();
            lp.gravity = Gravity.BOTTOM;
            // Full screen width, pinned to the bottom, with the keyboard shown on open.
            lp.width = d.widthPixels;
            dialogWindow.setAttributes(lp);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
    }

    @Override
    public void setCommentData(List list) {
        // Replaces all comment rows; the header stays.
        baseQuickAdapter.setNewData(list);
    }

    @Override
    public void setRefreshing(boolean b) {
        swipeRefreshLayout.setRefreshing(b);
    }

    @Override
    public void setCommentSize(int size) {
        commentSize = size;
        ((TextView) headerView.findViewById(R.id.tv_comment_num)).setText("评论 " + size);
    }

    @Override
    public void setLoadMoreEnable(boolean b) {
        baseQuickAdapter.setEnableLoadMore(b);
    }

    @Override
    public void setMoreData(List list) {
        // Appends a page below the rows already shown.
        baseQuickAdapter.addData(list);
    }

    @Override
    public void loadMoreComplete() {
        baseQuickAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {
        baseQuickAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        baseQuickAdapter.loadMoreFail();
    }

    @Override
    public void insertComment(CommentBean data) {
        edtComment.setText("");
        // The new comment goes to the top of the rows, below the header, and the header count
        // rises by one, from 12 to 13 for example.
        baseQuickAdapter.addData(0, data);
        setCommentSize(commentSize + 1);
    }

    @Override
    public void onLoadMoreRequested() {
        // The adapter calls this when the list is scrolled to its end while paging is enabled; the
        // result comes back through setMoreData and the loadMore calls.
        mPresenter.loadMoreData();
    }
}
