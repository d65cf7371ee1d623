package com.belvivan.appcredit;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.img.GlidImageLoader;
import com.belvivan.common.ui.ActivityObserver;
import com.leo.sys.base.AppContext;
import com.leo.sys.cache.AppCache;
import com.lzy.ninegrid.NineGridView;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: sets up the shared context, the router, the per-activity setup
 * (ActivityObserver), the memory cache, the nine-grid image loader and push.
 */
public class App extends AppContext {

    @Override
    public void onCreate() {
        // The base context is set up first, so the router and the libraries after it start with
        // the shared context in place.
        super.onCreate();
        ARouter.init(this);
        // This is registered in onCreate, before any activity is created, so every activity gets
        // the observer's setup.
        registerActivityLifecycleCallbacks(new ActivityObserver());
        AppCache.instanceCache();
        NineGridView.setImageLoader(new GlidImageLoader());
        JPushInterface.init(this);
    }
}
