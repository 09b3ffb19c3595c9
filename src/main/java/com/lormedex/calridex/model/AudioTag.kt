package com.lormedex.calridex.model

/** A tag an anchor may give an audio live; isSelected marks the chosen one in the picker. */
class AudioTag(val id: String = "", val name: String = "") {
    /**
     * Kept out of the constructor, so every new tag starts unselected.
     */
    var isSelected: Boolean = false
}
