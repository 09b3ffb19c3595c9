/*
 * Pairs a url string with an integer payType, both fixed at construction.
 */
package com.lormedex.calridex.event

class OnShowHalfRechargeDialogEvent constructor(val url: String, val payType: Int) {
}
