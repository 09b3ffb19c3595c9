package com.lormedex.calridex.base

import com.gj.basemodule.base.BaseMFragmentActivity

/** The calridex module's page base: the base library's activity (layout, widgets, listeners, data). */
abstract class BaseFragmentActivity : BaseMFragmentActivity()
