/*
 * Holds an attention flag paired with a user id string, both read-only.
 */
package com.lormedex.calridex.event

class OnAttentionEvent constructor(val isAttention: Boolean, val uid: String) {
}
