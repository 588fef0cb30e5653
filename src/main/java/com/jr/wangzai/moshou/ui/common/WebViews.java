/*
 * Shows a web page inside the app, using the url and title extras from the starting Intent. Links
 * stay in the same ProgressWebView, and a progress dialog covers each page load. Downloads are
 * handed off as an ACTION_VIEW intent for the URL. The back key and the home button step back
 * through page history first and close the screen only when none is left. A JavaScript object
 * named "demo" lets the page call back into the activity.
 */
package com.jr.wangzai.moshou.ui.common;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.view.ProgressWebView;
import com.jr.wangzai.moshou.view.RippleView;

public class WebViews extends ActionBarBaseActivity {
    /**
     * Main-thread handler; calls from the page's JavaScript arrive on another thread and are
     * posted through it.
     */
    private Handler mHandler = new Handler();
    private ProgressWebView mWebView;
    RippleView ll_home;
    TextView tv_close, action_bar_title;
    /**
     * Non-null only while a page is loading: onPageStarted creates it and onPageFinished clears
     * it.
     */
    ProgressDialog progressDialog;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        ll_home = (RippleView) findViewById(R.id.ll_home);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);

        // With no title extra, null goes to setBackMode; otherwise the title is passed through
        // string concatenation.
        if (getIntent().getStringExtra("title") == null) {
            setBackMode("返回", getIntent().getStringExtra("title"));
            action_bar_title.setText(getIntent().getStringExtra("title"));
        } else {
            action_bar_title.setText(getIntent().getStringExtra("title"));
            setBackMode("返回", "" + getIntent().getStringExtra("title"));
        }
        // The layout supplies its own title, close and home views, and the activity action bar is
        // hidden.
        hideActionBar();
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ll_home acts as back: it goes back one page in web history if it can and otherwise
        // closes the screen.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mWebView.canGoBack()) {
                    finish();
                } else {
                    mWebView.goBack();
                }
            }
        });

        mWebView = (ProgressWebView) findViewById(R.id.webview);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.requestFocusFromTouch();//当touchmode变化时，拥有焦点
        mWebView.getSettings().setJavaScriptEnabled(true); //支持js
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // Exposed to page script as window.demo. clickOnAndroid is called on the WebView's
        // JavaScript thread, so the WebView work is posted to the main thread, where it runs the
        // page's wave() function and shows a toast.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                mHandler.post(new Runnable() {
                    public void run() {
                        mWebView.loadUrl("javascript:wave()");
                        longToast("调用JS函数");
                    }
                });
            }
        }, "demo");
        mWebView.setWebViewClient(new MyWebViewClient());
        Log.i("ActionBarBaseActivity", "onCreate: " + getIntent().getStringExtra("url"));
        // Without a url extra, a fixed default page is loaded.
        if (getIntent().getStringExtra("url") == null) {
            mWebView.loadUrl("http://xw.qq.com/index.htm");
        } else {
            Log.e("TAG", getIntent().getStringExtra("url"));
            mWebView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back with history goes back one page and consumes the key; with no history, finish()
        // runs and the key still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();//返回上一页面
                return true;
            } else {
                finish();//关闭页面
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // The WebView does not save downloads itself; the URL goes to the system as a VIEW
            // intent, and another app handles it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("TAG", url);
            // Loading the URL in this same view and returning true keeps navigation inside the
            // WebView instead of opening an outside app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The null check keeps a single dialog if onPageStarted fires again before the page
            // finishes, for example on a redirect; the WebView stays disabled while the dialog
            // shows.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(WebViews.this);
                progressDialog.setMessage("数据加载中，请稍后。。。");
                progressDialog.show();
                mWebView.setEnabled(false);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismissing the dialog, clearing the field and re-enabling the WebView lets the next
            // page start show a fresh dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
                mWebView.setEnabled(true);
            }

        }
    }
}
