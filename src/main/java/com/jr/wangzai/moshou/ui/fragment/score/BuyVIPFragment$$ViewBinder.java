/*
 * Binds BuyVIPFragment's name, phone and card-number fields to views found in the source, and
 * sends taps on the confirm button to OnBtnClick. The tap goes through a debouncing listener that
 * drops rapid repeat taps. findRequiredView fails if an id is absent from the layout. unbind nulls
 * the three field references so the fragment stops holding those views; the click listener stays
 * on the button.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.view.ClearEditText;

public class BuyVIPFragment$$ViewBinder<T extends BuyVIPFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_Name, "field 'et_Name'");
    target.et_Name = finder.<ClearEditText>castView(view, R.id.et_Name, "field 'et_Name'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.<EditText>castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_cardNum, "field 'et_cardNum'");
    target.et_cardNum = finder.<ClearEditText>castView(view, R.id.et_cardNum, "field 'et_cardNum'");
    view = finder.findRequiredView(source, R.id.txt_confirm, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_Name = null;
    target.et_phone = null;
    target.et_cardNum = null;
  }
}
