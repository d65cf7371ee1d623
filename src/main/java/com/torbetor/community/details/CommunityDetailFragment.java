/*
 * Shows one community post: a header with a cover image and a WebView holding the post detail,
 * then a paged list of comments, plus controls for commenting, liking and sharing. Every request
 * is keyed by tzId, which is injected on attach. initData starts two independent requests: loadWeb
 * fills the header, the counters and shareBean, and loadData fills the comment list one page at a
 * time. Pull-to-refresh resets page to 1, load-more increments it, and a new comment is inserted
 * at the top without a reload. Share and like do nothing until loadWeb has stored shareBean.
 */
package com.torbetor.community.details;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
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
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.ShareService;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bean.CommentBean;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CommunityCommentMedol;
import com.belvivan.common.model.CommunityDetailModel;
import com.belvivan.common.model.ReportModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.widget.MyDecoration;
import com.torbetor.community.R;
import com.torbetor.community.net.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des :圈子详情
 */
@Route(path = "/community/CommunityDetailFragment")
public class CommunityDetailFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.toolbar_layout)
    LinearLayout toolbar;
    @BindView(R.id.tv_title)
    TextView appName;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.is_love)
    TextView isLove;
    /**
     * Fade distance compared against summed RecyclerView dy values, which are pixels, so 108 means
     * 108 px, not dp.
     */
    private int bannerHeight = 108;
    BaseQuickAdapter<CommentBean, BaseViewHolder> baseQuickAdapter;
    /**
     * Comment page, counted from 1. Refresh sets it to 1, load-more adds 1, and a failed later
     * page subtracts it back.
     */
    private int page = 1;
    private TextView tvTotalNum;
    /**
     * Comment total shown in the header. It is set from the server count on every load and bumped
     * locally by insertComment.
     */
    private int totalNum;
    private ImageView ivTop;
    /**
     * Post id, written by the generated injector during onAttach. Every request sends it as id.
     */
    @Autowired(required = true)
    int tzId;
    private WebView webView;
    /**
     * Post detail from loadWeb. It stays null until that request succeeds, and changeZan updates
     * its like fields in place.
     */
    private CommunityDetailModel.DataBean shareBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injects tzId here so it is set before initData issues requests. It reads getArguments,
        // so the fragment must be created with arguments.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_fragment_detail;
    }

    @Override
    protected void initWidget(View view) {
        ((BaseFragmentActivity) getActivity()).getBarView().setVisibility(View.GONE);
        // Refresh restarts from page 1, so loadData replaces the list through setNewData instead
        // of appending.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadData();
        });
        headerScroll();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        baseQuickAdapter = new BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.circle_item_bbs) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, CommentBean item) {
                baseViewHolder.setText(R.id.tv_name, item.getNickname())
                        .setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_time, item.getTime());
                AppImageLoader.displayHeaderImage(mContext, (ImageView) baseViewHolder.getView(R.id.iv1), item.getHead());
                List<CommentBean.ChildBean> child = item.getChild();
                if (child == null || child.size() == 0) {
                    // setGone takes a visibility flag, so false hides the preview block for a
                    // comment without replies.
                    baseViewHolder.setGone(R.id.view_comment, false);
                } else {
                    baseViewHolder.setGone(R.id.view_comment, true);
                    CommentBean.ChildBean childBean = child.get(0);
                    // The colour span runs from 0 to the nickname's length, so only the name
                    // before the full-width colon is tinted. For example, nickname Ann tints
                    // characters 0 to 3.
                    SpannableString ss = TextUtil.setSpsColor(childBean.getNickname() + "：" + childBean.getContent(),
                            getResources().getColor(R.color.color_ff1b), 0, childBean.getNickname().length());
                    baseViewHolder.setText(R.id.tv_comment1, ss);
                    // Visibility is set in both branches so a recycled row does not keep a
                    // previous comment's second reply.
                    if (child.size() == 1) {
                        baseViewHolder.setGone(R.id.tv_comment2, false);
                    } else {
                        baseViewHolder.setGone(R.id.tv_comment2, true);
                        CommentBean.ChildBean childBean1 = child.get(1);
                        SpannableString ss1 = TextUtil.setSpsColor(childBean1.getNickname() + "：" + childBean1.getContent(),
                                getResources().getColor(R.color.color_ff1b), 0, childBean1.getNickname().length());
                        baseViewHolder.setText(R.id.tv_comment2, ss1);
                    }
                    baseViewHolder.setText(R.id.tv_comment_all, item.getComment_num() + "条回复");
                }
                // Both children route to onItemChildClick, which opens the same reply screen for
                // either.
                baseViewHolder.addOnClickListener(R.id.tv_report);
                baseViewHolder.addOnClickListener(R.id.tv_comment_all);
            }
        };
        // loadWeb and loadData later write into this header through ivTop, webView and tvTotalNum.
        baseQuickAdapter.addHeaderView(getHeaderView());
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
        baseQuickAdapter.setOnItemChildClickListener(this);
        // Load-more starts disabled. After each page, loadData marks the paging state with
        // loadMoreEnd or loadMoreComplete.
        baseQuickAdapter.setEnableLoadMore(false);
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 0, 4,
                getResources().getColor(R.color.color_f3f3f3)));
        recyclerView.setAdapter(baseQuickAdapter);
    }

    //头部滑动监听
    private void headerScroll() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running scroll offset, kept in the listener because RecyclerView reports only
            // per-event deltas. It rises and falls with dy, so scrolling back up fades the bar out
            // again.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // Within the fade range the bar's alpha tracks the offset: totalDy 54 gives scale
                // 54/108 = 0.5, blending halfway from 0 (transparent) toward the colour. Past 108
                // the bar is fully coloured and the icons switch to the black drawables.
                if (totalDy <= bannerHeight) {
                    float scale = (float) totalDy / bannerHeight;
                    //改变顶部透明度
                    toolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(mContext, R.color.color_fff), scale));
                    appName.setTextColor(ColorUtils.blendARGB(0, ContextCompat.getColor(mContext, R.color.color_1d1e2c), scale));
                    ivBack.setImageDrawable(getActivity().getDrawable(R.drawable.back_white_icon));
                    ivShare.setImageDrawable(getActivity().getDrawable(R.drawable.community_shear_icon));
                } else {
                    //滑动到结束位置之后，将顶部透明度设置为有色
                    toolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(mContext, R.color.color_fff), 1f));
                    appName.setTextColor(ColorUtils.blendARGB(0, ContextCompat.getColor(mContext, R.color.color_1d1e2c), 1f));
                    ivBack.setImageDrawable(getActivity().getDrawable(R.drawable.back_black_icon));
                    ivShare.setImageDrawable(getActivity().getDrawable(R.drawable.community_shear_icon_black));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The two requests run independently: loadWeb fills the header and counters, and loadData
        // fetches the current page of comments.
        loadWeb();
        loadData();
    }

    private void loadWeb() {
        // Here the id is sent as a String, while loadData and the action requests put the int
        // directly.
        Map map = new HashMap<>();
        map.put("id", tzId + "");
        map.put("token", SharePreferenceUtils.getString("token"));
        NetUtils.subScribe(NetUtils.getApi().getTzAppDetail(map), new SysModelCall<CommunityDetailModel>() {
            @Override
            protected void onSuccess(CommunityDetailModel s) {
                // Once this is stored, share and changeZan stop returning early.
                shareBean = s.getData();
                tvCommentNum.setText(String.valueOf(shareBean.getComment()));
                isLove.setText(String.valueOf(shareBean.getZan_num()));
                // The left drawable shows whether this user has liked the post. changeZan flips it
                // later.
                isLove.setCompoundDrawablesWithIntrinsicBounds(shareBean.isZan() ? getResources().getDrawable(R.drawable.loved_icon)
                        : getResources().getDrawable(R.drawable.love_icon), null, null, null);
                AppImageLoader.loadImage(mContext, ivTop, s.getData().getImg());
                // The token is joined with '&', which relies on detail_url already carrying a
                // query part.
                String url = s.getData().getDetail_url() + "&token=" + SharePreferenceUtils.getString("token");
                Log.e("url----?>", s.getData().getDetail_url());
                webView.loadUrl(url);    // 加载一个网页
                webView.setFocusable(false);
                webView.setFocusableInTouchMode(false);
            }

            @Override
            protected void onFail(int errorCode, String msg) {

            }
        });
    }


    private View getHeaderView() {
        // Inflated with no parent because the adapter attaches it as its header view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.community_detail_header_layout, null);
        ivTop = view.findViewById(R.id.iv_top);
        webView = view.findViewById(R.id.webView);
        // JavaScript is enabled for the loaded detail page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        // MIXED_CONTENT_COMPATIBILITY_MODE and setMixedContentMode exist only from API 21, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);
        // tvTotalNum lives in the header too, so loadData's label update depends on this method
        // having run.
        tvTotalNum = view.findViewById(R.id.total_num);
        return view;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommentBean commentBean = (CommentBean) adapter.getItem(position);
        int commentId = 0;
        // Only the report child and the view-all-replies child open the reply screen. Any other
        // child click returns without navigating, and the bundle is identical for both.
        if (view.getId() == R.id.tv_report || view.getId() == R.id.tv_comment_all) {
            commentId = commentBean.getId();
        } else {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("tz_id", tzId);
        bundle.putInt("commentId", commentId);
        bundle.putSerializable("item", commentBean);
        // Opens the reply route with the post id, the comment id and the whole comment.
        // putSerializable requires CommentBean to be Serializable.
        RouterUtil.startFmc("回复", "/community/CommentFragment", bundle);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before loading. If that page fails, loadData's onFail steps page back.
        page++;
        loadData();
    }

    private void loadData() {
        //查询评论列表
        Map<String, Object> map = new HashMap<>();
        map.put("id", tzId);
        map.put("num", AppConfig.PAGE_SIZE);
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("page", page);
        NetUtils.subScribe(NetUtils.getApi().getCommentList(map), new SysModelCall<CommunityCommentMedol>() {
            @Override
            protected void onSuccess(CommunityCommentMedol bean) {
                // The spinner is stopped on both outcomes so a refresh never stays stuck.
                swipeRefreshLayout.setRefreshing(false);
                // Page 1 replaces the list and later pages append, so a refresh drops the old
                // rows.
                if (page > 1) {
                    baseQuickAdapter.addData(bean.getData().getList());
                } else {
                    baseQuickAdapter.setNewData(bean.getData().getList());
                }
                // The server count overwrites any local increments from insertComment. For
                // example, count 25 with 25 rows loaded ends paging, while 20 rows keeps it open.
                totalNum = bean.getData().getCount();
                tvTotalNum.setText("共" + totalNum + "个评论");
                // Paging ends once every comment is shown, not when one page matches the total.
                if (baseQuickAdapter.getData().size() >= bean.getData().getCount())
                    baseQuickAdapter.loadMoreEnd();
                else baseQuickAdapter.loadMoreComplete();
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                // A failed next page is given back, so the retry asks for it again.
                if (page > 1) {
                    page--;
                    baseQuickAdapter.loadMoreFail();
                }
                // A failed first page leaves page at 1 and the existing rows in place; only the
                // message is shown.
                showMessage(msg);
            }
        });
    }

    @OnClick(R.id.tv_bottom_comment)
    void showCommentDialog() {
        //弹出评论框
        if (dialog == null) {
            // The dialog, its view and edtComment are built once and reused, so typed text
            // survives between openings until insertComment clears it.
            dialog = new Dialog(getActivity(), R.style.comment_dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_dialog_comment, null);
            edtComment = view.findViewById(R.id.edt_comment);
            Button tvCommit = view.findViewById(R.id.tv_commit);
            tvCommit.setOnClickListener(v -> {
                // Empty input keeps the dialog open and sends nothing. Whitespace-only text still
                // passes the isEmpty check.
                String content = edtComment.getText().toString();
                if (TextUtils.isEmpty(content))
                    return;
                // Dismissed before the request, so a failed post leaves the text in edtComment for
                // another try.
                dialog.dismiss();
                //执行评论
                doComment(content);
            });
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Anchored to the bottom and stretched to the screen width in pixels.
            lp.gravity = Gravity.BOTTOM;
            lp.width = dm.widthPixels;
            dialog.getWindow().setAttributes(lp);
            edtComment.setFocusable(true);
            edtComment.setFocusableInTouchMode(true);
            edtComment.requestFocus();
        }
        dialog.show();
        // Set on every show: ADJUST_NOTHING keeps the window from resizing and STATE_VISIBLE asks
        // for the keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //显示软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Created lazily by showCommentDialog. insertComment reads edtComment again, so an insert can
     * only follow the dialog having been built.
     */
    private Dialog dialog;
    private EditText edtComment;

    private void doComment(String content) {
        // The loading dialog is stopped in both callbacks so it never outlives the request.
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("id", tzId);
        map.put("content", content);
        NetUtils.subScribe(NetUtils.getApi().pushComment(map), new SysModelCall<ReportModel>() {
            @Override
            protected void onSuccess(ReportModel s) {
                stopLoadingDialog();
                showMessage("评论成功");
                // The server returns the created comment, which is shown at once without
                // refetching the list.
                insertComment(s.getData());
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                stopLoadingDialog();
                showMessage(msg);
            }
        });
    }

    private void insertComment(CommentBean commentBean) {
        // The local count and the row are updated together: 12 becomes 13, with the new row at
        // data index 0. The next load replaces totalNum with the server count.
        totalNum++;
        tvTotalNum.setText("共" + totalNum + "个评论");
        edtComment.setText("");
        baseQuickAdapter.addData(0, commentBean);
    }

    @OnClick(R.id.iv_back)
    void back() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.iv_share)
    void share() {
        // Nothing to share or like until the detail has loaded.
        if (shareBean == null) return;
        // Share type 5 is passed as-is with the share fields from shareBean. ShareService is
        // looked up through ARouter on each tap.
        ARouter.getInstance().navigation(ShareService.class).share(5, getActivity(), shareBean.getShare_title(),
                shareBean.getShare_desc(), shareBean.getShare_url(), shareBean.getShare_img());
    }

    @OnClick(R.id.is_love)
    void changeZan() {
        if (shareBean == null) return;
        // Captured before the request so the success handler flips from the state the user tapped.
        boolean isZan = shareBean.isZan();
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("id", tzId);
        NetUtils.subScribe(NetUtils.getApi().changeZan(map), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel s) {
                // Only code 1 counts as success; other codes leave the like state unchanged and
                // show the server message. For example, not liked with 10 likes becomes liked with
                // 11, and liked with 11 becomes not liked with 10.
                if (s.getCode() == 1) {
                    // The new state is kept, so a second tap undoes this one.
                    shareBean.setZan(!isZan);
                    shareBean.setZan_num(shareBean.getZan_num() + (isZan ? -1 : 1));
                    isLove.setText(String.valueOf(shareBean.getZan_num()));
                    isLove.setCompoundDrawablesWithIntrinsicBounds(!isZan ? getResources().getDrawable(R.drawable.loved_icon)
                            : getResources().getDrawable(R.drawable.love_icon), null, null, null);
                } else {
                    showMessage(s.getMsg());
                }
            }

            @Override
            protected void onFail(int errorCode, String msg) {

            }
        });
    }

}
