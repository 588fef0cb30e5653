/*
 * Supplies the row views of a wheel from text that subclasses give through getItemsCount and
 * getItemText. getItem(int, View, ViewGroup) builds or reuses a row, finds its TextView and fills
 * it. A plain TextView row gets the configured colour, size, centring and padding, while an
 * inflated layout keeps its own styling.
 */
package com.jr.wangzai.moshou.widget.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字适配器：每项是itemResource布局(为0时是一个TextView)，其中的文字控件显示getItemText
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private int textColor = 0xFF585858;
    /**
     * Size is in sp, because TextView.setTextSize takes scaled pixels; colour and size apply only
     * to the default TextView rows.
     */
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        inflater = LayoutInflater.from(context);
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getItem(int index) {
        CharSequence text = getItemText(index);
        return text == null ? null : text.toString();
    }

    /**
     * 最长一项的字数
     */
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = getItemText(i);
            // Null texts count as length 0, and an empty adapter gives 0.
            max = Math.max(max, text == null ? 0 : text.length());
        }
        return max;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = itemResourceId == 0 ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        // With itemTextResourceId 0 the row itself must be the TextView; otherwise the id is
        // looked up inside the row.
        TextView textView = (TextView) (itemTextResourceId == 0 ? convertView : convertView.findViewById(itemTextResourceId));
        if (itemResourceId == 0) {
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setLines(1);
            // 8 dp above and below the text, e.g. 16 px each at density 2.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, pad, 0, pad);
        }
        textView.setText(getItemText(index));
        return convertView;
    }
}
