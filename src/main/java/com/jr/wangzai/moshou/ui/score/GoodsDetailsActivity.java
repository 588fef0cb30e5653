/*
 * Shows one shop item that is exchanged for points. onCreate binds the views and calls initView,
 * which reads goodsId and type from the launching intent, starts the detail request and wires the
 * spec grid and the quantity box. The request callback fills entity, the image lists, the labels,
 * the per-unit price and, for type 0, the spec preselected from the member grade. Quantity changes
 * from the buttons or from typing all pass through the text watcher, which recomputes the points
 * and value totals from goodsNum, entity.score and price. The confirm button copies these shared
 * fields into entity and opens the order screen only when a spec is set and the user's points
 * cover the total.
 */
package com.jr.wangzai.moshou.ui.score;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.ButtonAdapter;
import com.jr.wangzai.moshou.entity.BannerEntity;
import com.jr.wangzai.moshou.entity.GoodsEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.ImageCycleView;
import com.jr.wangzai.moshou.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsDetailsActivity extends ActionBarBaseActivity {

	@Bind(R.id.gv_shopType)
	MyGridView gv_shopType;
	@Bind(R.id.goods_banner)
	ImageCycleView viewPager;
	@Bind(R.id.txt_title)
	TextView txt_title;
	@Bind(R.id.txt_score)
	TextView txt_score;
	@Bind(R.id.txt_oldPrice)
	TextView txt_oldPrice;
	@Bind(R.id.txt_haveScore)
	TextView txt_haveScore;
	@Bind(R.id.txt_havePrice)
	TextView txt_havePrice;
	@Bind(R.id.btn_jian)
	Button btn_jian;
	@Bind(R.id.et_goodsNum)
	EditText et_goodsNum;
	@Bind(R.id.btn_add)
	Button btn_add;
	@Bind(R.id.scrollview)
	ScrollView scrollview;

	private String goodsId = "";
	private Integer type = 0;
	/**
	 * Index of the spec that matches the member grade in type 0; grid taps are compared against it
	 * to choose a warning.
	 */
	private Integer clickItem = 0;
	/**
	 * Starts at 1, and the minus button never takes it below 1.
	 */
	private Integer goodsNum = 1;
	/**
	 * Value of one unit in yuan, set when details arrive; every total multiplies it by goodsNum.
	 */
	private Integer price = 0;
	private Integer haveScore = 0;
	/**
	 * Stays empty until a spec is preselected or tapped, and confirm refuses to proceed while it
	 * is empty.
	 */
	private String standard = "";
	/**
	 * Replaced by the response data, which is null when the item is gone; the confirm and text
	 * handlers check for that null.
	 */
	private GoodsEntity entity = new GoodsEntity();
	/**
	 * imgList collects detail image addresses, and bannerList collects banner addresses for the
	 * full-screen browser.
	 */
	private ArrayList imgList = new ArrayList(0);
	private ArrayList bannerList = new ArrayList(0);

	private ButtonAdapter special_btnAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.goods_details_activity);
		ButterKnife.bind(this);
		app.addTask("GoodsDetailsActivity", this);
		setBackMode("返回", "商品详情");
		initView();
	}

	private void initView() {
		Bundle bd = getIntent().getExtras();
		// The launching intent must carry extras with goodsId; type falls back to 0 when absent.
		goodsId = bd.getString("goodsId");
		type = bd.getInt("type", 0);
		et_goodsNum.clearFocus();
		// The request is asynchronous, so the grid adapter and prices exist only after the
		// callback runs.
		getGoodsDetails();// 获取商品详情
		gv_shopType.setSelector(new ColorDrawable(0));// 去除默认选中效果
		gv_shopType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// In type 0 the spec is fixed by the member grade, and a tap only warns without
				// changing it. For example, with clickItem 2, tapping 3 shows the locked message,
				// tapping 0 the lower-rate warning, and tapping 2 nothing.
				if (type == 0) {
					if (clickItem < position) {
						longToast("特权锁定中,努力提高会员等级吧!");
					} else if (clickItem > position) {
						longToast("此选项汇率低于您享有的会员权益，不建议您兑换，敬请注意!");
					}
				} else {
					// Other types let any spec be picked, and the adapter is redrawn so the
					// highlight moves to the tapped item.
					standard = (String) special_btnAdapter.getItem(position);
					special_btnAdapter.setSeclection(position);
					special_btnAdapter.notifyDataSetChanged();
				}
			}
		});

		scrollview.fullScroll(ScrollView.FOCUS_UP);
		gv_shopType.setFocusable(false);

		et_goodsNum.setSelection(et_goodsNum.getText().toString().length());
		et_goodsNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text and "0" are ignored, so goodsNum keeps its last value instead of
				// dropping to zero. Goods that are gone (entity null) have nothing to total.
				if (entity != null && !s.toString().equals("") && !s.toString().equals("0")) {
					// Example: with entity.score "50" and price 30, typing 3 gives haveScore 150,
					// shown as 150分, and a value of 90元.
					goodsNum = Integer.valueOf(et_goodsNum.getText().toString().trim());
					haveScore = goodsNum * Integer.valueOf(entity.score);
					txt_haveScore.setText(String.valueOf(haveScore) + "分");
					txt_havePrice.setText("价值" + goodsNum * price + "元");
					// Puts the cursor back at the end, since text set from the buttons would
					// otherwise leave it elsewhere.
					et_goodsNum.setSelection(et_goodsNum.getText().toString().length());
				}
			}
		});
	}

	private void getGoodsDetails() {
		RequestUrl url = app.bindUrl("/goods/detail", true);
		HashMap<String, String> params = url.getParams();
		params.put("id", goodsId);
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				Log.e("wz", "ajaxPost-@@-getGoodsDetails==" + object.toString());
				TokenResult<GoodsEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<GoodsEntity>>() {
				}.getType());
				// Only a success code leads to reading data; any other code shows the server's
				// message instead.
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					// entity is assigned before the null check, so later handlers see null for a
					// removed item and show the removed message.
					entity = result.data;
					if(result.data==null){
						longToast("对不起,商品已下架!");
					}else{
						if(entity.images!=null){
							// images is a comma-separated list. Each part becomes one banner and
							// is also kept in bannerList, so "a.jpg,b.jpg" gives two banners.
							String[] bannerImgs = entity.images.split(",");
							ArrayList<BannerEntity> banners = new ArrayList<>(0);
							if (bannerImgs != null) {
								for (int i = 0; i < bannerImgs.length; i++) {
									BannerEntity entity = new BannerEntity();
									entity.setUrl(bannerImgs[i]);
									bannerList.add(bannerImgs[i]);
									banners.add(entity);
								}
							}
							viewPager.setImageResources(banners, mAdCycleViewListener);
						}

						if (entity.detailImages != null) {
							String[] detailsImg = entity.detailImages.split(",");
							if (detailsImg != null) {
								for (int i = 0; i < detailsImg.length; i++) {
									imgList.add(detailsImg[i]);
								}
							}
						}
						txt_title.setText(Html.fromHtml("<font color=\"#fb6b54\">[鑫客通VIP专享]</font>" + entity.name));
						txt_oldPrice.setText(entity.price + "元");
						txt_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						txt_score.setText(entity.score + "分");
						txt_haveScore.setText(entity.score + "分");

						// For type 0 the unit value is score times EdusohoApp.vipRate, or the
						// listed price when the rate is 0; other types always use the listed
						// price. Example: score 50 and rate 2 give 100, while rate 0 with price 80
						// gives 80.
						price = type==0 ? (EdusohoApp.vipRate == 0 ? Integer.valueOf(entity.price) : (Integer.valueOf(entity.score) * EdusohoApp.vipRate)) : Integer.valueOf(entity.price);
						haveScore = Integer.valueOf(entity.score);
						txt_havePrice.setText("价值" + goodsNum * price + "元");

						String[] specialStr = entity.standard.split(",");
						special_btnAdapter = new ButtonAdapter(mContext, specialStr, 0);
						gv_shopType.setAdapter(special_btnAdapter);
						if (type == 0) {
							// The last spec containing vipGrade wins; if none matches, clickItem
							// stays 0 and the first spec is selected.
							for (int i = 0; i < specialStr.length; i++) {
								if (specialStr[i].contains(EdusohoApp.vipGrade)) {
									clickItem = i;
									standard = specialStr[i];
								}
							}
							special_btnAdapter.setSeclection(clickItem);
							// standard is read back from the adapter, so it always holds the spec
							// at clickItem, matched or not.
							standard = (String) special_btnAdapter.getItem(clickItem);
							special_btnAdapter.notifyDataSetChanged();
						}
					}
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

	/**
	 * 轮播监听
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(BannerEntity info, int postion, View imageView) {
			// Opens the image browser at the tapped position over all banner addresses.
			mActivity.imageBrower(postion,bannerList);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
		}

		public void displayImage(String imageURL, ImageView imageView, DisplayImageOptions options) {
		}
	};

	@OnClick({R.id.img_details, R.id.btn_jian, R.id.btn_add, R.id.img_question, R.id.img_confirmOrder})
	void OnBtnClick(View v) {
		switch (v.getId()) {
			case R.id.img_details:
				if(imgList.size()<1){
					longToast("暂无详情图片");
				}else{
					Bundle bd = new Bundle();
					bd.putIntegerArrayList("imgList", imgList);
					bd.putString("fragment", "GoodsImageFragment");
					openFragment(bd);
				}
				break;
			case R.id.btn_jian:
				if (goodsNum > 1) {
					goodsNum--;
					// setText fires the text watcher, which recomputes both totals; the same holds
					// for the plus button.
					et_goodsNum.setText("" + goodsNum);
				}
				break;
			case R.id.btn_add:
				goodsNum++;
				et_goodsNum.setText("" + goodsNum);
				break;
			case R.id.img_question:
				openFragment("QuestionFragment");
				break;
			case R.id.img_confirmOrder:
				if (entity == null) {
					longToast("对不起,商品已下架!");
					break;
				}
				Bundle bd = new Bundle();
				// entity is filled before the checks, so it holds the current choice even when the
				// order screen is not opened.
				entity.goodsId = goodsId;
				entity.standard = standard;
				entity.num = goodsNum;
				// Example: price 100, goodsNum 2 and score "50" give havePrice "200" and haveScore
				// "100".
				entity.havePrice = price * goodsNum + "";
				entity.haveScore = Integer.valueOf(entity.score) * goodsNum + "";
				entity.optionTime = AppUtil.formatNowDate();
				bd.putSerializable("goods", entity);
				if (standard.equals("")) {
					longToast("请选择商品规格!");
				} else if (Integer.valueOf(EdusohoApp.scoreNum) >= Integer.valueOf(entity.score) * goodsNum) {
					openActivity(ConfirmOrderActivity.class, bd);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 点击输入框外部隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				View v = getCurrentFocus();
				// Every touch-down passes the focused view to AppUtil.hideKeyboard before normal
				// dispatch.
				AppUtil.hideKeyboard(ev, v, mActivity);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Banner cycling runs only while the screen is resumed and is paused again in onPause.
		viewPager.startImageCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		viewPager.pushImageCycle();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
