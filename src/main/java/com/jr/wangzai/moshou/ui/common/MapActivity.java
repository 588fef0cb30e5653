/*
 * Shows a housing project's location on a Baidu map and lets the user browse nearby facilities by
 * category. onCreate centres the map on the coordinates from a FloorEntity extra, or on a fixed
 * fallback point. Once the map loads, it runs the first category's search and shows the project's
 * info window. Each category button sets imgIndex and starts a nearby POI search; onGetPoiResult
 * then clears the map, redraws the centre marker and adds a MyPoiOverlay whose markers use the
 * icon at imgIndex. Tapping a POI marker stores its position in displayLalng and starts a detail
 * search, whose result opens an info window there.
 */
package com.jr.wangzai.moshou.ui.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends ActionBarBaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

	private MapView mMapView = null;
	private BitmapDescriptor currentMarker = null;
	/**
	 * Centre of the map and of every nearby search; it keeps the fallback coordinate unless the
	 * FloorEntity supplies projectLat and projectLon.
	 */
	LatLng point;
	private LinearLayout map_searchLayout;
	private BaiduMap bdMap;
	private FloorEntity entity;
	/**
	 * Where the next info window is anchored. displayInfoWindow compares it by reference with
	 * point, so it must hold the same object as point, not an equal copy, for the project name to
	 * be shown.
	 */
	private LatLng displayLalng = null;
	private TextView showCar;
	private TextView showSubway;
	private TextView showSchool;
	private TextView showHospital;
	private TextView showBank;
	private TextView showShopping;
	
	
	UiSettings mUiSettings;
	// 搜索相关
	private PoiSearch mPoiSearch = null;
	int searchType = 2;
	int radius = 1000;
	/**
	 * Last successful search result; MyPoiOverlay reads its POI list both when drawing markers and
	 * when a marker is tapped.
	 */
	private PoiResult result;
	
	private ImageView iv_back;
	private ImageView iv_location;
	private double longitude;
	private double latitude;
	
	/**
	 * Index into imgArray for the markers of the next search result. onClick and onMapLoaded set
	 * it before calling poiSearch, because getOverlayOptions reads it only when the asynchronous
	 * result arrives. The array order matches the buttons: 0 car, 1 subway, 2 school, 3 hospital,
	 * 4 bank, 5 shopping.
	 */
	private int imgIndex = 0;
	private int [] imgArray = new int[] {
			R.drawable.mark_caricon,
			R.drawable.mark_subwayicon,
			R.drawable.mark_schoolicon,
			R.drawable.mark_hospitalicon,
			R.drawable.mark_bankicon,
			R.drawable.mark_shoppingicon,
	};

	public LocationClient mLocationClient = null;

	
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.map_activity);
		init();
		
		Intent intent = getIntent();
		
		// Default centre, used when no FloorEntity is passed.
		point = new LatLng(30.2439, 120.2114);

		if (intent != null) {
			entity = (FloorEntity)intent.getSerializableExtra("floorEntity");
			if (entity != null) {
				// projectLon and projectLat must be numeric strings; Double.valueOf throws
				// NumberFormatException for other text and NullPointerException for null.
				longitude = Double.valueOf(entity.projectLon);
				latitude = Double.valueOf(entity.projectLat);
				point = new LatLng(latitude, longitude);
			}
				
			// Zoom 18 replaces the 15 that init set, and it is animated rather than applied at
			// once.
			MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18).build();
			bdMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			// Removes the MapView's child at index 2, which depends on the SDK's child order; the
			// zoom-control lookup below uses index 1, which this removal does not shift.
			mMapView.removeViewAt(2);
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			bdMap.animateMapStatus(mMapStatusUpdate);
			// The searcher and its listener must exist before onMapLoaded fires, since that
			// callback calls poiSearch.
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(MapActivity.this);
			// 点击item 进入地址的时候在地图上显示
			displayLalng = point;
			
			map_searchLayout = (LinearLayout) findViewById(R.id.map_searchLayout);
		
			// 当地图加载完成之后设置按钮出现
			bdMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
				@Override
				public void onMapLoaded() {
					Log.e("ActionBarBaseActivity", "onMapLoaded: 2222222222222");
					iv_back.setVisibility(View.VISIBLE);
					map_searchLayout.setVisibility(View.VISIBLE);
		
				
					// 加载完以后显示公交信息
					imgIndex = 0;
					// Starts with the first category, so imgIndex 0 and tv_showCar match the car
					// button's icon and highlight.
					poiSearch("公交", R.id.tv_showCar);
					// Without a floorEntity there is no project name to show at the fallback centre.
					if (entity != null) {
						displayInfoWindow(entity.projectName);
					}
				}
			});
			// 隐藏地图自带的缩放控件
			View child = mMapView.getChildAt(1);
			// The type check keeps this from hiding some other view if the SDK places a different
			// child at index 1.
			if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
				child.setVisibility(View.INVISIBLE);
			}
			// changeBtnIcon, reached from onMapLoaded and onClick, dereferences the six TextViews
			// set up here.
			initView();
		}
		
	}

	private void initView() {
		Intent intent = getIntent();
		showCar = (TextView) findViewById(R.id.tv_showCar);
		showCar.setOnClickListener(MapActivity.this);
		showSubway = (TextView) findViewById(R.id.tv_showSubway);
		showSubway.setOnClickListener(MapActivity.this);
		showSchool = (TextView) findViewById(R.id.tv_showSchool);
		showSchool.setOnClickListener(MapActivity.this);
		showHospital = (TextView) findViewById(R.id.tv_showHospital);
		showHospital.setOnClickListener(MapActivity.this);
		showBank = (TextView) findViewById(R.id.tv_showBank);
		showBank.setOnClickListener(MapActivity.this);
		showShopping = (TextView) findViewById(R.id.tv_showShopping);
		showShopping.setOnClickListener(MapActivity.this);
	}
	
	private void poiSearch(String string, int id) {

		// Asks for the first page of at most 10 matches within radius of point, nearest first.
		// Results come back asynchronously to onGetPoiResult, while the button highlight changes
		// at once.
		PoiNearbySearchOption mPoiNearbySearchOption = new PoiNearbySearchOption().keyword(string)
				.sortType(PoiSortType.distance_from_near_to_far).location(point).pageCapacity(10).radius(radius)
				.pageNum(0);

		mPoiSearch.searchNearby(mPoiNearbySearchOption);
		// 为所点击的添加背景并设置为按下状态的颜色
		changeBtnIcon(id);

	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// 获取地图控件引用

		mMapView = (MapView) findViewById(R.id.bmapview);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_location = (ImageView) findViewById(R.id.iv_location);
		iv_location.setOnClickListener(this);
		// 加载缩放大小
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);

		bdMap = mMapView.getMap();
		// Initial zoom; onCreate later animates to zoom 18 on the target.
		bdMap.setMapStatus(msu);
		// 开启地图定位图层
		bdMap.setMyLocationEnabled(true);

		// Returning false leaves the click unconsumed. onGetPoiResult later adds the POI overlay
		// as a further marker listener, which this one still precedes.
		bdMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				// Records the tapped marker's position so that a later detail result and its info
				// window anchor there.
				LatLng mLatLng = arg0.getPosition();
				Log.e("ActionBarBaseActivity", point+"onMarkerClick: "+mLatLng);
				// 在点击mark的时候能够将地址传递过去
				displayLalng = mLatLng;
				return false;
			}
		});

	}

	// 导航
	public void onBaidu() {
		// Navigation always starts at this fixed coordinate and ends at point; the start and end
		// names are fixed labels.
		LatLng startPoint = new LatLng(30.2633,120.1672);
		NaviParaOption para = new NaviParaOption().startPoint(startPoint).endPoint(point).startName("天安门").endName("百度大厦");
		try {
		    // Opens navigation in the Baidu Map app. If the app is missing or too old this throws,
		    // and the dialog below offers to fetch the latest version.
		    BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
		    e.printStackTrace();
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
		    builder.setTitle("提示");
		    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		            OpenClientUtil.getLatestBaiduMapApp(MapActivity.this);
		        }
		    });

		    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	  
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });

		    builder.create().show();
		}
	
	}

	/**
	 * Resets all six category buttons to their normal icon and gray text, then gives the pressed
	 * icon and colour only to the button whose id matches; an unknown id leaves every button in
	 * the normal state.
	 */
	private void changeBtnIcon(int id) {
		
		/**还原显示的图片*/
		// 恢复到未选择时候的显示
		
		Drawable dw_car = getResources().getDrawable(R.drawable.map_caricon_normal);
		// setCompoundDrawables uses the drawable's own bounds, unlike the intrinsic-bounds
		// variant, so each icon is given its minimum size before being attached.
		dw_car.setBounds(0, 0, dw_car.getMinimumWidth(), dw_car.getMinimumHeight());
		showCar.setCompoundDrawables(null, dw_car, null, null);
		showCar.setTextColor(getResources().getColor(R.color.gray_80));
		
		Drawable dw_sb = getResources().getDrawable(R.drawable.map_subwayicon_normal);
		dw_sb.setBounds(0, 0, dw_sb.getMinimumWidth(), dw_sb.getMinimumHeight());
		showSubway.setCompoundDrawables(null, dw_sb, null, null);
		showSubway.setTextColor(getResources().getColor(R.color.gray_80));
		
		Drawable dw_sc = getResources().getDrawable(R.drawable.map_schoolicon_normal);
		dw_sc.setBounds(0, 0, dw_sc.getMinimumWidth(), dw_sc.getMinimumHeight());
		showSchool.setCompoundDrawables(null, dw_sc, null, null);
		showSchool.setTextColor(getResources().getColor(R.color.gray_80));
		
		Drawable dw_ht = getResources().getDrawable(R.drawable.map_hospitalicon_normal);
		dw_ht.setBounds(0, 0, dw_ht.getMinimumWidth(), dw_ht.getMinimumHeight());
		showHospital.setCompoundDrawables(null, dw_ht, null, null);
		showHospital.setTextColor(getResources().getColor(R.color.gray_80));
		
		Drawable dw_bank = getResources().getDrawable(R.drawable.map_bankicon_normal);
		dw_bank.setBounds(0, 0, dw_bank.getMinimumWidth(), dw_bank.getMinimumHeight());
		showBank.setCompoundDrawables(null, dw_bank, null, null);
		showBank.setTextColor(getResources().getColor(R.color.gray_80));
		
		Drawable dw_shop = getResources().getDrawable(R.drawable.map_shoppingicon_normal);
		dw_shop.setBounds(0, 0, dw_shop.getMinimumWidth(), dw_shop.getMinimumHeight());
		showShopping.setCompoundDrawables(null, dw_shop, null, null);
		showShopping.setTextColor(getResources().getColor(R.color.gray_80));
		
		/**显示当前选择的功能*/
		
		if (id == R.id.tv_showCar) {
			Drawable new_dw_car = getResources().getDrawable(R.drawable.map_caricon_press);
			new_dw_car.setBounds(0, 0, new_dw_car.getMinimumWidth(), new_dw_car.getMinimumHeight());
			showCar.setCompoundDrawables(null, new_dw_car, null, null);
			showCar.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
		} else if (id == R.id.tv_showSubway) {
			Drawable new_dw_sb = getResources().getDrawable(R.drawable.map_subwayicon_press);
			new_dw_sb.setBounds(0, 0, new_dw_sb.getMinimumWidth(), new_dw_sb.getMinimumHeight());
			showSubway.setCompoundDrawables(null, new_dw_sb, null, null);
			showSubway.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
		} else if (id == R.id.tv_showSchool) {
			Drawable new_dw_sc = getResources().getDrawable(R.drawable.map_schoolicon_press);
			new_dw_sc.setBounds(0, 0, new_dw_sc.getMinimumWidth(), new_dw_sc.getMinimumHeight());
			showSchool.setCompoundDrawables(null, new_dw_sc, null, null);
			showSchool.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
		} else if (id == R.id.tv_showHospital) {
			Drawable new_dw_ht = getResources().getDrawable(R.drawable.map_hospitalicon_press);
			new_dw_ht.setBounds(0, 0, new_dw_ht.getMinimumWidth(), new_dw_ht.getMinimumHeight());
			showHospital.setCompoundDrawables(null, new_dw_ht, null, null);
			showHospital.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
		} else if (id == R.id.tv_showBank) {
			Drawable new_dw_bank = getResources().getDrawable(R.drawable.map_bankicon_press);
			new_dw_bank.setBounds(0, 0, new_dw_bank.getMinimumWidth(), new_dw_bank.getMinimumHeight());
			showBank.setCompoundDrawables(null, new_dw_bank, null, null);
			showBank.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
		} else if (id == R.id.tv_showShopping) {
			Drawable new_dw_shop = getResources().getDrawable(R.drawable.map_shoppingicon_press);
			new_dw_shop.setBounds(0, 0, new_dw_shop.getMinimumWidth(), new_dw_shop.getMinimumHeight());
			showShopping.setCompoundDrawables(null, new_dw_shop, null, null);
			showShopping.setTextColor(getResources().getColor(R.color.nav_btn_pressed));
		}
		
	}
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		/**
		 * 返回
		 */
		case R.id.iv_back:
			finish();
			break;
		/**
		 * 公交
		 */
		case R.id.tv_showCar:
			// Each category case sets imgIndex before poiSearch, so the returning result is drawn
			// with this category's icon.
			imgIndex = 0;
			poiSearch("公交", v.getId());
			break;
		/**
		 * 地铁
		 */
		case R.id.tv_showSubway:
			imgIndex = 1;
			poiSearch("地铁", v.getId());
			break;
		/**
		 * 学校
		 */
		case R.id.tv_showSchool:
			imgIndex = 2;
			poiSearch("学校", v.getId());
			break;
		/**
		 * 医院
		 */
		case R.id.tv_showHospital:
			imgIndex = 3;
			poiSearch("医院", v.getId());
			break;
		/**
		 * 银行
		 */
		case R.id.tv_showBank:
			imgIndex = 4;
			poiSearch("银行", v.getId());
			break;
		/**
		 * 购物
		 */
		case R.id.tv_showShopping:
			imgIndex = 5;
			poiSearch("购物", v.getId());
			break;
		/**
		 * 定位
		 */
		case R.id.iv_location:
			// Recentres on point, the project coordinates or the fallback centre, and keeps the
			// current zoom.
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
			bdMap.animateMapStatus(msu);
			break;
		}

	}

	/**
	 * Builds the popup from map_popup_layout and shows it as the map's info window anchored at
	 * displayLalng; the y offset of -47 lifts it above the anchor instead of over the marker.
	 */
	private void displayInfoWindow(String adds) {

		View btn = LayoutInflater.from(getApplicationContext()).inflate(R.layout.map_popup_layout, null);
		// 更改点中mark时地址的显示
		TextView txt_address = (TextView) btn.findViewById(R.id.map_txt_location);
		// This is an identity check: it is true only after displayLalng was assigned point itself,
		// as onCreate and the not-found branch do. A tapped marker yields a different LatLng
		// object, so adds is shown even at equal coordinates. Without a FloorEntity the project
		// label is empty.
		if (displayLalng == point) {
			txt_address.setText(entity == null ? "" : entity.projectName);
		}else {
			txt_address.setText(adds);
		}
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(btn);

		InfoWindow.OnInfoWindowClickListener infoWindowClickListener = new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
			}
		};
		InfoWindow infoWindow = new InfoWindow(bitmapDescriptor,
				displayLalng, -47, infoWindowClickListener);
		bdMap.showInfoWindow(infoWindow);
		Log.e("ActionBarBaseActivity", "onMapLoaded: "+11111111111111L);
				
	}

	/**
	 * 当地图关闭或者开启是执行的方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume(); // 在activity执行onResume时，必须调用mMapView. onResume()
		// Runs after super.onResume, so the action bar is hidden each time the activity returns to
		// the front.
		mActivity.hideActionBar();
	}

	@Override
	protected void onPause() {
		super.onPause(); // 在activity执行onPause时，必须调用mMapView. onPause()
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// 关闭定位
		bdMap.setMyLocationEnabled(false);
		// The map view and the POI searcher are released here, after the location layer is
		// switched off; mMapView is nulled once destroyed.
		mMapView.onDestroy();
		mMapView = null;
		mPoiSearch.destroy();
		super.onDestroy();

	}

	public void showNearbyArea(LatLng center, int radius) {
		// Adds a marker with the location icon at center and animates the camera to point;
		// onGetPoiResult passes point for both.
		BitmapDescriptor centerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location);
		MarkerOptions ooMarker = new MarkerOptions().position(center).icon(centerBitmap);
		bdMap.addOverlay(ooMarker);
		// 当地图移动到中心点
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
		bdMap.animateMapStatus(msu);
	}
	/**
	 * POI数据检索结果监听接口
	 */
	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// clear removes every overlay and the info window, including the previous category's
		// markers, so the centre marker must be added back each time.
		bdMap.clear();
		showNearbyArea(point, radius);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
		bdMap.animateMapStatus(msu);
		// A null result or RESULT_NOT_FOUND goes to the toast branch. NO_ERROR draws markers,
		// AMBIGUOUS_KEYWORD lists other cities, and any other error code is only logged.
		if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Log.e("TAG", "onGetPoiResult: "+poiResult.getAllPoi().size()+"=="+poiResult.error);
			if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
				MyPoiOverlay overlay = new MyPoiOverlay(bdMap);
				// The overlay becomes a marker click listener, so taps on POI markers start a
				// detail search.
				bdMap.setOnMarkerClickListener(overlay);
				// result must be stored before addToMap, because getOverlayOptions reads it to
				// build the markers.
				this.result = poiResult;
				overlay.addToMap();
				overlay.zoomToSpan();
			} else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
				// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
				String strInfo = "在";
				// Builds a message such as 在A,B,找到结果 for suggested cities A and B; every city name
				// is followed by a comma, the last one included.
				for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
					strInfo += cityInfo.city;
					strInfo += ",";
				}
				strInfo += "找到结果";
				Toast.makeText(MapActivity.this, strInfo, Toast.LENGTH_LONG).show();
			}
		} else {
			Log.e("TAG", "onGetPoiResult: "+poiResult+"=="+(poiResult == null ? null : poiResult.error));
			longToast("对不起，附近未找到此类配套");
			// The project's info window goes back to the project, not to the last tapped place.
			displayLalng = point;
			if (entity != null) {
				displayInfoWindow(entity.projectName);
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Any error code other than NO_ERROR shows the not-found toast.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Log.e("ActionBarBaseActivity", result.getName()+"onGetPoiDetailResult: "+result.getLocation()+"##"+result.getUid());

			
			// The window is anchored at displayLalng. The init marker listener set it to the
			// tapped marker before the overlay started this detail search, so the name and the
			// position belong to the same marker.
			displayInfoWindow(result.getName());
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
		
	}

	/**
	 * Draws the current result's POIs as markers and maps a tapped marker back to its POI through
	 * the marker's z-index.
	 */
	private class MyPoiOverlay extends OverlayManager {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // The z-index is the marker's position in result.getAllPoi(), as set in
            // getOverlayOptions.
            return onClick(marker.getZIndex());
        }

        public boolean onClick(int index) {
            PoiInfo poi = result.getAllPoi().get(index);
            mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));
            return true;
        }

        @Override
        public boolean onPolylineClick(Polyline arg0) {
            return false;
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> ops = new ArrayList<OverlayOptions>();
            List<PoiInfo> pois = result.getAllPoi();
            List<String> tempList = new ArrayList<String>();
            // One icon, chosen by imgIndex, serves every marker of this result.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(imgArray[imgIndex]);
            for (int i = 0; i < pois.size(); i++) {
            	// Skips POIs whose name was already drawn. For names A, A, B only i=0 and i=2 get
            	// markers, with z-indexes 0 and 2, and a tap on B's marker then looks up
            	// getAllPoi().get(2).
            	if (!tempList.contains(pois.get(i).name)) {
            		OverlayOptions op = new MarkerOptions().position(pois.get(i).location).icon(bitmap);
            		ops.add(op);
            		tempList.add(pois.get(i).name);
            		// onClick uses the z-index i to find the POI, so it must stay the index into
            		// pois, not the count of markers drawn so far.
            		bdMap.addOverlay(op).setZIndex(i);
            	}
			}
            Log.e("ActionBarBaseActivity", pois.size()+"getOverlayOptions: "+ops.size());
            return ops;
        }
    }
	
}
