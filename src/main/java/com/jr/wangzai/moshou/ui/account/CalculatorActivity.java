/*
 * Runs a mortgage calculator screen. A house price typed in units of ten thousand, a down-payment
 * share of 1 to 9 tenths and a term of 1 to 30 years (both picked from wheel popups) give a loan
 * amount, which is split between the et_gjjPrice and et_syPrice fields; two text watchers keep
 * those fields summing to that loan. The start button reads both amounts and their annual
 * percentage rates, then computes equal-instalment figures with interest() and equal-principal
 * figures with principal(). It packs the results into a BenXi, which feeds two fragments in a
 * ViewPager whose two header layouts act as tabs. The result totals are shared fields that
 * principal() and InitFragment() add into, so they are zeroed before every calculation.
 * InitFragment() must run before InitViewPager(), because it builds the fragment list and manager
 * that the pager uses.
 */
package com.jr.wangzai.moshou.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.MFragmentPagerAdapter;
import com.jr.wangzai.moshou.models.BenXi;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.fragment.caculator.LiXiFragment;
import com.jr.wangzai.moshou.ui.fragment.caculator.MoneyFragment;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.view.CustomViewPager;
import com.jr.wangzai.moshou.view.wheel.WheelView;
import com.jr.wangzai.moshou.view.wheel.adapters.ArrayWheelAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Acts as its own click listener for every button and popup control, and as the gesture listener
 * that detector reports to.
 */
public class CalculatorActivity extends ActionBarBaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener {

