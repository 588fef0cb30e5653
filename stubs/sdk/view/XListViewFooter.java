/*
 * Stand-in for the XListView widget library's footer (view.XListViewFooter): one line of text for
 * its states normal (more can load), loading, no more, and no data.
 */
package view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class XListViewFooter extends TextView {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NOMORE = 2;
    private static final int STATE_NODATA = 3;

    private int mState = STATE_NORMAL;
    private String mTip = "";

    public XListViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        normal("");
    }

    public void normal(String tip) {
        mState = STATE_NORMAL;
        mTip = tip;
        setText(TextUtils.isEmpty(tip) ? "查看更多" : tip);
    }

    public void nomore() {
        mState = STATE_NOMORE;
        setText("没有更多了");
    }

    public void nodata(String tip) {
        mState = STATE_NODATA;
        setText(TextUtils.isEmpty(tip) ? "暂无数据" : tip);
    }

    void loading() {
        mState = STATE_LOADING;
        setText("正在加载...");
    }

    /** A load that ended without a new state leaves the footer as it was before. */
    void stopLoading() {
        if (mState == STATE_LOADING) {
            normal(mTip);
        }
    }

    boolean canLoad() {
        return mState == STATE_NORMAL;
    }
}
