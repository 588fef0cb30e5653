package recyclerview.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述: 基础ViewHolder
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener{

    public final String TAG = BaseViewHolder.class.getSimpleName();
    T mData;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // This runs before subclass constructors and field initializers, so overrides must not
        // rely on subclass fields.
        onInitializeView();
    }
    public BaseViewHolder(ViewGroup parent, int layoutId){
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        onInitializeView();
    }

    /**
     * 初始化视图.
     */
    public void onInitializeView() {}

    /**
     * 查找给定id的控件
     */
    public <T extends View> T findViewById(@IdRes int resId){
        if(null != itemView){
            // Unchecked cast, so a mismatched view type fails where the result is used.
            return (T) itemView.findViewById(resId);
        }
        return null;
    }

    /**
     * 按需重写,设置数据
     * @param data 需要绑定的数据
     */
    public void setData(T data){
        // Null clears the item and the click, so a recycled row does not act on its previous item;
        // clicks do nothing until non-null data arrives.
        mData = data;
        if(data != null){
            itemView.setOnClickListener(this);
        } else {
            itemView.setOnClickListener(null);
        }
    }

    public T getData(){
        return mData;
    }

    @Override
    public void onClick(View v) {
        onItemViewClick(mData);
    }

    /**
     * 子类可以重写此方法,响应条目的点击.
     */
    public void onItemViewClick(T data){}
}