	public Context context;
	private GestureDetector detector;
	private CustomViewPager mViewPager;// 页卡内容
	private ArrayList<Fragment> fragmentArrayList;// Tab页面列表
	/**
	 * Selects which popup the shared cancel, ok and outside-tap handlers in onClick act on: 0 for
	 * the down-payment wheel, 1 for the year wheel.
	 */
	private int dialogType=0;
	private int offset=0;
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;
	private FragmentManager fragmentManager;
    RelativeLayout lixi_layout, money_layout;//利息
	TextView txt_lixi,txt_money,startCalculator,reCalculator,txt_year,txt_firstPay;
    private EditText et_totalPrice,et_gjjPrice,et_syPrice,et_gjjRate,et_syRate;
    private TextView tv_firstPrice,tv_dkPrice;
    private LinearLayout lixiDetail_layout,firstPay_layout;
    private ScrollView scrollView;
    private RelativeLayout rl_canvers;
	private PopupWindow yearPW,firstPayPW;
	private WheelView wv_firstPay,wv_year;
	private TextWatcher tw_gjj, tw_sy;
	/**
	 * Entry i stands for (i+1) tenths of the price, so firstPayIndex 2 ("3成") puts 30% down.
	 */
	private String[] firstPayArray={"1成","2成","3成","4成","5成","6成","7成","8成","9成"};
	private String[] yearStr=null;
	/**
	 * The defaults, 10% down and index 19 (20 years), match the items the two wheels open on.
	 */
	private int firstPayIndex=0,yearIndex=19;
	/**
	 * principal() and InitFragment() add into these with +=, so onClick zeroes them before each
	 * run; without that, pressing start twice would double the totals.
	 */
	private double dkTotal=0,bx_giveTotal=0,bj_giveTotal=0,bx_payLixi=0,bj_payLixi=0;
	private String firstPay="",yearNum="";
	private double monthMoney=0,firstMonthPay=0,lastMonthPay=0,changeMoney=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This separately inflated view serves as the anchor passed to AppUtil.showPopup and as
		// the target for the delayed scroll after a calculation.
		view = LayoutInflater.from(mActivity).inflate(R.layout.calculator_layout,
				null);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.calculator_layout);
		setBackMode("返回", "房贷计算器");
		
		
		app.addTask("CalculatorActivity",this);
		// The detector reports to this activity; the ScrollView touch listener and onTouchEvent
		// both feed it events.
		detector = new GestureDetector(this);
		initView();
	}

	private void initView() {
		getIntent();
		
		rl_canvers=(RelativeLayout)findViewById(R.id.rl_canvers);
		txt_lixi = (TextView) findViewById(R.id.txt_lixi);
		lixi_layout = (RelativeLayout) findViewById(R.id.lixi_layout);
		txt_money= (TextView) findViewById(R.id.txt_money);
		money_layout = (RelativeLayout) findViewById(R.id.money_layout);
		
		scrollView=(ScrollView)findViewById(R.id.scrollview);
		// Returning false lets the ScrollView still handle the touch and scroll normally after the
		// detector has seen it.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;
			}
		});
		startCalculator=(TextView)findViewById(R.id.txt_startCalculator);
		startCalculator.setOnClickListener(this);
		reCalculator=(TextView)findViewById(R.id.txt_reCalculator);
		reCalculator.setOnClickListener(this);
		
		lixiDetail_layout=(LinearLayout)findViewById(R.id.lixiDetail_layout);
		firstPay_layout=(LinearLayout)findViewById(R.id.firstPay_layout);
		firstPay_layout.setOnClickListener(this);
		et_gjjRate=(EditText)findViewById(R.id.et_gjjRate);//公积金利率
		et_syRate=(EditText)findViewById(R.id.et_syRate);//商业利率
		txt_firstPay=(TextView)findViewById(R.id.txt_firstPay);
		txt_year=(TextView)findViewById(R.id.txt_year);
		txt_year.setOnClickListener(this);
		et_totalPrice=(EditText)findViewById(R.id.et_totalPrice);
		et_gjjPrice=(EditText)findViewById(R.id.et_gjjPrice);//公积金贷款额
		et_syPrice=(EditText)findViewById(R.id.et_syPrice);//商业贷款额
		tv_firstPrice=(TextView)findViewById(R.id.tv_firstPrice);
		tv_dkPrice=(TextView)findViewById(R.id.tv_dkPrice);
		
		// addListener() creates tw_gjj and tw_sy, so it must run before they are attached below,
		// or null would be registered.
		addListener();
		et_gjjPrice.addTextChangedListener(tw_gjj);
		et_syPrice.addTextChangedListener(tw_sy);
	}

	private void addListener() {
		// Each edit of the price recomputes the down payment and the loan split through
		// getPrice(); clearing the field resets the dependent fields instead.
		et_totalPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				if(!cs.toString().trim().equals("")){
					getPrice(cs.toString().trim());
				}else{
					tv_firstPrice.setText("0.00");
					et_gjjPrice.setText("0");
					et_syPrice.setText("0");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		 // Keeps the other loan field equal to the loan minus this one. tw_sy is detached before
		 // writing et_syPrice, so the write does not bounce back into this field, and it is
		 // re-attached in afterTextChanged.
		 tw_gjj = new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			 public void onTextChanged(CharSequence cs, int arg1, int arg2,
			 int arg3) {
				Log.e("ActionBarBaseActivity", "tw_gjj==aaaaaaaaaa=onTextChanged" + cs);
				et_syPrice.removeTextChangedListener(tw_sy);// 移除et_syPrice的监听事件
				BigDecimal gjj,totalPrice,firstPrice,dkPrice,ddkPrice;
				if(cs.toString().trim().equals("")){
					gjj=new BigDecimal("0.00");
				}else{
					gjj=new BigDecimal(num(cs.toString().trim()));
				}
				String total=et_totalPrice.getText().toString().trim();
				if(!TextUtils.isEmpty(total)){
					totalPrice=new BigDecimal(num(total));
					// The ratio (index+1)/10 is rounded to two places, then scaled by the price.
					// For a price of 100 and index 2, the down payment is 30.00 and the loan is
					// 70.00; typing 20 here leaves 50.00 for et_syPrice.
					firstPrice=totalPrice.multiply(new BigDecimal(firstPayIndex+1).divide(new BigDecimal(10), 2, RoundingMode.HALF_UP));
					dkPrice=totalPrice.subtract(firstPrice);
					ddkPrice=dkPrice.subtract(gjj);
					String s=gjj+"";
					// Gives the digits after the point plus one, or length plus one when there is
					// no point. For "20", the result is 2 - (-1) = 3, so the 50.00 above is
					// written as "50.000".
					int position=s.length()-s.indexOf(".");
					ddkPrice=ddkPrice.setScale(position, BigDecimal.ROUND_HALF_UP);
					// A remainder of exactly zero empties the other field instead of showing 0.
					if(ddkPrice.compareTo(new BigDecimal(0))==0){
						et_syPrice.setText("");
					}else{
						et_syPrice.setText(ddkPrice+"");
					}
					Log.e("ActionBarBaseActivity", dkPrice+"onTextChanged="+ddkPrice+"=tw_sy"+ gjj);
				}
			 }

			 @Override
			 public void afterTextChanged(Editable arg0) {
				 Log.e("ActionBarBaseActivity", "tw_gjj==aaaaaaaaaa=afterTextChanged" + arg0);
				 // Caps this field at the loan. tv_dkPrice holds the loan times ten thousand, so
				 // dkTotal/10000 is in the field's own unit. With a loan of 700000.00, typing a
				 // third digit to make 705 exceeds 70, so the character before the cursor is
				 // removed and the text is written back.
				 selectionStart = et_gjjPrice.getSelectionStart();
				 selectionEnd = et_gjjPrice.getSelectionEnd();
				 
				 if (!TextUtils.isEmpty(arg0)) {
					double gjj;
					 gjj=Double.valueOf(num(arg0.toString()));
					 dkTotal=Double.valueOf(tv_dkPrice.getText().toString().trim());
					 Log.e("ActionBarBaseActivity",gjj + "afterTextChanged: " + dkTotal);
					 Log.e("ActionBarBaseActivity",selectionStart+ "afterTextChanged: " + selectionEnd );
					 if(gjj>dkTotal/10000&&selectionStart>0){
						 arg0.delete(selectionStart - 1, selectionEnd);// 截取最后一位
						 int tempSelection = selectionEnd;
						 et_gjjPrice.setText(arg0);
						 et_gjjPrice.setSelection(tempSelection);
					 }else {
						 et_syPrice.addTextChangedListener(tw_sy);// 添加et_syPrice的监听事件
					}
				}
			 }
		};
		
		// Mirrors tw_gjj in double arithmetic: it writes the loan minus this field into
		// et_gjjPrice, with tw_gjj detached during the write.
		tw_sy = new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			 public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				Log.e("ActionBarBaseActivity", "tw_sy==aaaaaaaaaa=onTextChanged" + cs);
				et_gjjPrice.removeTextChangedListener(tw_gjj);// 移除et_gjjPrice的监听事件
				double sy,totalPrice,firstPrice,dkPrice,ddkPrice;
				if(cs.toString().trim().equals("")){
					sy=0.00;
				}else{
					sy=Double.valueOf(num(cs.toString().trim()));
				}
				String total=et_totalPrice.getText().toString().trim();
				if(!TextUtils.isEmpty(total)){
					totalPrice=Double.valueOf(num(total));
					// Unlike tw_gjj, the ratio is not rounded. For a price of 100, index 2 and 50
					// typed here, the down payment is 30.0, the loan is 70.0, and 20.0 goes to
					// et_gjjPrice.
					firstPrice=totalPrice*(firstPayIndex+1)/10;
					dkPrice=totalPrice-firstPrice;
					ddkPrice=dkPrice-sy;
					String s=sy+"";
					// Double's text always has a point, so "50" becomes "50.0", giving position 4
					// - 2 = 2 decimals for the result.
					int position=s.length()-s.indexOf(".");
					BigDecimal bd=new BigDecimal(ddkPrice);
					ddkPrice=bd.setScale(position, BigDecimal.ROUND_HALF_UP).doubleValue();
					if(ddkPrice==0){
						et_gjjPrice.setText("");
					}else{
						et_gjjPrice.setText(ddkPrice+"");
					}
					Log.e("ActionBarBaseActivity", dkPrice+"onTextChanged="+ddkPrice+"=tw_sy"+ sy);
				}
			 }

			 @Override
			 public void afterTextChanged(Editable arg0) {
				 Log.e("ActionBarBaseActivity", "tw_sy==aaaaaaaaaa=afterTextChanged" + arg0);
				 selectionStart = et_syPrice.getSelectionStart();
				 selectionEnd = et_syPrice.getSelectionEnd();
				 
				 if (!TextUtils.isEmpty(arg0)) {
					double sy;
					 sy=Double.valueOf(num(arg0.toString()));
					 dkTotal=Double.valueOf(tv_dkPrice.getText().toString().trim());
					 // Uses the same cap against the loan as tw_gjj.afterTextChanged.
					 if(sy>dkTotal/10000&&selectionStart>0){
						 arg0.delete(selectionStart - 1, selectionEnd);// 截取最后一位
						 int tempSelection = selectionEnd;
						 et_syPrice.setText(arg0);
						 et_syPrice.setSelection(tempSelection);
					 }else {
						 et_gjjPrice.addTextChangedListener(tw_gjj);// 添加et_gjjPrice的监听事件
					}
				}
			 }
		};
		
		// On losing focus, normalises the text through Float: an empty field becomes "0.0", and
		// ".5" becomes "0.5". The write passes through whichever watcher is attached at that
		// moment.
		et_gjjPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean isFocus) {
				if(!isFocus){
					String totalPrice=et_gjjPrice.getText().toString().trim();
					if(TextUtils.isEmpty(totalPrice)){
						et_gjjPrice.setText("0.0");
					}else {
						et_gjjPrice.setText(""+Float.valueOf(num(totalPrice)));
					}
				}
			}
		});
		
		et_syPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean isFocus) {
				if(!isFocus){
					String totalPrice=et_syPrice.getText().toString().trim();
					if(TextUtils.isEmpty(totalPrice)){
						et_syPrice.setText("0.0");
					}else {
						et_syPrice.setText(""+Float.valueOf(num(totalPrice)));
					}
				}
			}
		});
	}
	 
	/**
	 * Splits the price into a down payment (shown in the price's unit) and a loan multiplied by
	 * 10000 for tv_dkPrice. For example, a price of 50 at index 2 gives 15.00 down, and 350000.00
	 * in tv_dkPrice; this is below 500000, so et_gjjPrice gets "35.00" and et_syPrice gets "0".
	 */
	private void getPrice(String price){
		BigDecimal totalPrice=new BigDecimal(num(price));
		BigDecimal firstPrice=totalPrice.multiply(new BigDecimal(firstPayIndex+1).divide(new BigDecimal(10), 2, RoundingMode.HALF_UP));
		BigDecimal dkPrice=totalPrice.subtract(firstPrice).multiply(new BigDecimal("10000"));
		Log.e("ActionBarBaseActivity", "getPrice: "+dkPrice);
		   tv_firstPrice.setText(firstPrice+"");
		   tv_dkPrice.setText(dkPrice+"");
		   // Caps et_gjjPrice at 50 for loans of 500000 or more and puts the rest in et_syPrice. A
		   // loan of 700000.00 gives 50 and 20.00. Both writes run through the watchers, which
		   // rewrite the other field, so the final text can read, for example, "50.0".
		   if(dkPrice.compareTo(new BigDecimal("500000"))>=0){
			   et_gjjPrice.setText("50");
			   et_syPrice.setText(dkPrice.divide(new BigDecimal("10000"), 2, RoundingMode.HALF_UP).subtract(new BigDecimal("50"))+"");
		   }else {
			   et_gjjPrice.setText(String.valueOf(dkPrice.divide(new BigDecimal("10000"), 2, RoundingMode.HALF_UP)));
			   et_syPrice.setText("0");
		}
	}
	
	/**
	 * Shows the down-payment wheel over a cover layer, rl_canvers, which is hidden again by the
	 * dismiss listener however the popup closes. The wheel opens at item 0 each time.
	 */
	private void showfistPayPopup(){
		View popuview = getLayoutInflater().inflate(
				R.layout.wheelview_firstpay_layout, null);
		wv_firstPay = (WheelView) popuview.findViewById(R.id.wv_firstPay);
		TextView popup_cancel_btn = (TextView) popuview.findViewById(R.id.popup_cancel_btn);
		popup_cancel_btn.setOnClickListener(this);
		TextView popup_ok_btn = (TextView) popuview.findViewById(R.id.popup_ok_btn);
		popup_ok_btn.setOnClickListener(this);
		firstPayPW = AppUtil.showPopup(mContext, popuview,view);
		RelativeLayout first_parentLayout = (RelativeLayout) popuview.findViewById(R.id.first_parentLayout);
		first_parentLayout.setOnClickListener(this);
		rl_canvers.setVisibility(View.VISIBLE);
		wv_firstPay.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, firstPayArray));
		wv_firstPay.setCurrentItem(0);
		firstPayPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				rl_canvers.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Reuses the down-payment popup layout with a new title, filling the wheel with 30 entries
	 * from "年限1年" to "年限30年" and opening at item 19 (20 years).
	 */
	private void showyearPopup(){
		View popuview = getLayoutInflater().inflate(
				R.layout.wheelview_firstpay_layout, null);
		wv_year = (WheelView) popuview.findViewById(R.id.wv_firstPay);
		TextView txt_wvTitle = (TextView) popuview.findViewById(R.id.txt_wvTitle);
		txt_wvTitle.setText("贷款年限");
		TextView popup_cancel_btn = (TextView) popuview.findViewById(R.id.popup_cancel_btn);
		popup_cancel_btn.setOnClickListener(this);
		TextView popup_ok_btn = (TextView) popuview.findViewById(R.id.popup_ok_btn);
		popup_ok_btn.setOnClickListener(this);
		yearPW = AppUtil.showPopup(mContext, popuview,view);
		RelativeLayout first_parentLayout = (RelativeLayout) popuview.findViewById(R.id.first_parentLayout);
		first_parentLayout.setOnClickListener(this);
		rl_canvers.setVisibility(View.VISIBLE);
		yearStr=new String[30];
		for(int i=0;i<30;i++){
			yearStr[i]="年限"+(i+1)+"年";
		}
		wv_year.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, yearStr));
		wv_year.setCurrentItem(19);
		yearPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				rl_canvers.setVisibility(View.GONE);
			}
		});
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
	}

	/**
	 * 等额本金
	 */
	public void principal(double totalMoney,double rate,int year) {
		int totalMonth=year*12;
		double monthPri=totalMoney/totalMonth;
		double monRate=resMonthRate(rate);
		monRate=new BigDecimal(monRate).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
		for(int i=1;i<=totalMonth;i++){
			// Each month repays an equal principal share plus interest on the balance left before
			// that month: (i-1) shares are already repaid.
			double monthRes=monthPri+(totalMoney-(i-1)*monthPri)*monRate;
			monthRes=new BigDecimal(monthRes).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			bj_giveTotal+=monthRes;
			if(i==1){
				firstMonthPay+=monthRes;
			}
			if(i==totalMonth){
				lastMonthPay+=monthRes;
			}
		}
		// changeMoney is the monthly drop in payment: monthly principal times monthly rate, 10000
		// * 0.005 = 50 in the example, added up over both loans like the other totals.
		if(totalMoney!=0){
			changeMoney+=(totalMoney/(year*12))*resMonthRate(rate);
		}
	}
	
	/***将年利率转换为月利率***/
	public static double resMonthRate(double rate){
		// Expects a fraction, not a percentage; callers divide by 100 first, so 4.9% arrives as
		// 0.049.
		return rate/12;
	}
	
	
	/**等额本息*/
	public static double interest(double totalMoney,double rate,int year){
		// Annuity formula P·r·(1+r)^n/((1+r)^n − 1), rounded to cents. 1,200,000 at 0.06 over 10
		// years gives about 13322 a month. Unlike principal(), this returns its value instead of
		// adding into fields.
		double monRate=resMonthRate(rate);
		// With no interest the loan is simply spread over the months.
		double monInterest=monRate==0?totalMoney/(year*12):(totalMoney*monRate*Math.pow(1+monRate,year*12))/(Math.pow(1+monRate,year*12)-1);
		monInterest=new BigDecimal(monInterest).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		Log.e("TAG", "principal==interest: "+"月供本息和："+monInterest);
		return monInterest;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.firstPay_layout:
			dialogType=0;
			showfistPayPopup();
			break;
		case R.id.txt_year:
			dialogType=1;
			showyearPopup();
			break;
		case R.id.txt_startCalculator:
			// Only the price is required; empty loan and rate fields are read as 0 in
			// InitFragment().
			if(TextUtils.isEmpty(et_totalPrice.getText().toString())){
				longToast("请输入房价!");
				
			}else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				bx_giveTotal=0;bj_giveTotal=0;firstMonthPay=0;lastMonthPay=0;changeMoney=0;monthMoney=0;
				InitFragment();
				InitViewPager();
				reCalculator.setVisibility(View.VISIBLE);
				lixiDetail_layout.setVisibility(View.VISIBLE);
				Log.e("ActionBarBaseActivity",lixi_layout.getHeight()+ "onClick: "+ lixi_layout.getTop() );
				// Delayed so that the scroll runs after the newly visible results have been laid
				// out.
				view.postDelayed(new Runnable() {

					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}, 300);
			}
			break;
		case R.id.txt_reCalculator:
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			break;
		case R.id.popup_cancel_btn:
			if(dialogType==0){
				firstPayPW.dismiss();
			}else {
				yearPW.dismiss();
			}
			break;
		case R.id.popup_ok_btn:
			// Both wheels' confirmations read the wheel's current item after dismissing. A new
			// down-payment share immediately recomputes the loan split when a price is present.
			if(dialogType==0){
				firstPayPW.dismiss();
				txt_firstPay.setText(firstPayArray[wv_firstPay.getCurrentItem()]);
				firstPayIndex=wv_firstPay.getCurrentItem();
				if(!et_totalPrice.getText().toString().trim().equals("")){
					getPrice(et_totalPrice.getText().toString().trim());
				}
			}else {
				yearPW.dismiss();
				// substring(2) drops the two-character "年限" prefix, so "年限20年" is shown as "20年".
				txt_year.setText(yearStr[wv_year.getCurrentItem()].substring(2));
				yearIndex=wv_year.getCurrentItem();
			}
			break;
		// Tapping the popup's outer layout closes whichever popup dialogType names.
		case R.id.first_parentLayout:
			if(dialogType==0){
				firstPayPW.dismiss();
			}else {
				yearPW.dismiss();
			}
			break;
		default:
			break;
		}

	}
	
	@SuppressLint("NewApi")
	private void InitViewPager() {
		mViewPager = (CustomViewPager) findViewById(R.id.vPager);
		mViewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager,
				fragmentArrayList));
		mViewPager.setCurrentItem(0);
		txt_lixi.setTextColor(getResources().getColor(R.color.white));
		lixi_layout.setBackgroundColor(getResources().getColor(R.color.nav_btn_pressed));
		txt_money.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
		money_layout.setBackgroundColor(getResources().getColor(R.color.white));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		lixi_layout.setOnClickListener(new MyOnClickListener(0));
		money_layout.setOnClickListener(new MyOnClickListener(1));
	}

	/**A decimal point typed first reads as after a 0: "." is 0 and ".5" is 0.5.*/
	private static String num(String s){
		return s.startsWith(".")?"0"+s:s;
	}

	/**格式化为两位小数*/
	private BigDecimal getFormatNum(double num){
		// Rounds the exact binary value of the double half-up to two places; for example,
		// 13322.4592 becomes 13322.46.
		return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	/***
	 * 初始化Fragment数据
	 */
	private void InitFragment() {
		// tv_dkPrice holds the loan times ten thousand, the same unit as the totals below, so the
		// interest figures are totals minus this loan.
		dkTotal=Double.valueOf(tv_dkPrice.getText().toString());
		int year=yearIndex+1;
		// A term of 20 years is labelled "20年(240期)".
		yearNum=year+"年("+year*12+"期)";
		double gjj,sy,gjjRate,syRate;
		if(et_gjjPrice.getText().toString().trim().equals("")){
			gjj=0;
		}else{
			gjj=Double.valueOf(num(et_gjjPrice.getText().toString().trim()));
		}if(et_syPrice.getText().toString().trim().equals("")){
			sy=0;
		}else{
			sy=Double.valueOf(num(et_syPrice.getText().toString().trim()));
		}if(et_gjjRate.getText().toString().trim().equals("")){
			gjjRate=0;
		}else{
			gjjRate=Double.valueOf(num(et_gjjRate.getText().toString().trim()));
		}if(et_syRate.getText().toString().trim().equals("")){
			syRate=0;
		}else{
			syRate=Double.valueOf(num(et_syRate.getText().toString().trim()));
		}
		// Amounts are typed in units of ten thousand and rates in percent, hence the ×10000 and
		// /100. Both loans share one term, so the monthly payments add, and bx_giveTotal is that
		// sum times the number of months.
		monthMoney=interest(gjj*10000, gjjRate/100, year);
		principal(gjj*10000, gjjRate/100, year);
		monthMoney+=interest(sy*10000, syRate/100, year);
		principal(sy*10000, syRate/100, year);
		bx_giveTotal+=monthMoney*year*12;
		bx_payLixi=bx_giveTotal-dkTotal;
		bj_payLixi=bj_giveTotal-dkTotal;
		firstPay=tv_firstPrice.getText().toString();
		//传数据
	    BenXi bx=new BenXi();
	    bx.setDkMoney(""+new BigDecimal(dkTotal));//贷款总额,格式化
	    bx.setBx_giveMoney(""+getFormatNum(bx_giveTotal));//等额本息总还款
	    bx.setBx_payLixi(""+getFormatNum(bx_payLixi));	//等额本息支付利息
	    bx.setBj_giveMoney(""+getFormatNum(bj_giveTotal));//等额本金总还款
	    bx.setBj_payLixi(""+getFormatNum(bj_payLixi)); //等额本金支付利息
	    // The down payment is shown in units of ten thousand, so it is scaled back up here:
	    // "30.00" becomes 300000.
	    bx.setFirstPay(""+new BigDecimal(Double.valueOf(firstPay)*10000));//首付金额
	    bx.setYearNum(""+yearNum);//贷款时间
	    bx.setMonthMoney(""+getFormatNum(monthMoney));//每月还款额
	    bx.setFirstMonth(""+getFormatNum(firstMonthPay));//首月还款额
	    bx.setLastMonth(""+getFormatNum(lastMonthPay));//末月还款额
	    bx.setChangeMoney(""+getFormatNum(changeMoney));//月递减
	    
		// New fragments are built on every calculation, each holding the same BenXi.
		fragmentArrayList = new ArrayList<Fragment>();
		fragmentArrayList.add(new LiXiFragment(bx));
		fragmentArrayList.add(new MoneyFragment(bx));
		fragmentManager = getSupportFragmentManager();
	}
	
	/**
	 * The gesture callbacks below consume nothing; the detector is fed only so that onTouchEvent
	 * can hide the keyboard on a press.
	 */
	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2,
							float v, float v2) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	/**
	 * Touches that reach the activity hide the soft keyboard on ACTION_DOWN. The result is the
	 * detector's, which stays false because onDown returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// 按下时收起软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = ((InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return detector.onTouchEvent(event);
	}
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * ViewPager切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@SuppressLint("NewApi")
		public void onPageSelected(int arg0) {
			switch (arg0) {

			case 0:
				txt_lixi.setTextColor(getResources().getColor(R.color.white));
				lixi_layout.setBackgroundColor(getResources().getColor(R.color.nav_btn_pressed));
				txt_money.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
				money_layout.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			case 1:
				txt_money.setTextColor(getResources().getColor(R.color.white));
				money_layout.setBackgroundColor(getResources().getColor(R.color.nav_btn_pressed));
				txt_lixi.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
				lixi_layout.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			}
			currIndex = arg0;
			Log.e("ActionBarBaseActivity", "onPageSelected: "+currIndex);
			
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}

	}
	
}
