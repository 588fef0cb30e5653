/*
 * Shows the user's customers as a list with letter sections, a side-bar letter index and a search
 * box. getCustomerList fetches up to 500 entries in one page from /customer/list and copies id,
 * mobile and name into new entries, tagging each with an initial letter from GetInitialLetter.
 * filterData then narrows that in-memory list without a new request. A reload is triggered by the
 * "com.refreshMyCustomer" broadcast or by the static isRefresh flag that other screens set. isDel
 * removes the row last opened. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.jr.wangzai.moshou.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Customer.CustomerAdapter;
import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.entity.ResultListEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.ui.customer.CustomerDetailsActivity;
import com.jr.wangzai.moshou.ui.record.FastReportActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.utils.HanziToPinyin;
import com.jr.wangzai.moshou.view.ClearEditText;
import com.jr.wangzai.moshou.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerFragment extends BaseFragment {
	private CustomerAdapter adapter;
	private ListView contactList;
	private TextView dialog;
	private SideBar sideBar;
	private ArrayList<CustomerEntity> list = new ArrayList<CustomerEntity>(0);
	/**
	 * item holds the position of the last clicked row, used by the isDel removal in onResume.
	 */
	private int ids = 0,item=0;
	/**
	 * Returned for names that start with a digit, have no pinyin token or have an initial outside
	 * A-Z.
	 */
	private String DefaultLetter = "#";
	private ImageView img_addCustomer;
	private ClearEditText et_search;
	private ClearEditText mClearEditText;
	/**
	 * Set by other screens and consumed once, being reset in onResume before it is acted on.
	 */
	public static boolean isRefresh = false,isDel=false;
	public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getCustomerList(0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle = "客户";
		setContainerView(R.layout.fragment_customer_layout);
		this.setHasOptionsMenu(true);
		IntentFilter filter =new IntentFilter();
		filter.addAction("com.refreshMyCustomer");
		// Registered on the host activity, so onDestroy must unregister from the same activity.
		mActivity.registerReceiver(refreshReceiver,filter );

	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		changeTitle(mTitle);
		contactList = (ListView) view.findViewById(R.id.city_listview);
		sideBar = (SideBar) view.findViewById(R.id.fast_scroller);
		// Stays hidden until a load succeeds.
		sideBar.setVisibility(View.GONE);
		dialog = (TextView) view.findViewById(R.id.fast_position);
		img_addCustomer = (ImageView) view.findViewById(R.id.customer_img_add);
		img_addCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", 1);
				openActivity(FastReportActivity.class, bundle);
			}
		});

		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter is given the letter's first char; -1 means no section for it, and
				// the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					contactList.setSelection(position);
				}
			}
		});

		getCustomerList(0);
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Kept so that returning with isDel set removes this row.
				item=position;
				CustomerEntity cEntity = (CustomerEntity) adapter
						.getItem(position);
				Bundle bd = new Bundle();
				bd.putString("customerid", cEntity.customerId);
				// Request code 10; onActivityResult only logs it.
				startForResult(CustomerDetailsActivity.class, bd, 10);

			}
		});

		et_search = (ClearEditText) view.findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Filters on every text change.
				filterData(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * A reply with a non-success code leaves the current list and adapter untouched; on success
	 * both are replaced.
	 */
	public void getCustomerList(int commonly) {
		RequestUrl url = app.bindUrl("/customer/list", false);
		HashMap<String, String> params = url.getParams();
		params.put("pageNumber", "1");
		params.put("pageSize", "500");
		mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String object, AjaxStatus status) {
				TokenResult<ResultListEntity<CustomerEntity>> result = app.gson.fromJson(object,
						new TypeToken<TokenResult<ResultListEntity<CustomerEntity>>>() {
						}.getType());
				Log.e("wz", "ajaxPost-@@-getCustomerList" + object);
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					sideBar.setVisibility(View.VISIBLE);
					list = new ArrayList<>();
					for (int i = 0; i < result.data.list.size(); i++) {
						CustomerEntity listBean = result.data.list.get(i);
						CustomerEntity item = new CustomerEntity();
						String name = listBean.customerName;
						item.customerId = listBean.customerId;
						item.customerMobile = listBean.customerMobile;
						item.customerName = name;

						// An empty name leaves the letter as "", so that entry gets an empty title
						// and sort letter rather than "#".
						String letter = "";
						if (!TextUtils.isEmpty(name)) {
							 letter = new GetInitialLetter().getLetter(name);
						} else if (letter.equals(DefaultLetter)) {
							if (!TextUtils.isEmpty(name)) {
								letter = new GetInitialLetter().getLetter(name);

							}
						}

						// getLetter already returns uppercase; toUpperCase only guarantees the
						// sort key form.
						item.setSortLetters(letter.toUpperCase());
						item.title = letter;
						list.add(item);
					}

					adapter = new CustomerAdapter(mActivity,
							R.layout.contact_list_item, list, mActivity, app);
					contactList.setAdapter(adapter);

				}

			}
		});
	}
	/**
	 * An empty query restores the full list. Otherwise an entry matches when its title starts with
	 * the query ignoring case, its name contains it ignoring case, or its mobile contains the
	 * lowercased query. For example, "z" matches every entry titled "Z".
	 */
	private void filterData(String filterStr) {
		ArrayList<CustomerEntity> filterDateList = new ArrayList<CustomerEntity>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (CustomerEntity sortModel : list) {
				String name = sortModel.customerName;
				String title = sortModel.getTitle().toLowerCase();
				String number = sortModel.customerMobile;
				boolean isTitle=title.toLowerCase()
						.startsWith(filterStr.toString().toLowerCase());
				boolean isName=name.toLowerCase()
						.contains(filterStr.toLowerCase());
				boolean isNumber=number.contains(filterStr.toLowerCase());
				if (isTitle ||isName
						|| isNumber) {
					filterDateList.add(sortModel);
					Log.e(TAG,isTitle+"@@"+isName+"@@"+isNumber+ "filterData: " + filterStr);
				}
			}
		}
		if (filterDateList != null) {
			try {

				// Failures from the adapter update are logged rather than thrown.
				adapter.updateListView(filterDateList);
			} catch (Exception e) {
				Log.e(TAG, "filterData: " + e.toString());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the shared report selection every time this page is shown.
		WidgetMessage.reportList.clear();
		Log.e(TAG, "ajaxPost==onResume: " + isRefresh);
		if (isRefresh) {
			isRefresh = false;
			getCustomerList(0);
		}
		if(isDel){
			isDel = false;
			// Removes whatever the adapter holds at the remembered position, then shows the
			// reduced list.
			if(adapter!=null&&list.size()>0){
				list.remove(adapter.getItem(item));
				adapter.updateListView(list);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e(TAG, "ajaxPost==onActivityResult: " + requestCode);

	}

	/**
	 * Derives one section letter per name. Only the first character is converted to pinyin, and
	 * the first letter of the first token is uppercased, so a token beginning "zh" yields "Z".
	 */
	final class GetInitialLetter {
		String getLetter(String name) {
			String letter = "";
			if (TextUtils.isEmpty(name))
				return DefaultLetter;
			char header = name.toLowerCase().charAt(0);
			// Lowercasing does not change the result of the digit test; a leading digit goes to
			// the "#" section.
			if (Character.isDigit(header))
				return DefaultLetter;

			ArrayList<HanziToPinyin.Token> l = HanziToPinyin.getInstance().get(name.substring(0, 1));
			if (null != l && l.size() > 0 && l.get(0).target.length() > 0) {
				HanziToPinyin.Token token = l.get(0);
				letter = token.target.substring(0, 1).toUpperCase();
				Log.e(TAG, "getLetter=========" + letter);

				char c = letter.charAt(0);
				// Any initial outside A-Z after uppercasing falls into the "#" section.
				if (c < 'A' || c > 'Z') {
					return DefaultLetter;
				}
			} else {
				return DefaultLetter;
			}
			return letter;
		}
	}

}
