/*
 * Hosts a ReportFragment, created with the argument "isIndex" set to 1, as the report-record
 * screen, and registers itself with the app under "RecordActivity". When isRefresh has been set,
 * onResume clears it and sends a "com.refreshReport" broadcast.
 */
package com.jr.wangzai.moshou.ui.record;

import android.content.Intent;
import android.os.Bundle;

import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.fragment.ReportFragment;

/**
 * 报备记录：承载 ReportFragment，标题用本界面的标题栏
 */
public class RecordActivity extends ActionBarBaseActivity {

    /** 记录有变（如撤销），回到本界面时刷新列表 */
    public static boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackMode("返回", "报备记录");
        app.addTask("RecordActivity", this);
        // Runs only on first creation; after recreation the fragment manager restores the
        // fragment, so adding again would duplicate it.
        if (savedInstanceState == null) {
            ReportFragment fragment = new ReportFragment();
            Bundle bd = new Bundle();
            bd.putInt("isIndex", 1);
            fragment.setArguments(bd);
            mFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            isRefresh = false;
            sendBroadcast(new Intent("com.refreshReport"));
        }
    }
}
