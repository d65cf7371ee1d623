/*
 * Runs a community post search screen. On load it fetches hot keywords and shows each one as a
 * tappable chip. Every edit to the search box requests the first page of matching posts and
 * replaces the list with a new adapter, while clearing the box hides the list. Tapping a chip only
 * sets the box text, so the text watcher starts the search. A row tap opens the post detail, and
 * the follow button toggles following of the row's author. Unfollowing asks for confirmation
 * first, and on success every loaded row by that author is updated.
 */
package com.torbetor.community.search;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CommunityListModel;
import com.belvivan.common.model.HotSearchModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.belvivan.common.ui.widget.FlowLayout;
import com.belvivan.common.utils.DateUtils;
import com.torbetor.community.R;
import com.torbetor.community.R2;
import com.torbetor.community.net.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other code can open the screen by path.
 */
@Route(path = "/community/SearchFragment")
public class SearchFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R2.id.ed_search)
    EditText edSearch;
    @BindView(R2.id.cancel)
    TextView cancel;
    @BindView(R2.id.clear)
    TextView clear;
    @BindView(R2.id.hot_layout)
    FlowLayout hotLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Reset to 1 by each search, and nothing here increases it, so only the first page is ever
     * requested.
     */
    private int page = 1;
    private BaseQuickAdapter baseQuickAdapter;
    /**
     * Looked up in initData and read in convert to get the logged-in user's id, which is compared
     * with each post's author.
     */
    private MineUserService mineUserService;
    /**
     * Held in a field so that the dialog's own button callbacks can dismiss it.
     */
    private BAlterDialog isNeverFollowDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.community_fragment_search;
    }

    @Override
    protected void initWidget(View root) {
        ((BaseFragmentActivity) getActivity()).getBarView().setVisibility(View.GONE);
        // Every text change goes through watcher, including one made by tapping a hot keyword.
        edSearch.addTextChangedListener(watcher);
    }

    @Override
    protected void initData() {
        mineUserService = ARouter.getInstance().navigation(MineUserService.class);
        // Hot keywords are requested with the stored token each time initData runs. A failure only
        // shows the server message.
        NetUtils.subScribe(NetUtils.getApi().getSearchKey(SharePreferenceUtils.getString("token")), new SysModelCall<HotSearchModel>() {
            @Override
            protected void onSuccess(HotSearchModel model) {
                setHotSearch(model.getData());
            }

            @Override
            protected void onFail(int code, String msg) {
                showMessage(msg);
            }
        });

    }

    /**
     * Appends one chip per keyword to whatever hotLayout already holds, without clearing it first.
     * Padding and margins are raw pixel values.
     */
    private void setHotSearch(List<String> list) {
        for (String keyword : list) {
            TextView tv = new TextView(mContext);
            tv.setText(keyword);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(20, 6, 20, 6);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 10, 10, 10);
            tv.setLayoutParams(lp);

            tv.setTextColor(Color.parseColor("#5377FD"));
            tv.setBackground(getResources().getDrawable(R.drawable.circle_shape_btn_35dp));
            // Copies the chip text into the box, and the watcher turns that into a search.
            tv.setOnClickListener(v -> {
                edSearch.setText(((TextView) v).getText().toString());
            });

            hotLayout.addView(tv);
        }
    }

    //输入框输入结束
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty box hides the list but keeps the old adapter data. Any non-empty text,
            // including spaces, starts a request.
            if (s.toString().isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                // Runs once per edit, so typing "ab" sends a query for "a" and then one for "ab".
                // Whichever response arrives last fills the list.
                search(s.toString());
            }
        }
    };

    private void search(String keyword) {
        // Always page 1, and num asks for AppConfig.PAGE_SIZE items.
        page = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("page", page);
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("num", AppConfig.PAGE_SIZE);
        NetUtils.subScribe(NetUtils.getApi().getList(map), new SysModelCall<CommunityListModel>() {

            @Override
            protected void onSuccess(CommunityListModel model) {
                List<CommunityListModel.DataBean.ListBean> list = model.getData().getList();
                setSearchData(list);
            }

            @Override
            protected void onFail(int code, String msg) {
                showMessage(msg);
            }
        });
    }

    private void setSearchData(List<CommunityListModel.DataBean.ListBean> list) {
        // Shows the list again in case an earlier empty query hid it.
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every successful response builds a fresh layout manager and adapter, so the list shows
        // only the latest response.
        baseQuickAdapter = new BaseQuickAdapter<CommunityListModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_community_list_layout) {
            @Override
            protected void convert(BaseViewHolder helper, CommunityListModel.DataBean.ListBean item) {
                // setGone shows a view when its flag is true. The follow button appears only on
                // other users' posts, and the image and content appear only when non-empty.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_name, item.getNickname())
                        .setText(R.id.tv_time, DateUtils.fromToday(DateUtils.getTimeDate(item.getCreate_time())))
                        .setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_comment, String.valueOf(item.getComment()))
                        .setText(R.id.tv_view, String.valueOf(item.getView()))
                        .addOnClickListener(R.id.tv_comment)
                        .addOnClickListener(R.id.tv_is_love)
                        .setGone(R.id.tv_is_love, mineUserService.getUserInfo().getId() != item.getUser_id())
                        .setGone(R.id.iv_item_img, !TextUtils.isEmpty(item.getImg()))
                        .setGone(R.id.tv_content, !TextUtils.isEmpty(item.getContent()));


                // Both the checked state and the label follow isGz, the row's follow flag.
                CheckedTextView tv_is_love = helper.getView(R.id.tv_is_love);
                tv_is_love.setChecked(item.isGz());
                tv_is_love.setText(item.isGz() ? "已关注" : "关注");

                // Shows at most two tags. Zero tags hides both views, one tag shows only tag_1,
                // and two or more show the first two and ignore the rest.
                if (item.getTag().size() == 0) {
                    helper.setGone(R.id.tag_1, false)
                            .setGone(R.id.tag_2, false);
                } else if (item.getTag().size() == 1) {
                    helper.setText(R.id.tag_1, item.getTag().get(0)).setGone(R.id.tag_1, true)
                            .setGone(R.id.tag_2, false);
                } else {
                    helper.setText(R.id.tag_1, item.getTag().get(0))
                            .setText(R.id.tag_2, item.getTag().get(1))
                            .setGone(R.id.tag_1, true)
                            .setGone(R.id.tag_2, true);
                }

                // The avatar always loads, but the post image loads only when it has a URL,
                // matching the visibility set above.
                AppImageLoader.displayHeaderImage(getActivity(), helper.getView(R.id.iv_user_photo), item.getHead());
                if (!TextUtils.isEmpty(item.getImg()))
                    AppImageLoader.displayRoundImageView(getActivity(), helper.getView(R.id.iv_item_img), item.getImg());

            }
        };
        // A load-more view is set, but load-more is disabled just below.
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnItemChildClickListener(this);
        baseQuickAdapter.setOnItemClickListener(this);

        baseQuickAdapter.setEnableLoadMore(false);
        baseQuickAdapter.setHeaderAndEmpty(true);
        // An empty result list shows the shared empty layout instead of rows.
        baseQuickAdapter.setEmptyView(R.layout.common_item_empty, recyclerView);
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(list);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommunityListModel.DataBean.ListBean item = (CommunityListModel.DataBean.ListBean) adapter.getItem(position);
        if (view.getId() == R.id.tv_is_love) {

            // An author already followed gets a confirmation dialog before unfollowing with type
            // "2". Otherwise the author is followed at once with type "1".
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
     * Calls the common module's followUser with the author id as a string and shows a loading
     * dialog until the reply arrives.
     */
    private void follow(String userId, String type, int position) {
        showLoadingDialog(false);
        com.belvivan.common.net.NetUtils.subScribe(com.belvivan.common.net.NetUtils.getApi().followUser(userId, type), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel model) {
                stopLoadingDialog();
                List<CommunityListModel.DataBean.ListBean> data = baseQuickAdapter.getData();
                // Reads the tapped row's author from the adapter's current data at the saved
                // position. Every row by that author then gets the same flag, so three loaded
                // posts by user 7 all switch together.
                CommunityListModel.DataBean.ListBean follow = (CommunityListModel.DataBean.ListBean) baseQuickAdapter.getData().get(position);
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getUser_id() == follow.getUser_id()) {
                        if (type.equals("1")) {
                            data.get(i).setGz(true);
                        } else {
                            data.get(i).setGz(false);
                        }
                    }
                }
                // Redraws every row, since several rows may have changed.
                baseQuickAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String msg) {
                // On failure only the loading dialog closes, and the follow flags stay as they
                // were.
                stopLoadingDialog();
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Routes to the detail fragment, passing the post id as tzId along with a title and a flag
        // to hide the bar.
        CommunityListModel.DataBean.ListBean item = (CommunityListModel.DataBean.ListBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("tzId", item.getId());
        bundle.putString("activity_title", "帖子详情");
        bundle.putBoolean("activity_hid_bar", true);
        RouterUtil.startFmc("帖子详情", "/community/CommunityDetailFragment", true, bundle);
    }

    /**
     * Cancel behaves like pressing back.
     */
    @OnClick(R2.id.cancel)
    void cancel() {
        getActivity().onBackPressed();
    }
}
