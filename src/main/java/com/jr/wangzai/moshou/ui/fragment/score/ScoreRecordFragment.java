/*
 * Lists the user's score records in a pinned-section list, filtered by a type picked from a popup.
 * status 2 shows every record, while 0 and 1 select one kind. Each popup choice sets status,
 * relabels the type text, fetches again and dismisses the popup. getScoreRecord posts to the
 * record endpoint and parses the reply into score groups. It wraps them in a BillList and refills
 * the adapter, with an empty-data message when nothing comes back. Tapping the type label opens
 * the popup built once by setPopup.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.ScoreRecordAdapter;
import com.jr.wangzai.moshou.entity.BillList;
import com.jr.wangzai.moshou.entity.ResultListEntity;
import com.jr.wangzai.moshou.entity.ScoreGroup;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;

import java.util.HashMap;

import views.PinnedSectionListView;

@SuppressLint("ValidFragment")
public class ScoreRecordFragment extends BaseFragment {

    private View mPopView;
    @Bind(R.id.list)
    PinnedSectionListView listView;
    @Bind(R.id.txt_scoreType)
    TextView txt_scoreType;
    @Bind(R.id.txt_noData)
    TextView txt_noData;

    private BillList billList;
    private ScoreRecordAdapter adapter;
    //默认查询状态
    private int status = 2;
    /**
     * Assigned only when OnBtnClick opens the popup, which is before any popup row can be tapped
     * to dismiss it.
     */
    private PopupWindow popupWindow;

    @Override
    @SuppressLint("ValidFragment")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.score_record_fragment, null);
        ButterKnife.bind(this, view);
        changeTitle("积分记录");
        app = (EdusohoApp) mActivity.getApplicationContext();
        initView(view);
        return view;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The popup view must exist before the label can be tapped, because OnBtnClick passes
        // mPopView to showPopup.
        setPopup();
        // billList has not been assigned yet, so the adapter starts without records. They arrive
        // in the response callback through inflaterItems.
        adapter = new ScoreRecordAdapter(mActivity, billList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ScoreRecordAdapter.Item item = (ScoreRecordAdapter.Item) adapter.getItem(position);

                if (item.getType() == 1) {
                }
            }
        });
        // First load uses the default status 2.
        getScoreRecord();
    }

    private void setPopup() {
        mPopView = mActivity.getLayoutInflater().inflate(R.layout.select_popu, null);
        LinearLayout popup_layout1 = (LinearLayout) mPopView.findViewById(R.id.popup_txt1);
        LinearLayout popup_layout2 = (LinearLayout) mPopView.findViewById(R.id.popup_txt2);
        LinearLayout popup_layout3 = (LinearLayout) mPopView.findViewById(R.id.popup_txt3);

        // Picking the first row returns to status 2, which getScoreRecord treats as no filter.
        popup_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //status（num，0获取 1使用）
                status = 2;
                txt_scoreType.setText("全部");
                getScoreRecord();
                popupWindow.dismiss();
            }
        });


        popup_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 0;
                txt_scoreType.setText("获取");
                getScoreRecord();
                popupWindow.dismiss();
            }
        });

        popup_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 1;
                txt_scoreType.setText("使用");
                getScoreRecord();
                popupWindow.dismiss();
            }
        });
    }


    private void getScoreRecord() {
        RequestUrl url = app.bindUrl("/vip/score/record/get", true);
        HashMap<String, String> params = url.getParams();
        // Only 0 or 1 is sent. For example, status 1 adds status="1", while status 2 leaves the
        // parameter out.
        if (status != 2)
            params.put("status", "" + status);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                // The TypeToken keeps the generic element type so Gson builds ScoreGroup objects
                // rather than plain maps.
                ResultListEntity<ScoreGroup> result = app.gson.fromJson(object, new TypeToken<ResultListEntity<ScoreGroup>>() {
                }.getType());
                Log.e("wz", status + "ajaxPost-@@-getScoreRecord==" + object.toString());
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    // Each successful reply replaces the whole BillList rather than appending, so
                    // a filter change shows only the new records.
                    billList = new BillList(0, result.data);
                    adapter.inflaterItems(billList, true);
                    adapter.notifyDataSetChanged();
                    // The no-data text follows the size of the latest reply, so switching from an
                    // empty filter to a full one hides it again.
                    if (result.data.size() == 0) {
                        txt_noData.setVisibility(View.VISIBLE);
                    } else {
                        txt_noData.setVisibility(View.GONE);
                    }
                } else {
                    // On a non-success code the list keeps its previous content and the server
                    // message is shown as a toast.
                    mActivity.longToast(result.getMessage());
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                // Errors go to the default handling only; the list and label stay as they were.
                super.error(url, ajaxStatus);
            }
        });
    }

    @OnClick(R.id.txt_scoreType)
    void OnBtnClick(View v) {
        switch (v.getId()) {
            case R.id.txt_scoreType:
                Log.e(TAG, "OnBtnClick==" + txt_scoreType.getWidth());
                // The popup is given the label's width, so the drop-down lines up with the label
                // it hangs from.
                popupWindow = AppUtil.showPopup(mPopView, v, txt_scoreType.getWidth(), 0);
                break;
            default:
                break;
        }
    }
}
