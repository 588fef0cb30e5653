/*
 * Hosts the app's bottom-tab screen: five tab buttons switch which fragment is shown in the
 * fragment container, and the activity also registers a push alias and handles the back key. A tap
 * reads a numeric tag from the clicked view, selectNavBtn maps it to a fragment tag, shows or
 * creates that fragment, hides the previous one, then updates the buttons' enabled state and
 * icons. mCurrentTag and btnTag carry the current tab between calls. Alias registration goes
 * through mHandler and mAliasCallback, which retry on timeout until onDestroy removes pending
 * messages.
 */
package com.jr.wangzai.moshou;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.account.ModifyStoreInfoActivity;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;
import com.jr.wangzai.moshou.view.RippleView;
import com.jr.wangzai.moshou.view.dialog.PopupDialog;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarBaseActivity {

    private ImageView customerBtn;
    /**
     * Fragment tag of the tab on screen, hidden on the next switch; null until the first switch
     * commits.
     */
    private String mCurrentTag;
    private ImageView mMySelfBtn;
    private ImageView reportBtn;
    private ImageView mainBtn;
    private ImageView mFloorBtn;
    /**
     * Clears mIsExit two seconds after a back press; created in onCreate after initView, cancelled
     * and set to null in onDestroy, and onKeyDown relies on it existing.
     */
    private Timer mExitTimer;
    /**
     * True for two seconds after a back press; a second press inside that window opens the exit
     * dialog.
     */
    private boolean mIsExit;
    /**
     * Static one-shot requests set from outside this class: isToMe is read when the views are
     * built in onCreate, isToCustomer on every onResume, and each is cleared once used.
     */
    public static boolean isToMe = false;
    public static boolean isToCustomer = false;

    private ViewGroup mNavBtnLayout;

    private NavBtnClickListener mNavBtnClickListener;

    protected int mSelectBtn;

    /**
     * View id of the last tab that was actually switched to, 0 until then; onActivityResult uses
     * it to restore the buttons.
     */
    private int btnTag=0;

    public static final int MSG_SET_ALIAS = 1001;
    /**
     * Bound to the looper of the thread that constructs the activity, so alias calls run there;
     * MSG_SET_ALIAS carries the alias string in msg.obj and passes null for tags.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("ActionBarBaseActivity", "Set alias in handler.");
                    //调用JPush API设置Alias别名
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i("ActionBarBaseActivity", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Receives the result of the alias call; only code 0 counts as success.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("ActionBarBaseActivity", "mAliasCallback===" + logs);
                    break;

                // A timeout re-queues the same alias after 60,000 ms, so a device that keeps
                // timing out retries once a minute until onDestroy removes the pending message;
                // any other nonzero code is only logged.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("ActionBarBaseActivity", "mAliasCallback===" + logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("ActionBarBaseActivity", "mAliasCallback===" + logs);
            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up the nav views and selects the
        // first tab.
        setContentView(R.layout.activity_main);
        initView();
        mExitTimer = new Timer();
        app.addTask("MainActivity", this);

        // Display metrics are read here only for logging.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;  // 屏幕密度dpi（120 / 160 / 240）
        mContext=this;
        Log.i("wangzai", density + "屏幕密度" + densityDpi);
        getScreenSizeOfDevice2();


        isSlide = false;
        // Starts alias registration at once; any retries come from mAliasCallback.
        this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG_SET_ALIAS, "lwx"));
    }


    /**
     * Logs the diagonal in inches as sqrt((px/xdpi)^2 + (py/ydpi)^2) using the real display size,
     * which needs API 17. Example: 1080x1920 at 480 dpi both ways gives 2.25 and 4 inches, and
     * sqrt(5.0625 + 16) ≈ 4.59.
     */
    @TargetApi(17)
    private void getScreenSizeOfDevice2() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(point);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        double x = Math.pow(point.x/dm.xdpi, 2);
        double y = Math.pow(point.y/dm.ydpi, 2);
        double screenInches = Math.sqrt(x+y);// 屏幕尺寸
            Log.d("ActionBarBaseActivity", "Screen inches : " + screenInches);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a request made while this activity was in the background
        // takes effect when it returns.
        if (isToCustomer) {
            selectNavBtn(R.id.nav_customer_btn);
            isToCustomer = false;
        }

        mActivity.hideActionBar();
    }

    @Override
    public void onLowMemory() {
        Log.d(null, "on LowMemory-> main");
        super.onLowMemory();
    }

    protected void initView() {
        mNavBtnClickListener = new NavBtnClickListener();
        bindNavOnClick();

        // Chooses the starting tab; the me tab is used once and then the flag is cleared so later
        // rebuilds start on main.
        if (isToMe) {
            selectNavBtn(R.id.nav_me_btn);
            isToMe=false;
        } else {
            selectNavBtn(R.id.nav_main_btn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops any pending reset of mIsExit, and removing MSG_SET_ALIAS
        // stops a delayed alias retry from firing after destroy.
        mExitTimer.cancel();
        mExitTimer = null;
        mHandler.removeMessages(MSG_SET_ALIAS);
        // Clears the AQuery file cache in the background and its bitmap memory cache.
        AQUtility.cleanCacheAsync(this);
        BitmapAjaxCallback.clearCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed because flag stays true, so this activity is not finished by
        // back here; leaving happens only through the dialog.
        boolean flag = true;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            flag = super.onKeyDown(keyCode, event);
        } else {
        /* 获得当前的Activity */
            Activity activity = this;
            // Walks up to the outermost parent so the dialog and the lock use the top-level
            // activity when this one is embedded.
            while (activity.getParent() != null) {
                activity = activity.getParent();
            }
            synchronized (activity) {
                // First press: the flag is false, so the press only arms it and the 2 s timer. A
                // second press within 2 s finds it true and shows the dialog, where button 2 calls
                // app.exit(). The flag is then set again on every press, dialog or not.
                if (mIsExit) {
                    mIsExit = false;
                    PopupDialog.createMuilt(activity, "退出提示", "是否退出应用?",
                            new PopupDialog.PopupClickListener() {
                                @Override
                                public void onClick(int button) {
                                    if (button == 2) {
                                        app.exit();
                                    }
                                }
                            }).show();
                }
                mIsExit = true;
                mExitTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
        }
        return flag;

    }

    /**
     * Opens the launcher home screen in its own task, leaving this activity's task in the
     * background.
     */
    private void returnHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(home);
    }

    /**
     * Maps the tab numbers 1 to 5 stored in view tags to nav button ids (1 main, 2 floor, 3
     * report, 4 customer, 5 me); any other value, such as an id already resolved, comes back
     * unchanged, so callers may pass either form.
     */
    private int changeToid(int id) {
        int tempId = id;
        if (id == 1) {
            tempId = R.id.nav_main_btn;
        } else if (id == 2) {
            tempId = R.id.nav_floor_btn;
        } else if (id == 3) {
            tempId = R.id.nav_report_btn;
        } else if (id == 4) {
            tempId = R.id.nav_customer_btn;
        } else if (id == 5) {
            tempId = R.id.nav_me_btn;
        }
        return tempId;
    }

    /**
     * Example: a tap with tag "4" becomes R.id.nav_customer_btn and the tag "CustomerFragment". An
     * id that matches no tab returns before any fragment work.
     */
    protected void selectNavBtn(int id) {
        String tag;
        Log.e("ActionBarBaseActivity", id+"selectNavBtn:==MineFragment 2131690089");

        int tempId = changeToid(id);
        if (tempId == R.id.nav_main_btn) {
            tag = "IndexFragment";
        } else if (tempId == R.id.nav_floor_btn) {
            tag = "FloorFragment";
        } else if (tempId == R.id.nav_report_btn) {
            tag = "ReportFragment";
        } else if (tempId == R.id.nav_customer_btn) {
            tag = "CustomerFragment";
            // The customer and me refresh broadcasts are sent before the store check, so they go
            // out even when the switch is then abandoned.
            Intent intent = new Intent();
            intent.setAction("com.refreshMyCustomer");
            mActivity.sendBroadcast(intent);
        } else if (tempId == R.id.nav_me_btn) {
            tag = "MineFragment";
            Log.e("ActionBarBaseActivity", "selectNavBtn:==" + "MineFragment ");
            Intent intent = new Intent();
            intent.setAction("com.refreshMyInfo");
            mActivity.sendBroadcast(intent);
        } else {
            return;
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Reuses a fragment already added under this tag; otherwise the plugin engine builds one
        // and it is added under the same tag, so the next lookup finds it.
        Fragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.show(fragment);
        } else {
            fragment = (BaseFragment) app.mEngine.runPluginWithFragment(tag, mActivity, null);
            fragmentTransaction.add(R.id.fragment_container, fragment, tag);
        }
        // Without a bound store this returns before the commit, so the previous tab stays visible
        // and mCurrentTag and btnTag are unchanged.
        if (tag.equals("CustomerFragment")) {
            if (EdusohoApp.storeCode.equals("")) {
                mActivity.longToast("请绑定门店");
                openActivity(ModifyStoreInfoActivity.class,null);
                return;
            }
        }
        // Stored after the store check, so onActivityResult restores the highlight of the tab
        // that is shown, including after returning from ModifyStoreInfoActivity.
        btnTag=tempId;
        // The hide uses its own transaction, committed before this one; both allow state loss so a
        // switch after onSaveInstanceState does not throw.
        hideFragment(mCurrentTag);
        fragmentTransaction.commitAllowingStateLoss();

        mCurrentTag = tag;

        // Both updates take tempId, the resolved button id, not the raw tab number.
        changeNavBtn(tempId);
        changeBtnIcon(tempId);
    }

    /**
     * Does nothing when no fragment is found for the tag.
     */
    private void hideFragment(String tag) {
        FragmentTransaction fragmentTransaction = MainActivity.this.mFragmentManager.beginTransaction();
        Fragment f = mFragmentManager.findFragmentByTag(tag);
        if (f != null) {
            fragmentTransaction.hide(f);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    /**
     * Disables the bottom-bar child whose id matches and enables every other one, so the current
     * tab ignores taps while the rest respond; if no child id matches, all stay enabled.
     */
    private void changeNavBtn(int id) {
        mNavBtnLayout = (ViewGroup) findViewById(R.id.nav_bottom_layout);
        int count = mNavBtnLayout.getChildCount();
        View view = null;
        for (int k = 0; k < count; k++) {
            view = mNavBtnLayout.getChildAt(k);
            if (view.getId() == id) {
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }
        }

    }

    /**
     * Resets all five buttons to their normal icons, then sets the pressed icon on the first
     * branch, in order main, floor, report, customer, me, whose button id or numeric view tag
     * equals the resolved id. A tag is read only when the id test before it fails, and each tag
     * read must parse as an integer.
     */
    private void changeBtnIcon(int id) {
        int tempId = changeToid(id);
        Drawable drawableMainMain
                = getResources().getDrawable(R.drawable.new_main);
        drawableMainMain.setBounds(0, 0, drawableMainMain.getMinimumWidth(), drawableMainMain.getMinimumHeight());

        Drawable drawableMainFloor = getResources().getDrawable(R.drawable.new_floor_btn);
        drawableMainFloor.setBounds(0, 0, drawableMainFloor.getMinimumWidth(), drawableMainFloor.getMinimumHeight());
        Drawable drawableMainType = getResources().getDrawable(R.drawable.new_report);
        drawableMainType.setBounds(0, 0, drawableMainType.getMinimumWidth(), drawableMainType.getMinimumHeight());
        Drawable drawableMainVip = getResources().getDrawable(R.drawable.new_customer);
        drawableMainVip.setBounds(0, 0, drawableMainVip.getMinimumWidth(), drawableMainVip.getMinimumHeight());
        Drawable drawableMainMe = getResources().getDrawable(R.drawable.new_mine);
        drawableMainMe.setBounds(0, 0, drawableMainMe.getMinimumWidth(), drawableMainMe.getMinimumHeight());
        mainBtn.setImageDrawable(drawableMainMain);
        mFloorBtn.setImageDrawable(drawableMainFloor);
        reportBtn.setImageDrawable(drawableMainType);
        customerBtn.setImageDrawable(drawableMainVip);
        mMySelfBtn.setImageDrawable(drawableMainMe);

        // Example: tab 2 resolves to R.id.nav_floor_btn; the main test fails unless mainBtn's tag
        // equals that id, the floor test matches, and only mFloorBtn gets the pressed icon.
        if (tempId == R.id.nav_main_btn || tempId == Integer.valueOf(mainBtn.getTag().toString()).intValue()) {

            Drawable mDrawableHeader1 = getResources().getDrawable(R.drawable.new_main_press);
            mDrawableHeader1.setBounds(0, 0, mDrawableHeader1.getMinimumWidth(), mDrawableHeader1.getMinimumHeight());
            mainBtn.setImageDrawable(mDrawableHeader1);
        } else if (tempId == R.id.nav_floor_btn || tempId == Integer.valueOf(mFloorBtn.getTag().toString()).intValue()) {
            Drawable mDrawableHeader2 = getResources().getDrawable(R.drawable.new_floor_btn_press);
            mDrawableHeader2.setBounds(0, 0, mDrawableHeader2.getMinimumWidth(), mDrawableHeader2.getMinimumHeight());
            mFloorBtn.setImageDrawable(mDrawableHeader2);
        } else if (tempId == R.id.nav_report_btn || tempId == Integer.valueOf(reportBtn.getTag().toString()).intValue()) {
            Drawable mDrawableHeader3 = getResources().getDrawable(R.drawable.new_report_press);
            mDrawableHeader3.setBounds(0, 0, mDrawableHeader3.getMinimumWidth(), mDrawableHeader3.getMinimumHeight());
            reportBtn.setImageDrawable(mDrawableHeader3);
        } else if (tempId == R.id.nav_customer_btn || tempId == Integer.valueOf(customerBtn.getTag().toString()).intValue()) {
            Drawable mDrawableHeader4 = getResources().getDrawable(R.drawable.new_customer_press);
            mDrawableHeader4.setBounds(0, 0, mDrawableHeader4.getMinimumWidth(), mDrawableHeader4.getMinimumHeight());
            customerBtn.setImageDrawable(mDrawableHeader4);
        } else if (tempId == R.id.nav_me_btn || tempId == Integer.valueOf(mMySelfBtn.getTag().toString()).intValue()) {
            Drawable mDrawableHeader5 = getResources().getDrawable(R.drawable.new_mine_press);
            mDrawableHeader5.setBounds(0, 0, mDrawableHeader5.getMinimumWidth(), mDrawableHeader5.getMinimumHeight());
            mMySelfBtn.setImageDrawable(mDrawableHeader5);
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when a started activity returns, such as ModifyStoreInfoActivity after the store
        // prompt, and restores icons and enabled state from btnTag, the last tab actually shown.
        changeBtnIcon(btnTag);
        changeNavBtn(btnTag);
    }

    /**
     * The five RippleView wrappers and every direct child of the bottom bar share one listener
     * that acts on the clicked view's tag; a view reached both ways simply gets the same listener
     * again.
     */
    private void bindNavOnClick() {
        mNavBtnLayout = (ViewGroup) findViewById(R.id.nav_bottom_layout);

        customerBtn = (ImageView) findViewById(R.id.nav_customer_btn);
        mainBtn = (ImageView) findViewById(R.id.nav_main_btn);
        mFloorBtn = (ImageView) findViewById(R.id.nav_floor_btn);
        reportBtn = (ImageView) findViewById(R.id.nav_report_btn);
        mMySelfBtn = (ImageView) findViewById(R.id.nav_me_btn);

        RippleView mainLayout = (RippleView) findViewById(R.id.nav_main_btn_layout);
        RippleView floorLayout = (RippleView) findViewById(R.id.nav_floor_btn_layout);
        RippleView reporLayout = (RippleView) findViewById(R.id.nav_report_btn_layout);
        RippleView customerLayout = (RippleView) findViewById(R.id.nav_customer_btn_layout);
        RippleView meLayout = (RippleView) findViewById(R.id.nav_me_btn_layout);

        mainLayout.setOnClickListener(mNavBtnClickListener);
        floorLayout.setOnClickListener(mNavBtnClickListener);
        reporLayout.setOnClickListener(mNavBtnClickListener);
        customerLayout.setOnClickListener(mNavBtnClickListener);
        meLayout.setOnClickListener(mNavBtnClickListener);
        int count = mNavBtnLayout.getChildCount();
        View view = null;
        for (int k = 0; k < count; k++) {
            view = mNavBtnLayout.getChildAt(k);
            view.setOnClickListener(mNavBtnClickListener);
        }
    }

    private class NavBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The tag must be a numeric string such as "1" to "5"; a null or empty tag is ignored,
            // and a non-numeric one makes Integer.valueOf throw NumberFormatException.
            String tagStr = (String) view.getTag();
            if (!TextUtils.isEmpty(tagStr)) {
                int id = Integer.valueOf(tagStr);
                selectNavBtn(id);
            }
        }
    }

}
