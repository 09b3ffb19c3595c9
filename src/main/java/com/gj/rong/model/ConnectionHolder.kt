package com.gj.rong.model

/**
 * Holds the IM connection state for the whole app. The state codes TimManager sets are 1 while
 * connecting, 3 when connected (or logged in) and 7 when connecting or logging in failed.
 */
class ConnectionHolder private constructor() {

    @JvmField
    val imState = ConnectionState()

    /** One connection's state, as its latest code; 0 until the first update. */
    class ConnectionState {

        @Volatile
        var value: Int = 0
            private set

        fun update(state: Int) {
            value = state
        }
    }

    companion object {
        @JvmField
        val instance = ConnectionHolder()
    }
}
