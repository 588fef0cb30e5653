/*
 * Stand-in for the XListView widget library (view.XListView), which no registry serves: a
 * ListView with a refresh header and a load-more footer (view.XListViewFooter). Pulling down at the
 * top calls onRefresh; pulling up at the bottom, or a tap on the footer, calls onLoadMore while
 * the footer is in its normal state.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** How far, in dp, a finger must travel before a pull counts. */
    private static final int PULL_DISTANCE = 60;

    private IXListViewListener mListener;
    private TextView mHeader;
    private XListViewFooter mFooter;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    private String mRefreshTime = "";
    private float mDownY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        FrameLayout frame = new FrameLayout(context);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setPadding(0, 20, 0, 20);
        mHeader.setVisibility(View.GONE);
        frame.addView(mHeader);
        addHeaderView(frame, null, false);
        mFooter = new XListViewFooter(context);
        mFooter.setVisibility(View.GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        FrameLayout footerFrame = new FrameLayout(context);
        footerFrame.addView(mFooter);
        addFooterView(footerFrame, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public XListViewFooter getFooter() {
        return mFooter;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.stopLoading();
    }

    /**
     * Only stored, and shown in the header text at the next refresh; the library writes the time
     * into the header at once.
     */
    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    private void startRefresh() {
        if (mEnablePullRefresh && !mRefreshing && mListener != null) {
            mRefreshing = true;
            mHeader.setText("正在刷新...  上次更新: " + mRefreshTime);
            mHeader.setVisibility(View.VISIBLE);
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mLoading && mFooter.canLoad() && mListener != null) {
            mLoading = true;
            mFooter.loading();
            mListener.onLoadMore();
        }
    }

    /**
     * The library stretches the header as the finger moves and decides on release by how far it
     * was pulled; this stub only compares where the finger went down and where it came up.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            float min = PULL_DISTANCE * getResources().getDisplayMetrics().density;
            if (dy > min && getFirstVisiblePosition() == 0) {
                startRefresh();
            } else if (-dy > min && getLastVisiblePosition() == getCount() - 1) {
                startLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
