package com.gj.rong.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A member's age with the sex sign before it (sex 1 male, 2 female). */
class GenderAgeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setAge(age: Int, sex: Int) {
        text = when (sex) {
            1 -> "♂$age"
            2 -> "♀$age"
            else -> age.toString()
        }
    }
}
