/*
 * Binds VIPActivity's view fields and its click handler to the inflated layout. bind looks up
 * fifteen views by resource id in source, casts each to its field's type and stores it. It then
 * attaches a debounced listener to six more views, and all six forward to target.OnBtnClick, which
 * tells them apart by view id. unbind clears the fifteen fields. bind can only succeed once the
 * layout holding every id exists, since each lookup is required.
 */
package com.jr.wangzai.moshou.ui.score;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jr.wangzai.moshou.R;

public class VIPActivity$$ViewBinder<T extends com.jr.wangzai.moshou.ui.score.VIPActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each looked-up view just long enough to cast it or attach a listener.
    View view;
    // findRequiredView throws, naming the quoted description, when the id is absent from source,
    // so a layout missing any of these views stops binding there. castView likewise fails if the
    // view is not of the field's type.
    view = finder.findRequiredView(source, R.id.vip_layout, "field 'vip_layout'");
    target.vip_layout = finder.castView(view, R.id.vip_layout, "field 'vip_layout'");
    view = finder.findRequiredView(source, R.id.noVip_layout, "field 'noVip_layout'");
    target.noVip_layout = finder.castView(view, R.id.noVip_layout, "field 'noVip_layout'");
    view = finder.findRequiredView(source, R.id.isVip_layout, "field 'isVip_layout'");
    target.isVip_layout = finder.castView(view, R.id.isVip_layout, "field 'isVip_layout'");
    view = finder.findRequiredView(source, R.id.img_headimg, "field 'img_headimg'");
    target.img_headimg = finder.castView(view, R.id.img_headimg, "field 'img_headimg'");
    view = finder.findRequiredView(source, R.id.txt_uname, "field 'txt_uname'");
    target.txt_uname = finder.castView(view, R.id.txt_uname, "field 'txt_uname'");
    view = finder.findRequiredView(source, R.id.txt_VIPgrade, "field 'txt_VIPgrade'");
    target.txt_VIPgrade = finder.castView(view, R.id.txt_VIPgrade, "field 'txt_VIPgrade'");
    view = finder.findRequiredView(source, R.id.txt_vipRate, "field 'txt_vipRate'");
    target.txt_vipRate = finder.castView(view, R.id.txt_vipRate, "field 'txt_vipRate'");
    view = finder.findRequiredView(source, R.id.txt_nowVip, "field 'txt_nowVip'");
    target.txt_nowVip = finder.castView(view, R.id.txt_nowVip, "field 'txt_nowVip'");
    view = finder.findRequiredView(source, R.id.txt_noVIPContent, "field 'txt_noVIPContent'");
    target.txt_noVIPContent = finder.castView(view, R.id.txt_noVIPContent, "field 'txt_noVIPContent'");
    view = finder.findRequiredView(source, R.id.txt_isVIPContent, "field 'txt_isVIPContent'");
    target.txt_isVIPContent = finder.castView(view, R.id.txt_isVIPContent, "field 'txt_isVIPContent'");
    view = finder.findRequiredView(source, R.id.txt_score, "field 'txt_score'");
    target.txt_score = finder.castView(view, R.id.txt_score, "field 'txt_score'");
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar1'");
    target.progressBar1 = finder.castView(view, R.id.progressBar1, "field 'progressBar1'");
    view = finder.findRequiredView(source, R.id.txt_afterVip, "field 'txt_afterVip'");
    target.txt_afterVip = finder.castView(view, R.id.txt_afterVip, "field 'txt_afterVip'");
    view = finder.findRequiredView(source, R.id.txt_cardNum, "field 'txt_cardNum'");
    target.txt_cardNum = finder.castView(view, R.id.txt_cardNum, "field 'txt_cardNum'");
    view = finder.findRequiredView(source, R.id.txt_haveScore, "field 'txt_haveScore'");
    target.txt_haveScore = finder.castView(view, R.id.txt_haveScore, "field 'txt_haveScore'");
    // These views are needed only for their clicks, so they are not stored in fields. The
    // description names the handler method, not a field, for the error message.
    view = finder.findRequiredView(source, R.id.txt_gradeRule, "method 'OnBtnClick'");
    // DebouncingOnClickListener hands a click to doClick only when no other debounced click is
    // still pending, so a quick double tap does not run OnBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so OnBtnClick can switch on its id.
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shop, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rant, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_goToFloor, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_goToGet, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_scoreRecord, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }
  /**
   * Only the fifteen field references are dropped. The listeners set in bind stay on their views
   * and still capture target.
   */
  @Override
  public void unbind(T target) {
    target.vip_layout = null;
    target.noVip_layout = null;
    target.isVip_layout = null;
    target.img_headimg = null;
    target.txt_uname = null;
    target.txt_VIPgrade = null;
    target.txt_vipRate = null;
    target.txt_nowVip = null;
    target.txt_noVIPContent = null;
    target.txt_isVIPContent = null;
    target.txt_score = null;
    target.progressBar1 = null;
    target.txt_afterVip = null;
    target.txt_cardNum = null;
    target.txt_haveScore = null;
  }
}
