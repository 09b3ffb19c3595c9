/*
 * Holds one follow-tab load result: refresh flag, rows, success flag.
 */
package com.lormedex.calridex.main.model

class MainFollowData(val isRefresh: Boolean, val list: List<Any>, val isSuccess: Boolean) {
}
