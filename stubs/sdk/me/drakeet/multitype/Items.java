/*
 * Stand-in for MultiType 3.x (me.drakeet.multitype): not served by Maven (com.drakeet.multitype 4.x
 * has another package). A RecyclerView adapter that picks a view binder by the item's class.
 */
package me.drakeet.multitype;

import java.util.ArrayList;
import java.util.Collection;

/** A list of items of any type, for MultiTypeAdapter.setItems. */
public class Items extends ArrayList<Object> {
    public Items() {
    }

    public Items(Collection<?> c) {
        super(c);
    }
}
