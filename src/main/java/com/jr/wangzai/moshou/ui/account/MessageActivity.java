/*
 * Shows a pull-to-refresh list of messages loaded from the "/message/get" endpoint and opens
 * MessageDetailsActivity when one is tapped. initView sets up the adapter, the tap handler and the
 * refresh listener, then loads from start 0. Tapping an entry whose status is "0" first posts to
 * "/message/read" and opens details only after a success code. Any other status opens details at
 * once. Every call to finish asks MineFragment to refresh.
 */
package com.jr.wangzai.moshou.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.MessageAdapter;
import com.jr.wangzai.moshou.entity.MessageEntity;
import com.jr.wangzai.moshou.entity.TokenResultEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.fragment.MineFragment;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.widget.RefreshListWidget;

import java.util.HashMap;

import library.PullToRefreshBase;

public class MessageActivity extends ActionBarBaseActivity implements View.OnClickListener {
    protected RefreshListWidget listview;
    public static boolean isRefresh = false;
    private int count = 0;
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.refreshlistwidget);
        setBackMode("返回", "消息列表");
        app.addTask("MessageActivity", this);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        Intent data = getIntent();

        // The widget and adapter must exist before the listeners and the first load below, because
        // both callbacks write into them.
        this.listview = (RefreshListWidget) findViewById(R.id.question_list);
        listview.setEmptyText(new String[]{"暂无消息"}, R.drawable.empty_icon);
        mAdapter = new MessageAdapter(mActivity, R.layout.message_item);
        this.listview.setAdapter(mAdapter);

        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // List position 1 is treated as adapter item 0, so tapping position 3 reads item
                // 2. The same shifted index is passed on to haveRead.
                MessageEntity entity = (MessageEntity) mAdapter.getItem(position - 1);
                Bundle bd = new Bundle();
                //序列化,将对象封装到Bundle中
                bd.putSerializable("msgEntity", entity);

                // Only the exact string "0" goes through the read request. Every other status
                // value opens details directly.
                if (entity.getStatus().equals("0")) {
                    haveRead(entity, bd, position - 1);
                } else {
                    openActivity(MessageDetailsActivity.class, bd);
                }
            }
        });
        refushListener();

        getMessageList(0);

    }

    /**
     * Posts the message id to "/message/read". The bundle and adapter index are carried into the
     * callback so that, on a success code, row pos is updated and redrawn before details open. On
     * any other code the tap opens nothing.
     */
    private void haveRead(final MessageEntity entity, final Bundle bd, final int pos) {
        final RequestUrl url = app.bindUrl("/message/read", false);
        HashMap<String, String> params = url.getParams();
        params.put("id", entity.id);

        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                TokenResult<MessageEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenResult<MessageEntity>>() {
                        }.getType());

                Log.e("wz", "ajaxPost-@@-getMessageList--haveRead" + object);
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    mAdapter.updateView(pos);
                    mAdapter.notifyDataSetChanged();
                    openActivity(MessageDetailsActivity.class, bd);
                }
            }
        });
    }

    /**
     * Load-more asks for the list from the widget's current getStart value. A full refresh resets
     * count and reloads from 0.
     */
    public void refushListener() {

        this.listview.setUpdateListener(new RefreshListWidget.UpdateListener() {

            @Override
            public void update(PullToRefreshBase<ListView> listView) {
                getMessageList(listview.getStart());
            }

            @Override
            public void refresh(PullToRefreshBase<ListView> listView) {
                count = 0;
                getMessageList(0);
            }
        });

    }

    /**
     * 获取消息列表
     *
     * @param start
     */
    public void getMessageList(final int start) {

        RequestUrl url = app.bindUrl("/message/get", false);

        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                TokenResultEntity< MessageEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenResultEntity<MessageEntity>>() {
                        }.getType());
                Log.e("wz", "ajaxPost-@@-getMessageList" + object);
                // Ending the refresh before the code check stops the pull indicator even when the
                // server returns a failure code.
                listview.onRefreshComplete();
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    // Data is pushed only on success, and start is then passed to setStart
                    // together with 10. The next load-more reads the widget's value back through
                    // getStart.
                    listview.pushData(result.data);
                    listview.setStart(start, 10);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A click on img_back broadcasts the "com.refreshMyInfo" action before the screen closes.
        switch (v.getId()) {
            case R.id.img_back:
                Intent dataIntent = new Intent();
                dataIntent.setAction("com.refreshMyInfo");
                mActivity.sendBroadcast(dataIntent);
                finish();
                break;
        }

    }

    @Override
    public void finish() {
        // Runs on every finish call, including the one from img_back, and sends
        // MineFragment.REFRESH to MineFragment after the activity is marked finishing.
        super.finish();
        Log.e("ActionBarBaseActivity", "finish: " + "===========ActionBarBaseActivity");
        app.sendMsgToTarget(MineFragment.REFRESH, null, MineFragment.class);
    }

}
