/*
 * Lists every house type of a property, received as the serialized "houses" list, in a ListView
 * built in code. RoomTypeAdapter fills it using the fd_roomtype_item row layout.
 */
package com.jr.wangzai.moshou.ui.floor;

import android.os.Bundle;
import android.widget.ListView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Floor.RoomTypeAdapter;
import com.jr.wangzai.moshou.entity.HouseEntity;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;

import java.util.ArrayList;

/**
 * 楼盘的全部户型，点图片看大图
 */
public class RoomTypeActivity extends ActionBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        setBackMode("返回", "全部户型");
        ArrayList<HouseEntity> houses = (ArrayList<HouseEntity>) getIntent().getSerializableExtra("houses");
        // The activity's image options are handed to the adapter, so rows load their images with
        // the same display settings as the rest of the screens.
        listView.setAdapter(new RoomTypeAdapter(mContext, R.layout.fd_roomtype_item, houses, options, 1, mActivity));
    }
}
