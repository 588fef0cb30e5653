/*
 * Shows a paged list of property projects from the server and lets the user narrow it by district,
 * price order, floor-area range and search text. initView wires the list's pull-to-refresh and
 * load-more actions, the search box and four filter popups. Each filter change stores its value in
 * a field (cid, priceOrder, projectArea, projectName) and calls getFloorDatas(true), which
 * rebuilds the whole query from those fields. The counter request drops answers to refreshes that
 * a newer refresh has replaced, and page tracks the load-more position. Popups are inflated once
 * per view and opened through showPopup, which shows a dim overlay and swaps the header arrow.
 */
package com.jr.wangzai.moshou.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.ButtonAdapter;
import com.jr.wangzai.moshou.adapter.Floor.CityListviewAdapter;
import com.jr.wangzai.moshou.adapter.Floor.FloorAdapter;
import com.jr.wangzai.moshou.adapter.Floor.PriceAdapter;
import com.jr.wangzai.moshou.adapter.base.EmptyView;
import com.jr.wangzai.moshou.entity.CityEntity;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.entity.ResultListEntity;
import com.jr.wangzai.moshou.entity.TokenResultEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.floor.FloorDetailsActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.Action;
import recyclerview.adapter.RecyclerAdapter;

/**
 * Function: 楼盘
 */
