/*
 * Runs the app under Robolectric as a program: main binds and frees a local port, puts it into the
 * port property and two base-URL properties, runs launch through JUnit and exits 0 on success,
 * else 1. launch shows at most three screens, starting with the launcher activity and following
 * each started one, and prints their visible texts and hints.
 */
package com.belvivan.stubs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvivan.stubs.server.BackendServer;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * STAND-IN (stubs/): the start of the program on this machine, where Robolectric is the app's host.
 * It starts the stand-in backend on a free port, points the app's base-URL setting at it, launches the
 * launcher activity as the system would, follows the screen it opens, and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("stub.server.port", String.valueOf(port));
        System.setProperty("app.base.url", "http://127.0.0.1:" + port + "/");
        System.setProperty("metoknlp.base.url", "http://127.0.0.1:" + port);
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        System.out.println("backend stand-in at " + BackendServer.get().root());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 0; intent != null && screen < 3; screen++) {
            Activity activity = show(intent);
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished, hands on)" : ""));
            print(activity.getWindow().getDecorView(), 1);
            return activity;
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + " (hint): " + ((TextView) view).getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }
}
