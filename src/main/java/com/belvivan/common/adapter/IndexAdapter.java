/*
 * Binds a mixed home feed of HomeDataEntity rows to a RecyclerView. Each row's getItemType value,
 * from 1 to 10, picks a layout registered in the constructor and a branch of convert that fills
 * it. Rows can hold a user header, fixed image grids, two-column image rows, auto-playing XBanner
 * carousels, nested grid adapters or an exchange list. Taps go to BaseAgentActivity web pages,
 * PagerJumpUtil jumps or RouterUtil fragments. The isHome flag, fixed at construction, only
 * changes the side padding of types 4 and 5, and dp2px converts the dp sizes used throughout.
 */
package com.belvivan.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.R;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.model.v2_0.HomeDataEntity;
import com.belvivan.common.model.v2_0.HomeUserEntity;
import com.belvivan.common.model.v2_0.NameAndMoney;
import com.belvivan.common.model.v2_0.ProductEntity;
import com.belvivan.common.utils.PagerJumpUtil;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.ScreenUtils;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据显示适配器
 */
public class IndexAdapter extends BaseMultiItemQuickAdapter<HomeDataEntity, BaseViewHolder> {

    /**
     * Set once in the constructor; when false, types 4 and 5 get 16dp of left and right padding,
     * and when true that padding is 0.
     */
    private boolean isHome;

    /**
     * The data list goes to the base adapter, and the item types are registered before any row is
     * bound.
     */
    public IndexAdapter(List<HomeDataEntity> data, boolean isHome) {
        super(data);
        this.isHome = isHome;

        // Each number must match a value returned by HomeDataEntity.getItemType, since convert
        // switches on that same number to decide which views to look up.
        addItemType(1, R.layout.app_home_item_user_top);
        addItemType(2, R.layout.app_home_item_check_normal);
        addItemType(3, R.layout.app_home_item_check_other);
        addItemType(4, R.layout.app_home_item_fuli);
        addItemType(5, R.layout.app_home_item_adjust);

        addItemType(6, R.layout.app_fuli_home_item_top_banner);
        addItemType(7, R.layout.app_fuli_home_item_small_image);
        addItemType(8, R.layout.app_fuli_home_item_newplayer);
        addItemType(9, R.layout.app_fuli_home_item_exchange_layout);
        addItemType(10, R.layout.app_fuli_home_item_small_image_white_bg);
    }

