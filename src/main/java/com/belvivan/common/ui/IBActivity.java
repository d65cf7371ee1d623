/*
 * Contract an activity implements so ActivityObserver can build its screen for it.
 */
package com.belvivan.common.ui;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public interface IBActivity {

    @LayoutRes
    int getLayoutId();

    void initView(Bundle savedInstanceState);

    void initData();

    @NonNull
    CharSequence getBarTitle();
}
