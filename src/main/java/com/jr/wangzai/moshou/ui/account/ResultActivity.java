/*
 * A work-report screen with two non-swipeable pages, week and month, each a DayFragment, switched
 * by two header tabs. The screen builds its pages only when a network connection is found;
 * otherwise it shows a retry banner. The action-bar calendar icon opens a popup picker for the
 * current page: a collapsible calendar for weeks, or a year-plus-month grid for months. A pick
 * updates result_date and the static select_date, and asks the current fragment to reload through
 * getrecommendInfo. Messages posted on EventBus are shown as toasts while the activity is
 * registered.
 */
package com.jr.wangzai.moshou.ui.account;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.MFragmentPagerAdapter;
import com.jr.wangzai.moshou.adapter.MouthAdapter;
import com.jr.wangzai.moshou.entity.ReportEntity;
import com.jr.wangzai.moshou.models.MessageType;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.fragment.result.DayFragment;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.calendar.CalendarManager;
import com.jr.wangzai.moshou.utils.server.https.HttpUtils;
import com.jr.wangzai.moshou.view.CustomViewPager;
import com.jr.wangzai.moshou.view.MyGridView;
import com.jr.wangzai.moshou.view.calendar.CollapseCalendarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * @类名： ResultActivity
 */
public class ResultActivity extends ActionBarBaseActivity implements View.OnClickListener {
    /**
     * Both pickers are rebuilt on every open, so these fields refer to the popup most recently
     * shown.
     */
    private PopupWindow calendarPopup;
    private PopupWindow mouthPopup;
    public Context context;

    private TextView yearTitle;
    private RelativeLayout rl_notNet;
    private RelativeLayout rl_canvers;

    private ArrayList<Fragment> fragmentArrayList;

    private FragmentManager fragmentManager;
    private TextView weekTextView;
    private TextView weekmouth;

    private CollapseCalendarView mCalendarView;
    private CalendarManager weekManager;
    private CalendarManager dayManager;
    private CalendarManager manager;

    /**
     * Header label for the period on screen: a day, a "Mon至Sun" week range, or a "yyyy-MM" month.
     */
    public TextView result_date;

    private LinearLayout calendar_mouth_layout;
    private RelativeLayout calendar_layout;
    private CustomViewPager mViewPager;
    private ReportEntity entity;

    /**
     * Tab-indicator geometry computed in InitImageView; position_one and position_two are one and
     * two thirds of the screen width.
     */
    private int offset = 0;
    private int bmpW;
    private int currIndex = 0;
    private int position_one;
    private int position_two;

    private MyGridView gv_mouth;
    private MouthAdapter btnAdapter;

