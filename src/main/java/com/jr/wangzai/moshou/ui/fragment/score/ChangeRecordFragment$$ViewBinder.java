/*
 * Empty binder: ChangeRecordFragment has no bound fields and an empty click-id list, so there is
 * nothing to bind or clear.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import butterknife.ButterKnife;

public class ChangeRecordFragment$$ViewBinder<T extends ChangeRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
