/*
 * Binds ScoreRecordFragment's three annotated views from its layout and routes taps on the type
 * label to OnBtnClick. unbind clears the same three fields.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jr.wangzai.moshou.R;

import views.PinnedSectionListView;

public class ScoreRecordFragment$$ViewBinder<T extends ScoreRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.txt_scoreType, "field 'txt_scoreType' and method 'OnBtnClick'");
    target.txt_scoreType = finder.castView(view, R.id.txt_scoreType, "field 'txt_scoreType'");
    // The debouncing listener drops a second tap arriving in the same frame, so one press opens a
    // single popup.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnBtnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_noData, "field 'txt_noData'");
    target.txt_noData = finder.castView(view, R.id.txt_noData, "field 'txt_noData'");
  }

  /**
   * Nulling the fields stops the fragment from holding the view tree after unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.txt_scoreType = null;
    target.txt_noData = null;
  }
}
