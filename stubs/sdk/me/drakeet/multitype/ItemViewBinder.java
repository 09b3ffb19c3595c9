/*
 * Stand-in for MultiType 3.x (me.drakeet.multitype): not served by Maven (com.drakeet.multitype 4.x
 * has another package). A RecyclerView adapter that picks a view binder by the item's class.
 */
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Creates and binds the views of one item type. */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    MultiTypeAdapter adapter;

    protected abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindViewHolder(VH holder, T item);

    /**
     * This stub's adapter never calls this overload, because it does not pass payloads on.
     */
    protected void onBindViewHolder(VH holder, T item, List<Object> payloads) {
        onBindViewHolder(holder, item);
    }

    protected final int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public final MultiTypeAdapter getAdapter() {
        if (adapter == null) throw new IllegalStateException("binder is not registered to an adapter");
        return adapter;
    }
}