    /**
     * Twelve labels for the month grid; the grid position i maps to month i + 1.
     */
    private String[] mouthStr = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};


    /**
     * Year shown in the month picker; it keeps its value between openings once first set.
     */
    private int year = 0;
    private String type = "date";
    private String selectDate = "";
    private String firstDate = "";
    private String lastDate = "";
    /**
     * Static copy of the period text last picked in either popup.
     */
    public static String select_date = "";
    private String dayDate = "";
    private String weekDate = "";
    private String monthDate = "";

    private MFragmentPagerAdapter adapter;
    /**
     * -1 marks the month picker as never opened; afterwards it holds the grid position passed to
     * MouthAdapter as the selection.
     */
    private int yearIndex = -1;
    /**
     * Lays out the screen and registers for EventBus. It then builds the pages only when the
     * network is available; otherwise the rl_notNet banner is left to retry on tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This inflated view is the anchor passed to showPopup by both pickers.
        view = LayoutInflater.from(mActivity).inflate(R.layout.result_layout, null);
        setContentView(R.layout.result_layout);
        // Must be paired with the unregister in onDestroy so that onEventMainThread stops
        // receiving after the activity is gone.
        EventBus.getDefault().register(this);
        setBackMode("返回", "工作报表");
        app.addTask("ResultActivity", this);
        initView();
        // The three Init calls run in this order because InitViewPager needs the fragment list and
        // fragment manager from InitFragment.
        if (!HttpUtils.isNetworkConnected(mActivity)) {
            rl_notNet.setVisibility(View.VISIBLE);
        } else {
            rl_notNet.setVisibility(View.GONE);
            InitImageView();
            InitFragment();
            InitViewPager();
        }

    }

    private void initView() {
        getIntent();
        rl_canvers = (RelativeLayout) findViewById(R.id.rl_canvers);
        weekTextView = (TextView) findViewById(R.id.week_text);
        weekmouth = (TextView) findViewById(R.id.mouth_text);
        result_date = (TextView) findViewById(R.id.txt_result_date);
        // Before any page is selected, the label starts as the ISO date, yyyy-MM-dd.
        result_date.setText(new LocalDate().toString());
        rl_notNet = (RelativeLayout) findViewById(R.id.rl_notNet);
        rl_notNet.setOnClickListener(this);
        // Tab 0 selects the week page and tab 1 the month page; styling follows in
        // MyOnPageChangeListener.
        weekTextView.setOnClickListener(new MyOnClickListener(0));
        weekmouth.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * Shows popupView centred over view, at the full display width and 52% of its height, and
     * returns it so the caller can set a dismiss listener. For example, a 1920-pixel-high display
     * gives (int)(1920 * 0.52) = 998.
     */
    public PopupWindow showPopup(Context context, View popupView, View view) {
        PopupWindow pop = new PopupWindow(context);
        int width = 0;
        int height = 0;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        width = (int) (d.getWidth() * 1.0);
        height = (int) (d.getHeight() * 0.52);
        pop.setWidth(width);
        pop.setHeight(height);
        // PopupWindow needs a background drawable for outside touches to dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);// 获得焦点
        // 可以点击外面取消
        pop.setOutsideTouchable(true);
        pop.setContentView(popupView);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);
        return pop;
    }

    /**
     * 初始化日历
     */
    private void initCalendarPopup() {
        // Opens the week picker and shows rl_canvers as a cover while it is up. The dismiss
        // listener hides the cover again.
        View popuview = getLayoutInflater().inflate(R.layout.calendar_activity, null);
        calendar_layout = (RelativeLayout) popuview.findViewById(R.id.calendar_layout);
        calendar_layout.setOnClickListener(this);
        calendarPopup = showPopup(mContext, popuview, view);
        rl_canvers.setVisibility(View.VISIBLE);
        mCalendarView = (CollapseCalendarView) popuview.findViewById(R.id.calendar);
        LocalDate week_date;
        // The calendar reopens on the day picked last time, or on today for the first open.
        if (weekManager == null) {
            week_date = LocalDate.now();
        } else {
            week_date = weekManager.getSelectedDay();
        }

        // A new manager is made on each open, starting in month view, with a range from year 100
        // of the same date to 100 years ahead.
        weekManager = new CalendarManager(week_date, CalendarManager.State.MONTH, week_date.withYear(100), week_date.plusYears(100), currIndex);
        mCalendarView.init(weekManager);
        mCalendarView.setListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                selectDate = date.toString();
                // The fragment is looked up at click time using currIndex, so it is the page
                // visible when the date was picked.
                DayFragment fragment = (DayFragment) adapter.getCurrentFragment(currIndex);
                List<Map<String, LocalDate>> dateList = AppUtil.getDate(1, date);
                // Each entry of AppUtil.getDate carries "Mon" and "Sun" dates; each one triggers a
                // fetch, and the last one sets the stored range and label.
                for (int i = 0; i < dateList.size(); i++) {
                    firstDate = dateList.get(i).get("Mon").toString("yyyy-MM-dd");
                    lastDate = dateList.get(i).get("Sun").toString("yyyy-MM-dd");
                    weekDate = firstDate + "至" + lastDate;
                    select_date = weekDate;
                    result_date.setText(weekDate);
                    fragment.getrecommendInfo("week", "", firstDate, lastDate);
                }
                // The popup closes only after the fetch calls, so any path that dismisses it also
                // clears the cover through onDismiss.
                calendarPopup.dismiss();
            }

        });

        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rl_canvers.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化月份选择
     */
    private void initMouthCalendarPopup() {
        // Opens the month picker: a year title with prev/next buttons over a 12-cell month grid.
        // Like the week picker, it shows rl_canvers until dismissed.
        View popuview = getLayoutInflater().inflate(R.layout.calendar_mouth_layout, null);
        calendar_mouth_layout = (LinearLayout) popuview.findViewById(R.id.calendar_mouth_layout);
        yearTitle = (TextView) popuview.findViewById(R.id.title);
        // On first open, the year is set to the current calendar year and the selection to
        // position 5.
        if (yearIndex == -1) {
            year = Calendar.getInstance().get(Calendar.YEAR);
            yearIndex = 5;
        }
        yearTitle.setText(year+"");
        calendar_mouth_layout.setOnClickListener(this);
        ImageButton prev = (ImageButton) popuview.findViewById(R.id.prev);

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons read the year back from the title text, so the title and the year
                // field stay in step.
                year = Integer.valueOf(yearTitle.getText().toString());
                year--;
                yearTitle.setText(year + "");
            }
        });
        ImageButton next = (ImageButton) popuview.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                year = Integer.valueOf(yearTitle.getText().toString());
                year++;
                yearTitle.setText(year + "");
            }
        });
        mouthPopup = showPopup(mContext, popuview, view);
        rl_canvers.setVisibility(View.VISIBLE);
        gv_mouth = (MyGridView) popuview.findViewById(R.id.mouth_gridView);
        gv_mouth.setFocusable(false);
        // Each open gets a new adapter, preselected with the last stored grid position.
        btnAdapter = new MouthAdapter(mContext, mouthStr);
        if (btnAdapter != null) {
            btnAdapter.setSeclection(yearIndex);
            btnAdapter.notifyDataSetChanged();
        }
        gv_mouth.setAdapter(btnAdapter);
        gv_mouth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DayFragment fragment = (DayFragment) adapter.getCurrentFragment(currIndex);
                // Zero-pads the month: i = 2 gives index 3 and temp "03", while i = 10 gives "11".
                int index = i + 1;
                String temp = "";
                if(index<10) {
                     temp = "0" + index;
                } else {
                    temp=""+index;
                }

                // A negative AppUtil.compareTime result rejects the pick with a toast. The popup
                // then stays open and yearIndex stays unchanged.
                if (AppUtil.compareTime(year + "-" + temp + "-1") < 0 ) {
                    longToast("请选择正确的日期");
                } else {
                    // Only an accepted pick moves the grid highlight and records the position for
                    // the next open.
                    yearIndex = i;
                    btnAdapter.setSeclection(i);
                    btnAdapter.notifyDataSetChanged();

                    // monthDate takes the form year + "-" + two-digit month, for example year +
                    // "-03", and it is also what the month tab shows later.
                    monthDate = year + "-" + temp;
                    fragment.getrecommendInfo("month", monthDate, "", "");
                    result_date.setText(monthDate);
                    select_date = result_date.getText().toString();
                    mouthPopup.dismiss();

                }

            }
        });
        mouthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rl_canvers.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The calendar icon opens the month picker on page 1 and the week picker on any other page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a connection at start the pages are not built yet, so there is nothing to pick for.
        if (item.getItemId() == R.id.menu_share && adapter != null) {
            if (currIndex == 1) {
                initMouthCalendarPopup();
            } else {
                initCalendarPopup();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The share menu item is reused as the calendar button by swapping in the calendar icon.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        MenuItem item = menu.findItem(R.id.menu_share);
        item.setIcon(getResources().getDrawable(R.drawable.calender_icon));
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the activity stops receiving MessageType events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-network banner retries the same startup sequence as onCreate. When it
            // succeeds, it builds a new fragment list and adapter.
            case R.id.rl_notNet:
                //重新请求网络数据
                if (!HttpUtils.isNetworkConnected(mActivity)) {
                    rl_notNet.setVisibility(View.VISIBLE);
                } else {
                    rl_notNet.setVisibility(View.GONE);
                    InitImageView();
                    InitFragment();
                    InitViewPager();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Attaches the two fragments to the pager and opens it on the week page. It also precomputes
     * the day, week and month label texts that page switches display.
     */
    @SuppressLint("NewApi")
    private void InitViewPager() {
        mViewPager = (CustomViewPager) findViewById(R.id.vPager);
        adapter = new MFragmentPagerAdapter(fragmentManager, fragmentArrayList);
        mViewPager.setScanScroll(false);
        mViewPager.setAdapter(adapter);
        adapter.getCurrentFragment(1);
        // A limit of 2 keeps both pages in memory, so adapter.getCurrentFragment can return either
        // one when a picker fires.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        // The page listener is attached only at the end of this method, so the week tab highlight
        // for page 0 is applied here directly.
        resetTextViewTextColor();
        weekTextView.setTextColor(getResources().getColor(R.color.white));
        weekTextView.setBackground(getResources().getDrawable(R.drawable.day_orange_line_radius));
        dayDate = new LocalDate().toString();
        // As in the week picker, the last entry returned by getDate sets firstDate, lastDate and
        // weekDate.
        List<Map<String, LocalDate>> dateList = AppUtil.getDate(1, new LocalDate());
        for (int i = 0; i < dateList.size(); i++) {
            firstDate = dateList.get(i).get("Mon").toString("yyyy-MM-dd");
            lastDate = dateList.get(i).get("Sun").toString("yyyy-MM-dd");
            weekDate = firstDate + "至" + lastDate;
        }
        // The first seven characters of the ISO date yyyy-MM-dd give yyyy-MM.
        monthDate = new LocalDate().toString().substring(0, 7);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化图片平移动画
     */
    private void InitImageView() {

        // Divides the screen width into thirds for the tab indicator: a 1080-pixel-wide screen
        // gives bmpW = 360, position_one = 360 and position_two = 720.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        bmpW = screenW / 3;
        offset = 0;
        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;

    }

    /**
     * Builds one DayFragment per page, in pager order: "week" at 0 and "month" at 1. It also takes
     * the support fragment manager that InitViewPager needs.
     */
    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        fragmentArrayList.add(new DayFragment("week"));
        fragmentArrayList.add(new DayFragment("month"));
        fragmentManager = getSupportFragmentManager();

    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The pager page this header tab switches to.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);

        }
    }

    /**
     * 重置颜色
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void resetTextViewTextColor() {
        // Puts both tabs into the unselected style; callers then restyle the selected tab.
        weekTextView.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
        weekmouth.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
        weekTextView.setBackground(getResources().getDrawable(R.drawable.mouth_orangeline_whiteback_radius));
        weekmouth.setBackground(getResources().getDrawable(R.drawable.mouth_orangeline_whiteback_radius));
    }

    /**
     * 页卡切换监听
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Restores the page's stored period label and sets type to match. It then resets both tabs
         * and highlights the selected one.
         */
        @SuppressLint("NewApi")
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // The label goes back to weekDate, the last week picked or the current week,
                    // not to the most recent pick on the month page.
                    type = "week";
                    result_date.setText(weekDate);
                    if (currIndex == 0) {
                        new TranslateAnimation(offset, position_one, 0, 0);
                        resetTextViewTextColor();

                    } else if (currIndex == 1) {
                        new TranslateAnimation(position_two, position_one, 0, 0);
                        resetTextViewTextColor();

                    }
                    // Applied after the reset in the branches above, so the week tab ends up as
                    // the only highlighted tab.
                    weekTextView.setTextColor(getResources().getColor(R.color.white));
                    weekTextView.setBackground(getResources().getDrawable(R.drawable.day_orange_line_radius));

                    break;
                case 1:
                    // The label goes back to monthDate, which InitViewPager set to the current
                    // month until a month is picked.
                    type = "month";
                    result_date.setText(monthDate);
                    if (currIndex == 0) {
                        new TranslateAnimation(offset, position_two, 0, 0);
                        resetTextViewTextColor();

                    } else if (currIndex == 1) {
                        new TranslateAnimation(position_one, position_two, 0, 0);
                        resetTextViewTextColor();

                    }
                    weekmouth.setTextColor(getResources().getColor(R.color.white));
                    weekmouth.setBackground(getResources().getDrawable(R.drawable.mouth_orange_line_radius));
                    break;
            }
            // Updated last, because the branches above compare against the page that was showing
            // before the switch.
            currIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * EventBus calls this on the main thread for each posted MessageType while the activity is
     * registered, and shows its text as a short toast.
     */
    public void onEventMainThread(MessageType event) {
        String msg = event.getMsg();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


}
