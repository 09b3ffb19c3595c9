/*
 * Stand-in for MultiType 3.x (me.drakeet.multitype): not served by Maven (com.drakeet.multitype 4.x
 * has another package). A RecyclerView adapter that picks a view binder by the item's class.
 */
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shows a list of items of several types, each by the binder registered for its class. */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** One registered binder: the item class, the binder and, for one-to-many, the linker. */
    private static final class Entry {
        final Class<?> clazz;
        final ItemViewBinder<?, ?> binder;
        Linker<Object> linker;

        Entry(Class<?> clazz, ItemViewBinder<?, ?> binder) {
            this.clazz = clazz;
            this.binder = binder;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private List<?> items;

    public MultiTypeAdapter() {
        this(Collections.emptyList());
    }

    public MultiTypeAdapter(List<?> items) {
        this.items = items;
    }

    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        entries.removeIf(e -> e.clazz == clazz);
        add(clazz, binder);
    }

    @SuppressWarnings("unchecked")
    public <T> OneToManyFlow<T> register(Class<? extends T> clazz) {
        entries.removeIf(e -> e.clazz == clazz);
        return binders -> {
            List<Entry> added = new ArrayList<>();
            for (ItemViewBinder<T, ?> binder : binders) added.add(add(clazz, binder));
            return new OneToManyEndpoint<T>() {
                @Override
                public void withLinker(Linker<T> linker) {
                    for (Entry e : added) e.linker = (Linker<Object>) linker;
                }

                @Override
                public void withClassLinker(ClassLinker<T> classLinker) {
                    withLinker((position, t) -> {
                        Class<?> c = classLinker.index(position, t);
                        for (int i = 0; i < binders.length; i++) {
                            if (binders[i].getClass() == c) return i;
                        }
                        // A class that is not among the binders gives index 0 here, while
                        // MultiType 3.x throws IndexOutOfBoundsException.
                        return 0;
                    });
                }
            };
        };
    }

    private Entry add(Class<?> clazz, ItemViewBinder<?, ?> binder) {
        Entry entry = new Entry(clazz, binder);
        binder.adapter = this;
        entries.add(entry);
        return entry;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    /** The registered classes, by view type. */
    public TypePool getTypePool() {
        return clazz -> {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).clazz == clazz) return i;
            }
            return -1;
        };
    }

    public List<?> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int first = -1;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).clazz == item.getClass()) { first = i; break; }
        }
        if (first < 0) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).clazz.isAssignableFrom(item.getClass())) { first = i; break; }
            }
        }
        // MultiType 3.x throws BinderNotFoundException here instead.
        if (first < 0) throw new IllegalStateException("no binder registered for " + item.getClass().getName());
        Linker<Object> linker = entries.get(first).linker;
        return linker == null ? first : first + linker.index(position, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return entries.get(viewType).binder.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * Only this overload is overridden, so a binder's payload onBindViewHolder is never called
     * here; MultiType 3.x passes payloads on to it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) entries.get(holder.getItemViewType()).binder;
        binder.onBindViewHolder(holder, items.get(position));
    }
}
