/*
 * Shows a lock certificate built from a CertifyEntity passed as the serialized "certify" argument.
 * One HTML-styled paragraph names the user by name and phone, the project, and the lock's start
 * and end times, and a separate line shows the start date. initView runs from onCreateView after
 * ButterKnife binding, so both text views exist when they are filled.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.CertifyEntity;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;
import com.jr.wangzai.moshou.utils.AppUtil;

@SuppressLint("ValidFragment")
public class CertifyFragment extends BaseFragment {

	@Bind(R.id.txt_certifyInfo)
	TextView txt_certifyInfo;
	@Bind(R.id.txt_certifyTime)
	TextView txt_certifyTime;
	private CertifyEntity entity;

	@Override
	@SuppressLint("ValidFragment")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.look_certify_fragment, null);
		ButterKnife.bind(this, view);
		changeTitle("凭证");
		app = (EdusohoApp) mActivity.getApplicationContext();
		initView(view);
		return view;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		Bundle bd = getArguments();
		if (bd.getSerializable("certify") != null) {
			entity = (CertifyEntity) bd.getSerializable("certify");

		}
		// Times arrive as "yyyy-MM-dd HH:mm:ss" text; each is parsed with that pattern and
		// re-formatted with the second pattern, which drops the seconds.
		String startTime = AppUtil.formatDate(AppUtil.changeTime(entity.startTime, "yyyy-MM-dd HH:mm:ss"),
				"yyyy年MM月dd日 HH:mm");
		String endTime = AppUtil.formatDate(AppUtil.changeTime(entity.endTime, "yyyy-MM-dd HH:mm:ss"),
				"yyyy年MM月dd日 HH:mm");
		// Html.fromHtml turns the font tags into dark-grey spans around the name and phone, the
		// start time, the project and the time range; name and mobile are joined with no
		// separator.
		txt_certifyInfo.setText(Html.fromHtml("\t\t\t\tVIP用户\t\t<font color='#333333'><a href=''>" + entity.userRealname
				+ entity.userMobile + "</a></font>\t\t于<font color='#333333'><a href=''>" + startTime
				+ "</a></font>\t\t锁定<font color='#333333'><a href=''>" + entity.projectName
				+ "</a></font>\t\t楼盘,锁定有效时间为\t\t<font color='#333333'><a href=''>" + startTime + "-" + endTime
				+ "</a></font>\t\t止,特此证明!"));
		// The footer date reuses the start time, reduced to a dotted year.month.day form.
		txt_certifyTime.setText(
				AppUtil.formatDate(AppUtil.changeTime(entity.startTime, "yyyy-MM-dd HH:mm:ss"), "yyyy.MM.dd"));

	}
}
