/*
 * Connects the fields and click handling of ConfirmOrderActivity to views found in a source
 * object. bind looks up each required view by resource id, casts it to the field's declared type
 * and assigns it. For txt_city and txt_confirmChange it also attaches a click listener that
 * forwards to the activity's OnBtnClick. unbind clears every field that bind assigned.
 */
package com.jr.wangzai.moshou.ui.score;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;
import com.jr.wangzai.moshou.view.ClearEditText;

public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when ButterKnife.bind(this) is called on the activity, after the content view is set.
   * Each view is found and then cast in two steps, so a missing id and a view of the wrong type
   * produce separate errors. The one local view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error that ButterKnife raises when the id is not
    // found, naming the field that could not be filled.
    view = finder.findRequiredView(source, R.id.txt_goodsNum, "field 'txt_goodsNum'");
    target.txt_goodsNum = finder.castView(view, R.id.txt_goodsNum, "field 'txt_goodsNum'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.txt_num, "field 'txt_num'");
    target.txt_num = finder.castView(view, R.id.txt_num, "field 'txt_num'");
    view = finder.findRequiredView(source, R.id.txt_addressNum, "field 'txt_addressNum'");
    target.txt_addressNum = finder.castView(view, R.id.txt_addressNum, "field 'txt_addressNum'");
    view = finder.findRequiredView(source, R.id.txt_goodsScore, "field 'txt_goodsScore'");
    target.txt_goodsScore = finder.castView(view, R.id.txt_goodsScore, "field 'txt_goodsScore'");
    view = finder.findRequiredView(source, R.id.txt_score, "field 'txt_score'");
    target.txt_score = finder.castView(view, R.id.txt_score, "field 'txt_score'");
    view = finder.findRequiredView(source, R.id.txt_goodsPrice, "field 'txt_goodsPrice'");
    target.txt_goodsPrice = finder.castView(view, R.id.txt_goodsPrice, "field 'txt_goodsPrice'");
    // This description names both the field and OnBtnClick, because the same view both fills
    // txt_city and receives the click listener that follows.
    view = finder.findRequiredView(source, R.id.txt_city, "field 'txt_city' and method 'OnBtnClick'");
    target.txt_city = finder.castView(view, R.id.txt_city, "field 'txt_city'");
    // The debouncing base class drops a second click that arrives before the first has been
    // handled. The activity's OnBtnClick then receives the clicked view and branches on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view = finder.findRequiredView(source, R.id.optionTime, "field 'optionTime'");
    target.optionTime = finder.castView(view, R.id.optionTime, "field 'optionTime'");
    view = finder.findRequiredView(source, R.id.txt_goodsStandard, "field 'txt_goodsStandard'");
    target.txt_goodsStandard = finder.castView(view, R.id.txt_goodsStandard, "field 'txt_goodsStandard'");
    view = finder.findRequiredView(source, R.id.txt_goodsName, "field 'txt_goodsName'");
    target.txt_goodsName = finder.castView(view, R.id.txt_goodsName, "field 'txt_goodsName'");
    // The confirm button gets the same debounced forwarding to OnBtnClick as the city field above.
    view = finder.findRequiredView(source, R.id.txt_confirmChange, "field 'txt_confirmChange' and method 'OnBtnClick'");
    target.txt_confirmChange = finder.castView(view, R.id.txt_confirmChange, "field 'txt_confirmChange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_goods, "field 'img_goods'");
    target.img_goods = finder.castView(view, R.id.img_goods, "field 'img_goods'");
    view = finder.findRequiredView(source, R.id.rl_canvers, "field 'rl_canvers'");
    target.rl_canvers = finder.castView(view, R.id.rl_canvers, "field 'rl_canvers'");
  }

  /**
   * Sets each of the 16 fields that bind assigned back to null. The click listeners attached in
   * bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.txt_goodsNum = null;
    target.et_name = null;
    target.et_phone = null;
    target.txt_num = null;
    target.txt_addressNum = null;
    target.txt_goodsScore = null;
    target.txt_score = null;
    target.txt_goodsPrice = null;
    target.txt_city = null;
    target.et_address = null;
    target.optionTime = null;
    target.txt_goodsStandard = null;
    target.txt_goodsName = null;
    target.txt_confirmChange = null;
    target.img_goods = null;
    target.rl_canvers = null;
  }
}
