package com.lormedex.calridex.ui.widget.recyclerview;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** Puts a new item list into a MultiTypeAdapter: through a diff when a callback is given, else a full refresh. */
public final class RecyclerDiffHelper {

    private RecyclerDiffHelper() {
    }

    public static void update(MultiTypeAdapter adapter, List<?> items, @Nullable SimpleDiffCallback callback, boolean detectMoves) {
        // A copy, so later changes to the caller's list don't reach the adapter without a notify.
        List<Object> copy = new ArrayList<>(items);
        if (callback == null) {
            adapter.setItems(copy);
            adapter.notifyDataSetChanged();
            return;
        }
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, detectMoves);
        // Items are swapped before dispatching, so the adapter already reports the new list when
        // the diff's notifications arrive. The callback must hold these same old and new lists.
        adapter.setItems(copy);
        result.dispatchUpdatesTo(adapter);
    }
}
