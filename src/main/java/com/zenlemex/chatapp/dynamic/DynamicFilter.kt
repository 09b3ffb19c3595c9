/*
 * Drops feed items whose id has already been passed on, by this call or any earlier one, keeping
 * first occurrences in input order, until reset() forgets every remembered id.
 */
package com.zenlemex.chatapp.dynamic

import com.zenlemex.chatapp.dynamic.model.DynamicBean
import tv.zenlemex.core.log.LogUtils

/**
 * 动态过滤器
 */
class DynamicFilter {

    private val TAG = "DynamicFilter"

    /**
     * Shared across calls, so it keeps growing until reset is called.
     */
    private val dynamicIds = HashSet<Long>()

    fun filter(list: List<DynamicBean>): List<DynamicBean> {
        val result = ArrayList<DynamicBean>()
        list.forEach {
            if (dynamicIds.contains(it.id)) {
                LogUtils.log(TAG, "过滤掉 ： ${it.id} , content : ${it.content}")
                return@forEach
            }
            dynamicIds.add(it.id)
            result.add(it)
        }
        return result
    }

    fun reset() {
        dynamicIds.clear()
    }

}
