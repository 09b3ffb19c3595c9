/*
 * Holds converted text content together with the isFocusRed flag.
 */
package com.gj.rong.convertor

class ConvertResult(val content: CharSequence, val isFocusRed: Boolean)
