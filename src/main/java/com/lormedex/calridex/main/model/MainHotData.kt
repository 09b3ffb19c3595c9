package com.lormedex.calridex.main.model

import com.lormedex.calridex.model.AnchorBean

/**
 * 首页热门模块数据类型
 */
class MainHotData(val isRefresh: Boolean, val list: List<AnchorBean>, val isSuccess: Boolean) {
}
