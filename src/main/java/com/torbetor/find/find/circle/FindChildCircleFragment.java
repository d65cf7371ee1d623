/*
 * Shows a swipe-to-refresh, paged list of circle posts, filtered by location and by a sub-category
 * picked from a row of radio buttons in the list header. initWidget reads the location and
 * category from the fragment arguments and builds the adapter and its header. A change of checked
 * button, a swipe, or a location event with a new city code calls onRefresh, which passes
 * coordinates, city code and typeId to the presenter. The presenter reports back through the
 * IPeerView methods, which forward rows and paging state to the adapter and the refresh spinner.
 * Each row binds text, follow and like state, up to three thumbnails and its click handlers;
 * follow and like results update the row models in place and redraw the list.
 */
package com.torbetor.find.find.circle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.ImageBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CirCleListModel;
import com.belvivan.common.model.FindIndexModel;
import com.belvivan.common.mvp.MVPBaseFragment;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.torbetor.find.R;
import com.torbetor.find.R2;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.LogUtil;
import com.leo.sys.utils.ScreenUtils;
import com.leo.sys.utils.SharePreferenceUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindChildCircleFragment extends MVPBaseFragment<FindCircleContract.IPeerView, FindCirclePresenter>
        implements FindCircleContract.IPeerView, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Holds the latest unfollow confirmation dialog so its own button callbacks can dismiss it;
     * each tap on a followed user's button replaces it with a new dialog.
     */
    BAlterDialog isNeverFollowDialog;
    /**
     * Location sent with every load. When null, onRefresh sends zero coordinates and an empty city
     * code. It is set from the "location" argument and replaced by location events with a
     * different city code.
     */
    private CityBean mCityBean;
    private Disposable checkDisposable;


    /**
     * The bundle is read in initWidget: "location" holds a CityBean, and "type" must hold a
     * FindIndexModel.DataBean, whose children become the header's radio buttons.
     */
    public static FindChildCircleFragment getInstance(Bundle bundle) {
        FindChildCircleFragment fragment = new FindChildCircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private BaseQuickAdapter baseQuickAdapter;

    /**
     * Id of the checked sub-category. changeListener sets it before each tab-driven reload, and
     * onRefresh passes it on as is.
     */
    private String typeId;
    private RadioGroup group;
    private int checkPosition = -1;

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        double mLatitude = 0;
        double mLongitude = 0;
        String cityCode = "";
        if (mCityBean != null) {
            mLatitude = mCityBean.getmLatitude();
            mLongitude = mCityBean.getmLongitude();
            cityCode = mCityBean.getCitycode();
        }
        mPresenter.loadData(mLatitude, mLongitude, cityCode, typeId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the post detail screen, passing the post id under the key "pId".
        CirCleListModel.DataBean.ListBean item = (CirCleListModel.DataBean.ListBean) baseQuickAdapter.getItem(position);
        int id = item.getId();
        LogUtil.v(id + "===" + item.getNickname());
        Bundle bundle = new Bundle();
        bundle.putInt("pId", id);
        RouterUtil.startFmc("帖子详情", "/circle/bbsDetailFragment", bundle);

    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMore();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.find_fragment_child_peer;
    }

    private MineUserService mineUserService;

    @Override
    protected void initWidget(View root) {
        // Signed-in user lookup, used when binding rows to hide the follow button on the user's
        // own posts.
        mineUserService = ARouter.getInstance().navigation(MineUserService.class);
        Bundle arguments = getArguments();
        mCityBean = (CityBean) arguments.getSerializable("location");
        FindIndexModel.DataBean dataBean = (FindIndexModel.DataBean) arguments.getSerializable("type");
        // childList must be set before getHeaderView runs below, because the header builds one
        // button per child and checking the first one already reads childList and starts a load.
        childList = dataBean.getChild();
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        baseQuickAdapter = new BaseQuickAdapter<CirCleListModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_find_child_circle) {
            @Override
            protected void convert(BaseViewHolder helper, CirCleListModel.DataBean.ListBean item) {
                setRecyclerItemViewData(helper, item);
            }
        };
        // With setHeaderAndEmpty(true) further down, the tab header stays visible above the empty
        // view when a category has no posts.
        baseQuickAdapter.addHeaderView(getHeaderView());
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnLoadMoreListener(this, recyclerView);
        baseQuickAdapter.setOnItemClickListener(this);
        // Load-more stays off until the presenter turns it on through setEnableLoadMore.
        baseQuickAdapter.setEnableLoadMore(false);
        baseQuickAdapter.setHeaderAndEmpty(true);
        baseQuickAdapter.setEmptyView(R.layout.common_item_empty, recyclerView);
        recyclerView.setAdapter(baseQuickAdapter);
    }

    /**
     * Runs for each bound row and again on every notifyDataSetChanged. All row listeners are
     * reassigned here, so a recycled holder always acts on its current item.
     */
    private void setRecyclerItemViewData(BaseViewHolder helper, CirCleListModel.DataBean.ListBean item) {

        // Counts are turned into strings so the CharSequence setText overload is used rather than
        // the one taking a resource id. The pin icon shows only when is_top equals 1.
        helper.setText(R.id.tv_title, item.getContent())
                .setText(R.id.tv_user_name, item.getNickname())
                .setText(R.id.tv_bottom_time, item.getCreate_time())
                .setText(R.id.tv_bottom_love, item.getZan() + "")
                .setText(R.id.tv_bottom_comment, item.getComment() + "")
                .setGone(R.id.iv_top, item.getIs_top() == 1);

        TextView tvLove = helper.getView(R.id.tv_bottom_love);
        // The filled heart marks posts the user has already liked; love() flips this flag and the
        // count together.
        tvLove.setCompoundDrawablesWithIntrinsicBounds(item.isMyzan() ? getResources().getDrawable(R.drawable.loved_icon) : getResources().getDrawable(R.drawable.love_icon), null, null, null);
        CheckedTextView ctvGuanzhu = helper.getView(R.id.tv_is_love);
        // The follow button is hidden on posts whose author id equals the signed-in user's id.
        helper.setGone(R.id.tv_is_love, mineUserService.getUserInfo().getId() != item.getUser_id());
        ctvGuanzhu.setChecked(item.isGuanzhu());
        ctvGuanzhu.setText(item.isGuanzhu() ? "已关注" : "关注");
        AppImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.iv_user), item.getHead());
        List<ImageBean> img = item.getImg();
        // With no images the container is hidden and none of the size branches below run.
        if (img.isEmpty()) {
            helper.getView(R.id.iv_layout).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_layout).setVisibility(View.VISIBLE);
        }

        ImageView iv_1 = helper.getView(R.id.iv_1);

        ImageView iv_2 = helper.getView(R.id.iv_2);
        ImageView iv_3 = helper.getView(R.id.iv_3);
        // Layout depends on the image count: one image is screen-wide at 16:9, two are half-width
        // squares, and three or more show the first three as third-width squares. Example with a
        // 1080-pixel screen: 1080×607, 540×540, or 360×360.
        if (img.size() == 1) {
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.GONE);
            iv_3.setVisibility(View.GONE);
            ImageBean imageBean = img.get(0);
            // Sizes are set when the bitmap arrives, not at bind time. Each load is bound to its
            // view, so a recycled holder's new load cancels the earlier binding's.
            Glide.with(mContext).load(imageBean.getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(iv_1) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int bitmapWidth = resource.getWidth();
                    int bitmapHeight = resource.getHeight();
                    int screenWidth = ScreenUtils.getScreenWidth(mContext);
                    Log.e("=======", bitmapWidth + "-----" + bitmapHeight + "-------" + screenWidth);
                    ViewGroup.LayoutParams layoutParams = iv_1.getLayoutParams();
                    layoutParams.width = screenWidth;
                    // Integer math truncates: 1080 * 9 / 16 = 607.5, stored as 607.
                    layoutParams.height = screenWidth * 9 / 16;
                    iv_1.setLayoutParams(layoutParams);
                    iv_1.setImageBitmap(resource);
                }
            });
        } else if (img.size() == 2) {
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.VISIBLE);
            iv_3.setVisibility(View.GONE);
            ImageBean imageBean1 = img.get(0);
            Glide.with(mContext).load(imageBean1.getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(iv_1) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int bitmapWidth = resource.getWidth();
                    int bitmapHeight = resource.getHeight();
                    int screenWidth = ScreenUtils.getScreenWidth(mContext);
                    Log.e("=======", bitmapWidth + "-----" + bitmapHeight + "-------" + screenWidth);
                    ViewGroup.LayoutParams layoutParams = iv_1.getLayoutParams();
                    // The chained assignment gives width and height the same value, making a
                    // square of half the screen width.
                    layoutParams.width = layoutParams.height = screenWidth / 2;
                    iv_1.setLayoutParams(layoutParams);
                    iv_1.setImageBitmap(resource);
                }
            });

            ImageBean imageBean2 = img.get(1);
            Glide.with(mContext).load(imageBean2.getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(iv_2) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int bitmapWidth = resource.getWidth();
                    int bitmapHeight = resource.getHeight();
                    int screenWidth = ScreenUtils.getScreenWidth(mContext);
                    Log.e("=======", bitmapWidth + "-----" + bitmapHeight + "-------" + screenWidth);
                    ViewGroup.LayoutParams layoutParams = iv_2.getLayoutParams();
                    layoutParams.width = layoutParams.height = screenWidth / 2;
                    iv_2.setLayoutParams(layoutParams);
                    iv_2.setImageBitmap(resource);
                }
            });
        } else if (img.size() > 2) {
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.VISIBLE);
            iv_3.setVisibility(View.VISIBLE);
            ImageBean imageBean21 = img.get(0);
            Glide.with(mContext).load(imageBean21.getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(iv_1) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int bitmapWidth = resource.getWidth();
                    int bitmapHeight = resource.getHeight();
                    int screenWidth = ScreenUtils.getScreenWidth(mContext);
                    Log.e("=======", bitmapWidth + "-----" + bitmapHeight + "-------" + screenWidth);

                    ViewGroup.LayoutParams layoutParams = iv_1.getLayoutParams();

                    // A third of the screen width per image, so three squares fill one row.
                    layoutParams.width = layoutParams.height = screenWidth / 3;
                    iv_1.setLayoutParams(layoutParams);
                    iv_1.setImageBitmap(resource);
                }
            });
            ImageBean imageBean22 = img.get(1);

            Glide.with(mContext).load(imageBean22.getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(iv_2) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int bitmapWidth = resource.getWidth();
                    int bitmapHeight = resource.getHeight();
                    int screenWidth = ScreenUtils.getScreenWidth(mContext);
                    Log.e("=======", bitmapWidth + "-----" + bitmapHeight + "-------" + screenWidth);
                    ViewGroup.LayoutParams layoutParams = iv_2.getLayoutParams();
                    layoutParams.width = layoutParams.height = screenWidth / 3;
                    iv_2.setLayoutParams(layoutParams);
                    iv_2.setImageBitmap(resource);
                }
            });
            ImageBean imageBean23 = img.get(2);

            Glide.with(mContext).load(imageBean23.getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(iv_3) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int bitmapWidth = resource.getWidth();
                    int bitmapHeight = resource.getHeight();
                    int screenWidth = ScreenUtils.getScreenWidth(mContext);
                    Log.e("=======", bitmapWidth + "-----" + bitmapHeight + "-------" + screenWidth);
                    ViewGroup.LayoutParams layoutParams = iv_3.getLayoutParams();
                    layoutParams.width = layoutParams.height = screenWidth / 3;
                    iv_3.setLayoutParams(layoutParams);
                    iv_3.setImageBitmap(resource);
                }
            });
        }
        // Full-size URLs for the preview, kept apart from the thumbnail sources; the index of a
        // thumbnail is used as the start position in this list.
        List<String> big_img = item.getBig_img();

        List<ImageInfo> imageInfos = new ArrayList<>();
        for (String url : big_img) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setBigImageUrl(url);
            imageInfos.add(imageInfo);
        }
        // The first thumbnail's listener is set even when the image container is hidden; the other
        // two get one only when their count branch made them visible.
        iv_1.setOnClickListener(view -> showBigPic(big_img, imageInfos, view, 0));
        if (iv_2.getVisibility() == View.VISIBLE)
            iv_2.setOnClickListener(view -> showBigPic(big_img, imageInfos, view, 1));
        if (iv_3.getVisibility() == View.VISIBLE)
            iv_3.setOnClickListener(view -> showBigPic(big_img, imageInfos, view, 2));

        //关注
        helper.getView(R.id.tv_is_love).setOnClickListener(v -> {
            if (item.isGuanzhu()) {
                isNeverFollowDialog = new BAlterDialog(getActivity(), "确定不在关注此用户？",
                        new DialogClickListener() {
                            @Override
                            public void doLeft() {
                                isNeverFollowDialog.dismiss();
                            }

                            @Override
                            public void doRight() {
                                isNeverFollowDialog.dismiss();
                                follow(item.getUser_id() + "", "2", item);
                            }
                        });
                isNeverFollowDialog.show();
            } else {
                follow(item.getUser_id() + "", "1", item);
            }
        });
        //点赞
        helper.getView(R.id.tv_bottom_love).setOnClickListener(v -> {
            love(item);
        });

        //头像
        helper.getView(R.id.iv_user).setOnClickListener(v -> {
            int user_id = item.getUser_id();
            Bundle bundle = new Bundle();
            bundle.putInt("uId", user_id);
            RouterUtil.startFmc("用户信息", "/circle/userDetailActivity", bundle);
        });
    }

    /**
     * 查看大图
     */
    private void showBigPic(List<String> big_img, List<ImageInfo> imageInfos, View view, int index) {
        // Every ImageInfo gets the tapped thumbnail's size and window position, so the preview
        // animates from that view whichever image it opens on. Y is made relative to the area
        // under the status bar: a thumbnail at window y 300 with a 72-pixel status bar gives 228.
        for (int i = 0; i < big_img.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            imageInfo.imageViewWidth = view.getWidth();
            imageInfo.imageViewHeight = view.getHeight();
            int[] location = new int[2];
            view.getLocationInWindow(location);
            imageInfo.imageViewX = location[0];
            imageInfo.imageViewY = location[1] - ScreenUtils.getStatusHeight(mContext);
        }

        // The list goes under "IMAGE_INFO" and the start index under "CURRENT_ITEM". Casting
        // mContext to Activity requires the fragment to sit in an Activity context.
        Intent intent = new Intent(mContext, ImagePreviewActivity.class);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("IMAGE_INFO", (Serializable) imageInfos);
        mBundle.putInt("CURRENT_ITEM", index);
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(0, 0);
    }

    @Override
    protected void initData() {
        // The subscription is keyed to this fragment. An event with the same city code as the
        // current one is ignored; otherwise the city is saved as JSON under "choose_gd_location",
        // becomes the new location and a reload follows.
        RxBus.getDefault().subscribe(FindChildCircleFragment.this, "find_location_change", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityModel) {
                if (mCityBean != null && cityModel.getCitycode().equals(mCityBean.getCitycode())) {
                    //无变化
                } else {
                    SharePreferenceUtils.save("choose_gd_location", GsonUtil.beanToJson(cityModel));
                    mCityBean = cityModel;
                    onRefresh();
                }

            }
        });
        onRefresh();
    }

    private List<FindIndexModel.DataBean.ChildBean> childList;

    private View getHeaderView() {
        // Button ids run 1..n in childList order, which changeListener relies on when it maps a
        // checked id back to a child. Example: the third child gets id 3, so checking it reads
        // childList.get(2).
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_child_peer_header, null);
        group = inflate.findViewById(R.id.radio_group);
        group.setOnCheckedChangeListener(changeListener);
        int checkId = 0;
        for (FindIndexModel.DataBean.ChildBean childBean : childList) {
            checkId++;
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setId(checkId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 20, 0);
            radioButton.setPadding(20, 4, 20, 4);
            radioButton.setTextColor(getResources().getColor(android.R.color.white));
            // A transparent button drawable hides the radio circle, leaving the background
            // drawable to show the selection.
            radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            radioButton.setBackgroundResource(R.drawable.find_select_focus_header_tag);
            radioButton.setText(childBean.getName());
            // Adding the checked first button fires changeListener, which runs the first load;
            // initData runs a second one.
            if (checkId == 1)
                radioButton.setChecked(true);
            group.addView(radioButton, lp);
        }
        return inflate;
    }

    /**
     * Each checked change, including the first automatic one, sets typeId from the matching child
     * and reloads the list from the start.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            typeId = childList.get(checkedId - 1).getId();
            onRefresh();
        }
    };

    @Override
    public void setNewData(List data) {
        baseQuickAdapter.setNewData(data);
    }

    @Override
    public void addData(List data) {
        baseQuickAdapter.addData(data);
    }

    @Override
    public void setRefresh(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void loadMoreFail() {
        // Shows the load-more failure footer for the current page.
        baseQuickAdapter.loadMoreFail();
    }

    @Override
    public void loadMoreEnd() {
        // Shows the end footer when no further pages exist.
        baseQuickAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreComplete() {
        // Marks the page as done so the adapter can request the next one on scroll.
        baseQuickAdapter.loadMoreComplete();
    }

    @Override
    public void setEnableLoadMore(boolean enableLoadMore) {
        baseQuickAdapter.setEnableLoadMore(enableLoadMore);
    }

    /**
     * 关注或者取消关注
     *
     * @param uid 用户id
     */
    public void follow(String uid, String type, CirCleListModel.DataBean.ListBean item) {
        showLoadingDialog(false);
        NetUtils.subScribe(NetUtils.getApi().followUser(uid, type), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel baseModel) {
                stopLoadingDialog();
                List<CirCleListModel.DataBean.ListBean> data = baseQuickAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getUser_id() == item.getUser_id()) {
                        if (type.equals("1")) {
                            data.get(i).setGuanzhu(true);
                        } else {
                            data.get(i).setGuanzhu(false);
                        }
                    }
                }
                baseQuickAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String msg) {
                stopLoadingDialog();
            }
        });
    }

    /**
     * No loading dialog is shown. On success the like count moves by one and the flag flips: zan 5
     * with myzan true becomes 4 and false, and the reverse adds one. On failure nothing changes.
     */
    private void love(CirCleListModel.DataBean.ListBean item) {

        NetUtils.subScribe(NetUtils.getApi().postLove(item.getId() + ""), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel baseModel) {
                // The count is changed before the flag flips because the sign of the change is
                // read from the old flag.
                item.setZan(item.getZan() + (item.isMyzan() ? -1 : 1));
                item.setMyzan(!item.isMyzan());
                baseQuickAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String msg) {

            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CirCleListModel.DataBean.ListBean item = (CirCleListModel.DataBean.ListBean) baseQuickAdapter.getItem(position);
        if (view.getId() == R.id.tv_bottom_love) {
            return;
        } else if (view.getId() == R.id.tv_is_love) {//关注
            if (item.isGuanzhu()) {
                isNeverFollowDialog = new BAlterDialog(getActivity(), "确定不在关注此用户？",
                        new DialogClickListener() {
                            @Override
                            public void doLeft() {
                                isNeverFollowDialog.dismiss();
                            }

                            @Override
                            public void doRight() {
                                isNeverFollowDialog.dismiss();
                                follow(item.getUser_id() + "", "2", item);
                            }
                        });
                isNeverFollowDialog.show();
            } else {
                follow(item.getUser_id() + "", "1", item);
            }
        } else if (view.getId() == R.id.iv_user) {//头像
            int user_id = item.getUser_id();
            LogUtil.v(position + "====" + user_id + "===" + item.getNickname());
            Bundle bundle = new Bundle();
            bundle.putInt("uId", user_id);
            RouterUtil.startFmc("用户信息", "/circle/userDetailActivity", bundle);
        }
    }
}
