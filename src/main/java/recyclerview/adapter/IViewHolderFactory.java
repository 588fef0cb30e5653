package recyclerview.adapter;

import android.view.ViewGroup;

/**
 * 描述: ViewHolderFactory
 */
public interface IViewHolderFactory {

    <V extends BaseViewHolder> V getViewHolder(ViewGroup view, int viewType);

}
