/*
 * Pairs an integer type with an rid string, both fixed at construction.
 */
package com.lormedex.calridex.event

class OnStartUserFragmentToShareLinkEvent constructor(val type: Int, val rid: String) {
}
