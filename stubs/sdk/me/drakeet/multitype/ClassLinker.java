/*
 * Stand-in for MultiType 3.x (me.drakeet.multitype): not served by Maven (com.drakeet.multitype 4.x
 * has another package). A RecyclerView adapter that picks a view binder by the item's class.
 */
package me.drakeet.multitype;

/** Picks, for an item of a one-to-many registration, the class of its binder. */
public interface ClassLinker<T> {
    Class<? extends ItemViewBinder<T, ?>> index(int position, T t);
}
