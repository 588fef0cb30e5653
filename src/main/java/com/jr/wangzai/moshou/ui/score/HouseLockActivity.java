/*
 * Shows the house-lock screen, with EdusohoApp.remainNum in the certify link and all taps routed
 * through OnBtnClick. Tapping the lock image resets the shared WidgetMessage selection state and
 * opens the floor picker with type "10" and no customer. Tapping the link opens the certificate
 * list.
 */
package com.jr.wangzai.moshou.ui.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.floor.FloorSeclectActivity;

public class HouseLockActivity extends ActionBarBaseActivity {
	@Bind(R.id.txt_look_certify)
	TextView txt_look_certify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.house_lock_fragment);
		ButterKnife.bind(this);
		app.addTask(currentActity, this);
		setBackMode("返回", "房源锁定");
		initView();
	}

	private void initView() {
		// The value is read once here and onResume does not set it again.
		txt_look_certify.setText(EdusohoApp.remainNum);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@OnClick({R.id.img_houseLock, R.id.txt_look_certify})
	void OnBtnClick(View v) {
		switch (v.getId()) {
			case R.id.img_houseLock:
				Bundle bd = new Bundle();
				bd.putString("type", "10");
				bd.putString("customerId", "");
				// The shared flag is set and the list cleared before opening, so nothing selected
				// earlier stays in the list when the picker starts.
				WidgetMessage.isLock = true;
				WidgetMessage.mList.clear();
				openActivity(FloorSeclectActivity.class, bd);
				break;
			case R.id.txt_look_certify:
				openActivity(CertifyListActivity.class, null);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
