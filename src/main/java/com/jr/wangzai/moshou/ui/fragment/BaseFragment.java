/*
 * Base for the app's fragments. onAttach captures the host ActionBarBaseActivity, the application
 * and the host's image options; onCreate registers the fragment as a message source and onDestroy
 * unregisters it. A subclass calls setContainerView with a layout id before its view is created,
 * then fills in views in initView, which onCreateView calls right after inflating. The navigation
 * helpers forward to the host or start activities directly.
 */
package com.jr.wangzai.moshou.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.models.MessageEngine;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 所有碎片的基类：内容布局、标题、界面跳转，并注册为消息源
 */
public class BaseFragment extends Fragment implements MessageEngine.MessageCallback {

    protected String TAG = getClass().getSimpleName();
    public String mTitle = "";
    public EdusohoApp app;
    public ActionBarBaseActivity mActivity;
    public Context mContext;
    public DisplayImageOptions options;
    protected View view;
    /**
     * Layout id that onCreateView inflates; it must be set, as subclasses do in onCreate, before
     * the view is created.
     */
    private int mViewId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an ActionBarBaseActivity; any other host fails this cast.
        mActivity = (ActionBarBaseActivity) context;
        mContext = context;
        app = (EdusohoApp) mActivity.getApplication();
        options = mActivity.options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app is set in onAttach, which runs before onCreate, so it is available here.
        app.registMsgSource(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        app.unRegistMsgSource(this);
    }

    protected void setContainerView(int viewId) {
        mViewId = viewId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(mViewId, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * 改标题，同时改宿主界面的标题
     */
    protected void changeTitle(String title) {
        mTitle = title;
        mActivity.setTitle(title);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        mActivity.openActivity(cls, bundle);
    }

    /**
     * Launches from the given activity instead of the host, which is useful when the caller holds
     * a different activity.
     */
    public void openActivity(Class<?> cls, Bundle bundle, Activity from) {
        Intent intent = new Intent(from, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }

    /**
     * 结果回到本碎片的 onActivityResult
     */
    public void startForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Using the fragment's own startActivityForResult is what routes the result back to this
        // fragment rather than only to the host activity.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing by default; subclasses override it to react to messages.
     */
    @Override
    public void invoke(WidgetMessage message) {
    }
}
