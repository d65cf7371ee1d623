/*
 * Installs shared setup and teardown for every activity whose lifecycle these callbacks receive.
 * On creation it applies screen and status-bar defaults, subscribes the activity to login and
 * logout events, and records it in ActivityManager. For an IBActivity it also injects route
 * parameters, sets the layout, binds views, runs initView then initData, and wires the optional
 * toolbar back button and title. On destruction it undoes the status-bar, event-bus and manager
 * registrations made at creation, using the same activity object.
 */
package com.belvivan.common.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.belvivan.common.R;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.UserLogOutEvent;
import com.leo.sys.manager.ActivityManager;
import com.leo.sys.utils.ScreenUtil;

public class ActivityObserver implements Application.ActivityLifecycleCallbacks {


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Paired with the log at the end of this method; the gap between the two timestamps is how
        // long this setup took.
        Log.e("Observer-start-time-1->", System.currentTimeMillis() + "");
        ScreenUtil.setDefault(activity);
        ImmersionBar.with(activity).statusBarDarkFont(true, 0.2f).init();
        // 订阅账号登录登出事件
        RxBus.getDefault().subscribe(activity, new RxBus.Callback<UserLogOutEvent>() {
            @Override
            public void onEvent(UserLogOutEvent event) {
                // Every activity is subscribed, but only those implementing IEvent react; the
                // event's isLogIn flag picks which IEvent method runs.
                if (activity instanceof IEvent) {
                    if (event.isLogIn()) {
                        ((IEvent) activity).eventLogIn();
                    } else {
                        ((IEvent) activity).eventLogOut();
                    }
                }
            }
        });
        // Balanced by removeActivity in onActivityDestroyed, so the manager holds only activities
        // not yet destroyed.
        ActivityManager.getAppManager().addActivity(activity);
        if (activity instanceof IBActivity) {
            // Injection runs before initView and initData so that routed fields are already filled
            // when those methods read them.
            ARouter.getInstance().inject(activity);
            IBActivity ibActivity = (IBActivity) activity;
            // The content view must be set before ButterKnife.bind and the findViewById calls
            // below, since all of them look up views in this layout.
            activity.setContentView(ibActivity.getLayoutId());
            ButterKnife.bind(activity);
            // initView receives the saved state, which is null on a first launch, and always runs
            // before initData.
            ibActivity.initView(savedInstanceState);
            ibActivity.initData();

            // Layouts without the shared toolbar return null here and are skipped; with it, the
            // left view acts as the back button.
            if (activity.findViewById(R.id.bar_left_view) != null) {
                activity.findViewById(R.id.bar_left_view).setOnClickListener(v -> activity.onBackPressed());
            }
            if (activity.findViewById(R.id.bar_tv_title) != null) {
                ((TextView) activity.findViewById(R.id.bar_tv_title)).setText(ibActivity.getBarTitle());
            }
        }

        Log.e("Observer-start-time-2->", System.currentTimeMillis() + "");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull
                                            Activity activity) {
        // Each call here releases what onActivityCreated registered for this same activity: the
        // status bar setup, the event subscription and the manager entry.
        ImmersionBar.with(activity).destroy();
        RxBus.getDefault().unregister(activity);
        ActivityManager.getAppManager().removeActivity(activity);
    }

}
