package com.zenlemex.login

import tv.zenlemex.core.util.AppContextUtil

/**
 * Any Number is converted to Float first, so 8.dp and 8.5.dp both work.
 */
val Number.dp: Int
    get() {
        return DisplayUtil.dpToPx(AppContextUtil.getContext(), this.toFloat())
    }
