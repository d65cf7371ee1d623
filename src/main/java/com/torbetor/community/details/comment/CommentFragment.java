/*
 * Shows one comment as a header above a paged list of its replies, with pull-to-refresh and a
 * bottom dialog for posting a new reply. ARouter injection in onAttach fills item and the ids
 * before initWidget builds the header from item. initData and each pull ask the presenter for page
 * one, and the adapter's load-more callback asks for the next page. The presenter answers through
 * the View methods, which replace, append or prepend rows and switch the adapter's load-more
 * state.
 */
package com.torbetor.community.details.comment;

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
import android.widget.ImageView;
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
import com.belvivan.common.bean.CommentBean;
import com.belvivan.common.mvp.MVPBaseFragment;
import com.belvivan.common.ui.widget.MyDecoration;
import com.torbetor.community.R;
import com.torbetor.community.R2;
import com.leo.sys.photo.AppImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

@Route(path = "/community/CommentFragment")
public class CommentFragment extends MVPBaseFragment<CommentContract.View, CommentPresenter> implements
        CommentContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R2.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Created in initWidget; every View callback below writes to it, so they assume the widget is
     * already set up.
     */
    BaseQuickAdapter<CommentBean, BaseViewHolder> baseQuickAdapter;
    @Autowired
    int commentId;
    @Autowired
    int tz_id;
    /**
     * The comment being replied to; the header and every request use its id, so it must be
     * non-null before initWidget runs.
     */
    @Autowired
    CommentBean item;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs here so item is set before initWidget reads it in getHeaderView.
        ARouter.getInstance().inject(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_comment_fragment;
    }

    @Override
    protected void initWidget(View root) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A pull restarts from page one through the same path as the first load.
        swipeRefreshLayout.setOnRefreshListener(() -> initData());
        // The spinner shows until the presenter's first answer calls setRefreshing(false), on
        // success or failure.
        swipeRefreshLayout.setRefreshing(true);
        // Each row shows one reply plus a preview of up to two of its own child replies.
        baseQuickAdapter = new BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.circle_item_bbs) {
            @Override
            protected void convert(BaseViewHolder helper, CommentBean item) {
                helper.setText(R.id.tv_name, item.getNickname());
                helper.setText(R.id.tv_content, item.getContent());
                helper.setGone(R.id.tv_report, false);

                helper.setText(R.id.tv_time, item.getTime());
                AppImageLoader.displayHeaderImage(mContext, (ImageView) helper.getView(R.id.iv1), item.getHead());

                List<CommentBean.ChildBean> child1 = item.getChild();
                // With children [a, b, c] and comment_num 5, the preview shows a and b and the
                // footer reads 5条回复; with only [a], the second line is hidden.
                if (child1 != null && child1.size() != 0) {
                    helper.setGone(R.id.view_comment, true);
                    helper.setText(R.id.tv_comment1, child1.get(0).getContent());
                    if (child1.size() == 1) {//只有一条
                        helper.setGone(R.id.tv_comment2, false);
                    } else {
                        helper.setGone(R.id.tv_comment2, true);
                        helper.setText(R.id.tv_comment2, child1.get(1).getContent());
                    }
                    helper.setText(R.id.tv_comment_all, item.getComment_num() + "条回复");
                } else {
                    helper.setGone(R.id.view_comment, false);
                }
            }
        };
        // The header sits outside the data list, so setNewData and addData(0, ...) leave it in
        // place above data position 0.
        baseQuickAdapter.addHeaderView(getHeaderView());
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
        // Load-more stays off until the presenter sees a full first page and enables it.
        baseQuickAdapter.setEnableLoadMore(false);
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 0, 4, getResources().getColor(R.color.color_f3f3f3)));
        recyclerView.setAdapter(baseQuickAdapter);
    }

    private View getHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_header, null);
        CircleImageView avatar = view.findViewById(R.id.iv_user_header);
        AppImageLoader.displayHeaderImage(getActivity(), avatar, item.getHead());

        TextView nam = view.findViewById(R.id.tv_user_name);
        nam.setText(item.getNickname());

        TextView content = view.findViewById(R.id.tv_header_content);
        content.setText(item.getContent());

        TextView time = view.findViewById(R.id.tv_time);
        time.setText(item.getTime());
        return view;
    }


    @Override
    protected void initData() {
        // Uses item's id, not the injected commentId field, as the comment to page under.
        mPresenter.onRefresh(tz_id + "", item.getId() + "");
    }


    /**
     * Built once on first use and reused; edtComment is kept so insertComment can clear the box
     * after a successful post.
     */
    private Dialog dialog;
    private EditText edtComment;

    @OnClick(R2.id.tv_bottom_comment)
    public void showCommentDialog() {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.comment_dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_dialog_comment, null);
            edtComment = view.findViewById(R.id.edt_comment);
            Button tvCommit = view.findViewById(R.id.tv_commit);

            // Blank input is ignored and the dialog stays open; otherwise it closes before the
            // request is sent.
            tvCommit.setOnClickListener(view1 -> {
                String s = edtComment.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    dialog.dismiss();
                    doComment(s);
                }
            });
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            params.gravity = Gravity.BOTTOM;//设置对话框在底部显示
            params.width = dm.widthPixels;//设置dialog宽度为屏幕的宽度
            window.setAttributes(params);
            edtComment.setFocusable(true);
            edtComment.setFocusableInTouchMode(true);
            edtComment.requestFocus();
            edtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                //失去焦点时重新获取焦点
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v.getId() == R.id.edt_comment && !hasFocus) {
                        edtComment.requestFocus();
                    }
                }
            });
        }
        dialog.show();
        //设置软键盘默认状态并弹出软键盘
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager menager = (InputMethodManager) edtComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        menager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void doComment(String s) {
        // tz_id goes as the second argument and item's id as the third; the presenter sends them
        // as id and pid.
        mPresenter.comment(s, tz_id + "", item.getId() + "");
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void setCommentData(List data) {
        // Replaces every row, which also drops rows appended by earlier load-more pages.
        baseQuickAdapter.setNewData(data);
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        baseQuickAdapter.setEnableLoadMore(enable);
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
    public void setMoreData(List data) {
        baseQuickAdapter.addData(data);
    }

    @Override
    public void insertComment(CommentBean data) {
        edtComment.setText("");
        // The new reply goes to data position 0, the top of the list under the header; edtComment
        // is set, since this only follows a submit from the dialog.
        baseQuickAdapter.addData(0, data);
    }


    @Override
    public void onLoadMoreRequested() {
        // Fires when the list nears its end while load-more is enabled; the presenter moves its
        // page on and answers with setMoreData and a load-more state.
        mPresenter.loadMoreData();
    }
}
