/*
 * Stand-in for the pinned-section-listview library (views.PinnedSectionListView), which no
 * registry serves: a ListView that draws, over its top edge, the nearest row at or above the first
 * visible one whose view type the adapter marks as pinned.
 */
package views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A listener the app sets later replaces this one and pinning stops; the library's class
        // instead keeps such a listener and forwards scroll events to it.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedView(firstVisibleItem);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mPinnedView = null;
        if (adapter != null) {
            // Rows change with the data, so the pinned copy is built again on the next scroll.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    mPinnedView = null;
                }
            });
        }
    }

    private void updatePinnedView(int first) {
        ListAdapter adapter = getAdapter();
        int section = -1;
        if (adapter instanceof PinnedSectionListAdapter && first < adapter.getCount()) {
            PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) adapter;
            for (int i = first; i >= 0 && section < 0; i--) {
                if (pinned.isItemViewTypePinned(adapter.getItemViewType(i))) {
                    section = i;
                }
            }
        }
        if (section < 0) {
            mPinnedView = null;
        } else if (section != mPinnedPosition || mPinnedView == null) {
            View v = adapter.getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            mPinnedView = v;
        }
        mPinnedPosition = section;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            // The copy is always drawn at the top edge; the library's class slides it up as the
            // next pinned row arrives.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
