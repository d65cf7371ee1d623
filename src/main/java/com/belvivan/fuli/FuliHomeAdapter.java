/*
 * Binds the welfare home page's mixed list, where each of six item types has its own layout.
 * convert switches on the item's type and fills the recycled holder from the item's header fields
 * and its product list. Types 4 and 8 can also show a banner of footer products. Product taps go
 * to PagerJumpUtil, a web page activity or a route keyed by product id, depending on the type.
 * Views built in code are removed before each bind, so a reused holder does not keep rows from an
 * earlier item.
 */
package com.belvivan.fuli;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.model.v2_0.HomeDataEntity;
import com.belvivan.common.model.v2_0.ProductEntity;
import com.belvivan.common.utils.PagerJumpUtil;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.ScreenUtils;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

public class FuliHomeAdapter extends BaseMultiItemQuickAdapter<HomeDataEntity, BaseViewHolder> {

    public FuliHomeAdapter(List<HomeDataEntity> data) {
        super(data);

        // Type codes 4 to 9 must match what each HomeDataEntity returns from getItemType, because
        // the switch in convert uses the same numbers.
        addItemType(4, R.layout.app_home_item_fuli);
        addItemType(5, R.layout.app_home_item_adjust);
        addItemType(6, R.layout.app_fuli_home_item_top_banner);
        addItemType(7, R.layout.app_fuli_home_item_small_image);
        addItemType(8, R.layout.app_fuli_home_item_newplayer);
        addItemType(9, R.layout.app_fuli_home_item_exchange_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeDataEntity item) {

        int type = item.getItemType();

        // There is no default branch, so an item with any other type code gets no binding here.
        switch (type) {
            case 4:
                // Case 4 builds a header, an optional footer banner and a two-column image grid
                // made in code.
                LinearLayout contentLl = holder.getView(R.id.fuli_content_layout);
                contentLl.setPadding(dp2px(mContext, 16), 0, dp2px(mContext, 16), 0);

                // In this holder, setGone shows the title when headerDisplay is 1 and hides it for
                // any other value.
                holder.setGone(R.id.item_title, item.getHeaderDisplay() == 1);
                holder.setText(R.id.title, item.getHeaderTitle());

                // The footer banner is used only when footerDispaly is 1. Its indicator points
                // appear only with more than one footer product, and autoplay is started again on
                // every bind.
                if (item.getFooterDispaly() == 1) {
                    holder.setGone(R.id.item_footer, true);
                    XBanner xBanner = holder.getView(R.id.xbanner);
                    xBanner.setPointsIsVisible(item.getFooterData().size() > 1);
                    xBanner.setData(item.getFooterData(), null);
                    xBanner.loadImage((banner, model, view, position) -> {
                        AppImageLoader.displayImage(mContext, (ImageView) view, ((ProductEntity) model).getImg());
                    });
                    xBanner.setOnItemClickListener((banner, model, view, position) -> {
                        ProductEntity en = (ProductEntity) model;
                        // Banner taps with a null or empty url are ignored, but the grid taps in
                        // the loop below do no such check.
                        if (en.getUrl() != null && !en.getUrl().equals(""))
                            PagerJumpUtil.jump(mContext, en.getJumpType(), en.getUrl());
                    });

                    xBanner.startAutoPlay();
                } else {
                    holder.setGone(R.id.item_footer, false);
                }

                // pad to an even count so every row holds two images
                List<ProductEntity> entityList = new ArrayList<>(item.getData());
                // A copy is padded, so the source entity itself is never changed.
                if (entityList.size() % 2 != 0) {
                    entityList.add(new ProductEntity());
                }

                ((LinearLayout) holder.getView(R.id.content)).removeAllViews();
                // The content container is emptied just before this, so a recycled holder does not
                // stack new rows under old ones. linearLayout gets its first row at index 0, so
                // the addView below always has a row to add to.
                LinearLayout linearLayout = null;
                for (int i = 0; i < entityList.size(); i++) {
                    ImageView view = new ImageView(mContext);
                    // Each image has weight 1, so the two images in a row split its width evenly.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    // An even index is the left image with a 5dp right margin, and an odd index is
                    // the right image with a 5dp left margin, leaving a 10dp gap between them.
                    // Both get a 5dp top margin.
                    if (i % 2 == 0) {
                        params.setMargins(0, dp2px(mContext, 5), dp2px(mContext, 5), 0);
                    } else {
                        params.setMargins(dp2px(mContext, 5), dp2px(mContext, 5), 0, 0);
                    }
                    view.setLayoutParams(params);
                    AppImageLoader.displayImage(mContext, view, entityList.get(i).getImg());
                    // The product is kept as the view's tag, and the click lambda reads it back
                    // from there. The blank product added for padding is tagged and clickable like
                    // the rest.
                    view.setTag(entityList.get(i));
                    view.setOnClickListener(v -> {
                        ProductEntity entity = (ProductEntity) v.getTag();
                        PagerJumpUtil.jump(mContext, entity.getJumpType(), entity.getUrl());
                    });

                    // a new row starts at every even index
                    if (i % 2 == 0) {
                        linearLayout = new LinearLayout(mContext);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // Each row is 80dp tall. For example, 3 products are padded to 4 and give
                        // two rows, created at index 0 and index 2.
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(mContext, 80)));
                        ((LinearLayout) holder.getView(R.id.content)).addView(linearLayout);
                    }
                    linearLayout.addView(view);
                }
                // This clears only the copy after the rows are built; the item keeps its data, so
                // a second bind of the same item draws the same images.
                entityList.clear();
                break;
            // Case 5 is a banner of the item's own products, and its footer view is always shown.
            case 5:
                holder.setGone(R.id.item_footer, true);
                XBanner xBanner = holder.getView(R.id.xbanner);
                xBanner.setPointsIsVisible(item.getData().size() > 1);
                xBanner.setData(item.getData(), null);
                xBanner.loadImage((banner, model, view, position) -> {
                    AppImageLoader.displayImage(mContext, (ImageView) view, ((ProductEntity) model).getImg());
                });
                xBanner.setOnItemClickListener((banner, model, view, position) -> {
                    ProductEntity en = (ProductEntity) model;
                    if (en.getUrl() != null && !en.getUrl().equals(""))
                        PagerJumpUtil.jump(mContext, en.getJumpType(), en.getUrl());
                });

                xBanner.startAutoPlay();
                break;
            // Case 7 places a four-column grid in a nested RecyclerView. A new layout manager and
            // sub-adapter are created on every bind and replace the previous ones.
            case 7:
                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                BaseQuickAdapter subAdapter = new BaseQuickAdapter<ProductEntity, BaseViewHolder>(R.layout.app_home_item_person, item.getData()) {
                    @Override
                    protected void convert(BaseViewHolder helper, ProductEntity item) {

                        AppImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.iv1), item.getImg());

                        helper.setText(R.id.tv1, item.getTitle());

                    }
                };
                subAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // getItem is called on the sub-adapter passed to the listener, so position
                        // indexes the item's own product list.
                        ProductEntity entity = (ProductEntity) adapter.getItem(position);
                        PagerJumpUtil.jump(mContext, entity.getJumpType(), entity.getUrl());
                    }
                });
                recyclerView.setAdapter(subAdapter);
                break;
            // Case 6 is a banner like case 5 but does not change any footer view.
            case 6:
                XBanner xBanner2 = holder.getView(R.id.xbanner);
                xBanner2.setPointsIsVisible(item.getData().size() > 1);
                xBanner2.setData(item.getData(), null);
                xBanner2.loadImage((banner, model, view, position) -> {
                    AppImageLoader.displayImage(mContext, (ImageView) view, ((ProductEntity) model).getImg());
                });
                xBanner2.setOnItemClickListener((banner, model, view, position) -> {
                    ProductEntity en = (ProductEntity) model;
                    if (en.getUrl() != null && !en.getUrl().equals(""))
                        PagerJumpUtil.jump(mContext, en.getJumpType(), en.getUrl());
                });

                xBanner2.startAutoPlay();
                break;
            // Case 8 shows three sized images with an optional footer banner, handled the same way
            // as in case 4.
            case 8:
                LinearLayout newPlayerContentLl = holder.getView(R.id.new_player_content_layout);
                newPlayerContentLl.setPadding(dp2px(mContext, 16), 0, dp2px(mContext, 16), 0);

                holder.setGone(R.id.item_title, item.getHeaderDisplay() == 1);
                holder.setText(R.id.title, item.getHeaderTitle());

                int screenWidth = ScreenUtils.getScreenWidth(mContext);
                int viewMargin = dp2px(mContext, 16);
                // This is the width left after 16dp on each side. For example, a 1080px screen at
                // density 3 gives 1080 - 48 - 48 = 984px.
                int viewWidth = screenWidth - viewMargin - viewMargin;

                // The first image is a square of half that width, 492 by 492 in the example.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(viewWidth / 2, viewWidth / 2);
                ImageView img1 = holder.getView(R.id.img_1);
                img1.setLayoutParams(params1);

                // The other two images share one params object of half the width by a quarter of
                // it, 492 by 246. Their two heights together equal the first image's height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth / 2, viewWidth / 4);
                ImageView img2 = holder.getView(R.id.img_2);
                ImageView img3 = holder.getView(R.id.img_3);
                img2.setLayoutParams(params);
                img3.setLayoutParams(params);

                // The item must hold at least three products, because get(0) to get(2) throw
                // IndexOutOfBoundsException on a shorter list.
                AppImageLoader.displayImage(mContext, (ImageView) holder.getView(R.id.img_1), item.getData().get(0).getImg());
                AppImageLoader.displayImage(mContext, (ImageView) holder.getView(R.id.img_2), item.getData().get(1).getImg());
                AppImageLoader.displayImage(mContext, (ImageView) holder.getView(R.id.img_3), item.getData().get(2).getImg());

                // These taps pass the URL straight to the web activity, with no jump type and no
                // empty check.
                holder.getView(R.id.img_1).setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext,item.getData().get(0).getUrl()));
                holder.getView(R.id.img_2).setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext,item.getData().get(1).getUrl()));
                holder.getView(R.id.img_3).setOnClickListener(v -> BaseAgentActivity.startAgentWebActivity(mContext,item.getData().get(2).getUrl()));
                if (item.getFooterDispaly() == 1) {
                    holder.setGone(R.id.item_footer, true);
                    XBanner xBanner1 = holder.getView(R.id.xbanner);
                    xBanner1.setPointsIsVisible(item.getFooterData().size() > 1);
                    xBanner1.setData(item.getFooterData(), null);
                    xBanner1.loadImage((banner, model, view, position) -> {
                        AppImageLoader.displayImage(mContext, (ImageView) view, ((ProductEntity) model).getImg());
                    });
                    xBanner1.setOnItemClickListener((banner, model, view, position) -> {
                        ProductEntity en = (ProductEntity) model;
                        if (en.getUrl() != null && !en.getUrl().equals(""))
                            PagerJumpUtil.jump(mContext, en.getJumpType(), en.getUrl());
                    });

                    xBanner1.startAutoPlay();
                } else {
                    holder.setGone(R.id.item_footer, false);
                }


                break;
            // Case 9 shows a header with a "more" link to the all-goods route and one inflated row
            // per product.
            case 9:
                holder.setVisible(R.id.title_more, true);
                holder.getView(R.id.title_more).setOnClickListener(v -> {
                    RouterUtil.startFmc("全部商品","/fuli/allGoodsFragment");
                });

                holder.setGone(R.id.item_title, item.getHeaderDisplay() == 1);
                holder.setText(R.id.title, item.getHeaderTitle());
                LinearLayout exchangeLayout = holder.getView(R.id.exchange_layout);
                // The layout is cleared for the same reason as the grid in case 4: the holder may
                // be reused.
                exchangeLayout.removeAllViews();

                List<ProductEntity> list = item.getData();
                for (int i = 0; i < list.size(); i++) {
                    // The final copy of i lets each click lambda keep its own position.
                    final int index = i;
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_exchanger, null);
                    // This type loads pic rather than img, and shows the price with a fixed
                    // suffix.
                    AppImageLoader.displayImage(mContext, (ImageView) itemView.findViewById(R.id.iv_item_img), list.get(i).getPic());
                    ((TextView)itemView.findViewById(R.id.tv_name)).setText(list.get(i).getTitle());
                    ((TextView)itemView.findViewById(R.id.tv_price)).setText(list.get(i).getPrice()+"金币");
                    itemView.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        // The product id goes under "id" to the goods detail route, with an empty
                        // title.
                        bundle.putInt("id",list.get(index).getId());
                        RouterUtil.startFmc("","/fuli/goodsDetailFragment",bundle);
                    });

                    exchangeLayout.addView(itemView);
                }
                break;
        }
    }

    private int dp2px(Context context, float dpVal) {
        // This converts dp to pixels and rounds to nearest. For example, 5dp at density 2.75
        // gives 13.75, and adding 0.5 and truncating gives 14.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
