/*
 * Hosts any routed fragment inside a single activity with an optional title bar. The launcher,
 * such as RouterUtil.startFmc, puts a title, fragment path, optional argument bundle and bar flag
 * in the intent. onCreate injects them into the fields. initView then hides or shows the bar,
 * resolves the path through ARouter to a Fragment carrying the bundle, and adds it to the
 * baseFragment container.
 */
package com.belvivan.common.arouter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.R;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseActivity;
import com.leo.sys.utils.ToastUtil;

@Route(path = PathConfig.Comm.BFA)
public class BaseFragmentActivity extends BaseActivity {

    @Autowired(name = AppConfig.AC_TITLE, required = true)
    String barTitle;
    @Autowired(name = AppConfig.FG_PATH,required = true)
    String path;
    @Autowired(name = AppConfig.AC_BUNDLE)
    Bundle bundle;
    @Autowired(name = AppConfig.HID_BAR)
    boolean hidbar = false;
    private LinearLayout bar_parent_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the routed fields are set before any base-class
        // setup runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_bfa;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bar_parent_view = findViewById(R.id.bar_parent_view);
        bar_parent_view.setVisibility(hidbar ? View.GONE : View.VISIBLE);
        Fragment fg = null;
        // An empty or missing path skips navigation and leaves fg null, so nothing is added.
        if(!TextUtils.isEmpty(path)){
            // For a fragment route ARouter returns a new instance with the bundle as its
            // arguments; onLost shows a toast when no route matches the path.
            fg = (Fragment) ARouter.getInstance().build(path).with(bundle).navigation(this, new FragmentNavCallBack() {
                @Override
                public void onLost(Postcard postcard) {
                    ToastUtil.show("该模块暂不存在");
                }
            });
        }
        // A recreated activity gets its fragment back from the fragment manager, so it is added
        // only on the first creation.
        if(fg != null && savedInstanceState == null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.baseFragment,fg);
            transaction.commit();
        }
    }

    @Override
    @NonNull
    public String getBarTitle() {
        return barTitle;
    }

    /**
     * Returns the bar container found in initView; before that call it is null.
     */
    public View getBarView() {
        return bar_parent_view;
    }

}
