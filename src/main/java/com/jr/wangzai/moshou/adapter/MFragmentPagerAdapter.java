/*
 * Pages a fragment list supplied by the caller through a ViewPager. The list is kept pointed at
 * the fragments the FragmentManager actually shows, so getCurrentFragment returns the live
 * instance.
 */
package com.jr.wangzai.moshou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 页卡的Fragment适配器
 */
public class MFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;

    public MFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 页面恢复时FragmentManager用的是已有的Fragment，记下实际显示的那个
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Overwrites the caller's list entry, so after a restore the list holds the reattached
        // fragment instead of the one passed in.
        fragmentList.set(position, fragment);
        return fragment;
    }

    /**
     * 每个Fragment一个标签：换上新列表的适配器（如重新计算）显示新的Fragment，不取回旧适配器留下的
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id. Because the id comes from instance
        // identity, a new list of new fragments gets new tags rather than matching fragments that
        // an earlier adapter left behind.
        return System.identityHashCode(fragmentList.get(position));
    }

    /**
     * 该页实际显示的Fragment
     */
    public Fragment getCurrentFragment(int position) {
        return fragmentList.get(position);
    }
}
