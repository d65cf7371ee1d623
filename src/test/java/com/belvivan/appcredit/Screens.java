package com.belvivan.appcredit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.leo.sys.manager.ActivityManager;

import java.time.Duration;

/** Helpers for driving the app's screens in these tests. */
public final class Screens {

    private Screens() {
    }

    /**
     * Ends the fragments of the activities a test opened (the app's activity stack), so that their
     * bus subscriptions (the bus outlives a test) do not answer the next test's events.
     */
    public static void closeAll() {
        Activity activity;
        // removeActivity comes first so that every "continue" below still shrinks the stack and
        // the loop ends.
        while ((activity = ActivityManager.getAppManager().currentActivity()) != null) {
            ActivityManager.getAppManager().removeActivity(activity);
            if (!(activity instanceof FragmentActivity)) {
                continue;
            }
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // A transaction on a destroyed manager throws, and its fragments are already gone.
            if (fm.isDestroyed()) {
                continue;
            }
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment fragment : fm.getFragments()) {
                ft.remove(fragment);
            }
            // Allowing state loss lets this run on stopped activities; committing now removes the
            // fragments before the next test starts.
            ft.commitNowAllowingStateLoss();
        }
    }

    /** Runs the main looper for a few frames: layout passes, posted tasks, the click guard. */
    public static void settle() {
        // 100 ms of main-looper time, enough for the frames the tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
