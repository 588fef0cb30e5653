/*
 * Shows a pull-to-refresh list of CertifyEntity items fetched by a POST to "/project/lock/list".
 * onCreate sets the layout and back title, then initView attaches a CertifyAdapter to the
 * RefreshRecyclerView. The first load and every pull-down both call getLockList(true). The
 * callback parses the JSON reply into a ResultListEntity, replaces the adapter contents and stops
 * the spinner. A short page marks the end of the list.
 */
package com.jr.wangzai.moshou.ui.score;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.base.EmptyView;
import com.jr.wangzai.moshou.adapter.score.CertifyAdapter;
import com.jr.wangzai.moshou.entity.CertifyEntity;
import com.jr.wangzai.moshou.entity.ResultListEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.Action;

public class CertifyListActivity extends ActionBarBaseActivity{

  private RefreshRecyclerView mRecyclerView;
  private CertifyAdapter mAdapter;
  private int page = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    setContentView(R.layout.refresh_recyclerview);
    ButterKnife.bind(this);

    app.addTask(currentActity, this);

    setBackMode("返回","凭证列表");

    initView();
  }


  private void initView() {

    mRecyclerView = (RefreshRecyclerView) findViewById(R.id.recylerview);
    // The adapter is the single owner of the rows: getLockList only clears and appends to it, so
    // every change to the shown list goes through this object.
    mAdapter = new CertifyAdapter(mActivity);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.addRefreshAction(new Action() {
      @Override
      public void onAction() {
        getLockList(true);
      }
    });

    // Posting delays the first load until the view is attached, so showSwipeRefresh can display
    // the spinner before the request starts.
    mRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        mRecyclerView.showSwipeRefresh();
        getLockList(true);
      }
    });

  }

  private void getLockList(final boolean isRefresh) {
    RequestUrl url = app.bindUrl("/project/lock/list", true);

    mActivity.ajaxPost(url, new ResultCallback() {
      @Override
      public void callback(String url, String object, AjaxStatus ajaxStatus) {

        // The TypeToken keeps the generic element type, so result.data holds CertifyEntity objects
        // rather than plain maps.
        ResultListEntity<CertifyEntity> result =
                app.gson.fromJson(object, new TypeToken<ResultListEntity<CertifyEntity>>() {}.getType());
        Log.e("wz", "ajaxPost-@@-getLockList==" + object.toString());
        // Any code other than "200" shows the server message, stops the spinner and leaves the
        // list as it was.
        if (!result.getCode().equals(Const.CODE_SUCCESS)) {
          mActivity.longToast(result.getMessage());
          mRecyclerView.dismissSwipeRefresh();
          return;
        }
        if (isRefresh) {
          page = 1;
          mAdapter.clear();
          // An empty reply puts an EmptyView in the header. A non-empty reply sets the header to
          // null, so an empty view left by an earlier refresh does not stay above the new rows.
          if (result.data.size() == 0) {
            mAdapter.setHeader(new EmptyView(mContext, mActivity));
          } else {
            mAdapter.setHeader(null);
          }
          mAdapter.addAll(result.data);

          mRecyclerView.dismissSwipeRefresh();
          // After a refresh the list jumps back to the first row, even if the user had scrolled
          // down before pulling.
          mRecyclerView.getRecyclerView().scrollToPosition(0);
        } else {
          mAdapter.addAll(result.data);
        }
        // Fewer than 10 items is taken as the last page. For example, 7 items calls showNoMore,
        // while exactly 10 items does not. The size()==0 test is already covered by the < 10 test.
        if (result.data.size() == 0 || result.data.size() < 10) {
          mRecyclerView.showNoMore();
        }
      }

      // On a network failure the base handling runs first. Then the spinner is stopped so it does
      // not keep spinning, and the current rows stay as they were.
      @Override
      public void error(String url, AjaxStatus ajaxStatus) {
        super.error(url, ajaxStatus);
        mRecyclerView.dismissSwipeRefresh();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();

  }
}
