/*
 * Binds CertifyFragment's two text views from the source, failing if either id is missing from the
 * layout, and nulls both references in unbind; no click handlers are bound.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jr.wangzai.moshou.R;

public class CertifyFragment$$ViewBinder<T extends CertifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_certifyInfo, "field 'txt_certifyInfo'");
    target.txt_certifyInfo = finder.<TextView>castView(view, R.id.txt_certifyInfo, "field 'txt_certifyInfo'");
    view = finder.findRequiredView(source, R.id.txt_certifyTime, "field 'txt_certifyTime'");
    target.txt_certifyTime = finder.<TextView>castView(view, R.id.txt_certifyTime, "field 'txt_certifyTime'");
  }

  @Override public void unbind(T target) {
    target.txt_certifyInfo = null;
    target.txt_certifyTime = null;
  }
}
