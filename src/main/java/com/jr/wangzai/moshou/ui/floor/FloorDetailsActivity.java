/*
 * Shows one property project's details: the "pid" extra is read when the screen is created, and
 * every onResume posts it to "/project/detail/get". On a success code, setFloorInfo fills the
 * header, tag badges, counters, map thumbnail, banner, room-type grid and detail table. It also
 * stores floorEntity, ruleEntity, activityEntity, houses, phoneList and isOutDate, which the click
 * handler reads later. onClick routes taps to collect or cancel requests, sharing, popups for the
 * activity, rules and contacts, and to the room-type, map, customer and report screens. Opening
 * rules, customers or reporting needs a non-empty EdusohoApp.storeCode, and reporting also needs
 * isOutDate to be 0.
 */
package com.jr.wangzai.moshou.ui.floor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.BaseXListViewAdapter;
import com.jr.wangzai.moshou.adapter.Floor.RoomTypeAdapter;
import com.jr.wangzai.moshou.entity.ActivityEntity;
import com.jr.wangzai.moshou.entity.BannerEntity;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.entity.HouseEntity;
import com.jr.wangzai.moshou.entity.ResultListEntity;
import com.jr.wangzai.moshou.entity.RuleEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.account.ModifyStoreInfoActivity;
import com.jr.wangzai.moshou.ui.account.MyCollectActivity;
import com.jr.wangzai.moshou.ui.common.MapActivity;
import com.jr.wangzai.moshou.ui.customer.MyCustomerActivity;
import com.jr.wangzai.moshou.ui.record.ReportCustomerActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.utils.server.https.HttpUtils;
import com.jr.wangzai.moshou.view.ImageCycleView;
import com.jr.wangzai.moshou.view.MyGridView;
import com.jr.wangzai.moshou.view.PullPushLayout;
import com.jr.wangzai.moshou.view.dialog.PopupDialog;
import com.mob.moblink.ActionListener;
import com.mob.moblink.MobLink;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import onekeyshare.OnekeyShare;
import onekeyshare.OnekeyShareTheme;
import onekeyshare.ShareContentCustomizeCallback;

import view.XListView;

/**
 * 楼盘详情页
 */
