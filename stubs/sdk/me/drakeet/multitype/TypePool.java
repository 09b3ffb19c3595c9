/* Stand-in for MultiType 3.x (me.drakeet.multitype), not served by Maven: the registered item classes of an adapter. */
package me.drakeet.multitype;

public interface TypePool {

    /** The view type of the first binder registered for exactly this class, or -1. */
    int firstIndexOf(Class<?> clazz);
}
