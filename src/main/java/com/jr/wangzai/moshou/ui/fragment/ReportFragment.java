/*
 * Shows a report-record screen as a tabbed pager of seven list pages, with a search box that
 * drives them. initView binds the views, builds one RecordListFragment per tab title, styles the
 * tab strip and hooks up the search field. Search text is kept in the public static searchStr, so
 * it can be read outside this instance. A reload is requested by broadcasting the
 * "com.refreshReport" action instead of calling the pages directly. The isIndex argument, which
 * must be set before initView, decides whether the title bar is shown.
 */
package com.jr.wangzai.moshou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.fragment.record.RecordListFragment;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.view.ClearEditText;

public class ReportFragment extends BaseFragment {
    /**
     * Pre-built pages, one per title. Its length must be at least titles.length, because
     * InitFragment fills an entry for each title and the adapter reads one for each title.
     */
    private Fragment[] fragment = new Fragment[7];
    private String[] titles = new String[]{"所有", "已报备", "已到访", "已签约 ", "已成交", "他人带看", "无效客户"};
    /**
     * Static, so one value is shared by every instance and outlives fragment recreation. onCreate
     * resets it to empty, and the text watcher overwrites it on each keystroke.
     */
    public static String searchStr = "";
    ViewPager pager;
    TabLayout tabs;
    private ContentPagerAdapter mPagerAdapter;
    private RelativeLayout report_title_layout;
    public static boolean isRefresh = false;
    /**
     * 0 shows the title bar in initView and any other value hides it. Only setArguments changes
     * it, so arguments must arrive before the view is built.
     */
    private Integer isIndex = 0;
    private LinearLayout search_layout;
    private ClearEditText et_search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = "报备记录";
        setContainerView(R.layout.report_record_layout);
        // Clears any search left by an earlier instance, because the static field outlives it.
        searchStr = "";
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        Log.e(TAG, "setArguments:=======setArguments " + args.getInt("isIndex", 0));
        // -1 means no choice and keeps the current value, 0 by default. A missing key also reads
        // as 0, so both cases leave the title bar visible.
        if (args.getInt("isIndex", 0) != -1) {
            isIndex = args.getInt("isIndex", 0);
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (TabLayout) view.findViewById(R.id.tabs);
        report_title_layout = (RelativeLayout) view.findViewById(R.id.report_title_layout);

        Log.e(TAG, "initView:======= " + isIndex);
        // Both branches set the same title; only the title bar's visibility differs.
        if (isIndex == 0) {
            changeTitle(mTitle);
            report_title_layout.setVisibility(View.VISIBLE);
        } else {
            changeTitle(mTitle);
            report_title_layout.setVisibility(View.GONE);
        }
        InitFragment();
        initTab();

        search_layout = (LinearLayout) view.findViewById(R.id.search_layout);
        et_search = (ClearEditText) view.findViewById(R.id.et_search);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only records the text. A reload is broadcast just when the field becomes
                // empty, for example after it is cleared, so the pages go back to the unfiltered
                // list.
                searchStr = s.toString();
                if (TextUtils.isEmpty(searchStr)) {
                    Intent intent = new Intent();
                    intent.setAction("com.refreshReport");
                    mActivity.sendBroadcast(intent);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSucess = false;
                // Returns true only for the search action, which consumes it. GO and every other
                // action return false and fall through to the default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        Intent intent = new Intent();
                        intent.setAction("com.refreshReport");
                        mActivity.sendBroadcast(intent);
                        isSucess = true;
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        break;
                    default:
                        break;
                }
                return isSucess;
            }
        });
    }

    private void InitFragment() {
        // Each page gets its index as a string, "0" to "6", so page i of the pager matches
        // titles[i].
        for (int i = 0; i < titles.length; i++) {
            fragment[i] = new RecordListFragment("" + i);
        }
        // The child fragment manager ties the pages' lifecycle to this fragment. The array must be
        // filled before the adapter is set, because getItem only returns the stored entries.
        mPagerAdapter = new ReportFragment.ContentPagerAdapter(getChildFragmentManager());
        pager.setAdapter(mPagerAdapter);
        tabs.setupWithViewPager(pager);
    }

    private void initTab() {
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setTabTextColors(ContextCompat.getColor(mActivity, R.color.gray_40), ContextCompat.getColor(mActivity, R.color.action_bar_bg));
        tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.action_bar_bg));//下标颜色

        // The first child of a TabLayout is its tab strip, so the 10dp padding above and below and
        // the middle dividers are applied to that strip.
        LinearLayout linearLayout = (LinearLayout) tabs.getChildAt(0);
        linearLayout.setPadding(0, AppUtil.dip2px(mContext, 10), 0, AppUtil.dip2px(mContext, 10));
        /*SHOW_DIVIDER_NONE 没有分隔线
        SHOW_DIVIDER_MIDDLE 有
        SHOW_DIVIDER_BEGINNING 在开头
        SHOW_DIVIDER_END 在结尾*/
        linearLayout.setShowDividers(linearLayout.SHOW_DIVIDER_MIDDLE);//这句代码是分割方式
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(mActivity, R.drawable.layout_divider_vertical));
        ViewCompat.setElevation(tabs, 10);//阴影
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "ajaxPost==onActivityResult: " + requestCode);
    }

    /**
     * Pager adapter over the pre-built array. Its count and page titles come from titles, so tabs
     * and pages stay aligned by index.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragment[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
