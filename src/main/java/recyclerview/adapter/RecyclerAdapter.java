/*
 * Lays out an optional header, the data rows and, once there is data, a footer that drives paging.
 * Binding the footer posts the load-more Action only once, until addAll, clear or showNoMore
 * resets isLoadingMore, so repeated binds do not start duplicate loads. Subclasses only create
 * data holders; header and footer holders are built here, and adapter positions include the
 * header.
 */
package recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: RecyclerView的基础适配器。可有一个头部(setHeader)，有数据时末尾是一个尾部：设置了加载更多时显示
 * "正在加载..."，尾部出现时执行加载更多；showNoMore后显示"没有更多了"。条目点击的位置包含头部。
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /**
     * Data rows are always type 0, so onCreateBaseViewHolder always receives viewType 0.
     */
    private static final int TYPE_HEADER = 1000001;
    private static final int TYPE_FOOTER = 1000002;

    private Context mContext;
    private List<T> mData = new ArrayList<T>();
    private View mHeader;
    private Action mLoadMoreAction;
    /**
     * isNoMore switches the footer to the end text and stops loading; isLoadingMore blocks a
     * second load while one is pending.
     */
    private boolean isNoMore;
    private boolean isLoadingMore;
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position, View mStatusView);
    }

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 创建数据条目的ViewHolder
     */
    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    /**
     * 设置头部，null为去掉头部
     */
    public void setHeader(View header) {
        mHeader = header;
        notifyDataSetChanged();
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void addAll(List<T> data) {
        mData.addAll(data);
        // Clearing the pending flag lets the next footer bind ask for another page.
        isLoadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * 清空数据，尾部恢复为可加载更多
     */
    public void clear() {
        mData.clear();
        isNoMore = false;
        isLoadingMore = false;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void showNoMore() {
        isNoMore = true;
        isLoadingMore = false;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return mHeader == null ? 0 : 1;
    }

    private boolean hasFooter() {
        // An empty list has no footer, so it never starts load-more; with data, the footer needs
        // either a load action or the no-more state.
        return !mData.isEmpty() && (mLoadMoreAction != null || isNoMore);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // The footer index, e.g. with a header and 10 items, positions 1..10 are data and 11 is
        // the footer.
        if (position == getHeaderCount() + mData.size()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header holder is an empty frame, and the current header view is put into it at
            // bind time.
            FrameLayout frame = new FrameLayout(mContext);
            frame.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder<T>(frame);
        }
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(0, pad, 0, pad);
            footer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder<T>(footer);
        }
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<T> holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER) {
            // 头部可能换成别的View，每次绑定都放入当前的头部
            FrameLayout frame = (FrameLayout) holder.itemView;
            // A View can have only one parent, so the header is detached from any earlier frame
            // before being added, and the move is skipped when it is already in this one.
            if (mHeader.getParent() != frame) {
                frame.removeAllViews();
                if (mHeader.getParent() != null) {
                    ((ViewGroup) mHeader.getParent()).removeView(mHeader);
                }
                frame.addView(mHeader);
            }
        } else if (type == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(isNoMore ? "没有更多了" : "正在加载...");
            // mLoadMoreAction can be null here only when isNoMore is true, because hasFooter needs
            // one of the two, and then this branch is skipped.
            if (!isNoMore && !isLoadingMore) {
                isLoadingMore = true;
                // 不在绑定过程中改动数据
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The action should end in addAll or showNoMore; until one of them runs,
                        // isLoadingMore stays true and no further load starts.
                        mLoadMoreAction.onAction();
                    }
                });
            }
        } else {
            // Subtracting the header count turns the adapter position into a data index.
            holder.setData(mData.get(position - getHeaderCount()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.onClick(v);
                    if (mItemClickListener != null) {
                        // getAdapterPosition is read at click time and includes the header, so
                        // with a header the first data row is position 1.
                        mItemClickListener.onClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // 头部和尾部占满一行
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This only takes effect if a GridLayoutManager was set before the adapter was
                    // attached.
                    return getItemViewType(position) == 0 ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
