/*
 * Tests IndexAdapter by binding rows for each of the ten item types of a hand-written
 * HomeDataEntity list, then checking what each row shows and what a tap opens. setUp logs in,
 * builds the JSON, with item i having type i + 1, and attaches the adapter to a RecyclerView
 * inside a FrameLayout hosted by an activity. bind() creates or reuses a holder, binds it,
 * attaches its row to that layout and measures it 1080 wide, so nested lists lay out their
 * children. Url targets are read back through opened() from the next started intent and must begin
 * with the item's url followed by "&token=".
 */
package com.belvivan.common.adapter;

import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvivan.TestSupport;
import com.belvivan.common.R;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.model.v2_0.HomeDataEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leo.sys.utils.GsonUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home/welfare list: each item type of HomeDataEntity, bound as the welfare home binds it. */
@RunWith(RobolectricTestRunner.class)
public class IndexAdapterTest {
    private IndexAdapter adapter;
    private RecyclerView list;
    /**
     * Parent for bound rows, so that each row is attached to the activity's window.
     */
    private FrameLayout screen;
    /**
     * The server's welfare page; every url target is built on it.
     */
    private String page;

    /**
     * The id is written into the url as "?n=id", so the url that is opened shows which item was
     * tapped; for example, id 3 gives "...welfare.html?n=3".
     */
    private String product(int id, String name) {
        return "{\"id\":" + id + ",\"img\":\"" + server().root() + "uploads/seed1.png\",\"url\":\"" + page + "?n=" + id
                + "\",\"jumpType\":0,\"name\":\"" + name + "\"}";
    }

