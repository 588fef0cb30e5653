/*
 * Shows one message, passed in as the serialized "msgEntity" extra, in three text views: its
 * project name as the title, its creation time and its content.
 */
package com.jr.wangzai.moshou.ui.account;

import android.os.Bundle;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.MessageEntity;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;

/**
 * 消息详情
 */
public class MessageDetailsActivity extends ActionBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_details);
        setBackMode("返回", "消息详情");
        // The caller must put a MessageEntity under this key; its project name, not a separate
        // subject, fills the title view.
        MessageEntity entity = (MessageEntity) getIntent().getSerializableExtra("msgEntity");
        ((TextView) findViewById(R.id.txt_msgTitle)).setText(entity.getProjectName());
        ((TextView) findViewById(R.id.txt_msgTime)).setText(entity.getCreateTime());
        ((TextView) findViewById(R.id.txt_msgContent)).setText(entity.getContent());
    }
}