public class FloorFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * The list view's refresh indicator and no-more footer are driven from getFloorDatas; mAdapter
	 * holds the rows shown, which item clicks index into.
	 */
	private RefreshRecyclerView mRecyclerView;
	private FloorAdapter<FloorEntity> mAdapter;

	/**
	 * Page number for load-more: a refresh resets it to 1, a load-more raises it before sending,
	 * and a failed load-more lowers it again.
	 */
	private int page = 1;
	/**
	 * Number of the last refresh sent; answers to requests sent before it are dropped.
	 */
	private int request = 0;
	/**
	 * Sort flag sent as priceOrder: "" for none, "-1" for high to low, "1" for low to high, set
	 * only by the price popup.
	 */
	private String priceOrder = "";
	/**
	 * District id sent as projectDistrictId; "" means all areas, which row 0 of the city list
	 * sets.
	 */
	private String cid = "";
	/**
	 * Label of the chosen size row, sent unchanged; "" means no limit.
	 */
	private String projectArea = "";
	/**
	 * Current search text, updated on every change to the search box.
	 */
	private String projectName = "";
	private boolean isPriceOrder = false;
	
	private PriceAdapter priceAdapter;

	private TextView floor_txt_toalNum, txt_area, txt_price, txt_size, txt_more;
	private LinearLayout floor_area_layout, floor_price_layout, floor_size_layout, floor_more_layout;
	private View cityPopupView, pricePopupView, sizePopupView, morePopupView;
	private PopupWindow cityPopupWindow, pricePopupWindow, sizePopupWindow, morePopupWindow;
	/**
	 * Overlay made visible while a popup is open and hidden again in that popup's dismiss handler.
	 */
	private RelativeLayout rl_canvers;
	private ClearEditText et_search;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returned by getTitle.
		mTitle = "楼盘";
		setContainerView(R.layout.fragment_floor_layout);
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mActivity.hideActionBar();
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	protected void initView(View view) {
		mRecyclerView = (RefreshRecyclerView) view
				.findViewById(R.id.recylerview);
		mAdapter =  new FloorAdapter<FloorEntity>(mActivity);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		mRecyclerView.setAdapter(mAdapter);
		// The click position indexes mAdapter's data directly, and the project id is passed to the
		// details screen under the key "pid".
		mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, View mStatusView) {
				FloorEntity entity = mAdapter.getData().get(position);
				Bundle bd = new Bundle();
				bd.putString("pid", entity.projectId);
				openActivity(FloorDetailsActivity.class, bd);
			}
		});
		
		floor_txt_toalNum = (TextView) view.findViewById(R.id.floor_txt_toalNum);
		
		floor_area_layout = (LinearLayout) view.findViewById(R.id.floor_area_layout);
		floor_area_layout.setOnClickListener(this);
		
		floor_price_layout = (LinearLayout) view.findViewById(R.id.floor_price_layout);
		floor_price_layout.setOnClickListener(this);
		
		floor_size_layout = (LinearLayout) view.findViewById(R.id.floor_size_layout);
		floor_size_layout.setOnClickListener(this);
		
		floor_more_layout = (LinearLayout) view.findViewById(R.id.floor_more_layout);
		floor_more_layout.setOnClickListener(this);
		
		rl_canvers = (RelativeLayout) view.findViewById(R.id.rl_canvers);
		et_search = (ClearEditText) view.findViewById(R.id.et_search);

		// Pull-to-refresh always reloads from page 1 with the current filters.
		mRecyclerView.addRefreshAction(new Action() {
			@Override
			public void onAction() {
				getFloorDatas(true);
			}
		});
		
		// page is raised before the request so that getFloorDatas sends the next page; error paths
		// lower it back.
		mRecyclerView.setLoadMoreAction(new Action() {
			@Override
			public void onAction() {
				page ++;
				getFloorDatas(false);
			}
		});
		
		// Posting defers the first load until the view's message queue runs it after initView has
		// returned, so the refresh indicator is shown first.
		mRecyclerView.post(new Runnable() {

			@Override
			public void run() {
				mRecyclerView.showSwipeRefresh();
				getFloorDatas(true);
			}
		});
		// Fills the city column; it is requested again every time the area popup opens.
		getCity();
		InitPopCity(view);
		InitPopPrice(view);
		InitPopSize(view);
		InitPopMore(view);
		
		// Each text change sends a new refresh. Answers to earlier keystrokes arrive with an old
		// request number and are dropped.
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				projectName = s.toString();
				getFloorDatas(true);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private ListView lv_city, lv_cityInfo;
	private CityListviewAdapter cityAda;
	private CityListviewAdapter districtAda;
	
	/**
	 * Two-column popup: the left list holds cities and the right list holds the districts of the
	 * city picked. Only a district pick, or the "all" row, changes the query.
	 */
	private void InitPopCity(View view) {
		cityPopupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_city_layout, null);

		lv_city = (ListView) cityPopupView.findViewById(R.id.listview1);
		lv_cityInfo = (ListView) cityPopupView.findViewById(R.id.listview2);
		txt_area = (TextView) view.findViewById(R.id.floor_txt_area);

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					final int index, long id) {
				cityAda.setSeclection(index);
				cityAda.notifyDataSetChanged();
				// Row 0 is the "all areas" row, so row n maps to citylists.get(n - 1); for
				// example, row 3 is the third city.
				if (index == 0) {
					txt_area.setText("全部地区");
					Drawable rightImg = getResources().getDrawable(R.drawable.search_down_arrow);
					rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
					txt_area.setCompoundDrawables(null, null, rightImg, null);
					
					if (districtAda != null) {
						// Empties the district column so districts of the previous city are not
						// left on screen after "all" is chosen.
						districtAda.Clear();
					}
					cityPopupWindow.dismiss();
					cid = "";
					getFloorDatas(true);
					
				} else {
					final CityEntity entity = citylists.get(index - 1);
					// Picking a city only loads its districts into the right column; the list is
					// not reloaded until a district is picked.
					getDistrict(entity.projectCityId);
				}
			}
		});
		

		lv_cityInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int j, long l) {
				// The district's id becomes the query filter.
				CityEntity data = districtAda.getItem(j);
				cid = data.projectDistrictId;
				if (mAdapter != null) {
					// Clearing first keeps rows of the old district from showing while the new
					// page loads.
					mAdapter.clear();
				}
				getFloorDatas(true);
				txt_area.setText(data.projectDistrictName);
				// -1 removes the highlight, so the district column opens with nothing marked next
				// time.
				districtAda.setSeclection(-1);
				districtAda.notifyDataSetChanged();
				cityPopupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Posts the city id and, when the code is the success code, puts a new adapter built in mode 1
	 * on the district column. On any other code the previous district list stays.
	 */
	private void getDistrict(String cid)  {
		RequestUrl url = app.bindUrl("/project/district/get", false);
		url.getParams().put("cityId", cid);
		mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				TokenResultEntity<CityEntity> result = app.gson.fromJson(object, new TypeToken<TokenResultEntity<CityEntity>>() {
				}.getType());
				Log.e("wz", "ajaxPost-@@-getDistrict" + object);
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					districtAda = new CityListviewAdapter(getActivity(), result.data, 1);
					lv_cityInfo.setAdapter(districtAda);
				}
			}
		});
	}
	
	private ArrayList<CityEntity> citylists = new ArrayList<CityEntity>();
	/**
	 * On success, replaces citylists and builds a fresh mode-0 adapter for the city column. Until
	 * the first success the column has no adapter, so no city can be clicked.
	 */
	private void getCity() {
		RequestUrl url = app.bindUrl("/project/cities/get", false);
		mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				TokenResultEntity<CityEntity> result = app.gson.fromJson(object, new TypeToken<TokenResultEntity<CityEntity>>() {
				}.getType());
				Log.e("wz", "ajaxPost-@@-getCity" + object);
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					citylists = result.data;
					cityAda = new CityListviewAdapter(getActivity(), citylists, 0);
					lv_city.setAdapter(cityAda);
				}
			}
		});
	}
	
	/**
	 * Builds the query from the filter fields and fills or extends the list. Refresh and load-more
	 * share this method and differ in page handling, the request number and how rows are added.
	 */
	@SuppressWarnings("unchecked")
	private void getFloorDatas(final boolean isRefresh) {

		// a refresh starts paging over, so later load-more requests continue from page 1
		if (isRefresh) {
			page = 1;
		}
		RequestUrl url = app.bindUrl("/project/list/condition", false);
		HashMap<String, String> params = url.getParams();
		params.put("projectDistrictId", cid);
		params.put("projectName", projectName);
		// On refresh page is already 1, so both branches send the same value then; on load-more
		// the value raised by the caller is sent.
		params.put("page", (isRefresh ? 1 : page) + "");
		// The page size of 10 is also the threshold used below to detect the last page.
		params.put("pageSize", "10");
		params.put("projectArea", projectArea);
		params.put("priceOrder", priceOrder);

		Log.e(TAG, "getFloorDatas: " + params.toString());
		// A refresh takes a new number and a load-more reuses the current one. Example: refresh 3
		// is sent, then a keystroke sends refresh 4; the answer to 3 carries sent = 3 while
		// request is 4, so it is ignored, and so is any load-more sent while request was 3.
		final int sent = isRefresh ? ++request : request;
		
		mActivity.ajaxPost(url, new ResultCallback() {
			
			@Override
			public void error(String url, AjaxStatus ajaxStatus) {
				super.error(url, ajaxStatus);
				// A stale error leaves page and the indicator alone, because the newer refresh now
				// owns them.
				if (sent != request) {
					return;
				}
				// A failed load-more gives its page back, so the next load-more asks for it again.
				if (!isRefresh) {
					page--;
				}
				mRecyclerView.dismissSwipeRefresh();
			}

			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				// A later refresh (new text or filter) has been sent, so this answer is stale.
				if (sent != request) {
					return;
				}
				TokenResult<ResultListEntity<FloorEntity>> result = app.gson.fromJson(object,
						new TypeToken<TokenResult<ResultListEntity<FloorEntity>>>() {
						}.getType());
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					ArrayList<FloorEntity> list = result.data.list;
					Log.e("wz", list.size() + "ajaxPost-@@-getFloorDatas" + object);
					// Shows the server's total count in an accent colour between the two label
					// parts; this is the total across all pages, not the size of this page.
					floor_txt_toalNum.setText(TextUtils.concat("共有", Html.fromHtml("<font color=\"#fb6b54\">" + result.data.totalNumber + "</font>"), "个楼盘"));
					if (isRefresh) {
						// A refresh replaces the rows. An empty result puts the empty-state header
						// on the list, and a non-empty one removes it.
						mAdapter.clear();
						if (result.data.list.size() == 0) {
							mAdapter.setHeader(new EmptyView(mContext, mActivity));
						} else {
							mAdapter.setHeader(null);
						}
						mAdapter.addAll(result.data.list);
						mRecyclerView.dismissSwipeRefresh();
						// Returns to the top so the new first page is visible after a filter
						// change.
						mRecyclerView.getRecyclerView().scrollToPosition(0);
					} else {
						mAdapter.addAll(result.data.list);
					}
					// A page shorter than 10 is taken as the last page. For example, 23 results
					// come as pages of 10, 10 and 3, and the third page shows the no-more footer.
					if (result.data.list.size() == 0 || result.data.list.size() < 10) {
						mRecyclerView.showNoMore();

					}
				} else {
					// A non-success code is handled like a network error: the load-more page is
					// given back and the indicator stops.
					if (!isRefresh) {
						page--;
					}
					mRecyclerView.dismissSwipeRefresh();
				}
			}
		});
	}

	private ListView lv_price, lv_size, lv_more;

	/**
	 * Single-choice price popup whose row index decides priceOrder. The label is also copied to
	 * the header.
	 */
	private void InitPopPrice(View view) {
		pricePopupView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_price_layout, null);
		lv_price = (ListView) pricePopupView.findViewById(R.id.price_listview);
		priceAdapter = new PriceAdapter(mContext, getPriceData());
		lv_price.setAdapter(priceAdapter);
		txt_price = (TextView) view.findViewById(R.id.floor_txt_price);
		
		lv_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int index, long id) {
				// Row 0 clears the sort, row 1 sorts high to low, and every later row sorts low to
				// high.
				if (index == 0) {
					priceOrder = "";
					txt_price.setText("不限");
				} else if (index == 1) {
					priceOrder = "-1";
					txt_price.setText("从高到低");
				} else {
					priceOrder = "1";
					txt_price.setText("从低到高");
				}
				
				// The query is sent before dismissing; dismissing runs showPopup's handler, which
				// turns the arrow back down.
				getFloorDatas(true);
				priceAdapter.setSeclection(index);
				priceAdapter.notifyDataSetChanged();
				pricePopupWindow.dismiss();
			}
		});
	}

	private List<String> getPriceData() {
		List<String> data = new ArrayList<String>();
		data.add("不限");
		data.add("价格从高到底");
		data.add("价格从低到高");
		return data;
	}
	
	/**
	 * Reuses the price popup layout with its changePrice_layout section hidden, listing the size
	 * ranges from getSizeData.
	 */
	private void InitPopSize(View view) {
		sizePopupView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_price_layout, null);
		LinearLayout changePrice_layout = (LinearLayout) sizePopupView.findViewById(R.id.changePrice_layout);
		changePrice_layout.setVisibility(View.GONE);
		lv_size = (ListView) sizePopupView.findViewById(R.id.price_listview);
		sizeAdapter = new PriceAdapter(mContext, getSizeData());
		lv_size.setAdapter(sizeAdapter);
		txt_size = (TextView) view.findViewById(R.id.floor_txt_size);
		
		lv_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int index, long id) {
				// The row's own label is sent as projectArea, so "60-100平米" goes to the server as
				// written; row 0 clears the filter.
				String area = (String) sizeAdapter.getItem(index);
				sizeAdapter.setSeclection(index);
				sizeAdapter.notifyDataSetChanged();
				sizePopupWindow.dismiss();
				
				if (index != 0) {
					projectArea = area;
					txt_size.setText(area);
				} else {
					projectArea = "";
					txt_size.setText("不限");
				}
				
				if (mAdapter != null) {
					mAdapter.clear();
				}
				getFloorDatas(true);
			}
		});
	}
	
	private PriceAdapter sizeAdapter;
	/**
	 * Row 0 means no limit; every other label is used verbatim as the query value.
	 */
	private List<String> getSizeData() {
		List<String> data = new ArrayList<String>();
		data.add("不限");
		data.add("60平米以下");
		data.add("60-100平米");
		data.add("100-150平米");
		data.add("150-200平米");
		data.add("200-300平米");
		data.add("300平米以上");
		return data;
	}
	
	private GridView gv_special, gv_wuye, gv_room;
	private String[] specialStr, wuyeTypeStr, roomTypeStr;
	private ButtonAdapter special_btnAdapter, wuye_btnAdapter, room_btnAdapter;
	
	/**
	 * Builds three button grids in the "more" popup. Each click only moves that grid's highlight;
	 * none of these selections is read by getFloorDatas.
	 */
	private void InitPopMore(View view) {
		morePopupView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_more_layout, null);
		gv_special = (GridView) morePopupView.findViewById(R.id.special_gridView);
		gv_wuye = (GridView) morePopupView.findViewById(R.id.wuye_gridView);
		gv_room = (GridView) morePopupView.findViewById(R.id.room_gridView);
		txt_more = (TextView) view.findViewById(R.id.floor_txt_more);
		
		// Each grid gets ten labels made of a base text plus the index 0 to 9.
		specialStr = new String[10];
		int i;
		for (i = 0; i < 10; i++) {
			specialStr[i] = "住宅" + i;
		}
		special_btnAdapter = new ButtonAdapter(mContext, specialStr, 0);
		gv_special.setAdapter(special_btnAdapter);
		// A transparent selector leaves the highlight to the adapter's own selection.
		gv_special.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_special
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						special_btnAdapter.setSeclection(position);
						special_btnAdapter.notifyDataSetChanged();
					}
				});
		
		wuyeTypeStr = new String[10];
		for (i = 0; i < 10; i++) {
			wuyeTypeStr[i] = "商业" + i;
		}
		wuye_btnAdapter = new ButtonAdapter(mContext, wuyeTypeStr, 0);
		gv_wuye.setAdapter(wuye_btnAdapter);
		gv_wuye.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_wuye.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				wuye_btnAdapter.setSeclection(position);
				wuye_btnAdapter.notifyDataSetChanged();
			}
		});
		
		roomTypeStr = new String[10];
		for (i = 0; i < 10; i++) {
			roomTypeStr[i] = "三室一厅" + i;
		}
		room_btnAdapter = new ButtonAdapter(mContext, roomTypeStr, 0);
		gv_room.setAdapter(room_btnAdapter);
		gv_room.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				room_btnAdapter.setSeclection(position);
				room_btnAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Each header bar opens its own popup. The area bar also requests the city list again each
	 * time it opens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.floor_area_layout:
				// The window is replaced on every open, so the dismiss calls in the list handlers
				// always reach the window currently shown.
				cityPopupWindow = showPopup(cityPopupWindow, cityPopupView, v, txt_area, 1);
				getCity();
	
				break;
			case R.id.floor_price_layout:
				pricePopupWindow = showPopup(pricePopupWindow, pricePopupView, v, txt_price, 2);
				break;
			case R.id.floor_size_layout:
				sizePopupWindow = showPopup(sizePopupWindow, sizePopupView, v, txt_size, 1);
				break;
			case R.id.floor_more_layout:
				morePopupWindow = showPopup(morePopupWindow, morePopupView, v, txt_more, 0);
				break;
	
			default:
				break;
		}
	}
	
	// height mode: 0 fills the screen below the anchor, 1 uses two fifths of the screen, 2 passes 0
	private PopupWindow showPopup(final PopupWindow pw, View popupView, View view,
			final TextView textView, int height) {
		rl_canvers.setVisibility(View.VISIBLE);
		Drawable upImg = getResources().getDrawable(R.drawable.search_up_arrow);
		upImg.setBounds(0, 0, upImg.getMinimumWidth(), upImg.getMinimumHeight());
		textView.setCompoundDrawables(null, null, upImg, null);
		
		DisplayMetrics dm = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    int[] location = new int[2];
		textView.getLocationOnScreen(location);
		// y is the header text's top edge on screen and is used by height mode 0.
		int x = location[0], y = location[1];
		
		if (height == 0) {
			// Fills the space below the header. Example: screen height 1920, y = 300 and text
			// height 60 give 1560.
			height = dm.heightPixels - y - textView.getHeight();
		} else if (height == 1) {
			// Two fifths of the screen height, for example 1920 * 2 / 5 = 768.
			height = dm.heightPixels * 2 / 5;
		} else if (height == 2) {
			height = 0;
		}
		
		PopupWindow window = AppUtil.showPopup(popupView, textView, 0, height);
		
		// When the popup closes, hides the overlay and restores the blue text and down arrow that
		// opening changed.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				rl_canvers.setVisibility(View.GONE);
				
				textView.setTextColor(getResources().getColor(R.color.txt_blue));
				Drawable rightImg = getResources().getDrawable(R.drawable.search_down_arrow);
				rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
				textView.setCompoundDrawables(null, null, rightImg, null);
			}
		});
		return window;
	}
}