    /**
     * Gives n items with ids 1 to n, named 服务1 to 服务n.
     */
    private String products(int n) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 1; i <= n; i++) {
            s.append(i > 1 ? "," : "").append(product(i, "服务" + i));
        }
        return s.append("]").toString();
    }

    @Before
    public void setUp() {
        // Logging out and then in leaves a token that tap targets append as "&token=".
        TestSupport.loggedOut();
        TestSupport.loginAs("13800000001");
        page = server().root() + "out/welfare.html";
        String json = "[{\"type\":1,\"userinfo\":{\"userName\":\"张三\",\"userMoney\":\"128.00\",\"buttonMsg\":\"提现\","
                + "\"buttonurl\":\"" + page + "?tx\",\"moneyUrl\":\"" + page + "?money\",\"isPartner\":true,"
                + "\"adBanner\":[{\"name\":\"李*\",\"money\":\"10元\"},{\"name\":\"王*\",\"money\":\"20元\"}]}},"
                + "{\"type\":2,\"headerTitle\":\"精选\",\"headerDisplay\":1,\"data\":" + products(4) + "},"
                + "{\"type\":3,\"headerDisplay\":0,\"data\":" + products(3) + "},"
                + "{\"type\":4,\"headerTitle\":\"福利\",\"headerDisplay\":1,\"footerDispaly\":1,\"footerData\":" + products(2)
                + ",\"data\":" + products(3) + "},"
                + "{\"type\":5,\"data\":" + products(1) + "},"
                + "{\"type\":6,\"data\":" + products(2) + "},"
                + "{\"type\":7,\"data\":" + products(4) + "},"
                + "{\"type\":8,\"headerTitle\":\"新手专项\",\"headerDisplay\":1,\"data\":" + products(3) + "},"
                + "{\"type\":9,\"headerTitle\":\"兑换专区\",\"headerDisplay\":1,\"data\":[{\"id\":7,\"title\":\"话费券\","
                + "\"price\":\"100\",\"pic\":\"" + server().root() + "uploads/seed2.png\"}]},"
                + "{\"type\":10,\"headerTitle\":\"更多服务\",\"headerDisplay\":1,\"data\":" + products(4) + "}]";
        List<HomeDataEntity> data = GsonUtil.parseJsonArrayWithGson(json, HomeDataEntity.class);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new FrameLayout(host);
        host.setContentView(screen);
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        adapter = new IndexAdapter(data, false);
        list.setAdapter(adapter);
    }

    /** Binds a row (into holder, or a new one) as the list would and shows it 1080 wide. */
    private View bind(BaseViewHolder holder, int position) {
        if (holder == null) {
            // A new holder is created for the position's view type, so that type's layout is
            // inflated.
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        }
        adapter.bindViewHolder(holder, position);
        View row = holder.itemView;
        // A reused holder's row is already a child of screen, and adding it again would throw
        // IllegalStateException.
        if (row.getParent() == null) {
            screen.addView(row);
        }
        // UNSPECIFIED height lets the row take the full height of its content.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        return row;
    }

    private String opened() {
        return nextStarted().getStringExtra("url");
    }

    /**
     * Only works after bind has laid out the row, since findViewHolderForAdapterPosition returns
     * null for a nested list that has not been laid out.
     */
    private static View tile(View row, int id, int position) {
        return ((RecyclerView) row.findViewById(id)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void everyItemTypeShowsItsBlockAndOpensItsTarget() {
        View user = bind(null, 0);
        assertEquals(View.VISIBLE, user.findViewById(R.id.partner_layout).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.not_layout).getVisibility());
        assertEquals("张三", ((TextView) user.findViewById(R.id.home_user_name)).getText().toString());
        ViewFlipper flipper = user.findViewById(R.id.money_flipper);
        // One flipper child for each adBanner entry; child 1 is the second entry.
        assertEquals(2, flipper.getChildCount());
        assertEquals("王*", ((TextView) flipper.getChildAt(1).findViewById(R.id.tv1)).getText().toString());
        user.findViewById(R.id.app_home_withdrawal_btn).performClick();
        assertTrue(opened().startsWith(page + "?tx&token="));

        View check = bind(null, 1);
        assertEquals("精选", ((TextView) check.findViewById(R.id.title)).getText().toString());
        check.findViewById(R.id.img_4).performClick();
        assertTrue(opened().startsWith(page + "?n=4&token="));

        // 3 pictures in 2 rows of 2 (the 4th cell empty)
        ViewGroup grid = bind(null, 2).findViewById(R.id.content);
        // Three pictures in rows of two need ceil(3 / 2) = 2 rows.
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(R.id.item_title).getVisibility());
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(opened().startsWith(page + "?n=3&token="));

        View fuli = bind(null, 3);
        assertEquals(2, ((ViewGroup) fuli.findViewById(R.id.content)).getChildCount());
        assertEquals(View.VISIBLE, fuli.findViewById(R.id.item_footer).getVisibility());
        // The second child of the banner holds one child for each of the two footer products.
        assertEquals(2, ((ViewGroup) ((ViewGroup) fuli.findViewById(R.id.xbanner)).getChildAt(1)).getChildCount());

        // Type 5 has a single product, so the first page of the pager opens product 1.
        ViewGroup pager = (ViewGroup) ((ViewGroup) bind(null, 4).findViewById(R.id.xbanner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertTrue(opened().startsWith(page + "?n=1&token="));
        assertEquals(2, ((ViewGroup) ((ViewGroup) bind(null, 5).findViewById(R.id.xbanner)).getChildAt(1)).getChildCount());

        View small = bind(null, 6);
        assertEquals(4, ((RecyclerView) small.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tile(small, R.id.recyclerView, 1).performClick();
        assertTrue(opened().startsWith(page + "?n=2&token="));

        View newcomer = bind(null, 7);
        View big = newcomer.findViewById(R.id.img_1);
        // The binding sets img_2's height to half of img_1's.
        assertEquals(big.getLayoutParams().height / 2, newcomer.findViewById(R.id.img_2).getLayoutParams().height);
        assertEquals(View.GONE, newcomer.findViewById(R.id.item_footer).getVisibility());
        newcomer.findViewById(R.id.img_3).performClick();
        assertTrue(opened().startsWith(page + "?n=3&token="));

        View exchange = bind(null, 8);
        ViewGroup goods = exchange.findViewById(R.id.exchange_layout);
        assertEquals(1, goods.getChildCount());
        assertEquals("100金币", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        goods.getChildAt(0).performClick();
        // Exchange goods open a routed fragment that receives the goods id (7), not a url.
        Intent detail = nextStarted();
        assertEquals("/fuli/goodsDetailFragment", detail.getStringExtra(AppConfig.FG_PATH));
        assertEquals(7, detail.getBundleExtra(AppConfig.AC_BUNDLE).getInt("id"));
        exchange.findViewById(R.id.title_more).performClick();
        assertEquals("/fuli/allGoodsFragment", nextStarted().getStringExtra(AppConfig.FG_PATH));

        View more = bind(null, 9);
        assertEquals("服务4", ((TextView) tile(more, R.id.recyclerView, 3).findViewById(R.id.tv1)).getText().toString());
        tile(more, R.id.recyclerView, 3).performClick();
        assertTrue(opened().startsWith(page + "?n=4&token="));
    }

    @Test
    public void reboundWelfareGridKeepsItsPictures() {
        // A holder is made for view type 4 and bound twice at position 3; the grid found on the
        // first bind is the same view that is checked afterwards.
        BaseViewHolder holder = adapter.createViewHolder(list, 4);
        ViewGroup grid = bind(holder, 3).findViewById(R.id.content);
        bind(holder, 3);
        // Binding again must not stack a second set of rows, so the count stays at 2 for 3
        // pictures.
        assertEquals(2, grid.getChildCount());
        assertEquals(3, adapter.getItem(3).getData().size());
        // the holder recycled for another block of the same type shows that block's pictures
        adapter.getData().add(GsonUtil.JsonToBean("{\"type\":4,\"data\":" + products(6) + "}", HomeDataEntity.class));
        // The holder is bound to a type 4 block with 6 pictures at position 10, which needs ceil(6
        // / 2) = 3 rows, so the grid shows this block's pictures and not the earlier block's.
        bind(holder, 10);
        assertEquals(3, grid.getChildCount());
    }
}
