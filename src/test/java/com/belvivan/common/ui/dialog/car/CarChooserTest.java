/*
 * Drives the car chooser opened by the bridge's chooseCar(). The test waits for the popup, taps
 * rows in its brand, series and model lists, and checks the script sent back through selectBack.
 * It uses WebPageTest's static host and helpers, so setUp here must fill that host. It then checks
 * that a chooser shown again starts with one panel, and that a cancelled chooser gives no answer
 * when a later pick is posted on RxBus under "close".
 */
package com.belvivan.common.ui.dialog.car;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvivan.TestSupport;
import com.belvivan.common.R;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.WebPageTest;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.CartItemBean;
import com.belvivan.common.model.CartItemBean3;
import com.leo.sys.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JS chooseCar(): brand (grouped by letter) -> series -> model, handed back to the page. */
@RunWith(RobolectricTestRunner.class)
public class CarChooserTest {

    @Before
    public void setUp() {
        TestSupport.loggedOut();
        // WebPageTest.open starts pages from WebPageTest.host, and that class's own setUp does not
        // run for this test, so the host is built here.
        WebPageTest.host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    static PopupWindow popup() {
        // The application shadow tracks the newest PopupWindow. This is null before any popup has
        // been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lays the popup out on a 1080x1920 screen and taps a row of one of its lists. */
    static void tap(View root, RecyclerView list, int position) {
        // Both sides are exact, then layout runs, so the lists have view holders before a row is
        // clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void brandSeriesAndModelAreHandedToThePage() {
        TestSupport.loginAs("13800000001");
        BaseAgentActivity page = WebPageTest.open(server().root() + "out/product.html");
        WebPageTest.bridge(page).chooseCar();
        await("brands", () -> popup() != null && popup().isShowing());
        View root = popup().getContentView();
        RecyclerView brands = root.findViewById(R.id.list_view);
        ViewGroup panels = root.findViewById(R.id.content);
        CartAdapter1 adapter = (CartAdapter1) brands.getAdapter();
        // A 奥迪 B 宝马 奔驰 D 大众
        assertEquals(7, adapter.getItemCount());
        // The seven rows are the three letter headers and four brands from the comment above.
        // Position 2 is the header for B.
        tap(root, brands, 2);
        assertEquals("B", ((TextView) brands.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        // a letter is no brand: nothing is chosen, no series load
        assertEquals(0, panels.getChildCount());
        for (CartItemBean item : adapter.getData()) {
            assertFalse(item.isSelect());
        }

        tap(root, brands, 3);
        // Position 3 is the first brand under B. Only that brand is selected, and its series panel
        // becomes the content's first child.
        assertTrue(adapter.getData().get(3).isSelect());
        assertFalse(adapter.getData().get(4).isSelect());
        RecyclerView series = panels.getChildAt(0).findViewById(R.id.list_view);
        // Series load asynchronously. Tapping series row 1 adds the model panel as the second
        // child.
        await("series", () -> series.getAdapter().getItemCount() == 2);
        tap(root, series, 1);
        RecyclerView models = panels.getChildAt(1).findViewById(R.id.list_view);
        await("models", () -> models.getAdapter().getItemCount() == 2);
        tap(root, models, 0);
        // Choosing a model sends selectBack a JSON string with the model name and the brand
        // picture url from the server, and the popup closes.
        String js = WebPageTest.lastJs(page);
        assertTrue(js, js.startsWith("selectBack('{") && js.contains("\"model_name\":\"X3 2021款 舒适型\"")
                && js.contains("\"brand_pic\":\"" + server().root() + "uploads/seed2.png\""));
        assertFalse(popup().isShowing());

        // cancelled and shown again: a tapped brand opens its series again
        ChooseCartDialog chooser = new ChooseCartDialog(page);
        // The constructor shows the chooser, so the test waits for the popup without calling
        // show().
        await("chooser", () -> popup().isShowing());
        View again = popup().getContentView();
        tap(again, again.findViewById(R.id.list_view), 3);
        again.findViewById(R.id.cancel).performClick();
        chooser.show();
        tap(again, again.findViewById(R.id.list_view), 3);
        // After a cancel and show(), tapping the brand again leaves exactly one series panel.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.content)).getChildCount());
        again.findViewById(R.id.cancel).performClick();

        // a closed or cancelled chooser answers no later pick
        WebPageTest.bridge(page).chooseCar();
        await("second chooser", () -> popup().isShowing());
        popup().getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup().isShowing());
        List<CartItemBean3> picked = new ArrayList<>();
        new ChooseCartDialog(page).setCallBack(picked::add);
        // The marker script makes a later selectBack from any chooser visible as a change in the
        // last evaluated script.
        WebPageTest.web(page).evaluateJavascript("marker()", null);
        RxBus.getDefault().post(GsonUtil.JsonToBean("{\"model_name\":\"朗逸\"}", CartItemBean3.class), "close");
        // The post reaches the new chooser's callback exactly once, and the script is still the
        // marker, so the cancelled chooser sent nothing to the page.
        assertEquals(1, picked.size());
        assertEquals("marker()", WebPageTest.lastJs(page));
    }
}