public class FloorDetailsActivity extends ActionBarBaseActivity implements
        View.OnClickListener {
    private ImageView btnBack, btnCollect, btnShare, bmapview;
    private PopupWindow activityPopup, rulePopup, contactPopup, sharePopup;
    private PullPushLayout mLayout;
    private TextView titleName, floorName, floorPrice, floorAddress, floorTime,
            floorTradeTime, activityName;
    private TextView fd_txt_hot, fd_txt_new, fd_txt_outdate, txt_report,
            reportCustomer, dkCustomer, cjCustomer, txt_together, saleing,
            map_txt_floorName;
    private View navBar, lineNavBar;
    private Drawable bgNavBarDrawable, bglineNavBarDrawable;
    /**
     * Title text starts at this alpha in setPullPushLayout. onSlide subtracts the slide alpha from
     * it to get alphaReverse, floored at 0.
     */
    private int alphaMax = 180;
    /**
     * Flipped in onClick as soon as the collect icon is tapped. Each load overwrites it from
     * entity.collect when that field is "0" or "1".
     */
    private boolean isCollect = false;
    private int count = 0;
    /**
     * pid comes from the "pid" intent extra and is sent as projectId by every request. pName stays
     * empty until setFloorInfo runs, so the title and share title are blank before the first
     * successful load.
     */
    private String pid = "", pName = "";
    /**
     * Replaced by entity.houses on each load. The room-type grid shows only its first two entries,
     * while RoomTypeActivity receives the whole list.
     */
    private ArrayList<HouseEntity> houses = new ArrayList<HouseEntity>(0);
    /**
     * Null until the first successful detail response. The activity and map taps in onClick return
     * early while it is null.
     */
    private FloorEntity floorEntity;
    /**
     * Rebuilt from the comma-separated service phone field only when that field is non-empty.
     * Otherwise it keeps what an earlier load put there.
     */
    private ArrayList<String> phoneList = new ArrayList<>();
    private XListView listView;
    private ContactAdapter mAdapter;
    /**
     * Holds banner URL strings in the same order as imgList, so a banner index can be passed
     * straight to the image browser.
     */
    private ArrayList imgsList = new ArrayList<>(0);
    private RelativeLayout contact_parentLayout, share_parentLayout, rule_parentLayout,
            activity_parentLayout;
    private RoomTypeAdapter roomAdapter;
    /**
     * rl_canvers is made visible whenever a popup opens and hidden on dismiss. rl_notNet is shown
     * when there is no network, and tapping it retries the load.
     */
    private RelativeLayout rl_canvers, rl_notNet;
    private ActivityEntity activityEntity;
    private RuleEntity ruleEntity;
    private boolean isUpdate = false;
    private MyGridView gv_roomType;
    /**
     * Replaced with a new list on each load. Its first element supplies the share image in
     * showShare.
     */
    private ArrayList<BannerEntity> imgList = new ArrayList<BannerEntity>(0);
    private ImageCycleView viewPager;
    private TextView txt_contactUs, txt_myCustomer, fd_price, fd_priceInfo,
            fd_sizeRange, fd_wuyeType, fd_tag, fd_startTime, fd_geiTime,
            fd_year, fd_developer, fd_licence, fd_wuyeFee, fd_wuyeFirm,
            fd_programNums, fd_floorNums, fd_jzSize, fd_zdSize, fd_plot,
            fd_greenRate, fd_car, fd_carRate, fd_biaozhun, fd_floorName;
    private ImageView iv_back;
    private LinearLayout activity_layot, rule_layout, allRooms_layout;
    private RelativeLayout fd_map_layout;
    private int isOutDate = 0;// 0 在报备期内 1没开始 2 已经结束

    /**
     * Banner callbacks for the cycle view. Only the click path is handled here.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerEntity info, int postion, View imageView) {
            // postion indexes imgsList, which setFloorImg fills in the same order as the banner
            // entities, so the tapped banner opens at its own URL.
            mActivity.imageBrower(postion, imgsList);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {

        }

        public void displayImage(String imageURL, ImageView imageView,
                                 DisplayImageOptions options) {

        }
    };

    /**
     * Adjusts shared content per platform. QQ takes the project link through setTitleUrl and every
     * other platform through setUrl. Both links end with the current pid.
     */
    public class ShareContentCustomizeDemo implements
            ShareContentCustomizeCallback {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (QQ.NAME.equals(platform.getName())) {
                paramsToShare.setTitleUrl("http://share.example/xkt/index.html?pid="
                        + pid);
            } else {
                paramsToShare.setUrl("http://share.example/xkt/index.html?pid="
                        + pid);
            }
            Log.e("ActionBarBaseActivity", Wechat.NAME + "onShare: "
                    + platform.getName());
        }
    }

    /**
     * Inflates the root layout into the base-class field view, which later anchors every popup. It
     * registers this screen with the app under "FloorDetailsActivity" and binds the views. Data is
     * not loaded here; onResume does that, so it also runs again when the user returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(mActivity).inflate(
                R.layout.floor_details_layout, null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(view);
        setBackMode("返回", "楼盘详情");
        app.addTask("FloorDetailsActivity", this);
        initView();
    }

    /**
     * getStringExtra returns null when the intent has no "pid" extra, so pid can become null here.
     */
    private void initView() {
        Intent data = getIntent();
        if (data != null) {
            pid = data.getStringExtra("pid");
        }
        // Binds the nav-bar views and captures their background drawables, which onSlide and
        // finish() later change.
        setPullPushLayout();
        floorName = (TextView) findViewById(R.id.fd_txt_floorName);
        floorPrice = (TextView) findViewById(R.id.fd_txt_price);
        floorAddress = (TextView) findViewById(R.id.fd_txt_floorAddress);
        floorTime = (TextView) findViewById(R.id.fd_txt_floorTime);
        floorTradeTime = (TextView) findViewById(R.id.fd_txt_tradeTime);
        activityName = (TextView) findViewById(R.id.fd_txt_activityName);

        fd_txt_hot = (TextView) findViewById(R.id.fd_txt_hot);
        fd_txt_new = (TextView) findViewById(R.id.fd_txt_new);
        fd_txt_outdate = (TextView) findViewById(R.id.fd_txt_outdate);
        reportCustomer = (TextView) findViewById(R.id.fd_txt_reportCustomer);
        dkCustomer = (TextView) findViewById(R.id.fd_txt_dkCustomer);
        cjCustomer = (TextView) findViewById(R.id.fd_txt_cjCustomer);
        txt_together = (TextView) findViewById(R.id.fd_txt_togehter);
        saleing = (TextView) findViewById(R.id.fd_txt_saleing);
        bmapview = (ImageView) findViewById(R.id.bmapview);
        map_txt_floorName = (TextView) findViewById(R.id.map_txt_floorName);

        fd_floorName = (TextView) findViewById(R.id.fd_details_txt_floorName);
        fd_price = (TextView) findViewById(R.id.fd_details_txt_price);
        fd_priceInfo = (TextView) findViewById(R.id.fd_details_txt_priceInfo);
        fd_sizeRange = (TextView) findViewById(R.id.fd_details_txt_sizeRange);
        fd_wuyeType = (TextView) findViewById(R.id.fd_details_txt_wuyeType);
        fd_biaozhun = (TextView) findViewById(R.id.fd_details_txt_biaozhun);
        fd_tag = (TextView) findViewById(R.id.fd_details_txt_tag);
        fd_startTime = (TextView) findViewById(R.id.fd_details_txt_startTime);
        fd_geiTime = (TextView) findViewById(R.id.fd_details_txt_geiTime);
        fd_year = (TextView) findViewById(R.id.fd_details_txt_year);
        fd_developer = (TextView) findViewById(R.id.fd_details_txt_developer);
        fd_licence = (TextView) findViewById(R.id.fd_details_txt_licence);
        fd_wuyeFee = (TextView) findViewById(R.id.fd_details_txt_wuyeFee);
        fd_wuyeFirm = (TextView) findViewById(R.id.fd_details_txt_wuyeFirm);
        fd_programNums = (TextView) findViewById(R.id.fd_details_txt_programNums);
        fd_floorNums = (TextView) findViewById(R.id.fd_details_txt_floorNums);
        fd_jzSize = (TextView) findViewById(R.id.fd_details_txt_jzSize);
        fd_zdSize = (TextView) findViewById(R.id.fd_details_txt_zdSize);
        fd_plot = (TextView) findViewById(R.id.fd_details_txt_plot);
        fd_greenRate = (TextView) findViewById(R.id.fd_details_txt_greenRate);
        fd_car = (TextView) findViewById(R.id.fd_details_txt_car);
        fd_carRate = (TextView) findViewById(R.id.fd_details_txt_carRate);
        txt_contactUs = (TextView) findViewById(R.id.fd_txt_contactUs);
        // Every clickable view here uses this activity as its listener, and onClick tells them
        // apart by view id.
        txt_contactUs.setOnClickListener(this);
        txt_myCustomer = (TextView) findViewById(R.id.fd_txt_myCustomer);
        txt_myCustomer.setOnClickListener(this);
        allRooms_layout = (LinearLayout) findViewById(R.id.fd_allFloors_layout);
        allRooms_layout.setOnClickListener(this);
        activity_layot = (LinearLayout) findViewById(R.id.fd_activity_layot);
        activity_layot.setOnClickListener(this);
        rule_layout = (LinearLayout) findViewById(R.id.rule_layout);
        rule_layout.setOnClickListener(this);
        fd_map_layout = (RelativeLayout) findViewById(R.id.fd_map_layout);
        fd_map_layout.setOnClickListener(this);
        rl_canvers = (RelativeLayout) findViewById(R.id.rl_canvers);
        rl_canvers.setOnClickListener(this);
        rl_notNet = (RelativeLayout) findViewById(R.id.rl_notNet);
        rl_notNet.setOnClickListener(this);

        gv_roomType = (MyGridView) findViewById(R.id.fd_roomType_gridView);
        gv_roomType.setFocusable(false);

        txt_report = (TextView) findViewById(R.id.fd_txt_report);
        txt_report.setOnClickListener(this);
        viewPager = (ImageCycleView) findViewById(R.id.floor_banner);

    }

    /**
     * Builds and shows the activity-details popup from activityEntity. The caller must make sure a
     * load has happened, because activityEntity is only set by setFloorInfo. The popup is anchored
     * on the root view, and rl_canvers is shown behind it. The close icon, a tap on
     * activity_parentLayout (handled in onClick) and any other dismissal all end with the overlay
     * hidden again.
     */
    private void setActivityPopup() {
        View popuview = getLayoutInflater().inflate(
                R.layout.dialog_activity_layout, null);
        activity_parentLayout = (RelativeLayout) popuview
                .findViewById(R.id.activity_parentLayout);
        activity_parentLayout.setOnClickListener(this);
        TextView activityName = (TextView) popuview
                .findViewById(R.id.dialog_txt_activityName);
        TextView price = (TextView) popuview.findViewById(R.id.dialog_txt_price);
        TextView discount = (TextView) popuview
                .findViewById(R.id.dialog_txt_discountInfo);
        TextView startTime = (TextView) popuview
                .findViewById(R.id.dialog_txt_startTime);
        TextView endTime = (TextView) popuview
                .findViewById(R.id.dialog_txt_endTime);

        activityName.setText(activityEntity.activityName);
        // The price row shows activityParticipationSum as-is. The next three rows show the
        // discount text and the start and end times.
        price.setText(activityEntity.activityParticipationSum);
        discount.setText(activityEntity.activityDetails);
        startTime.setText(activityEntity.activityStartTime);
        endTime.setText(activityEntity.activityEndTime);
        activityPopup = AppUtil.showPopup(mContext, popuview, view);
        rl_canvers.setVisibility(View.VISIBLE);
        ImageView img_close = (ImageView) popuview
                .findViewById(R.id.replyDialog_img_close);
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                activityPopup.dismiss();
                rl_canvers.setVisibility(View.GONE);
            }
        });
        // A dismiss listener covers every way the popup can close, not just the close icon, so the
        // overlay is never left visible.
        activityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rl_canvers.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds and shows the rules popup from ruleEntity. onClick only calls it once ruleEntity is
     * set and a store code is bound. The popup is shown first, and its rows are filled afterwards
     * while it is already on screen.
     */
    private void setRulePopup() {
        View popuview = getLayoutInflater().inflate(R.layout.dialog_rule_layout,
                null);
        rule_parentLayout = (RelativeLayout) popuview.findViewById(R.id.rule_parentLayout);
        rule_parentLayout.setOnClickListener(this);
        rulePopup = AppUtil.showPopup(mContext, popuview, view);
        rl_canvers.setVisibility(View.VISIBLE);
        ImageView img_close = (ImageView) popuview
                .findViewById(R.id.replyDialog_img_close);

        TextView brokerage = (TextView) popuview
                .findViewById(R.id.dialog_txt_brokerage);
        TextView brokerageRule = (TextView) popuview
                .findViewById(R.id.dialog_txt_brokerageRule);
        TextView ruleTime = (TextView) popuview
                .findViewById(R.id.dialog_txt_ruleTime);
        TextView reportResult = (TextView) popuview
                .findViewById(R.id.dialog_txt_reportResult);
        TextView reportNumber = (TextView) popuview
                .findViewById(R.id.dialog_txt_reportNumber);
        TextView visitInfo = (TextView) popuview
                .findViewById(R.id.dialog_txt_visitInfo);
        TextView dkRule = (TextView) popuview
                .findViewById(R.id.dialog_txt_dkRule);
        TextView cjResult = (TextView) popuview
                .findViewById(R.id.dialog_txt_cjResult);
        TextView customerSafe = (TextView) popuview
                .findViewById(R.id.dialog_txt_customerSafe);

        rulePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rl_canvers.setVisibility(View.GONE);
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                rulePopup.dismiss();
                rl_canvers.setVisibility(View.GONE);
            }
        });

        brokerage.setText(ruleEntity.brokerage);
        brokerageRule.setText("佣金规则：" + ruleEntity.brokerageRule);

        // Picks the period text from which dates are present. With start S and end E you get
        // "S至E". With only E you get "即日起至E", and with only S you get S alone. When both are
        // empty, the row keeps its layout text.
        if (!ruleEntity.startTime.equals("") && !ruleEntity.endTime.equals("")) {
            ruleTime.setText(ruleEntity.startTime
                    + "至"
                    + ruleEntity.endTime);
        } else if (ruleEntity.startTime.equals("")
                && !ruleEntity.endTime.equals("")) {
            ruleTime.setText("即日起至" + ruleEntity.endTime);
        } else if (!ruleEntity.startTime.equals("")
                && ruleEntity.endTime.equals("")) {
            ruleTime.setText(ruleEntity.startTime);
        }

        // Report mode "1" shows the protection period from getReportProtect. Any other mode shows
        // reportAging. The label is greyed through an HTML font tag and concatenated with plain
        // text, so reportAging "3" reads "报备开始3天".
        if (ruleEntity.getReportMode().equals("1")) {
            reportResult.setText(TextUtils.concat(Html
                    .fromHtml("<font color='#999999'>报备客户保护时效：</font>"),
                    "报备开始"
                    + ruleEntity.getReportProtect() + "天"));
        } else {
            reportResult.setText(TextUtils.concat(Html.fromHtml("<font color='#999999'>报备时效：</font>"),
                    "报备开始"
                    + ruleEntity.reportAging
                    + "天"));
        }

        // A reportNumber of "0" means the full number must be reported, and any other value allows
        // full or hidden numbers. A null value hides the row.
        if (ruleEntity.reportNumber != null) {
            reportNumber
                    .setText(ruleEntity.reportNumber.equals("0") ? "须全号报备"
                            : "全号隐号皆可");
        } else {
            reportNumber.setVisibility(View.GONE);
        }

        dkRule.setText(ruleEntity.withLookRule);
        cjResult.setText(ruleEntity.bargainStandard);
        // This row is only filled when clientProtect is non-empty, for example "7" gives "带看开始7天".
        // Otherwise the layout default stays.
        if (!ruleEntity.clientProtect.equals("")) {
            customerSafe
                    .setText("带看开始" + ruleEntity.clientProtect + "天");
        }
    }

    /**
     * Shows the contact list popup. onClick only calls it when phoneList is non-empty, and that
     * size check is repeated here. A new ContactAdapter is made on each opening, so its
     * per-position view cache lasts for one popup. Its LoadData override pages phoneList in
     * through getContactDatas. Pull-to-refresh and load-more are turned off because the list is
     * already fully local.
     */
    @SuppressWarnings("deprecation")
    private void setContactPopup() {
        View popuview = getLayoutInflater().inflate(
                R.layout.dialog_contact_layout, null);
        contact_parentLayout = (RelativeLayout) popuview.findViewById(R.id.contact_parentLayout);
        contact_parentLayout.setOnClickListener(this);
        contactPopup = AppUtil.showPopup(mContext, popuview, view);
        rl_canvers.setVisibility(View.VISIBLE);
        listView = (XListView) popuview.findViewById(R.id.common_list);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        Log.e("ActionBarBaseActivity", "setContactPopup: " + phoneList.size());
        if (phoneList.size() > 0) {
            mAdapter = new ContactAdapter(listView);
            listView.setAdapter(mAdapter);
            mAdapter.onRefresh();
        }
        contactPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rl_canvers.setVisibility(View.GONE);
            }
        });
    }

    /*
     * 设置下拉view的偏移效果
     */
    private void setPullPushLayout() {
        // Wires the scroll listener that fades in the nav bar: onSlide applies the same alpha to
        // the bar background, its bottom line and the title text colour. The bar starts fully
        // transparent, and the title starts at alphaMax.
        mLayout = (PullPushLayout) findViewById(R.id.layout);
        mLayout.setOnTouchEventMoveListenre(new PullPushLayout.OnTouchEventMoveListenre() {

            @Override
            public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {

            }

            @Override
            public void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight) {

            }

            @Override
            public void onSlide(int alpha) {
                // alphaReverse is only logged. For example, a slide alpha of 200 gives 180 - 200 =
                // -20, which is clamped to 0.
                int alphaReverse = alphaMax - alpha;
                if (alphaReverse < 0) {
                    alphaReverse = 0;
                }
                bgNavBarDrawable.setAlpha(alpha);
                bglineNavBarDrawable.setAlpha(alpha);
                titleName.setTextColor(titleName.getTextColors().withAlpha(
                        alpha));
                // The title is reset to pName on every slide, so the project name shows up once a
                // load has set it.
                titleName.setText(pName);

                Log.e("ActionBarBaseActivity", alphaReverse + "@@onSlide: @@"
                        + alpha + "&&"
                        + titleName.getTextColors().withAlpha(alpha));
            }
        });
        navBar = findViewById(R.id.nav_bar);// 标题栏完整的区域
        lineNavBar = findViewById(R.id.line_nav_bar);
        btnBack = (ImageView) findViewById(R.id.iv_back);// 返回
        btnBack.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.notNet_iv_back);// 返回
        iv_back.setOnClickListener(this);
        btnCollect = (ImageView) findViewById(R.id.iv_collection);
        btnShare = (ImageView) findViewById(R.id.iv_share);
        titleName = (TextView) findViewById(R.id.fd_txt_titleName);

        btnCollect.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        bgNavBarDrawable = navBar.getBackground();
        bglineNavBarDrawable = lineNavBar.getBackground();
        titleName.setTextColor(titleName.getTextColors()
                .withAlpha(alphaMax));
        titleName.setText(pName);
        // Both backgrounds start fully transparent, so only the content shows until the first
        // slide.
        bgNavBarDrawable.setAlpha(0);
        bglineNavBarDrawable.setAlpha(0);
    }

    /**
     * Loads the project details. With no network it only shows rl_notNet, and tapping that view
     * calls this method again. Otherwise it hides the overlay and posts projectId. Only a response
     * whose code equals Const.CODE_SUCCESS reaches setFloorInfo. Any other code leaves the screen
     * as it was.
     */
    public void getFloorDatas() {
        RequestUrl url = app.bindUrl("/project/detail/get", false);
        HashMap<String, String> params = url.getParams();
        params.put("projectId", pid);

        if (!HttpUtils.isNetworkConnected(mContext)) {
            rl_notNet.setVisibility(View.VISIBLE);
        } else {
            rl_notNet.setVisibility(View.GONE);
            mActivity.ajaxPost(url, new ResultCallback() {

                @Override
                public void callback(String url, String object, AjaxStatus status) {

                    // The TypeToken subclass keeps the generic FloorEntity type, so Gson builds
                    // the data field as a FloorEntity.
                    TokenResult<FloorEntity> result = app.gson.fromJson(
                            object,
                            new TypeToken<TokenResult<FloorEntity>>() {
                            }.getType());
                    Log.e("wz", "ajaxPost-@@-getFloorDatas" + object);
                    if (result.getCode().equals(Const.CODE_SUCCESS)) {
                        setFloorInfo(result.data);
                    }

                }
            });
        }
    }

    /**
     * Copies one detail response into the views and the fields that onClick reads. The report
     * period is worked out first, because the badge and report-button logic further down depends
     * on isOutDate. Every load replaces floorEntity, pName, activityEntity, ruleEntity and houses,
     * and replaces phoneList only when a service phone is present.
     */
    private void setFloorInfo(FloorEntity entity) {
        floorEntity = entity;
        pName = entity.projectName;
        String startTime = "";
        String endTime = "";
        // An empty start date becomes "0000-00-00" and an empty end date "9999-12-31", so an open
        // side never makes the project out of period. With both dates empty, isOutDate ends up 0.
        if (entity.rule.startTime.equals("")) {
            startTime = "0000-00-00";
        } else {
            startTime = entity.rule.startTime;
        }

        if (entity.rule.endTime.equals("")) {
            endTime = "9999-12-31";
        } else {
            endTime = entity.rule.endTime;
        }

        // A negative compareTime on the start date counts as not started (1), and a positive one
        // on the end date as ended (2). The start check runs first, so a project failing both
        // counts as 1.
        if (AppUtil.compareTime(startTime) < 0) {
            isOutDate = 1;// 没开始
        } else if (AppUtil.compareTime(endTime) > 0) {
            isOutDate = 2;// 已经结束了
        } else {
            isOutDate = 0;
        }
        // The map thumbnail is only built when both coordinates are non-empty. Otherwise the whole
        // map row is hidden, and onClick refuses the map tap. A non-numeric coordinate makes
        // Double.valueOf throw NumberFormatException.
        if (!entity.projectLon.equals("") && !entity.projectLat.equals("")) {
            bmapview.setVisibility(View.VISIBLE);
            map_txt_floorName.setText(pName);
            titleName = (TextView) findViewById(R.id.fd_txt_titleName);
            titleName.setText(pName);
            map_txt_floorName.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    Const.getMapImgUrl(
                            Double.valueOf(entity.projectLon),
                            Double.valueOf(entity.projectLat)), bmapview,
                    options);
        } else {
            fd_map_layout.setVisibility(View.GONE);
        }

        // A fresh list on each load keeps banners from piling up across the reload that every
        // onResume triggers.
        imgList = new ArrayList<BannerEntity>(0);
        imgList.addAll(entity.images);
        if (imgList.size() > 0) {
            setFloorImg(imgList);
        } else {
            viewPager.setVisibility(View.GONE);
        }


        floorName.setText(pName);
        if (entity.projectHot.equals("0")) {// 热卖标签
            fd_txt_hot.setVisibility(View.VISIBLE);
        } else {
            fd_txt_hot.setVisibility(View.GONE);
        }
        // The new badge is decided before the out-of-period block below, which hides both the hot
        // and the new badges. That order lets an out-of-period project show only the out-of-date
        // tag.
        isNewFloor(entity);

        if (isOutDate != 0) {
            fd_txt_outdate.setVisibility(View.VISIBLE);
            fd_txt_hot.setVisibility(View.GONE);
            fd_txt_new.setVisibility(View.GONE);
            txt_report.setText("不可报备");
            txt_report.setBackgroundColor(getResources().getColor(
                    R.color.gray_80));
        } else {
            fd_txt_outdate.setVisibility(View.GONE);
            txt_report.setBackgroundColor(getResources().getColor(
                    R.color.nav_btn_pressed));
        }
        if (!entity.projectAveragePrice.equals("")) {
            floorPrice.setText("楼盘均价:" + entity.projectAveragePrice + "元/平方");
        } else {
            floorPrice.setText("楼盘均价:待定");
        }

        floorAddress.setText("楼盘地址：" + entity.projectAddress);
        floorTime.setText("开盘时间：" + entity.projectOpeningDate);
        floorTradeTime.setText("交房时间：" + entity.projectBargainRoomTime);
        activityEntity = entity.activity;
        // A blank or all-space activity name shows "暂无活动". onClick uses the same test to decide
        // whether a tap opens the popup.
        activityName
                .setText(TextUtils.isEmpty(activityEntity.activityName.trim()) ? "暂无活动"
                        : activityEntity.activityName);
        // Each counter puts the number above its label by inserting a line break, for example
        // "12\n报备客户".
        reportCustomer.setText(entity.recommendNum + "\n报备客户");
        dkCustomer.setText(entity.visitNum + "\n带看客户");
        cjCustomer.setText(entity.signNum + "\n成交客户");
        txt_together.setText(entity.userNum + "\n合作经纪人");
        saleing.setText((TextUtils.isEmpty(entity.projectOnsellHousing.trim()) ? "0"
                : entity.projectOnsellHousing) + "\n在售房源");

        ruleEntity = entity.rule;

        // The grid previews at most two room types: with five houses, only indexes 0 and 1 are
        // copied. With no houses, no adapter is set, and the grid keeps whatever it had before.
        houses = entity.houses;
        Log.e("ActionBarBaseActivity", "setFloorInfo: " + houses.size());
        if (houses.size() > 0) {
            ArrayList<HouseEntity> newHouses = new ArrayList<HouseEntity>();
            for (int i = 0; i < houses.size(); i++) {
                if (i < 2) {
                    newHouses.add(houses.get(i));
                }
            }
            roomAdapter = new RoomTypeAdapter(mContext, R.layout.fd_roomtype_item,
                    newHouses, options, 0, mActivity);
            gv_roomType.setAdapter(roomAdapter);
        }

        // Only "0" and "1" change the icon and isCollect. Any other value leaves both as they
        // were.
        if (entity.collect.equals("0")) {
            btnCollect.setImageResource(R.drawable.fd_collect_normal);
            isCollect = false;
        } else if (entity.collect.equals("1")) {
            btnCollect.setImageResource(R.drawable.fd_collect_press);
            isCollect = true;
        }

        fd_floorName.setText(pName);
        // The detail price row is only filled when an average price exists. The header row above
        // shows "待定" instead in that case.
        if (!entity.projectAveragePrice.equals("")) {
            fd_price.setText(entity.projectAveragePrice + "元/平方");
        }

        fd_priceInfo.setText(entity.projectPriceDetail);
        fd_sizeRange.setText(entity.projectArea);
        fd_wuyeType.setText(entity.projectTenementType);
        fd_biaozhun.setText(entity.getProjectDecorate());
        fd_tag.setText(entity.projectSellingPoint);
        fd_startTime.setText(entity.projectOpeningDate);
        fd_geiTime.setText(entity.projectBargainRoomTime);
        fd_year.setText(entity.projectPropertyAge);
        fd_developer.setText(entity.projectDevelopers);
        fd_licence.setText(entity.projectLicenceCode);
        fd_wuyeFee.setText(entity.projectPropertyCost);
        fd_wuyeFirm.setText(entity.projectPropertyCompany);
        fd_programNums.setText(entity.projectHouseholdSum);
        // A blank on-sale count shows "0", the same rule as the header counter.
        fd_floorNums.setText(TextUtils
                .isEmpty(entity.projectOnsellHousing.trim()) ? "0"
                : entity.projectOnsellHousing);
        fd_jzSize.setText(entity.projectBuildArea);
        fd_zdSize.setText(entity.projectCoveringArea);
        fd_car.setText(entity.projectCarportSum);


        // Spaces are removed and the rest is split on commas, so "138 0000, 139 1111" gives
        // "1380000" and "1391111". String.split drops trailing empty strings, so a final comma
        // adds nothing, but ",," in the middle adds an empty entry.
        String phone = entity.projectServiceMobile;
        if (!phone.equals("")) {
            String splitStr[] = phone.replaceAll(" ", "").split(",");
            Log.e("ActionBarBaseActivity", "setFloorInfo联系案场: "
                    + splitStr.length);
            phoneList = new ArrayList<String>();
            for (int i = 0; i < splitStr.length; i++) {
                phoneList.add(splitStr[i]);
            }
        }
        Log.e("ActionBarBaseActivity", "setFloorInfo联系案场phoneList: "
                + phoneList.size());
    }

    /**
     * Shows the new badge when AppUtil.daysBetween on the rule start date returns 15 or less. For
     * example, 10 shows it and 20 hides it. An empty start date or a ParseException leaves the
     * badge's visibility unchanged.
     */
    private void isNewFloor(FloorEntity entity) {
        String startTime = entity.rule.startTime;
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        try {
            int day = AppUtil.daysBetween(startTime);
            Log.e("", "isNewFloor: " + day);
            if (day <= 15) {
                fd_txt_new.setVisibility(View.VISIBLE);
            } else {
                fd_txt_new.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置楼盘图片
     */
    private void setFloorImg(ArrayList<BannerEntity> imgs) {
        imgsList = new ArrayList<>(0);
        for (int i = 0; i < imgs.size(); i++) {
            imgsList.add(imgs.get(i).getUrl());
        }
        viewPager.setImageResources(imgs, mAdCycleViewListener);
    }

    /**
     * Posts a collect request for pid. On success it shows a toast, raises
     * MyCollectActivity.isRefresh and switches to the filled icon. isCollect has already been
     * flipped by onClick before this answer arrives. A failure code changes nothing here.
     */
    public void AddCollectFloor() {
        RequestUrl url = app.bindUrl("/project/collect/add", false);
        HashMap<String, String> params = url.getParams();
        params.put("projectId", pid);
        mActivity.ajaxPost(url, new ResultCallback() {

            @Override
            public void callback(String url, String object, AjaxStatus status) {

                TokenResult<ResultListEntity<FloorEntity>> result = app.gson.fromJson(
                        object,
                        new TypeToken<TokenResult<ResultListEntity<FloorEntity>>>() {
                        }.getType());
                Log.e("wz", "ajaxPost-@@-CollectFloor" + object);
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    AppUtil.showToast(mActivity, "收藏成功!", R.drawable.gou_press);
                    MyCollectActivity.isRefresh = true;
                    btnCollect.setImageResource(R.drawable.fd_collect_press);
                }

            }
        });
    }

    /**
     * Mirror of AddCollectFloor for the cancel endpoint. On success it shows the empty icon and
     * also raises MyCollectActivity.isRefresh.
     */
    public void CancelCollectFloor() {
        RequestUrl url = app.bindUrl("/project/collect/cancel", false);
        HashMap<String, String> params = url.getParams();
        params.put("projectId", pid);
        mActivity.ajaxPost(url, new ResultCallback() {

            @Override
            public void callback(String url, String object, AjaxStatus status) {

                TokenResult<ResultListEntity<FloorEntity>> result = app.gson.fromJson(
                        object,
                        new TypeToken<TokenResult<ResultListEntity<FloorEntity>>>() {
                        }.getType());
                Log.e("wz", "ajaxPost-@@-CollectFloor" + object);
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    AppUtil.showToast(mActivity, "已取消收藏!", R.drawable.gou_normal);
                    btnCollect.setImageResource(R.drawable.fd_collect_normal);
                    MyCollectActivity.isRefresh = true;
                }

            }
        });
    }

    /**
     * Row views for one contact entry, stored on the row through setTag.
     */
    static class ViewHolder {
        TextView uname;
        TextView number;
        ImageView img_call;
    }

    /**
     * Lists the project's contact numbers in the contacts popup, one row per phoneList entry. Rows
     * are cached per position in lmap instead of recycling the convertView the list passes in.
     */
    public class ContactAdapter extends BaseXListViewAdapter<String> {
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();

        public ContactAdapter(XListView xListView) {
            super(xListView);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // The cache is keyed by position, so each position's row is inflated once and then
            // returned as-is on later calls.
            if (lmap.get(position) == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(FloorDetailsActivity.this.mContext).inflate(
                        R.layout.floor_select_item, null);
                holder.uname = (TextView) convertView
                        .findViewById(R.id.txt_floorName);
                holder.number = (TextView) convertView
                        .findViewById(R.id.fs_txt_customerNumber);
                holder.img_call = (ImageView) convertView
                        .findViewById(R.id.fs_img_del);
                lmap.put(position, convertView);
                convertView.setTag(holder);

            } else {
                convertView = lmap.get(position);
                holder = (ViewHolder) convertView.getTag();
            }
            holder.uname.setText(mList.get(position));

            // The number line is hidden, so only the phone string shows. The fs_img_del image gets
            // the contact icon, and tapping it dials the row's entry through
            // AppUtil.dialPhoneNumber.
            holder.number.setVisibility(View.GONE);
            holder.img_call.setImageDrawable(FloorDetailsActivity.this.getResources().getDrawable(
                    R.drawable.contactus_icon));
            // The listener is set again on every getView and captures the final position, so the
            // dialled number always matches the row shown.
            holder.img_call.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.dialPhoneNumber(mList.get(position), FloorDetailsActivity.this.mActivity);
                }
            }));

            return convertView;
        }

        @Override
        public void LoadData(int pageindex) {
            getContactDatas(pageindex);
        }


    }

    /**
     * Feeds the contact adapter from the local phoneList, passing the page index and a page size
     * of 10. mAdapter must already exist, and only setContactPopup creates it.
     */
    public void getContactDatas(int page) {
        mAdapter.onLoad();
        mAdapter.appendData(phoneList, page, 10);
    }

    /**
     * Runs on every return to the screen. It hides the base action bar, since this layout draws
     * its own nav bar, reloads the details, and restarts the banner cycle. It then hands the
     * current intent to MobLink.
     */
    @Override
    public void onResume() {
        super.onResume();

        mActivity.hideActionBar();
        getFloorDatas();
        viewPager.startImageCycle();

        MobLink.setIntentHandler(getIntent(), new ActionListener() {

            @Override
            public void onResult(HashMap<String, Object> res) {

            }

            @Override
            public void onError(Throwable t) {

            }
        });
        // Clearing the intent means later onResume calls no longer hand the same intent to
        // MobLink. onNewIntent stores any newer one for the next resume.
        setIntent(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the next onResume pass it to MobLink.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startImageCycle in onResume, so cycling is tied to the screen being in the
        // foreground.
        viewPager.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.pushImageCycle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the share dialog in the classic theme. A non-null platformToShare is set as the
     * platform, and the tap in onClick passes null. The title is pName, and both the text and the
     * link are the project page for pid. The image is the first banner resolved through
     * Const.getImgUrl, or the launcher icon asset when there are no banners. The customize
     * callback then adjusts the link for QQ versus other platforms.
     */
    public void showShare(Context context, String platformToShare) {

        OnekeyShare oks = new OnekeyShare();
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(pName);
        oks.setText("http://share.example/xkt/index.html?pid=" + pid);
        if (imgList.size() > 0) {
            oks.setImageUrl(Const.getImgUrl(imgList.get(0).getUrl()));
        } else {
            oks.setFilePath("file:///android_asset/ic_launcher.png");
        }
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

        oks.setUrl("http://share.example/xkt/index.html?pid=" + pid);
        oks.show(context);

    }

    @Override
    public void onClick(View v) {
        Bundle bd = null;
        switch (v.getId()) {
            // Both the nav-bar back icon and the one on the offline overlay close the screen.
            case R.id.iv_back:
            case R.id.notNet_iv_back:
                finish();
                break;
            case R.id.iv_collection:
                // isCollect flips at tap time, while the icon only changes when the server reports
                // success.
                if (isCollect) {
                    CancelCollectFloor();
                    isCollect = false;
                } else {
                    AddCollectFloor();
                    isCollect = true;
                }
                break;
            case R.id.iv_share:
                showShare(mContext, null);
                break;
            case R.id.share_parentLayout:
                sharePopup.dismiss();
                break;
            // Tapping a popup's outer layout dismisses it. Its dismiss listener then hides
            // rl_canvers.
            case R.id.contact_parentLayout:
                contactPopup.dismiss();
                break;
            case R.id.rule_parentLayout:
                rulePopup.dismiss();
                break;
            case R.id.fd_activity_layot:
                // As for the map row, taps before the first successful load are ignored. A blank or
                // all-space name is "暂无活动", as the row shows it.
                if (floorEntity == null) {
                    return;
                }
                if (TextUtils.isEmpty(floorEntity.activity.activityName.trim())) {
                    longToast("暂无活动");
                } else {
                    setActivityPopup();
                }
                break;
            case R.id.activity_parentLayout:
                activityPopup.dismiss();
                break;
            case R.id.rule_layout:
                // An empty store code sends the user to bind a store first. The customer and
                // report taps below use the same check.
                if (EdusohoApp.storeCode.equals("")) {
                    mActivity.longToast("请绑定门店");
                    openActivity(ModifyStoreInfoActivity.class, null);
                } else if (ruleEntity != null) {// 详情加载之前没有规则
                    setRulePopup();
                }
                break;
            case R.id.fd_allFloors_layout:
                bd = new Bundle();
                // Sends the full houses list, not just the two previewed. Before the first load
                // this is the initial empty list.
                bd.putSerializable("houses", houses);
                openActivity(RoomTypeActivity.class, bd);
                break;
            case R.id.fd_map_layout:
                if (floorEntity == null
                        || floorEntity.projectLon.equals("")
                        || floorEntity.projectLat.equals("")) {// 没有经纬度的就不提供查看了
                    return;
                }

                bd = new Bundle();
                // The map screen gets the whole entity once the coordinate check above has passed.
                bd.putSerializable("floorEntity", floorEntity);
                openActivity(MapActivity.class, bd);
                break;
            case R.id.fd_txt_contactUs:
                // The contacts popup only opens when at least one number was parsed. Otherwise a
                // toast says there are no contacts.
                if (phoneList.size() > 0) {
                    setContactPopup();
                } else {
                    mActivity.longToast("暂无联系人");
                }
                break;
            case R.id.fd_txt_myCustomer:
                if (EdusohoApp.storeCode.equals("")) {
                    mActivity.longToast("请绑定门店");
                    openActivity(ModifyStoreInfoActivity.class, null);
                } else {
                    bd = new Bundle();
                    bd.putString("pid", pid);
                    openActivity(MyCustomerActivity.class, bd);
                }
                break;
            case R.id.fd_txt_report:
                if (EdusohoApp.storeCode.equals("")) {
                    mActivity.longToast("请绑定门店");
                    openActivity(ModifyStoreInfoActivity.class, null);
                } else {
                    // The dialog is built on the outermost activity, found by following getParent
                    // until it returns null.
                    Activity activity = this;
                    while (activity.getParent() != null) {
                        activity = activity.getParent();
                    }
                    // isOutDate 1 shows the pre-sale message and 2 shows the out-of-period one.
                    // The method returns without opening the report screen.
                    if (isOutDate != 0) {
                        PopupDialog
                                .createMuilt(
                                        activity,
                                        "提示",
                                        isOutDate == 1 ? "当前楼盘预热中,去看看其他楼盘吧!"
                                                : "当前楼盘不在报备期内,去看看其他楼盘吧!", "好的",
                                        new PopupDialog.PopupClickListener() {
                                            @Override
                                            public void onClick(int button) {
                                            }
                                        }, 0).show();
                        return;
                    } else {
                        bd = new Bundle();
                        bd.putString("pid", pid);
                        openActivity(ReportCustomerActivity.class, bd);
                    }

                }
                break;
            case R.id.rl_notNet:
                // A tap on the offline overlay retries the load. The network check runs again
                // inside getFloorDatas.
                getFloorDatas();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing, both nav-bar backgrounds that onSlide fades are set to alpha 252.
        bgNavBarDrawable.setAlpha(252);
        bglineNavBarDrawable.setAlpha(252);
    }
}
