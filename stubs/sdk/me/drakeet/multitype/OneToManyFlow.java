/*
 * Stand-in for MultiType 3.x (me.drakeet.multitype): not served by Maven (com.drakeet.multitype 4.x
 * has another package). A RecyclerView adapter that picks a view binder by the item's class.
 */
package me.drakeet.multitype;

/** The first step of a one-to-many registration: the binders of the class. */
public interface OneToManyFlow<T> {
    @SuppressWarnings("unchecked")
    OneToManyEndpoint<T> to(ItemViewBinder<T, ?>... binders);
}
