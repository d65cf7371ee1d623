/*
 * Shows one comment as a header above a paged, pull-to-refresh list of its replies, and lets the
 * user post a new reply from a bottom dialog. ARouter fills pId, tz_id and item in onAttach,
 * before initWidget builds the header from item and initData asks CommentPresenter for page one.
 * The presenter calls back through the CommentContract.View methods, which forward to the
 * BaseQuickAdapter: a refresh replaces the data, a next page appends, and a posted reply is
 * inserted at the top. Load-more stays off until the presenter enables it after a full first page.
 */
package com.belvivan.circle.release.comment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.belvivan.common.bean.CommentBean;
import com.belvivan.common.ui.widget.MyDecoration;
import com.leo.sys.photo.AppImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 评论
 */
@Route(path = "/circle/reportFragment")
public class CommentFragment extends MVPBaseFragment<CommentContract.View, CommentPresenter>
        implements CommentContract.View, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R2.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R2.id.recyclerView)
    public RecyclerView recyclerView;
    @Autowired
    int pId;
    @Autowired
    int tz_id;
    @Autowired
    CommentBean item;
    /**
     * Holds only the replies; the header view from getHeaderView sits before them, so data index 0
     * is the first reply, not the header.
     */
    BaseQuickAdapter<CommentBean, BaseViewHolder> baseQuickAdapter;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must run here, before initWidget and initData read item and tz_id; otherwise
        // item would still be null when the header is built.
        ARouter.getInstance().inject(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_detail;
    }

    @Override
    protected void initWidget(View root) {

        root.findViewById(R.id.view_love).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Swipe-to-refresh reruns initData, which resets the presenter to page one.
        swipeRefreshLayout.setOnRefreshListener(this::initData);

        // The spinner is turned on up front; the presenter's refresh callback turns it off on both
        // success and failure.
        swipeRefreshLayout.setRefreshing(true);
        baseQuickAdapter = new BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.circle_item_bbs) {
            @Override
            protected void convert(BaseViewHolder helper, CommentBean bean) {
                // In this adapter, setGone with false hides the view, so the report button is
                // hidden on every reply row.
                helper.setText(R.id.tv_name, bean.getNickname())
                        .setText(R.id.tv_content, bean.getContent())
                        .setGone(R.id.tv_report, false)
                        .setText(R.id.tv_time, bean.getTime());

                AppImageLoader.displayHeaderImage(mContext, helper.getView(R.id.iv1), bean.getHead());

                List<CommentBean.ChildBean> child = bean.getChild();
                // Up to two nested replies are previewed. For example, with three children
                // tv_comment1 shows child 0, tv_comment2 shows child 1, and the counter reads
                // getComment_num plus "条回复", not the child list size.
                if (child == null || child.size() == 0) {
                    helper.setGone(R.id.view_comment, false);
                } else {
                    helper.setGone(R.id.view_comment, true);
                    helper.setText(R.id.tv_comment1, child.get(0).getContent());
                    // With exactly one child the second preview line is hidden; it is set on every
                    // bind because rows are recycled and could still show an earlier bean's text.
                    if (child.size() == 1) {
                        helper.setGone(R.id.tv_comment2, false);
                    } else {
                        helper.setGone(R.id.tv_comment2, true);
                        helper.setText(R.id.tv_comment2, child.get(1).getContent());
                    }
                    helper.setText(R.id.tv_comment_all, bean.getComment_num() + "条回复");
                }
            }
        };
        baseQuickAdapter.addHeaderView(getHeaderView());
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
        // Load-more starts off so the adapter does not ask for page two before the first refresh
        // returns; setLoadMoreEnable turns it on.
        baseQuickAdapter.setEnableLoadMore(false);

        recyclerView.addItemDecoration(new MyDecoration(getActivity(), MyDecoration.HORIZONTAL, 4, getResources().getColor(R.color.color_f3f3f3)));
        recyclerView.setAdapter(baseQuickAdapter);
    }

    private View getHeaderView() {
        // Inflated with a null parent, so the layout params of the header's root element are not
        // applied.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_header, null);
        CircleImageView view_header = inflate.findViewById(R.id.iv_user_header);
        // Reads item once, so the header does not change on later refreshes.
        AppImageLoader.displayHeaderImage(getActivity(), view_header, item.getHead());
        TextView tv_name = inflate.findViewById(R.id.tv_user_name);
        tv_name.setText(item.getNickname());
        TextView tv_content = inflate.findViewById(R.id.tv_header_content);
        tv_content.setText(item.getContent());
        TextView tv_time = inflate.findViewById(R.id.tv_time);
        tv_time.setText(item.getTime());
        return inflate;
    }


    @Override
    protected void initData() {
        // Passes tz_id as the presenter's id and the comment's own id as pid, both turned into
        // strings by concatenation.
        mPresenter.onRefresh(tz_id+"",item.getId()+"");
    }
     
    Dialog dialog;
    EditText edtComment;

    /***
     * 回复弹窗
     */
    @OnClick(R2.id.tv_bottom_comment)
    public void showCommentDialog(){
        // The dialog and its EditText are built once and reused, so text typed but not sent stays
        // in the field between openings.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.comment_dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_dialog_comment, null);
            edtComment = view.findViewById(R.id.edt_comment);
            Button tvOk = view.findViewById(R.id.tv_commit);
            tvOk.setOnClickListener(v -> {
                String s = edtComment.getText().toString();
                // Only zero-length text is rejected, leaving the dialog open; text of only spaces
                // is sent.
                if (!TextUtils.isEmpty(s)) {
                    dialog.dismiss();
                    doComment(s);
                }
            });
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
            lp.gravity = Gravity.BOTTOM;   //设置位置
            lp.width = d.widthPixels;   //设置宽度
            dialogWindow.setAttributes(lp);
        }
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // toggleSoftInput flips the keyboard's current state rather than setting it, so it shows
        // the keyboard only if it is hidden at this moment.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void doComment(String content) {
        // tz_id goes as replayId and the item's id as id; the presenter shows a loading dialog
        // until the reply request finishes.
        mPresenter.comment(content, tz_id+"", item.getId()+"");
    }


    @Override
    public void setRefreshing(boolean b) {
        swipeRefreshLayout.setRefreshing(b);
    }

    @Override
    public void setCommentData(List list) {
        // Replaces every reply while keeping the header view.
        baseQuickAdapter.setNewData(list);
    }

    @Override
    public void setLoadMoreEnable(boolean b) {
        baseQuickAdapter.setEnableLoadMore(b);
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
    public void setMoreData(List list) {
        // Appends the page after the replies already shown.
        baseQuickAdapter.addData(list);
    }

    @Override
    public void insertComment(CommentBean data) {

        // edtComment is set here because a reply can only be posted from the dialog that creates
        // it; clearing it empties the reused dialog for the next reply.
        edtComment.setText("");
        // Data position 0 puts the new reply directly under the header, above older replies.
        baseQuickAdapter.addData(0, data);
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the list reaches its end while load-more is enabled.
        mPresenter.loadMoreData();
    }
}