    /**
     * Called for every bind, including rebinds of recycled holders, so each branch sets or clears
     * all the state its layout shows. A case with no matching branch leaves the inflated layout
     * untouched.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeDataEntity item) {
        switch (item.getItemType()) {
            case 1:
                HomeUserEntity userEntity = item.getUserinfo();
                // BaseViewHolder.setGone shows a view when passed true and hides it with GONE when
                // passed false, so exactly one of the partner and non-partner blocks is visible.
                helper.setGone(R.id.partner_layout, userEntity.isPartner()).setGone(R.id.not_layout, !userEntity.isPartner());
                helper.setText(R.id.home_user_name, userEntity.getUserName())
                        .setText(R.id.app_home_cumulative_money, userEntity.getUserMoney())
                        .setText(R.id.app_home_withdrawal_btn, userEntity.getButtonMsg());


                // Clicks on the photo and name are reported through the adapter's child-click
                // listener, not handled here.
                helper.addOnClickListener(R.id.home_user_photo)
                        .addOnClickListener(R.id.home_user_name);

                AppImageLoader.displayHeaderImage(mContext, helper.getView(R.id.home_user_photo), userEntity.getUserHeaderUrl());


                // The background bitmap loads asynchronously: the placeholder shows first, and the
                // loaded bitmap is set as the bg layout's background once ready.
                Glide.with(mContext).load(userEntity.getBgPic()).asBitmap().placeholder(R.drawable.app_home_default_bg).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        LinearLayout bg = helper.getView(R.id.bg);
                        bg.setBackground(new BitmapDrawable(resource));
                    }
                });

                // The withdrawal button opens getButtonurl, while both the money text and the
                // non-partner block open getMoneyUrl.
                helper.getView(R.id.app_home_withdrawal_btn).setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext, userEntity.getButtonurl()));
                helper.getView(R.id.app_home_cumulative_money).setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext, userEntity.getMoneyUrl()));
                helper.getView(R.id.not_layout).setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext, userEntity.getMoneyUrl()));

                ViewFlipper viewFlipper = helper.getView(R.id.money_flipper);
                // When the flipper already has as many children as there are ad entries, convert
                // returns here, leaving the running flipper as it is. For example, 3 children and
                // 3 entries skip the rebuild. Everything above this line has already been bound.
                if (viewFlipper.getChildCount() == userEntity.getAdBanner().size()){
                    return;
                }

                // Old children are cleared first, so a list of 5 entries always ends with exactly
                // 5 flipper pages.
                viewFlipper.removeAllViews();
                for (NameAndMoney entity : userEntity.getAdBanner()) {
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_flipper_child, null);
                    ((TextView)inflate.findViewById(R.id.tv1)).setText(entity.getName());
                    ((TextView)inflate.findViewById(R.id.tv2)).setText(entity.getMoney());
                    viewFlipper.addView(inflate);
                }
                // Flipping starts only after all pages are added, cycling through one inflated
                // name-and-money view per entry.
                viewFlipper.startFlipping();
                break;
            case 2:
                // The title shows only when getHeaderDisplay is 1; any other value hides it.
                helper.setGone(R.id.item_title, item.getHeaderDisplay() == 1);
                helper.setText(R.id.title, item.getHeaderTitle());
                // The four images are bound only when the list has exactly four entries. The first
                // is shown unrounded and the other three rounded; with any other size, the images
                // and listeners from the previous bind remain.
                if (item.getData().size() == 4) {
                    AppImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.img_1), item.getData().get(0).getImg());
                    AppImageLoader.displayRoundImageView(mContext, (ImageView) helper.getView(R.id.img_2), item.getData().get(1).getImg());
                    AppImageLoader.displayRoundImageView(mContext, (ImageView) helper.getView(R.id.img_3), item.getData().get(2).getImg());
                    AppImageLoader.displayRoundImageView(mContext, (ImageView) helper.getView(R.id.img_4), item.getData().get(3).getImg());
                    // Each listener reads the item's list again when tapped and opens that entry's
                    // URL in BaseAgentActivity.
                    helper.getView(R.id.img_1).setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext, item.getData().get(0).getUrl()));
                    helper.getView(R.id.img_2).setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext, item.getData().get(1).getUrl()));
                    helper.getView(R.id.img_3).setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext, item.getData().get(2).getUrl()));
                    helper.getView(R.id.img_4).setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext, item.getData().get(3).getUrl()));
                }

                break;
            case 3:
                helper.setGone(R.id.item_title, item.getHeaderDisplay() == 1);
                helper.setText(R.id.title, item.getHeaderTitle());

                LinearLayout content = helper.getView(R.id.content);
                // The content is rebuilt on every bind, so images from a previously bound item
                // never remain in a recycled holder.
                content.removeAllViews();

                // With the title visible the grid sits flush; without it, a 10dp top padding keeps
                // the first row off the edge.
                if (item.getHeaderDisplay() == 1){
                    helper.getView(R.id.content).setPadding(0,0,0,0);
                }else {
                    helper.getView(R.id.content).setPadding(0, dp2px(mContext, 10), 0, 0);
                }

                // Working on a copy means the padding entry added below and the clear() at the end
                // leave the item's own list unchanged.
                List<ProductEntity> data = new ArrayList<>();
                data.addAll(item.getData());

                // An odd count gets one empty ProductEntity so the last row still has two equal
                // cells. For example, 5 products become 6 cells in 3 rows.
                if (data.size() % 2 != 0) {
                    data.add(new ProductEntity());
                }
                // Holds the current row; it is always assigned on i = 0, before the first addView
                // below uses it.
                LinearLayout linearLayout = null;
                for (int i = 0; i < data.size(); i++) {
                    ImageView imageview = new ImageView(mContext);
                    imageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    AppImageLoader.displayImage(mContext, imageview, data.get(i).getImg());
                    imageview.setTag(data.get(i));
                    // The tapped entry is read back from the view's tag, set just above, and not
                    // from the loop variable.
                    imageview.setOnClickListener(v -> {
                        ProductEntity productEntity = (ProductEntity) v.getTag();
                        PagerJumpUtil.jump(mContext, productEntity.getJumpType(), productEntity.getUrl());
                    });
                    // A new 80dp-tall horizontal row starts at every even index, so cells 0 and 1
                    // share a row, 2 and 3 the next, and so on. Weight 1 splits the width evenly.
                    if (i % 2 == 0) {
                        linearLayout = new LinearLayout(mContext);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(mContext, 80)));
                        content.addView(linearLayout);
                    }

                    linearLayout.addView(imageview);
                }
                // Only the local copy is cleared; the views built from it keep their own tag
                // references.
                data.clear();
                break;
            case 4:

                // Outside the home screen the section gets 16dp side padding; on the home screen
                // it spans the full width.
                if (!isHome){
                    helper.getView(R.id.fuli_content_layout).setPadding(dp2px(mContext, 16), 0, dp2px(mContext, 16), 0);
                }else {
                    helper.getView(R.id.fuli_content_layout).setPadding(0,0,0, 0);
                }
                helper.setGone(R.id.item_title, item.getHeaderDisplay() == 1);
                helper.setText(R.id.title, item.getHeaderTitle());

                // The footer carousel is configured only when getFooterDispaly is 1; any other
                // value hides the footer and leaves the banner unconfigured.
                if (item.getFooterDispaly() == 1){
                    helper.setGone(R.id.item_footer, true);
                    XBanner xBanner = helper.getView(R.id.xbanner);
                    // Indicator dots appear only with two or more banner entries, so 0 or 1
                    // entries show no dots.
                    xBanner.setPointsIsVisible(!(item.getFooterData().size() <= 1));
                    xBanner.setData(item.getFooterData(), null);
                    xBanner.loadImage((banner, model, view, position) -> AppImageLoader.displayImage(mContext, (ImageView) view, ((ProductEntity) model).getImg()));
                    // Taps on an entry with a null or empty URL do nothing; otherwise
                    // PagerJumpUtil receives the entry's jump type and URL.
                    xBanner.setOnItemClickListener((banner, model, view, position) -> {
                        ProductEntity productEntity = (ProductEntity) model;
                        if (productEntity.getUrl() != null && !productEntity.getUrl().equals("")) {
                            PagerJumpUtil.jump(mContext, productEntity.getJumpType(), productEntity.getUrl());
                        }
                    });
                    xBanner.startAutoPlay();
                }else {
                    helper.setGone(R.id.item_footer, false);
                }

                // A copy of the item's list, as in case 3, so the padding entry and the clear()
                // below never change the item's own data.
                List<ProductEntity> data11 = new ArrayList<>(item.getData());

                if (data11.size() % 2 != 0) {
                    data11.add(new ProductEntity());
                }

                LinearLayout content11 = helper.getView(R.id.content);
                // The rows are rebuilt on every bind, so a recycled holder never shows another
                // item's images.
                content11.removeAllViews();
                // A fresh params object is made per cell, because the two columns need different
                // margins.
                LinearLayout.LayoutParams params1;
                LinearLayout linearLayout1 = null;
                for (int i = 0; i < data11.size(); i++) {
                    ImageView imageview = new ImageView(mContext);
                    params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    // Left cells get a 5dp right margin and right cells a 5dp left margin, giving
                    // a 10dp gap between columns; both get a 5dp top margin.
                    if (i % 2 == 0) {
                        params1.setMargins(0, dp2px(mContext, 5), dp2px(mContext, 5), 0);
                    } else {
                        params1.setMargins(dp2px(mContext, 5), dp2px(mContext, 5), 0, 0);
                    }
                    imageview.setLayoutParams(params1);
                    AppImageLoader.displayImage(mContext, imageview, data11.get(i).getImg());
                    imageview.setTag(data11.get(i));
                    imageview.setOnClickListener(v -> {
                        ProductEntity productEntity = (ProductEntity) v.getTag();
                        PagerJumpUtil.jump(mContext, productEntity.getJumpType(), productEntity.getUrl());
                    });
                    if (i % 2 == 0) {
                        linearLayout1 = new LinearLayout(mContext);
                        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(mContext, 80)));
                        content11.addView(linearLayout1);
                    }
                    linearLayout1.addView(imageview);
                }
                // Clearing affects only this copy, not item.getData().
                data11.clear();

                break;
            case 5:

                XBanner banner;
                // The banner reference is the same in both branches; only the side padding differs
                // with isHome.
                if (!isHome){
                    banner = helper.getView(R.id.xbanner);
                    banner.setPadding(dp2px(mContext, 16), 0, dp2px(mContext, 16), 0);
                }else {
                    banner = helper.getView(R.id.xbanner);
                    banner.setPadding(0, 0, 0, 0);
                }

                // Unlike types 4 and 8, this footer is always shown, and the banner reads from
                // getData instead of getFooterData.
                helper.setGone(R.id.item_footer, true);
                banner.setPointsIsVisible(!(item.getData().size() <= 1));
                banner.setData(item.getData(), null);
                banner.loadImage((xBanner, model, view, position) -> AppImageLoader.displayImage(mContext, (ImageView) view, ((ProductEntity) model).getImg()));
                banner.setOnItemClickListener((xBanner, model, view, position) -> {
                    ProductEntity productEntity = (ProductEntity) model;
                    if (productEntity.getUrl() != null && !productEntity.getUrl().equals("")) {
                        PagerJumpUtil.jump(mContext, productEntity.getJumpType(), productEntity.getUrl());
                    }
                });
                banner.startAutoPlay();
                break;
            case 6:
                // Same carousel setup as type 5 but with no padding change and no footer toggling.
                XBanner xBanner = helper.getView(R.id.xbanner);
                xBanner.setPointsIsVisible(!(item.getData().size() <= 1));
                xBanner.setData(item.getData(), null);
                xBanner.loadImage((xBanner1, model, view, position) -> AppImageLoader.displayImage(mContext, (ImageView) view, ((ProductEntity) model).getImg()));
                xBanner.setOnItemClickListener((xBanner12, model, view, position) -> {
                    ProductEntity productEntity = (ProductEntity) model;
                    if (productEntity.getUrl() != null && !productEntity.getUrl().equals("")) {
                        PagerJumpUtil.jump(mContext, productEntity.getJumpType(), productEntity.getUrl());
                    }
                });
                xBanner.startAutoPlay();
                break;
            case 7:
                // A new grid adapter is created on each bind and shares the item's list directly,
                // so the nested grid always reflects the current item.
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                // Two columns, matching the half-screen cell width set in the nested convert.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                BaseQuickAdapter<ProductEntity, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<ProductEntity, BaseViewHolder>(R.layout.app_home_item_person_only_img, item.getData()) {
                    @Override
                    protected void convert(BaseViewHolder helper, ProductEntity item) {
                        ImageView view = helper.getView(R.id.iv1);
                        // Each cell is half the screen wide and a quarter tall, a 2:1 ratio. For
                        // example, a 1080px screen gives 540x270px cells.
                        int screenWidth = ScreenUtils.getScreenWidth(mContext);
                        view.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 4));
                        AppImageLoader.displayImage(mContext, helper.getView(R.id.iv1), item.getImg());
                    }
                };

                // The position comes from the nested adapter, so the tapped ProductEntity is
                // looked up in this row's own list.
                baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
                    ProductEntity productEntity = (ProductEntity) adapter.getItem(position);
                    PagerJumpUtil.jump(mContext, productEntity.getJumpType(), productEntity.getUrl());
                });

                recyclerView.setAdapter(baseQuickAdapter);
                break;
            case 8:// 新手专项

                // This section always gets 16dp side padding, independent of isHome.
                helper.getView(R.id.new_player_content_layout).setPadding(dp2px(mContext, 16), 0, dp2px(mContext, 16), 0);

                helper.setGone(R.id.item_title, item.getHeaderDisplay() == 1);
                helper.setText(R.id.title, item.getHeaderTitle());

                // Widths are derived from the screen width minus the two 16dp paddings, halved for
                // two columns.
                int  screenWidth = ScreenUtils.getScreenWidth(mContext);
                // For example, a 1080px screen at density 3 makes 16dp equal 48px, giving (1080 -
                // 48 - 48) / 2 = 492px.
                int width = (screenWidth - dp2px(mContext, 16) - dp2px(mContext, 16)) / 2;
                // Height keeps a 173:150 width-to-height ratio with integer division: 492 * 150 /
                // 173 = 426px.
                int height = width * 150 / 173;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                ImageView image1 = helper.getView(R.id.img_1);
                image1.setLayoutParams(layoutParams);


                // Images 2 and 3 take half the height of image 1 (426 / 2 = 213px in the example),
                // so together they stack beside the larger image.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, (height / 2));
                ImageView image2 = helper.getView(R.id.img_2);
                ImageView image3 = helper.getView(R.id.img_3);
                image2.setLayoutParams(layoutParams2);
                image3.setLayoutParams(layoutParams2);

                // Images and jumps are bound only when there are exactly three entries; any other
                // count keeps the sizes but leaves the previous content.
                if (item.getData().size() == 3) {
                    AppImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.img_1), item.getData().get(0).getImg());
                    AppImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.img_2), item.getData().get(1).getImg());
                    AppImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.img_3), item.getData().get(2).getImg());
                    helper.getView(R.id.img_1).setOnClickListener(v ->  PagerJumpUtil.jump(mContext,item.getData().get(0).getJumpType(), item.getData().get(0).getUrl()));
                    helper.getView(R.id.img_2).setOnClickListener(v ->  PagerJumpUtil.jump(mContext,item.getData().get(1).getJumpType(), item.getData().get(1).getUrl()));
                    helper.getView(R.id.img_3).setOnClickListener(v -> PagerJumpUtil.jump(mContext,item.getData().get(2).getJumpType(), item.getData().get(2).getUrl()));
                }
                // Same footer carousel logic as type 4, driven by getFooterDispaly and
                // getFooterData.
                if (item.getFooterDispaly() == 1){
                    helper.setGone(R.id.item_footer, true);
                    XBanner banner1 = helper.getView(R.id.xbanner);
                    banner1.setPointsIsVisible(!(item.getFooterData().size() <= 1));
                    banner1.setData(item.getFooterData(), null);
                    banner1.loadImage((banner11, model, view2, position) -> AppImageLoader.displayImage(mContext, (ImageView) view2, ((ProductEntity) model).getImg()));
                    banner1.setOnItemClickListener((banner12, model, view2, position) -> {
                        ProductEntity productEntity = (ProductEntity) model;
                        if (productEntity.getUrl() != null && !productEntity.getUrl().equals("")) {
                            PagerJumpUtil.jump(mContext, productEntity.getJumpType(), productEntity.getUrl());
                        }
                    });
                    banner1.startAutoPlay();
                }else {
                    helper.setGone(R.id.item_footer, false);
                }
                break;
            case 9: // 兑换专区
                // The "more" link is always made visible here and opens the all-goods fragment
                // through RouterUtil.
                helper.setVisible(R.id.title_more, true);
                helper.getView(R.id.title_more).setOnClickListener(v -> RouterUtil.startFmc("全部商品", "/fuli/allGoodsFragment"));

                helper.setGone(R.id.item_title, item.getHeaderDisplay() == 1);
                helper.setText(R.id.title, item.getHeaderTitle());

                LinearLayout exchangeLayout = helper.getView(R.id.exchange_layout);
                // The previous rows are removed first, so each bind shows one inflated row per
                // entry in getData.
                exchangeLayout.removeAllViews();
                for (ProductEntity entity : item.getData()) {
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_exchanger, null);
                    // This list uses getPic and getTitle, not the getImg and getName used by the
                    // other types.
                    AppImageLoader.displayImage(mContext, inflate.findViewById(R.id.iv_item_img), entity.getPic());
                    ((TextView)inflate.findViewById(R.id.tv_name)).setText(entity.getTitle());
                    ((TextView)inflate.findViewById(R.id.tv_price)).setText(entity.getPrice()+"金币");
                    // Each row's captured entity supplies its id, passed under the key "id" to the
                    // goods detail fragment.
                    inflate.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", entity.getId());
                        RouterUtil.startFmc("", "/fuli/goodsDetailFragment", bundle);
                    });
                    exchangeLayout.addView(inflate);
                }

                break;

            case 10:

                // Same title rule as the other sections: visible only when getHeaderDisplay is 1.
                helper.setGone(R.id.item_title, item.getHeaderDisplay() == 1);
                helper.setText(R.id.title, item.getHeaderTitle());

                RecyclerView recyclerView1 = helper.getView(R.id.recyclerView);
                // Four columns, each showing one image over a name from the nested convert.
                recyclerView1.setLayoutManager(new GridLayoutManager(mContext, 4));
                BaseQuickAdapter<ProductEntity, BaseViewHolder> adapter2 = new BaseQuickAdapter<ProductEntity, BaseViewHolder>(R.layout.app_home_item_person, item.getData()) {
                    @Override
                    protected void convert(BaseViewHolder helper, ProductEntity item) {
                        AppImageLoader.displayImage(mContext, helper.getView(R.id.iv1), item.getImg());
                        helper.setText(R.id.tv1, item.getName());
                    }
                };

                // Taps route through PagerJumpUtil with the tapped entry's jump type and URL.
                adapter2.setOnItemClickListener((adapter, view, position) -> {
                    ProductEntity productEntity = (ProductEntity) adapter.getItem(position);
                    PagerJumpUtil.jump(mContext, productEntity.getJumpType(), productEntity.getUrl());
                });
                recyclerView1.setAdapter(adapter2);

                break;
        }
    }

    /**
     * Converts dp to pixels using the display density, rounding to the nearest integer.
     */
    public int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values. For example, 10dp at density 2.75
        // gives 27.5 + 0.5 = 28px.
        return (int) (dp * scale + 0.5f);
    }

}
