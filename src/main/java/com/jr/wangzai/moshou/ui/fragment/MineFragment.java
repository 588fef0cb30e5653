/*
 * Profile tab that shows the user's name, store, avatar, unread-message badge and app version, and
 * sends taps on its rows to other screens. initView wires the click listeners, loads user info and
 * the message count, and registers a receiver for the "com.refreshMyInfo" action that reloads
 * both. A REFRESH widget message reloads them as well. The update row fetches the server config.
 * compareVersion then decides, from dot counts and integer version parts, whether to open the
 * market page or report the app as current.
 */
package com.jr.wangzai.moshou.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.ConfigDataEntity;
import com.jr.wangzai.moshou.entity.UserEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;
import com.jr.wangzai.moshou.ui.account.CalculatorActivity;
import com.jr.wangzai.moshou.ui.account.MessageActivity;
import com.jr.wangzai.moshou.ui.account.MyCollectActivity;
import com.jr.wangzai.moshou.ui.account.ProfileActivity;
import com.jr.wangzai.moshou.ui.account.ResultActivity;
import com.jr.wangzai.moshou.ui.common.AgreeActivity;
import com.jr.wangzai.moshou.ui.common.SettingActivity;
import com.jr.wangzai.moshou.ui.score.ScoreShopActivity;
import com.jr.wangzai.moshou.ui.score.VIPActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.utils.StringUtil.LocateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private int alphaMax = 180;
    private TextView storeName;
    private RoundImageView headImg;
    /**
     * Stays null until getUserInfo succeeds, so a tap on the score row before then puts null into
     * the bundle.
     */
    private UserEntity entity;
    private TextView uname;
    public static final String TAG = "MineFragment";
    private LinearLayout profile_layout;
    private LinearLayout mine_market_layout;
    private LinearLayout mine_myScore_layout;
    private LinearLayout result_layout;
    private LinearLayout caculator_layout;
    private LinearLayout collect_layout;

    private LinearLayout ll_problem;
    private LinearLayout ll_update;
    private LinearLayout ll_message;
    private ImageView img_setting;
    /**
     * Message type code that invoke answers by reloading user info and the message count.
     */
    public static final int REFRESH = 8;
    private RelativeLayout msgNum_layout;
    private TextView tv_msgNum;

    private boolean isRefresh = false;
    private TextView txt_version;
    private boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = "我";
        setHasOptionsMenu(true);
        setContainerView(R.layout.fragment_mine_layout);
        // The cast requires the application object to be an EdusohoApp, or it throws
        // ClassCastException.
        app = (EdusohoApp) mActivity.getApplicationContext();

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        img_setting = (ImageView) view.findViewById(R.id.img_setting);
        img_setting.setOnClickListener(this);
        ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
        ll_message.setOnClickListener(this);
        profile_layout = (LinearLayout) view.findViewById(R.id.profile_layout);
        profile_layout.setOnClickListener(this);

        collect_layout = (LinearLayout) view.findViewById(R.id.mine_collect_layout);
        collect_layout.setOnClickListener(this);


        result_layout = (LinearLayout) view.findViewById(R.id.mine_result_layout);
        result_layout.setOnClickListener(this);

        caculator_layout = (LinearLayout) view.findViewById(R.id.mine_caculator_layout);
        caculator_layout.setOnClickListener(this);

        ll_problem = (LinearLayout) view.findViewById(R.id.ll_problem);
        ll_problem.setOnClickListener(this);

        ll_update = (LinearLayout) view.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(this);

        mine_myScore_layout = (LinearLayout) view.findViewById(R.id.mine_myScore_layout);
        mine_myScore_layout.setOnClickListener(this);

        mine_market_layout = (LinearLayout) view.findViewById(R.id.mine_market_layout);
        mine_market_layout.setOnClickListener(this);


        headImg = (RoundImageView) view.findViewById(R.id.mine_img_headimg);
        uname = (TextView) view.findViewById(R.id.mine_txt_name);

        tv_msgNum = (TextView) view.findViewById(R.id.tv_msgNum);
        msgNum_layout = (RelativeLayout) view.findViewById(R.id.msgNum_layout);

        storeName = (TextView) view.findViewById(R.id.mine_txt_storeName);

        txt_version = (TextView) view.findViewById(R.id.txt_version);
        txt_version.setText("当前版本" + AppUtil.getVersionName(mContext));

        // Both requests are also repeated by refreshReceiver and by a REFRESH message, so the
        // screen can be brought up to date without being rebuilt.
        getUserInfo();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.refreshMyInfo");
        // flag records that the receiver is registered, so onDestroyView unregisters it at most once.
        flag = true;
        // Registered on the activity, so it must be unregistered on that same activity, which
        // onDestroyView does.
        mActivity.registerReceiver(refreshReceiver, filter);

        getMessageCount();
    }


    /**
     * Any broadcast that matches the filter re-fetches user info and the message count. Receivers
     * registered this way run on the main thread, so the calls start from there.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUserInfo();

            getMessageCount();
        }
    };

    /**
     * The server returns the unread count as an Integer. A positive count shows the badge with the
     * number. Zero, a negative count or an error code hides the badge, and an error code also
     * shows the server message.
     */
    public void getMessageCount() {
        RequestUrl url = app.bindUrl("/message/count", false);

        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {

                TokenResult<Integer> result = app.gson.fromJson(object,
                        new TypeToken<TokenResult<Integer>>() {
                        }.getType());
                Log.e("wz", result.data + "ajaxPost-@@-getMessageCount" + object);

                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    // For example, data 3 shows the badge with the text "3".
                    if (result.data > 0) {
                        msgNum_layout.setVisibility(View.VISIBLE);
                        tv_msgNum.setText("" + result.data);
                    } else {
                        msgNum_layout.setVisibility(View.GONE);
                    }

                } else {
                    msgNum_layout.setVisibility(View.GONE);
                    mActivity.longToast(result.getMessage());
                }
            }
        });

    }


    /**
     * On the success code, copies the user into the views, into EdusohoApp static fields and into
     * saved storage. On any other code it only shows the server message.
     */
    public void getUserInfo() {
        RequestUrl url = app.bindUrl("/person/get", false);
        mActivity.ajaxPost(url, new ResultCallback() {

            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                super.callback(url, object, ajaxStatus);
                TokenResult<UserEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenResult<UserEntity>>() {
                        }.getType());

                if (result.code.equals(Const.CODE_SUCCESS)) {
                    entity = result.data;
                    Log.e("MineFragment", entity.storeName + "**" + EdusohoApp.storeCode + "getUserInfo: " + object.toString());
                    // Copied into static fields, so these values outlive this fragment.
                    EdusohoApp.vipStatus = entity.vipStatus;
                    EdusohoApp.cusDealNum = entity.cusDealNum;
                    uname.setText(entity.realname);
                    // Keep saveUser before readUser. EdusohoApp.entity is filled from the
                    // read-back after the save, not from the response object.
                    app.saveUser(entity);
                    EdusohoApp.entity = app.readUser();
                    // Only null hides the store name. An empty string still shows the view, with
                    // no text.
                    if (entity.storeName == null) {
                        storeName.setVisibility(View.GONE);
                    } else {
                        storeName.setVisibility(View.VISIBLE);
                        storeName.setText(entity.storeName);
                    }

                    // headerImg goes through Const.getImgUrl before loading, using the fragment's
                    // options field for display settings.
                    ImageLoader.getInstance().displayImage(Const.getImgUrl(entity.headerImg), headImg, options);
                } else {
                    mActivity.longToast(result.message);
                }

            }
        });
    }


    @Override
    public String getTitle() {
        return this.mTitle;
    }

    @Override
    public void invoke(WidgetMessage message) {
        super.invoke(message);
        switch (message.type.code) {
            case REFRESH: {
                getUserInfo();
                getMessageCount();

                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one destination screen. The score row and the feedback row also pass
        // a bundle.
        switch (v.getId()) {

            case R.id.img_setting:
                //设置
                openActivity(SettingActivity.class, null, mActivity);
                break;

            case R.id.profile_layout:
                //个人资料
                openActivity(ProfileActivity.class, null, mActivity);
                break;

            case R.id.mine_myScore_layout:
                //我的积分
            {
                Bundle bd = new Bundle();
                // Passes the user object loaded by getUserInfo, which is null if that request has
                // not yet succeeded.
                bd.putSerializable("userEntity", entity);
                openActivity(VIPActivity.class, bd);
            }
            break;

            case R.id.mine_market_layout:
                //积分商城
                openActivity(ScoreShopActivity.class, null);
                break;


            case R.id.mine_result_layout:
                //我的报表
                //客户报备量  成交量
                openActivity(ResultActivity.class, null);
                break;

            case R.id.mine_caculator_layout:
                //计算器
                openActivity(CalculatorActivity.class, null, mActivity);
                break;

            case R.id.mine_collect_layout:
                //我的收藏
                openActivity(MyCollectActivity.class, null, mActivity);

                break;


            case R.id.ll_problem:
                //问题反馈
            {
                Bundle bd = new Bundle();

                // AgreeActivity receives type "1" for the feedback row.
                bd.putString("type", "1");
                openActivity(AgreeActivity.class, bd);
            }
            break;

            case R.id.ll_message:
                //消息中心
                openActivity(MessageActivity.class, null, mActivity);
                break;


            case R.id.ll_update:
                //检查更新

                checkNewVersion();

                break;


            default:
                break;
        }

    }

    /**
     * Stores the server version on the activity and the download link in a static field. A
     * comparison runs only if both the local and the server version strings are non-empty, so a
     * missing version ends the check with no message.
     */
    public void checkNewVersion() {
        RequestUrl url = app.bindUrl("/config/android/get", false);
        mActivity.ajaxPost(url, new ResultCallback() {

            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                super.callback(url, object, ajaxStatus);
                TokenResult<ConfigDataEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenResult<ConfigDataEntity>>() {
                        }.getType());
                Log.e(TAG, "checkNewVersion: " + object);

                if (result.code.equals(Const.CODE_SUCCESS)) {
                    // A failed answer carries no data. The static APP_DOWNLOAD_URL is shared and
                    // overwritten on every check.
                    mActivity.webVersion = result.data.getAndroid_version();
                    ConfigDataEntity.APP_DOWNLOAD_URL = result.data.getAndroid_app();

                    if (!TextUtils.isEmpty(mActivity.currVersion) && !TextUtils.isEmpty(mActivity.webVersion)) {

                        compareVersion(mActivity.currVersion, mActivity.webVersion, mContext);
                    }

                } else {
                    mActivity.longToast(result.message);
                }
            }
        });
    }


    /**
     * Picks a case by the counts that subCounter returns for "." in each string. Both 1 gives a
     * two-part compare, and both 2 gives a three-part compare. Server 2 with local 1 always opens
     * the market. Any other pair, such as local 1.2.3 with server 1.3, reports the app as current.
     */
    public void compareVersion(String currVersion, String webVersion, Context mContext) {

        String currVer = currVersion;
        String webVer = webVersion;

        int count = new LocateUtil().subCounter(webVer, ".");
        int count_local = new LocateUtil().subCounter(currVer, ".");

        Log.e("wangzai", currVer + "checkNewVersion==" + webVer);

        if (count == 1 && count_local == 1) {

            // 格式为 x.x 的情况
            // Parts are compared as integers, as for x.x.x below. For example, local "1.9" and
            // server "1.10" give 10 > 9, so the store opens. A non-numeric part throws
            // NumberFormatException out of this method.
            String localString[] = currVer.split("\\.");
            String netString[] = webVer.split("\\.");

            int localtoInt_f = Integer.parseInt(localString[0]);
            int net_f = Integer.parseInt(netString[0]);
            int localtoInt_s = Integer.parseInt(localString[1]);
            int net_s = Integer.parseInt(netString[1]);

            // && binds tighter than ||. For example, server 2.0 against local 1.9 opens the market
            // on 2 > 1, and server 1.5 against 1.3 opens it on 5 > 3.
            if (net_f > localtoInt_f || net_f == localtoInt_f && net_s > localtoInt_s) {
                // Any exception thrown by goToMarket is caught here and dropped, so the user sees
                // nothing.
                try {
                    goToMarket(mContext, mActivity.getPackageName());
                } catch (Exception ex) {

                }
            } else {
                mActivity.shortToast("当前为最新版本!");
            }
        } else if (count == 2 && count_local == 2) {
            // 格式为x.x.x的情况

            String localString[] = currVer.split("\\.");
            String netString[] = webVer.split("\\.");

            int localtoInt_f = Integer.parseInt(localString[0]);
            int net_f = Integer.parseInt(netString[0]);

            int localtoInt_s = Integer.parseInt(localString[1]);
            int net_s = Integer.parseInt(netString[1]);

            int localtoInt_t = Integer.parseInt(localString[2]);
            int net_t = Integer.parseInt(netString[2]);

            Log.e("TAG", localtoInt_f + "compareVersion: " + net_f);
            Log.e("TAG", localtoInt_s + "compareVersion: " + net_s);
            Log.e("TAG", localtoInt_t + "compareVersion: " + net_t);

            // Parts are checked from the left. For example, server 1.2.10 against local 1.2.3
            // reaches the third part and opens the market on 10 > 3. Server 1.9.9 against local
            // 2.0.0 falls to the final else and reports the app as current.
            if (net_f > localtoInt_f) {
                try {
                    goToMarket(mContext, mActivity.getPackageName());
                } catch (Exception ex) {

                }
            } else if (net_f == localtoInt_f && net_s > localtoInt_s) {
                try {
                    goToMarket(mContext, mActivity.getPackageName());
                } catch (Exception ex) {

                }
            } else if (net_f == localtoInt_f && net_s == localtoInt_s) {
                if (net_t > localtoInt_t) {
                    try {
                        goToMarket(mContext, mActivity.getPackageName());
                    } catch (Exception ex) {

                    }
                } else {

                    mActivity.longToast("当前为最新版本!");
                }
            } else {

                mActivity.longToast("当前为最新版本!");
            }

        } else if (count == 2 && count_local == 1) {
            // 新版本为x.x.x 本地版本为x.x
            try {
                goToMarket(mContext, mActivity.getPackageName());
            } catch (Exception ex) {

            }
        } else {
            mActivity.longToast("当前为最新版本!");

        }

    }

    public void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {

            mActivity.longToast("应用市场再未找到该应用!");
        }
    }


    /**
     * Clearing flag before unregistering means a second call does nothing. That matters because
     * unregistering a receiver that is not registered throws IllegalArgumentException. If initView
     * runs again, it registers the receiver again and sets flag back to true.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (flag) {
            Log.e(TAG, "onPause: ====initView");
            flag = false;
            mActivity.unregisterReceiver(refreshReceiver);
        }
    }

}
