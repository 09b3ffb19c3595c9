package com.lormedex.calridex

/**
 * Page should be one of the TAB_ values; -1 matches no tab.
 */
class GoPageEvent(val page: Int) {
    // Tab indices are assigned at runtime; -1 means the tab is not present.
    companion object {
        /**
         * Mutable so startup code can assign indices matching the tabs actually shown.
         */
        @JvmStatic
        var TAB_MESSAGE: Int = -1
        @JvmStatic
        var TAB_DATING: Int = -1
        @JvmStatic
        var TAB_LIVE: Int = -1
        @JvmStatic
        var TAB_DYNAMIC: Int = -1
        @JvmStatic
        var TAB_ME: Int = -1
        @JvmStatic
        var TAB_CHAT: Int = -1
    }
}
