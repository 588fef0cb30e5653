/*
 * Shows the order confirmation screen for a points-exchange goods item and submits the order.
 * onCreate binds the views and calls initView, which fills them from the GoodsEntity passed in the
 * intent. It also builds the city picker popup, whose three linked wheels are set up in dialogm.
 * Each wheel change calls selecePlace, which updates the shared placeTxt and zipcode fields. When
 * the confirm button is tapped, checkInfo reads and validates the contact fields into name, phone
 * and address. goodsChange then posts them together with placeTxt and deducts the order's points
 * from the shared score on success.
 */
package com.jr.wangzai.moshou.ui.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.AddressData;
import com.jr.wangzai.moshou.entity.GoodsEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.ClearEditText;
import com.jr.wangzai.moshou.widget.wheelview.AbstractWheelTextAdapter;
import com.jr.wangzai.moshou.widget.wheelview.CityWheelAdapter;
import com.jr.wangzai.moshou.widget.wheelview.CityWheelView;
import com.jr.wangzai.moshou.widget.wheelview.OnWheelChangedListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class ConfirmOrderActivity extends ActionBarBaseActivity{
    @Bind(R.id.txt_goodsNum) TextView txt_goodsNum;
    @Bind(R.id.et_name) ClearEditText et_name;
    @Bind(R.id.et_phone) ClearEditText et_phone;
    @Bind(R.id.txt_num) TextView txt_num;
    @Bind(R.id.txt_addressNum) TextView txt_addressNum;
    @Bind(R.id.txt_goodsScore) TextView txt_goodsScore;
    @Bind(R.id.txt_score) TextView txt_score;
    @Bind(R.id.txt_goodsPrice) TextView txt_goodsPrice;
    @Bind(R.id.txt_city) TextView txt_city;
    @Bind(R.id.et_address) EditText et_address;
    @Bind(R.id.optionTime) TextView optionTime;
    @Bind(R.id.txt_goodsStandard) TextView txt_goodsStandard;
    @Bind(R.id.txt_goodsName) TextView txt_goodsName;
    @Bind(R.id.txt_confirmChange) TextView txt_confirmChange;
    @Bind(R.id.img_goods) RoundImageView img_goods;
    @Bind(R.id.rl_canvers) RelativeLayout rl_canvers;

    // 城市选择框
    private PopupWindow cityPopup;
    /**
     * Layout inflated from city_wheelview that holds the three wheels and the cancel and confirm
     * buttons. It is also the content of cityPopup.
     */
    private View wheelView; // 城市选择框布局设置View
    private TextView city_cancle;
    private TextView city_confirm;
    /**
     * Set by selecePlace from AddressData. The city confirm button accepts a choice only when this
     * is non-zero, so the starting value 0 means nothing has been chosen yet.
     */
    private Integer zipcode = 0;
    /**
     * Starting indices that dialogm passes to setCurrentItem on the province, city and county
     * wheels, in that order.
     */
    private Integer p = 1, c = 1, cc = 1; // 城市默认设置北京
    /**
     * Full place name that selecePlace builds by joining the chosen names. It is shown in txt_city
     * on confirm and sent as the province parameter of the order.
     */
    private String placeTxt;

    /**
     * Goods passed in through the intent extra "goods". initView reads its images, standard, score
     * and num, and goodsChange reads its standard, num and haveScore.
     */
    private GoodsEntity entity;
    private String goodsId = "";

    /**
     * Filled by checkInfo from the trimmed inputs, and read afterwards by goodsChange. This is why
     * checkInfo has to run before each submission.
     */
    private String name;
    private String phone;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent navigation is requested on the window before setContentView, so the layout
        // is drawn with that flag already in place.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.confirm_order_activity);

        view = getLayoutInflater().inflate(R.layout.confirm_order_activity, null);
        // Binding must follow setContentView, because the generated binder finds views in the
        // activity's content view. It must also come before initView, which writes to the bound
        // fields.
        ButterKnife.bind(this);

        app.addTask(currentActity, this);
        setBackMode("返回", "确认订单");

        initView();

    }

    /**
     * Everything here, including creating cityPopup and wiring its buttons, happens only when a
     * goods entity arrived in the intent extras.
     */
    private void initView() {
        entity = (GoodsEntity) getIntent().getExtras().getSerializable("goods");
        if(entity != null){
            goodsId = entity.goodsId;
            optionTime.setText(entity.optionTime);
            txt_goodsName.setText("[优选VIP专享]" + entity.name);
            if(entity.images != null){
                // images holds a comma-separated list, and only its first entry is loaded. For
                // example, "a.jpg,b.jpg" shows the image for "a.jpg", resolved through
                // Const.getImgUrl.
                String[] bannerImgs = entity.images.split(",");
                if(bannerImgs != null){
                    ImageLoader.getInstance().displayImage(Const.getImgUrl(bannerImgs[0]), img_goods, mActivity.options);
                }
            }
            txt_goodsStandard.setText(entity.standard);
            txt_score.setText(entity.score + "分");
            txt_num.setText("x" + entity.num);
            // Html.fromHtml renders the font tag, so only the count is drawn in the accent color.
            // With num 2 the text reads 共兑换2件商品, with the 2 colored.
            txt_goodsNum.setText(Html.fromHtml("共兑换<font color=\"#fb6b54\">" + entity.num + "</font>件商品"));
            txt_goodsScore.setText(Html.fromHtml("共计：<font color=\"#fb6b54\">" + entity.haveScore + "分</font>"));
            txt_goodsPrice.setText(Html.fromHtml("价值：<font color=\"#fb6b54\">" + entity.havePrice + "元</font>"));

            wheelView = getLayoutInflater().inflate(R.layout.city_wheelview, null);
            // The popup is built once here and reused each time txt_city is tapped. It is only
            // shown later, in OnBtnClick.
            cityPopup = AppUtil.showPopupWindow(this, wheelView);

            et_address.addTextChangedListener(new TextWatcher() {
                private int selectionStart;
                private int selectionEnd;

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Updates the character counter on every edit. For example, 37 characters show
                    // "37/100".
                    txt_addressNum.setText(s.length() + "/100");
                }

                public void afterTextChanged(Editable s) {
                    selectionStart = et_address.getSelectionStart();
                    selectionEnd = et_address.getSelectionEnd();
                    // Caps the address at 100 characters. When the text is longer, the range from
                    // one character before the selection start to the selection end is deleted.
                    // The text is then set again and the cursor is placed at the old selection
                    // end. For example, with 101 characters and the cursor at 101, delete(100,
                    // 101) leaves 100.
                    if (s.length() > 100) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        et_address.setText(s);
                        et_address.setSelection(tempSelection);
                    }
                }
            });

            // 城市选择框popup消失监听
            cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // rl_canvers is the dimming cover that OnBtnClick shows together with the
                    // popup. Hiding it here covers both the cancel and confirm paths, because both
                    // of them dismiss the popup.
                    rl_canvers.setVisibility(View.GONE);
                }

            });

            city_cancle = (TextView) wheelView.findViewById(R.id.time_btn_cancle);
            city_confirm = (TextView) wheelView.findViewById(R.id.time_btn_confirm);

            city_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityPopup.dismiss();
                }
            });
            city_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // zipcode is non-zero only after selecePlace has found a code for the current
                    // wheel positions. Otherwise the popup stays open with a toast, and txt_city
                    // keeps its old text.
                    if (zipcode == 0) {
                        longToast("请选择完整的城市信息!");
                    } else {
                        cityPopup.dismiss();
                        txt_city.setText(placeTxt);
                    }
                }
            });

            dialogm();
        }
    }

    // 提交兑换订单
    private void goodsChange() {
        // Sends the order for the current goods, using the contact fields that checkInfo stored.
        // Nothing is sent when goodsId is empty, which is the case when no goods entity arrived.
        RequestUrl url = app.bindUrl("/goods/order/add", true);
        HashMap<String, String> params = url.getParams();
        if (TextUtils.isEmpty(goodsId) == false) {
            params.put("goodsId", goodsId);
            params.put("goodsStandard", entity.standard);
            params.put("num", entity.num +"");
            params.put("username", name);
            params.put("mobile", phone);
            // zipCode is always sent empty. The chosen location travels as the full placeTxt
            // string under province, and address holds the detailed address.
            params.put("zipCode", "");
            params.put("province", placeTxt);
            params.put("address", address);

            mActivity.ajaxPost(url, new ResultCallback() {

                @Override
                public void callback(String url, String object, AjaxStatus ajaxStatus) {
                    Log.e("wz", "ajaxPost-@@-goodsChange==" + object.toString());
                    // The response is parsed into a TokenResult, and only its code is compared
                    // with Const.CODE_SUCCESS. On any other code, the server's message is shown
                    // and the screen stays open.
                    TokenResult<GoodsEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<GoodsEntity>>() {}.getType());
                    if (result.getCode().equals(Const.CODE_SUCCESS)) {
                        longToast("兑换成功");
                        // 跳到兑换记录里面
                        openFragment("ChangeRecordFragment");
                        // The shared score drops by the order's points only after success.
                        // finish() comes last, once the record screen has been opened.
                        EdusohoApp.scoreNum = Integer.valueOf(EdusohoApp.scoreNum) - Integer.valueOf(entity.haveScore) + "";
                        finish();
                    } else {
                        mActivity.longToast(result.getMessage());
                    }
                }

                @Override
                public void error(String url, AjaxStatus ajaxStatus) {

                    super.error(url, ajaxStatus);
                }
            });
        }
    }

    /**
     * 获取用户信息，并判断用户信息是否已经填写过
     */
    private boolean checkInfo() {
        // Checks the fields in a fixed order: name, phone present, phone format, then address. It
        // returns false at the first failure. Shake feedback is given only for name and phone. The
        // trimmed values stay in the fields for goodsChange even when a check fails.
        name = et_name.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        address = et_address.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            mActivity.longToast("姓名不能为空!");
            et_name.setShakeAnimation();
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            mActivity.longToast("手机号不能为空!");
            et_phone.setShakeAnimation();
            return false;
        } else if (!AppUtil.isMobileNO(phone)) {
            longToast(getResources().getString(R.string.phone_error));
            et_phone.setShakeAnimation();
            return false;
        } else {
            if (TextUtils.isEmpty(address)) {
                mActivity.longToast("详细地址不能为空!");
                return false;
            }
            return true;
        }
    }

    /**
     * 城市选择框实例化
     */
    private void dialogm() {
        // Builds the three linked wheels inside wheelView. The province wheel uses CountryAdapter.
        // The city and county wheels get their adapters from the change listeners below, each time
        // the wheel above them moves.
        final CityWheelView country = (CityWheelView) wheelView.findViewById(R.id.wheelcity_country);
        country.setVisibleItems(0);
        country.setViewAdapter(new CountryAdapter(getApplicationContext()));

        final String[][] cities = AddressData.CITIES;
        final String[][][] ccities = AddressData.COUNTIES;

        final CityWheelView city = (CityWheelView) wheelView.findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);

        final CityWheelView ccity = (CityWheelView) wheelView.findViewById(R.id.wheelcity_ccity);
        ccity.setVisibleItems(0);

        // Moving the province wheel refills the city wheel from cities[newValue] and resets it to
        // 0. Moving the city wheel refills the county wheel for the current province. Every change
        // also calls selecePlace, so placeTxt and zipcode follow the current positions.
        country.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
                updateCities(city, cities, newValue);
                selecePlace(country, city, ccity);

            }
        });

        city.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
                updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
                selecePlace(country, city, ccity);

            }
        });

        ccity.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
                selecePlace(country, city, ccity);
            }
        });

        Log.i("TAG", "设置北京--" + p + "--" + c + "--" + cc);
        // Positions are set top-down, so each lower wheel's adapter is built by the listener above
        // before that wheel is moved. If the order were reversed, the city and county wheels would
        // be positioned before their lists were filled.
        country.setCurrentItem(p);
        city.setCurrentItem(c);
        ccity.setCurrentItem(cc);
    }

    /**
     * 城市选择框数据更新
     *
     * @param city
     * @param cities
     * @param index
     */
    private void updateCities(CityWheelView city, String[][] cities, int index) {
        // Replaces the wheel's list with the row of names for the given province index and returns
        // the wheel to its first item. For example, index 2 shows cities[2].
        CityWheelAdapter<String> adapter = new CityWheelAdapter<String>(this, cities[index]);
        adapter.setTextSize(18);
        adapter.setTextColor(getResources().getColor(R.color.gray_20));

        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * 城市选择框数据更新
     *
     * @param city
     * @param ccities
     * @param index
     * @param index2
     */
    private void updatecCities(CityWheelView city, String[][][] ccities, int index, int index2) {
        // Picks the county list by province and city index. For example, index 2 and index2 3 give
        // ccities[2][3]. The wheel is reset to its first item. Unlike updateCities, no text color
        // is set here.
        CityWheelAdapter<String> adapter = new CityWheelAdapter<String>(this, ccities[index][index2]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * 名称和zipcode选择
     *
     * @param country
     * @param city
     * @param ccity
     */
    private void selecePlace(CityWheelView country, CityWheelView city,
                             CityWheelView ccity) {
        // If the chosen province name appears within this string, the place is province plus city
        // and the code comes from C_ID. Otherwise the county is appended and the code comes from
        // C_C_ID. The test is a substring match against the joined names of the four
        // municipalities.
        String municipalities = "北京天津上海重庆";
        if (municipalities.contains(AddressData.PROVINCES[country.getCurrentItem()])) {
            placeTxt = AddressData.PROVINCES[country.getCurrentItem()] + AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
            zipcode = AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()];
        } else {
            placeTxt = AddressData.PROVINCES[country.getCurrentItem()]
                    + AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
                    + AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
            zipcode = AddressData.C_C_ID[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
        }
    }

    /**
     * Adapter for countries
     */
    class CountryAdapter extends AbstractWheelTextAdapter {
        // Countries names
        private String countries[] = AddressData.PROVINCES;

        /**
         * Each item is inflated from city_item, and its text goes into the wheelcity_country_name
         * view. The names come from AddressData.PROVINCES by index through getItemText.
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.city_item, 0);
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }

        /**
         * This String overload returns null for every index, and getMaximumLength returns 0. The
         * wheel's text comes from getItemText instead.
         */
        @Override
        public String getItem(int index) {
            return null;
        }

        @Override
        public int getMaximumLength() {
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On every ACTION_DOWN, the currently focused view is handed to AppUtil.hideKeyboard before
     * the normal dispatch. The result of super is always returned, so the touch still reaches the
     * views below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获得当前得到焦点的View  
                View view = getCurrentFocus();
                AppUtil.hideKeyboard(ev, view, mActivity);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 确认兑换和城市选择事件监听
    @OnClick({R.id.txt_confirmChange, R.id.txt_city})
    void OnBtnClick(View v){
        // Confirm runs checkInfo and submits only when it returns true. Tapping the city field
        // sets the bottom animation, shows the dimming cover and opens the popup at the bottom of
        // the screen. The popup is anchored to the view inflated in onCreate.
        switch (v.getId()) {
            case R.id.txt_confirmChange:
                if(checkInfo()){
                    goodsChange();
                }
                break;
            case R.id.txt_city:
                cityPopup.setAnimationStyle(R.style.MyDialogStyleBottom);
                rl_canvers.setVisibility(View.VISIBLE);
                cityPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
