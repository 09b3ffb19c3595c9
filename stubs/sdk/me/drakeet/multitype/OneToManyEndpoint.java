/*
 * Stand-in for MultiType 3.x (me.drakeet.multitype): not served by Maven (com.drakeet.multitype 4.x
 * has another package). A RecyclerView adapter that picks a view binder by the item's class.
 */
package me.drakeet.multitype;

/** The last step of a one-to-many registration: how an item picks its binder. */
public interface OneToManyEndpoint<T> {
    void withLinker(Linker<T> linker);

    void withClassLinker(ClassLinker<T> classLinker);
}
