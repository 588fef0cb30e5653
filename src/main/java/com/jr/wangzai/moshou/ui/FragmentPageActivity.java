/*
 * Hosts one plugin-provided fragment in the activity's content area. The fragment name comes from
 * the "fragment" extra, and the callback copies this activity's own extras into the plugin's start
 * intent so they reach the fragment as its data.
 */
package com.jr.wangzai.moshou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jr.wangzai.moshou.listener.PluginRunCallback;

/**
 * 承载一个碎片的界面：碎片类名在 "fragment" 中，其余数据作为碎片的参数
 */
public class FragmentPageActivity extends ActionBarBaseActivity {

    public static final String FRAGMENT = "fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackMode("返回", "");
        // Runs only on a fresh start: after recreation the fragment manager restores the fragment
        // it already added, so adding here again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = app.mEngine.runPluginWithFragment(getIntent().getStringExtra(FRAGMENT), this,
                    new PluginRunCallback() {
                        @Override
                        public void setIntentDate(Intent startIntent) {
                            startIntent.putExtras(getIntent());
                        }
                    });
            mFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
