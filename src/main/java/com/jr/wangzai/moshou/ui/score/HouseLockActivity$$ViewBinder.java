/*
 * Hooks HouseLockActivity to its views: bind stores txt_look_certify, and it and img_houseLock
 * each get a debouncing listener that forwards to OnBtnClick, which branches on the view id.
 * unbind clears only the stored field, since img_houseLock is never kept.
 */
package com.jr.wangzai.moshou.ui.score;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jr.wangzai.moshou.R;

public class HouseLockActivity$$ViewBinder<T extends HouseLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_look_certify, "field 'txt_look_certify' and method 'OnBtnClick'");
    target.txt_look_certify = finder.castView(view, R.id.txt_look_certify, "field 'txt_look_certify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
    // Looked up only to attach the listener, but the lookup is still required and fails if the
    // view is absent.
    view = finder.findRequiredView(source, R.id.img_houseLock, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.txt_look_certify = null;
  }
}
