/*
 * Gives a ViewPager one page per title, taking each page from the fragment array and filling a
 * null slot with an empty Fragment, so the array must be at least as long as the titles.
 */
package com.jr.wangzai.moshou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

public class FragmentAdapter  extends FragmentStatePagerAdapter{

    String[] _titles;
    Fragment[] fragment = null;

    public FragmentAdapter(FragmentManager fm, String[] titles, Fragment[] f) {
        super(fm);
        this._titles = titles;
        fragment = f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return _titles[position];
    }

    @Override
    public int getCount() {
        return _titles.length;
    }

    /**
     * Holds the position of the latest getItem call.
     */
    public int frag_position = 0;
    @Override
    public Fragment getItem(int position) {
        frag_position = position;
        if (fragment[position] == null)
            fragment[position] = new Fragment();
        Log.e("TAG", position + "=========" + _titles.length);
        return fragment[position];
    }
}
