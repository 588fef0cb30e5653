/*
 * Static frequently-asked-questions screen: it inflates its layout, sets the title and fetches the
 * app object, adding nothing beyond the base view setup.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;

@SuppressLint("ValidFragment")
public class QuestionFragment extends BaseFragment{

    @Override
    @SuppressLint("ValidFragment")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.question_fragment, null);
        ButterKnife.bind(this, view);
        changeTitle("常见问题");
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
        // Only the base setup runs, because the layout's content needs no binding here.
        super.initView(view);

    }

}
