/*
 * Connects a GoodsDetailsActivity to its views: bind looks up each view by resource id through the
 * finder and casts it into the matching field on the target. The two quantity buttons and three
 * image views also get a debouncing click listener that forwards every click to the target's
 * OnBtnClick. unbind clears the stored view fields so the activity stops holding them, but the
 * listeners stay on the views. bind has to run after the layout is set, because each lookup is
 * required and fails with the given field or method description when the id is absent.
 */
package com.jr.wangzai.moshou.ui.score;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jr.wangzai.moshou.R;

public class GoodsDetailsActivity$$ViewBinder<T extends GoodsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_shopType, "field 'gv_shopType'");
    target.gv_shopType = finder.castView(view, R.id.gv_shopType, "field 'gv_shopType'");
    view = finder.findRequiredView(source, R.id.goods_banner, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.goods_banner, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, R.id.txt_score, "field 'txt_score'");
    target.txt_score = finder.castView(view, R.id.txt_score, "field 'txt_score'");
    view = finder.findRequiredView(source, R.id.txt_oldPrice, "field 'txt_oldPrice'");
    target.txt_oldPrice = finder.castView(view, R.id.txt_oldPrice, "field 'txt_oldPrice'");
    view = finder.findRequiredView(source, R.id.txt_haveScore, "field 'txt_haveScore'");
    target.txt_haveScore = finder.castView(view, R.id.txt_haveScore, "field 'txt_haveScore'");
    view = finder.findRequiredView(source, R.id.txt_havePrice, "field 'txt_havePrice'");
    target.txt_havePrice = finder.castView(view, R.id.txt_havePrice, "field 'txt_havePrice'");
    // btn_jian is both stored and made clickable, so one lookup serves the field and the listener,
    // and the description names both for the failure message.
    view = finder.findRequiredView(source, R.id.btn_jian, "field 'btn_jian' and method 'OnBtnClick'");
    target.btn_jian = finder.castView(view, R.id.btn_jian, "field 'btn_jian'");
    // DebouncingOnClickListener ignores clicks arriving too close together, so quick taps on the
    // quantity buttons are not all passed on to OnBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_goodsNum, "field 'et_goodsNum'");
    target.et_goodsNum = finder.castView(view, R.id.et_goodsNum, "field 'et_goodsNum'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'OnBtnClick'");
    target.btn_add = finder.castView(view, R.id.btn_add, "field 'btn_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    // img_question, img_confirmOrder and img_details get only a listener and no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.img_question, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_confirmOrder, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_details, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.gv_shopType = null;
    target.viewPager = null;
    target.txt_title = null;
    target.txt_score = null;
    target.txt_oldPrice = null;
    target.txt_haveScore = null;
    target.txt_havePrice = null;
    target.btn_jian = null;
    target.et_goodsNum = null;
    target.btn_add = null;
    target.scrollview = null;
  }
}
