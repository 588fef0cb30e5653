/*
 * Connects ChangeDetailsctivity's fields to its layout. bind looks up each required view by id in
 * source, casts it to the field's declared type and stores it, then attaches a click handler to
 * txt_copy. unbind clears the same fields afterwards. bind must run after the layout is in place,
 * because a missing view stops binding with an error.
 */
package com.jr.wangzai.moshou.ui.score;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;

public class ChangeDetailsctivity$$ViewBinder<T extends ChangeDetailsctivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, because each view is needed only until it is
    // stored in its field or given its listener.
    View view;
    // The description string is only used in the error text if the id is missing from source. It
    // names the field, so a layout change that drops a view points straight at the affected field.
    view = finder.findRequiredView(source, R.id.txt_goodsNo, "field 'txt_goodsNo'");
    target.txt_goodsNo = finder.castView(view, R.id.txt_goodsNo, "field 'txt_goodsNo'");
    view = finder.findRequiredView(source, R.id.txt_goodsName, "field 'txt_goodsName'");
    target.txt_goodsName = finder.castView(view, R.id.txt_goodsName, "field 'txt_goodsName'");
    // castView casts to the field's type, so this id must refer to a RoundImageView in the layout
    // or binding fails here.
    view = finder.findRequiredView(source, R.id.img_goods, "field 'img_goods'");
    target.img_goods = finder.castView(view, R.id.img_goods, "field 'img_goods'");
    view = finder.findRequiredView(source, R.id.txt_goodsStandard, "field 'txt_goodsStandard'");
    target.txt_goodsStandard = finder.castView(view, R.id.txt_goodsStandard, "field 'txt_goodsStandard'");
    view = finder.findRequiredView(source, R.id.txt_goodsPrice, "field 'txt_goodsPrice'");
    target.txt_goodsPrice = finder.castView(view, R.id.txt_goodsPrice, "field 'txt_goodsPrice'");
    view = finder.findRequiredView(source, R.id.txt_score, "field 'txt_score'");
    target.txt_score = finder.castView(view, R.id.txt_score, "field 'txt_score'");
    view = finder.findRequiredView(source, R.id.txt_goodsNum, "field 'txt_goodsNum'");
    target.txt_goodsNum = finder.castView(view, R.id.txt_goodsNum, "field 'txt_goodsNum'");
    view = finder.findRequiredView(source, R.id.txt_totalScore, "field 'txt_totalScore'");
    target.txt_totalScore = finder.castView(view, R.id.txt_totalScore, "field 'txt_totalScore'");
    view = finder.findRequiredView(source, R.id.txt_userName, "field 'txt_userName'");
    target.txt_userName = finder.castView(view, R.id.txt_userName, "field 'txt_userName'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'txt_phone'");
    target.txt_phone = finder.castView(view, R.id.txt_phone, "field 'txt_phone'");
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txt_address'");
    target.txt_address = finder.castView(view, R.id.txt_address, "field 'txt_address'");
    view = finder.findRequiredView(source, R.id.txt_goodsDate, "field 'txt_goodsDate'");
    target.txt_goodsDate = finder.castView(view, R.id.txt_goodsDate, "field 'txt_goodsDate'");
    view = finder.findRequiredView(source, R.id.txt_express, "field 'txt_express'");
    target.txt_express = finder.castView(view, R.id.txt_express, "field 'txt_express'");
    view = finder.findRequiredView(source, R.id.txt_expressNumber, "field 'txt_expressNumber'");
    target.txt_expressNumber = finder.castView(view, R.id.txt_expressNumber, "field 'txt_expressNumber'");
    view = finder.findRequiredView(source, R.id.txt_status, "field 'txt_status'");
    target.txt_status = finder.castView(view, R.id.txt_status, "field 'txt_status'");
    // The txt_copy view is looked up only to attach the listener and is not kept in any field.
    // That is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.txt_copy, "method 'OnBtnClick'");
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled. This stops a quick double tap from copying and showing the toast twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through, so OnBtnClick can decide what to do by checking the
        // view's id.
        target.OnBtnClick(p0);
      }
    });
  }

  /**
   * Every field assigned in bind is set back to null here, in the same order, so the activity
   * holds no views after unbinding. The click listener on txt_copy is not removed.
   */
  @Override public void unbind(T target) {
    target.txt_goodsNo = null;
    target.txt_goodsName = null;
    target.img_goods = null;
    target.txt_goodsStandard = null;
    target.txt_goodsPrice = null;
    target.txt_score = null;
    target.txt_goodsNum = null;
    target.txt_totalScore = null;
    target.txt_userName = null;
    target.txt_phone = null;
    target.txt_address = null;
    target.txt_goodsDate = null;
    target.txt_express = null;
    target.txt_expressNumber = null;
    target.txt_status = null;
  }
}
