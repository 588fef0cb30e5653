/*
 * Base for the app's screens. onCreate fills shared fields that subclasses rely on (app, context,
 * fragment manager, version, screen height and image options), so a subclass must call
 * super.onCreate before using them. It also provides title bar setup, navigation helpers that wrap
 * a Bundle into an Intent, and toasts. ajaxPost adds the login token header, sends the request
 * through the app, and turns a null response into a toast plus the error path.
 */
package com.jr.wangzai.moshou.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.listener.AjaxResultCallback;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 所有界面的基类：标题栏、界面跳转、提示和网络请求
 */
public class ActionBarBaseActivity extends AppCompatActivity {

    /**
     * Static and reassigned in every onCreate, so all screens share the same value.
     */
    public static EdusohoApp app;
    /**
     * Height in pixels, taken from the most recently created screen.
     */
    public static int screenH;

    public ActionBarBaseActivity mActivity;
    public Context mContext;
    public View view;
    /** 是否可以滑动返回 */
    public boolean isSlide = true;
    public FragmentManager mFragmentManager;
    public DisplayImageOptions options;
    public String currVersion;
    public String webVersion;
    /** 在 app.addTask 中代表本界面 */
    public String currentActity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds only if the application class is EdusohoApp.
        app = (EdusohoApp) getApplication();
        mActivity = this;
        mContext = this;
        mFragmentManager = getSupportFragmentManager();
        // Simple name of the running subclass, not of this base class.
        currentActity = getClass().getSimpleName();
        currVersion = AppUtil.getVersionName(this);
        screenH = getResources().getDisplayMetrics().heightPixels;
        // Images loaded with these options are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 显示标题栏；backTitle 为空时没有返回键
     */
    public void setBackMode(String backTitle, String title) {
        ActionBar actionBar = getSupportActionBar();
        // A window without a support action bar skips the whole setup, including the insets
        // listener.
        if (actionBar == null) {
            return;
        }
        actionBar.show();
        // A window with FLAG_TRANSLUCENT_NAVIGATION is laid out as stable: the bar no longer pushes
        // the content down, but hands its room (and the system bars') to the content as insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content),
                new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        // Padding the content by the top and bottom system insets keeps it clear
                        // of the bars; consuming the insets stops child views from applying them
                        // again.
                        v.setPadding(0, insets.getSystemWindowInsetTop(), 0, insets.getSystemWindowInsetBottom());
                        return insets.consumeSystemWindowInsets();
                    }
                });
        actionBar.setTitle(title);
        // Any non-null backTitle, even an empty one, shows the up arrow; the text itself is not
        // displayed.
        actionBar.setDisplayHomeAsUpEnabled(backTitle != null);
    }

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            View content = findViewById(android.R.id.content);
            // Removes the listener added by setBackMode and clears its padding, so the content
            // fills the window again.
            ViewCompat.setOnApplyWindowInsetsListener(content, null);
            content.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow shown by setBackMode finishes the screen; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 在 FragmentPageActivity 中打开按类名给出的碎片
     */
    public void openFragment(String fragment) {
        Bundle bd = new Bundle();
        // Passes only the class name; use the Bundle overload to add arguments.
        bd.putString(FragmentPageActivity.FRAGMENT, fragment);
        openFragment(bd);
    }

    /**
     * bundle 中 "fragment" 为碎片类名，其余为碎片的参数
     */
    public void openFragment(Bundle bundle) {
        openActivity(FragmentPageActivity.class, bundle);
    }

    /**
     * 浏览图片，images 为图片地址
     */
    public void imageBrower(int position, ArrayList images) {
        Bundle bd = new Bundle();
        bd.putInt(ImageBrowserActivity.POSITION, position);
        // The list is stored as a string list, so its elements should be image address strings.
        bd.putStringArrayList(ImageBrowserActivity.IMAGES, images);
        openActivity(ImageBrowserActivity.class, bd);
    }

    public void longToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void shortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 发送请求，带上登录的 token；请求失败时提示并交给 error
     */
    public void ajaxPost(RequestUrl url, final ResultCallback callback) {
        // The token header is always set, to an empty string when no token exists, and it replaces
        // any token header the caller already put in heads.
        url.heads.put("token", EdusohoApp.token == null ? "" : EdusohoApp.token);
        app.postUrl(false, url, new AjaxResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                // A null body is treated as a failed request: the user gets a toast and only error
                // runs, not callback.
                if (object == null) {
                    longToast("网络连接失败，请稍后重试");
                    callback.error(url, ajaxStatus);
                } else {
                    callback.callback(url, object, ajaxStatus);
                }
            }

            @Override
            public void update(String url, String object, AjaxStatus ajaxStatus) {
                // Cached replies go through the same handling, so a caller that receives both a
                // cached and a network reply sees two calls.
                callback(url, object, ajaxStatus);
            }
        });
    }

    /**
     * 同 ajaxPost，请求期间显示加载框
     */
    public void ajaxPostByLoding(RequestUrl url, final ResultCallback callback) {
        // Indeterminate and not cancelable, so the user cannot dismiss it while waiting.
        final ProgressDialog loading = ProgressDialog.show(this, null, "加载中...", true, false);
        ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                // The dialog is dismissed on both paths before control passes on, so it closes
                // whatever the outcome.
                loading.dismiss();
                callback.callback(url, object, ajaxStatus);
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                loading.dismiss();
                callback.error(url, ajaxStatus);
            }
        });
    }
}
