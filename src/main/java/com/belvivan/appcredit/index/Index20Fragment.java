/*
 * Builds and fills the app's home screen: a grid of products framed by a header card for the user
 * and a footer list of posts. initWidget wires the views and adapters, then initData calls
 * onLoadData. A swipe-to-refresh and each "becomePartner" RxBus event also call onLoadData. A
 * successful load stores the popup, user and send-list models in fields that the click handlers
 * read, and fills the header, news flipper, two action slots, product grid and footer. Footer rows
 * run their own follow and like requests and then update the footer adapter's data in place.
 */
package com.belvivan.appcredit.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.appcredit.R;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bean.ImageBean;
import com.belvivan.common.bean.Index20TypeModel;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CirCleListModel;
import com.belvivan.common.model.HomeNewsModel;
import com.belvivan.common.model.HomePopupModel;
import com.belvivan.common.model.HomeProductModel;
import com.belvivan.common.model.HomeSendModel;
import com.belvivan.common.model.Index20Model;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.ActionDialog;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.ScreenUtils;
import com.leo.sys.utils.SharePreferenceUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the click listener for both the product grid items and the header views,
 * so onItemClick and onClick serve every clickable element that the header and grid wire up.
 */
public class Index20Fragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {


    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.bar_tv_title)
    TextView barTvTitle;


    private MineUserService mineUserService;
    private LayoutInflater inflater;

    private RecyclerView footerRecycler;

    private TextView appCumulativeMoney;
    private TextView appUserName;
    private CircleImageView appUserPhoto;
    private ViewFlipper moneyFlipper;
    private TextView actionName1;
    private TextView actionName2;
    private TextView actionDesc1;
    private TextView actionDesc2;
    private ImageView actionImg1;
    private ImageView actionImg2;
    private TextView appHomeWithdrawalBtn;

    private LinearLayout notPartnerLayout;
    private LinearLayout partnerLayout;
    private Index20Adapter indexAdapter;

    /**
     * Runs on the looper of the thread that constructs the fragment, and is used only to delay the
     * popup dialog in showPopup.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * popupModel, appHomeUserBean and homeSendModelList stay null until the first successful
     * onLoadData, and each later success replaces them.
     */
    private HomePopupModel popupModel;
    private Index20Model.DataBean.UserInfoBean appHomeUserBean;
    private TextView become;
    private GridLayoutManager gridLayoutManager;
    private BaseQuickAdapter baseQuickAdapter;
    private List<HomeSendModel> homeSendModelList;
    /**
     * Kept as a field so the withdrawal dialog's own listener callbacks can reach it to dismiss
     * it.
     */
    BAlterDialog dialog;


    @Override
    protected void initWidget(View view) {

        barTvTitle.setText(getResources().getString(R.string.app_name));

        mineUserService = ARouter.getInstance().navigation(MineUserService.class);

        swipeRefreshLayout.setOnRefreshListener(() -> onLoadData());

        // The grid has 16 spans so that the span lookup set in onLoadData can give the header and
        // footer all 16 and each product 4, which puts four products on a row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 16);

        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with no data; the product list arrives through setNewData in
        // onLoadData.
        indexAdapter = new Index20Adapter(R.layout.app_home_item_person, null);
        indexAdapter.addHeaderView(getHeaderView());
        indexAdapter.addFooterView(getFooterView());
        // The empty layout stands in while the product list is empty. Passing false to
        // setHeaderAndEmpty keeps the header from showing beside it.
        indexAdapter.setEmptyView(R.layout.common_item_empty, recyclerView);
        indexAdapter.setHeaderAndEmpty(false);
        indexAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(indexAdapter);

        // This inflater is used by setNews. setNews runs only from a load callback, which follows
        // initWidget, so the inflater is already set by then.
        inflater = LayoutInflater.from(getActivity());

    }

    @Override
    protected void initData() {
        onLoadData();
        // A reload here refreshes the partner flag, which setHeaderData uses to pick between the
        // partner and non-partner layouts.
        RxBus.getDefault().subscribeSticky(this,"becomePartner",new RxBus.Callback<String>(){

            @Override
            public void onEvent(String s) {
                onLoadData();
            }
        });
    }


    /**
     * Inflates the header card against recyclerView with attachToRoot false, so its layout params
     * come from the list while the adapter attaches it. It also caches every header view that
     * setHeaderData, setNews and setSendData write to later.
     */
    private View getHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_item_home_header, recyclerView, false);

        appCumulativeMoney = headerView.findViewById(R.id.app_home_cumulative_money);

        // The typeface field comes from BaseFragment and is applied only to the cumulative money
        // figure.
        appCumulativeMoney.setTypeface(typeface);

        partnerLayout = headerView.findViewById(R.id.partner_layout);
        notPartnerLayout = headerView.findViewById(R.id.not_layout);

        appUserPhoto = headerView.findViewById(R.id.home_user_photo);
        appUserName = headerView.findViewById(R.id.home_user_name);
        moneyFlipper = headerView.findViewById(R.id.money_flipper);
        actionName1 = headerView.findViewById(R.id.app_home_action_1_name);
        actionName2 = headerView.findViewById(R.id.app_home_action_2_name);
        actionDesc1 = headerView.findViewById(R.id.app_home_action_1_desc);
        actionDesc2 = headerView.findViewById(R.id.app_home_action_2_desc);
        actionImg1 = headerView.findViewById(R.id.app_home_action_1_img);
        actionImg2 = headerView.findViewById(R.id.app_home_action_2_img);
        appHomeWithdrawalBtn = headerView.findViewById(R.id.app_home_withdrawal_btn);

        // Each of these views routes to onClick, which tells them apart by view id. The withdrawal
        // button, the money figure, "become" and both action layouts are looked up again by id
        // only to attach the listener.
        appUserName.setOnClickListener(this);
        appUserPhoto.setOnClickListener(this);
        headerView.findViewById(R.id.app_home_withdrawal_btn).setOnClickListener(this);
        headerView.findViewById(R.id.app_home_cumulative_money).setOnClickListener(this);
        headerView.findViewById(R.id.become).setOnClickListener(this);
        headerView.findViewById(R.id.app_action_layout_1).setOnClickListener(this);
        headerView.findViewById(R.id.app_action_layout_2).setOnClickListener(this);

        // The header is made focusable in touch mode and takes focus. The footer's inner list does
        // the opposite in getFooterView.
        headerView.setFocusableInTouchMode(true);
        headerView.requestFocus();

        return headerView;
    }

    /**
     * Builds the footer: a vertical list of posts backed by baseQuickAdapter. Each row is bound
     * through setRecyclerItemViewData.
     */
    private View getFooterView() {

        // Inflated with a null parent, so any layout params on the footer layout's root element
        // are not applied at inflation.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_item_home_footer, null);
        footerRecycler = footerView.findViewById(R.id.footer_recycler);

        footerRecycler.setFocusableInTouchMode(false);
        footerRecycler.requestFocus();

        footerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        baseQuickAdapter = new BaseQuickAdapter<CirCleListModel.DataBean.ListBean, BaseViewHolder>(R.layout.item_find_child_circle, null) {
            @Override
            protected void convert(BaseViewHolder helper, CirCleListModel.DataBean.ListBean item) {
                setRecyclerItemViewData(helper, item);

            }
        };


        footerRecycler.setAdapter(baseQuickAdapter);

        return footerView;
    }

    /**
     * Replaces the footer's posts wholesale. follow and love later change these same items in
     * place.
     */
    private void setFooterData(List<CirCleListModel.DataBean.ListBean> list) {
        baseQuickAdapter.setNewData(list);

    }

    /**
     * One is_partner flag sets three things. The withdrawal button and partnerLayout show only for
     * partners, and notPartnerLayout shows only for non-partners, so exactly one of the two
     * layouts is visible.
     */
    private void setHeaderData(Index20Model.DataBean.UserInfoBean userInfoBean) {

        AppImageLoader.displayHeaderImage(getActivity(), appUserPhoto, userInfoBean.getHead());
        appUserName.setText(userInfoBean.getName());
        appHomeWithdrawalBtn.setVisibility(userInfoBean.isIs_partner() ? View.VISIBLE : View.GONE);
        appCumulativeMoney.setText(userInfoBean.getMoney());

        partnerLayout.setVisibility(userInfoBean.isIs_partner() ? View.VISIBLE : View.GONE);

        notPartnerLayout.setVisibility(userInfoBean.isIs_partner() ? View.GONE : View.VISIBLE);

    }

    /**
     * removeAllViews runs first so that a reload replaces the flipper's children instead of adding
     * to them. Each news entry becomes one child showing a name and an amount, and startFlipping
     * then cycles through them.
     */
    private void setNews(List<HomeNewsModel> news) {
        moneyFlipper.removeAllViews();
        for (HomeNewsModel newsModel : news) {
            View view = inflater.inflate(R.layout.item_flipper_child, null);
            ((TextView) view.findViewById(R.id.tv1)).setText(newsModel.getName());
            ((TextView) view.findViewById(R.id.tv2)).setText(newsModel.getMoney());
            moneyFlipper.addView(view);
        }
        moneyFlipper.startFlipping();
    }

    /**
     * Fills the two fixed action slots from the first two entries, so sendList must hold at least
     * two items. The click cases for app_action_layout_1 and app_action_layout_2 open the URLs of
     * those same two entries.
     */
    private void setSendData(List<HomeSendModel> sendList) {

        AppImageLoader.displayHeaderImage(getActivity(), actionImg1, sendList.get(0).getIcon());
        AppImageLoader.displayHeaderImage(getActivity(), actionImg2, sendList.get(1).getIcon());

        actionDesc1.setText(sendList.get(0).getDesc());
        actionDesc2.setText(sendList.get(1).getDesc());

        actionName1.setText(sendList.get(0).getName());
        actionName2.setText(sendList.get(1).getName());

    }

    /**
     * Shows the popup at most once for each distinct unique value. The value last shown is kept
     * under the preference key "unique". If it matches popupModel's unique, or the popup's show
     * flag is off, nothing happens and nothing is saved.
     */
    private void showPopup() {

        if (!SharePreferenceUtils.getString("unique", "").equals(popupModel.getUnique())) {
            if (popupModel.isShow()) {
                // The dialog opens one second later on handler, while the unique value is saved at
                // once. So a reload within that second does not schedule a second dialog.
                handler.postDelayed(() -> {
                    // The user may have left the screen within that second; then no popup.
                    if (!isAdded()) return;
                    ActionDialog dialog = new ActionDialog(getActivity());
                    dialog.init(popupModel, getActivity());
                    dialog.show();
                }, 1000);
                SharePreferenceUtils.save("unique", popupModel.getUnique());
            }
        }

    }

    private String logUrl;

    /**
     * Handles the title bar's right button, which is bound by ButterKnife. It opens the report
     * screen by route path with a fixed title.
     */
    @OnClick(R.id.right_btn)
    void openLog() {
        RouterUtil.startFmc("所有报告","/app/reportFragment");
    }

    /**
     * Fetches the home data with the token kept in preferences. On success the model's fields are
     * stored first, so the click handlers see the new user and send list; then the views and
     * adapters are filled.
     */
    private void onLoadData() {

        // All screen updates below run in the SysModelCall callbacks. A failure changes nothing
        // but the refresh spinner, so the previous data stays on screen.
        NetUtils.subScribe(NetUtils.getApi().loadIndex20Data(SharePreferenceUtils.getString("token")), new SysModelCall<Index20Model>() {
            @Override
            protected void onSuccess(Index20Model model) {

                logUrl = model.getData().getLogurl();
                popupModel = model.getData().getpPopup();
                appHomeUserBean = model.getData().getUserInfo();
                homeSendModelList = model.getData().getSendList();
                setHeaderData(model.getData().getUserInfo());
                setNews(model.getData().getNews());
                setSendData(model.getData().getSendList());

                //header

                Index20TypeModel firstTypeModel = new Index20TypeModel(model.getData().getProduct(), 1);
                List<Index20TypeModel> typeModelList = new ArrayList<>();
                typeModelList.add(firstTypeModel);
                // Tags every product with item type 100 before the list goes to the grid adapter.
                for (HomeProductModel productModel : model.getData().getProduct()) {
                    productModel.setItemType(100);
                }

                //home Data
                indexAdapter.setNewData(model.getData().getProduct());
                // Guards the case where the bound refresh layout is null when the response
                // arrives.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Runs after the new popupModel is stored, so the check compares against this
                // response's unique value.
                showPopup();

                setFooterData(model.getData().getCircle());

                //此为结合SpanSizeLookup需要添加的代码
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position < indexAdapter.getData().size()) {
                            ((HomeProductModel) indexAdapter.getData().get(position)).getItemType();
                        }

                        // Worked case with 6 products: position 0, the header, takes all 16 spans.
                        // Positions 1 to 6 take 4 each, so they fill one row of four and a row of
                        // two. Position 7, the footer, takes 16 again.
                        if (position == 0) {
                            return gridLayoutManager.getSpanCount();
                        } else if ( position < indexAdapter.getData().size()+1){
                            return 4;
                        } else {
                            return gridLayoutManager.getSpanCount();
                        }
                    }
                });

            }

            @Override
            protected void onFail(int code, String failMsg) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The item at this position is cast to HomeProductModel, matching the product list that
        // onLoadData gives to indexAdapter.
        HomeProductModel item = (HomeProductModel) adapter.getItem(position);

        // A product whose mark is "all" opens nothing and only shows a short toast. Every other
        // product opens its URL in the web activity.
        if (!item.getMark().equals("all")) {
            BaseAgentActivity.startAgentWebActivity(getActivity(), item.getUrl());
        } else {
            Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for every header view registered in getHeaderView. Every case
        // except withdrawal reads appHomeUserBean or homeSendModelList, which onLoadData sets.
        switch (view.getId()) {
            case R.id.home_user_photo:
            case R.id.home_user_name:
                BaseAgentActivity.startAgentWebActivity(getActivity(), appHomeUserBean.getTg_url());
                break;
            case R.id.app_home_cumulative_money:
                BaseAgentActivity.startAgentWebActivity(getActivity(), appHomeUserBean.getAll_url());
                break;
            // A withdrawal opens the withdrawal URL only when the user's tx status allows it.
            // Otherwise it shows the server's message in a dialog whose two buttons both just
            // close it.
            case R.id.app_home_withdrawal_btn:
                if (appHomeUserBean != null) {
                    if (appHomeUserBean.isTx_status()) {
                        BaseAgentActivity.startAgentWebActivity(getActivity(), appHomeUserBean.getTx_url());
                    } else {
                        dialog = new BAlterDialog(getActivity(), appHomeUserBean.getTx_msg(), new DialogClickListener() {

                            @Override
                            public void doLeft() {
                                dialog.dismiss();
                            }

                            @Override
                            public void doRight() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
                break;
            case R.id.become:
                BaseAgentActivity.startAgentWebActivity(getActivity(), appHomeUserBean.getPartner_url());
                break;
            case R.id.app_action_layout_1:
                BaseAgentActivity.startAgentWebActivity(getActivity(), homeSendModelList.get(0).getUrl());
                break;
            case R.id.app_action_layout_2:
                BaseAgentActivity.startAgentWebActivity(getActivity(), homeSendModelList.get(1).getUrl());
                break;
        }
    }


    /**
     * Binds one footer post: its texts, the like icon, the follow button, the avatar, up to three
     * thumbnails and the click handlers for preview, follow, like and the author's page. Each
     * binding sets every visibility it relies on, because rows are recycled.
     */
    private void setRecyclerItemViewData(BaseViewHolder helper, CirCleListModel.DataBean.ListBean item) {

        // The top badge shows only when is_top equals 1. The like and comment counts are turned
        // into strings by appending an empty string.
        helper.setText(R.id.tv_title, item.getContent())
                .setText(R.id.tv_user_name, item.getNickname())
                .setText(R.id.tv_bottom_time, item.getCreate_time())
                .setText(R.id.tv_bottom_love, item.getZan() + "")
                .setText(R.id.tv_bottom_comment, item.getComment() + "")
                .setGone(R.id.iv_top, item.getIs_top() == 1);

        ((TextView) helper.getView(R.id.tv_bottom_love)).setCompoundDrawablesWithIntrinsicBounds(item.isMyzan() ? getResources().getDrawable(R.drawable.loved_icon) : getResources().getDrawable(R.drawable.love_icon), null, null, null);
        ((CheckedTextView) helper.getView(R.id.tv_is_love)).setChecked(item.isGuanzhu());
        // The follow button is hidden on the user's own posts. It shows only when the signed-in
        // user's id, taken from MineUserService, differs from the post's user_id.
        helper.setGone(R.id.tv_is_love, mineUserService.getUserInfo().getId() != item.getUser_id());
        ((CheckedTextView) helper.getView(R.id.tv_is_love)).setText(item.isGuanzhu() ? "已关注" : "关注");

        AppImageLoader.displayImage(getActivity(), (ImageView) helper.getView(R.id.iv_user), item.getHead());

        List<ImageBean> sImg = item.getImg();
        // With no images, the whole image strip is hidden, and the three branches below leave it
        // that way.
        if (sImg.isEmpty()) {
            helper.getView(R.id.iv_layout).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_layout).setVisibility(View.VISIBLE);
        }
        ImageView iv_1 = helper.getView(R.id.iv_1);
        ImageView iv_2 = helper.getView(R.id.iv_2);
        ImageView iv_3 = helper.getView(R.id.iv_3);
        // Thumbnail size depends on how many images there are. Each image is fetched at its
        // original size and then laid out to a size worked out from the screen width. With a
        // 1080-pixel screen, one image becomes 1080 by 607 (1080 * 9 / 16 rounds down), two become
        // 540 squares and three or more become 360 squares.
        if (sImg.size() == 1) {
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.GONE);
            iv_3.setVisibility(View.GONE);
            //单张图片按16比9的比例显示
            ImageBean bean = sImg.get(0);
            Glide.with(getActivity()).load(bean.getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new ViewTarget<ImageView, Bitmap>(iv_1) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();//获取资源文件返回的bitmap的宽度
                    int height = resource.getHeight();//获取资源文件返回的bitmap的高度
                    int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                    // width and height are read from the bitmap only for this log line; the layout
                    // size comes from the screen width alone.
                    Log.e("=======", width + "-----" + height + "-------" + screenWidth);
                    ViewGroup.LayoutParams params = iv_1.getLayoutParams();
                    params.width = screenWidth;
                    params.height = screenWidth * 9 / 16;

                    iv_1.setLayoutParams(params);
                    iv_1.setImageBitmap(resource);
                }
            });
        } else if (sImg.size() == 2) {
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.VISIBLE);
            iv_3.setVisibility(View.GONE);
            Glide.with(getActivity()).load(sImg.get(0).getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new ViewTarget<ImageView, Bitmap>(iv_1) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();//获取资源文件返回的bitmap的宽度
                    int height = resource.getHeight();//获取资源文件返回的bitmap的高度
                    int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                    Log.e("=======", width + "-----" + height + "-------" + screenWidth);
                    ViewGroup.LayoutParams params = iv_1.getLayoutParams();
                    params.width = (screenWidth / 2);
                    params.height = (screenWidth / 2);

                    iv_1.setLayoutParams(params);
                    iv_1.setImageBitmap(resource);
                }
            });
            Glide.with(getActivity()).load(sImg.get(1).getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new ViewTarget<ImageView, Bitmap>(iv_2) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();//获取资源文件返回的bitmap的宽度
                    int height = resource.getHeight();//获取资源文件返回的bitmap的高度
                    int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                    Log.e("=======", width + "-----" + height + "-------" + screenWidth);
                    ViewGroup.LayoutParams params = iv_2.getLayoutParams();
                    params.width = (screenWidth / 2);
                    params.height = (screenWidth / 2);

                    iv_2.setLayoutParams(params);
                    iv_2.setImageBitmap(resource);
                }
            });
        } else if (sImg.size() > 2) {
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.VISIBLE);
            iv_3.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(sImg.get(0).getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new ViewTarget<ImageView, Bitmap>(iv_1) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();//获取资源文件返回的bitmap的宽度
                    int height = resource.getHeight();//获取资源文件返回的bitmap的高度
                    int screenWidth = ScreenUtils.getScreenWidth(getActivity());

                    Log.e("=======", width + "-----" + height + "-------" + screenWidth);
                    ViewGroup.LayoutParams params = iv_1.getLayoutParams();
                    params.width = screenWidth / 3;
                    params.height = screenWidth / 3;

                    iv_1.setLayoutParams(params);
                    iv_1.setImageBitmap(resource);
                }
            });
            Glide.with(getActivity()).load(sImg.get(1).getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new ViewTarget<ImageView, Bitmap>(iv_2) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();//获取资源文件返回的bitmap的宽度
                    int height = resource.getHeight();//获取资源文件返回的bitmap的高度
                    int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                    Log.e("=======", width + "-----" + height + "-------" + screenWidth);
                    ViewGroup.LayoutParams params = iv_2.getLayoutParams();
                    params.width = screenWidth / 3;
                    params.height = screenWidth / 3;

                    iv_2.setLayoutParams(params);
                    iv_2.setImageBitmap(resource);
                }

            });
            Glide.with(getActivity()).load(sImg.get(2).getSrc()).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new ViewTarget<ImageView, Bitmap>(iv_3) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();//获取资源文件返回的bitmap的宽度
                    int height = resource.getHeight();//获取资源文件返回的bitmap的高度
                    int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                    Log.e("=======", width + "-----" + height + "-------" + screenWidth);
                    ViewGroup.LayoutParams params = iv_3.getLayoutParams();
                    params.width = (screenWidth / 3);
                    params.height = (screenWidth / 3);

                    iv_3.setLayoutParams(params);
                    iv_3.setImageBitmap(resource);
                }

            });
        }
        // Builds one ImageInfo per large image URL. showBigPic relies on infoList and bigImg
        // having the same length, which holds because both come from this one loop.
        List<String> bigImg = item.getBig_img();
        List<ImageInfo> infoList = new ArrayList<>();
        for (int i = 0; i < bigImg.size(); i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(bigImg.get(i));
            infoList.add(info);
        }
        // The index passed here is the thumbnail's position, so the preview opens on the matching
        // large image. Listeners go only on thumbnails that are visible.
        iv_1.setOnClickListener(v -> showBigPic(bigImg, infoList, v, 0));
        if (iv_2.getVisibility() == View.VISIBLE) {
            iv_2.setOnClickListener(v -> showBigPic(bigImg, infoList, v, 1));
        }
        if (iv_3.getVisibility() == View.VISIBLE) {
            iv_3.setOnClickListener(v -> showBigPic(bigImg, infoList, v, 2));
        }

        ((TextView) helper.getView(R.id.tv_is_love)).setOnClickListener(v -> {
            // Unfollowing needs a confirmation dialog, and only its right button sends type "2".
            // Following sends type "1" at once.
            if (item.isGuanzhu()) {
                isNeverFollowDialog = new BAlterDialog(getActivity(), "确定不在关注此用户？", new DialogClickListener() {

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
        ((TextView) helper.getView(R.id.tv_bottom_love)).setOnClickListener(v -> {
            love(item);
        });
        // Opens the author's detail page by route, passing the user id under "uId".
        helper.getView(R.id.iv_user).setOnClickListener(v -> {
            int id = item.getUser_id();
            Bundle bundle = new Bundle();
            bundle.putInt("uId", id);
            RouterUtil.startFmc("用户信息", "/circle/userDetailActivity", bundle);
        });


    }

    /**
     * Gives every ImageInfo the clicked thumbnail's size and window position. The status bar
     * height is taken off the y value, so the position is measured from below the status bar. It
     * then starts ImagePreviewActivity with the list and start index, and passing 0 to
     * overridePendingTransition turns off the default transition.
     */
    private void showBigPic(List<String> list, List<ImageInfo> infoList, View view, int position) {
        for (int i = 0; i < list.size(); i++) {
            ImageInfo info = infoList.get(i);
            info.imageViewWidth = view.getWidth();
            info.imageViewHeight = view.getHeight();
            int[] p = new int[2];
            view.getLocationInWindow(p);
            info.imageViewX = p[0];
            info.imageViewY = p[1] - ScreenUtils.getStatusHeight(getActivity());
        }

        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) infoList);
        bundle.putInt("CURRENT_ITEM", position);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Kept as a field so the unfollow dialog's callbacks can dismiss it.
     */
    BAlterDialog isNeverFollowDialog;

    //关注用户1，取消关注2
    public void follow(String toUID, String type, CirCleListModel.DataBean.ListBean bean) {
        showLoadingDialog(false);
        NetUtils.subScribe(NetUtils.getApi().followUser(toUID, type), new SysModelCall<BaseModel>() {
            @Override
            protected void onSuccess(BaseModel model) {
                stopLoadingDialog();
                List<CirCleListModel.DataBean.ListBean> data = baseQuickAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getUser_id() == bean.getUser_id()) {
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
            protected void onFail(int code, String failMsg) {
                stopLoadingDialog();
            }
        });
    }

    /**
     * The like request is a toggle and the local state changes only on success. The count moves
     * first, using the old flag: a count of 5 with the post not yet liked becomes 6. Then the flag
     * flips to liked. On failure the count and flag stay as they were.
     */
    private void love(CirCleListModel.DataBean.ListBean bean) {
        NetUtils.subScribe(NetUtils.getApi().postLove(bean.getId() + ""), new SysModelCall<BaseModel>() {
            @Override
            protected void onSuccess(BaseModel model) {
                int zan = bean.getZan();

                bean.setZan(zan += bean.isMyzan() ? -1 : 1);
                bean.setMyzan(!bean.isMyzan());
                baseQuickAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String failMsg) {
            }
        });
    }


    /**
     * Returns the layout resource for the fragment's root view. The fields annotated with BindView
     * are looked up in this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_index_2_0;
    }


}
