/*
 * Inflates the day-result layout without attaching it to the container, and has no data or state
 * of its own.
 */
package com.jr.wangzai.moshou.ui.fragment.result;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jr.wangzai.moshou.R;

public class MouthFragment extends Fragment {

	public MouthFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_result_day, container, false);
	}

}
