/*
 * Serves a list of fragments, and optional page titles, to a ViewPager through
 * FragmentPagerAdapter. Every constructor ends in the four-argument one, which swaps a null
 * fragment list for an empty one. When no titles are given they stay null and getPageTitle returns
 * null. The tag is stored but not read here.
 */
package com.leo.sys.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseViewPager extends FragmentPagerAdapter {

    List<Fragment> fragments;
    List<String> titles;
    String tag;

    public BaseViewPager(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null, null);
    }

    public BaseViewPager(FragmentManager fm, List<Fragment> fragments, @NonNull String[] titles) {
        this(fm, fragments, Arrays.asList(titles), null);
    }

    public BaseViewPager(FragmentManager fm, List<Fragment> fragments, List<String> titles, String tag) {
        super(fm);
        this.fragments = (fragments == null ? new ArrayList<Fragment>() : fragments);
        this.titles = titles;
        this.tag = tag;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // An empty list gives null; otherwise an index out of range throws from List.get.
        if (fragments == null || fragments.size() == 0) return null;
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles need one entry per page: three fragments with two titles make position 2 throw.
        if (titles != null) {
            return titles.get(position);
        }
        return null;
    }
}
