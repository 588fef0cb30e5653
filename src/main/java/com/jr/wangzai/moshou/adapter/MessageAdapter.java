/*
 * Shows message rows from the inherited list: project name, content, a relative posting time and a
 * red dot for status "0". Each position's row is inflated once and kept in lmap. updateView names
 * one position whose dot stays hidden.
 */
package com.jr.wangzai.moshou.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.MessageEntity;
import com.jr.wangzai.moshou.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统消息列表的适配器
 */

public class MessageAdapter extends ListBaseAdapter<MessageEntity> {

    /**
     * Row views keyed by position; getView reuses these instead of convertView.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    /**
     * Position whose dot is forced hidden; -1, the start value, hides none.
     */
    private int clickTemp = -1;

    public MessageAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Stores the position only; the caller must redraw the list to see the change.
     */
    public void updateView(int position) {
        clickTemp = position;
    }

    @Override
    public void addItems(ArrayList list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null && mList.size() > 0 ? mList.size() : mList
                .size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The entity is read on each call, so a cached row still shows the current data for its
        // position.
        final MessageEntity entity = mList.get(i);
        View currentView;
        if (lmap.get(i) == null) {
            holder = new ViewHolder();
            currentView = LayoutInflater.from(mContext).inflate(mResource, null);

            holder.title = (TextView) currentView.findViewById(R.id.txt_msgTitle);
            holder.time = (TextView) currentView.findViewById(R.id.txt_msgTime);
            holder.content = (TextView) currentView.findViewById(R.id.txt_msgContent);
            holder.iv_red_dot = (ImageView) currentView.findViewById(R.id.iv_red_dot);
            lmap.put(i, currentView);
            currentView.setTag(holder);
        } else {
            currentView = lmap.get(i);
            holder = (ViewHolder) currentView.getTag();
        }
        holder.title.setText(entity.getProjectName());
        holder.content.setText(entity.getContent());
        holder.time.setText(AppUtil.getPostDays(entity.getCreateTime()));
        // getStatus must return non-null here; "0" shows the dot and any other value hides it.
        if (entity.getStatus().equals("0")) {
            holder.iv_red_dot.setVisibility(View.VISIBLE);
        } else {
            holder.iv_red_dot.setVisibility(View.GONE);
        }
        // Runs after the status check so a tapped row hides its dot even if its status is still
        // "0".
        if (clickTemp == i) {
            holder.iv_red_dot.setVisibility(View.GONE);
        }

        return currentView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
        ImageView iv_red_dot;
    }
}
