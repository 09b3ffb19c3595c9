/*
 * Exposes DynamicItemView.mData as a bound Kotlin property reference that reads and writes the
 * field on the receiver view, and reports the field's name, JVM getter signature and owner class.
 */
package com.zenlemex.chatapp.dynamic.ui

import com.zenlemex.chatapp.dynamic.model.DynamicBean
import kotlin.jvm.internal.MutablePropertyReference0

private class DynamicItemViewMDataProperty(view: DynamicItemView) :
    MutablePropertyReference0(view) {
    override fun get() = (receiver as DynamicItemView).mData

    override fun set(value: Any?) {
        (receiver as DynamicItemView).mData = value as DynamicBean
    }

    override val name = "mData"

    override fun getSignature() = "getMData()Lcom/zenlemex/chatapp/dynamic/model/DynamicBean;"

    override fun getOwner() = DynamicItemView::class
}
