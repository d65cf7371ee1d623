package com.belvivan.circle.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvivan.TestSupport;
import com.belvivan.common.bean.CityBean;
import com.github.nukc.stateview.StateView;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;


import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the circle company, place and product tests. */
public final class Screens {
    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    /** A fresh install against the running stand-in server. */
    public static void fresh() {
        TestSupport.server();
        TestSupport.loggedOut();
    }

    /** The screen the app started next, checked to be the routed path, hosted and shown. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F started(String path) {
        Intent intent = TestSupport.nextStarted();
        // The route is checked before launching, so a wrong screen fails here and not at the
        // caller's cast.
        assertEquals(path, intent.getStringExtra("fragment_path"));
        FragmentActivity host = TestSupport.launch(intent);
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(com.belvivan.common.R.id.baseFragment);
        assertNotNull(fragment);
        // Unchecked: a fragment of another type fails with a ClassCastException at the caller's
        // assignment.
        return (F) fragment;
    }

    /** The path of the next routed screen the app started, and its bundle. */
    public static Bundle startedArgs(String path) {
        Intent intent = TestSupport.nextStarted();
        assertEquals(path, intent.getStringExtra("fragment_path"));
        return intent.getBundleExtra("activity_bundle");
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Fragment f, int id) {
        return (V) f.getView().findViewById(id);
    }

    public static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    /** Taps a view and lets the tap's work on the main thread run (a bound click ignores a second tap until then). */
    public static void click(Fragment f, int id) {
        view(f, id).performClick();
        // The tap's posted work runs before this returns, so dialogs and toasts it makes can be
        // read right away.
        ShadowLooper.idleMainLooper();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the list out and returns the row at this adapter position (headers count). */
    public static View row(RecyclerView list, int position) {
        // The list is 720 wide with room for up to 20000 px, so every row gets a holder; a
        // position that was not laid out gives null and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays a window out, as a frame would. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** Taps the entry with this text in the list of the dialog shown last (a bottom sheet). */
    public static void pickInSheet(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // The sheet's list is laid out first; until then it has no rows to search.
        row(list, 0);
        TextView item = find(list, text);
        assertNotNull("no " + text + " in the sheet", item);
        item.performClick();
    }

    /**
     * Depth-first and in child order, including v itself; the first match wins and null means
     * none.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView find(View v, String text) {
        // Needs an exact, whole-text match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The StateView over a screen's content, or null. */
    private static StateView stateView(View v) {
        return find(v, StateView.class);
    }

    /** The screen's content is shown: its StateView has gone. */
    public static boolean loaded(Fragment f) {
        // Throws a NullPointerException when the screen has no StateView.
        return stateView(f.getView()).getVisibility() == View.GONE;
    }

    public static CityBean city(String province, String name, String code) {
        CityBean city = new CityBean();
        city.setProvinceName(province);
        city.setName(name);
        city.setCitycode(code);
        return city;
    }

    /** A city the user switched to earlier ("choose_gd_location"). */
    public static void chosen(CityBean city) {
        SharePreferenceUtils.save("choose_gd_location", GsonUtil.beanToJson(city));
    }

    /** Waits for the picker's list and taps the row of this city. */
    public static void pick(AddressFragment picker, String name) {
        TestSupport.await("the city list", () -> picker.addressAdapter.getData().size() > 0);
        for (int i = 0; i < picker.addressAdapter.getData().size(); i++) {
            Object item = picker.addressAdapter.getItem(i);
            if (item instanceof CityBean && name.equals(((CityBean) item).getName())) {
                // Data index i sits at adapter position i + 1 because the header takes position 0.
                row(picker.recyclerView, i + 1).findViewById(com.belvivan.circle.R.id.tv1).performClick();
                return;
            }
        }
        throw new AssertionError("no city " + name);
    }
}
