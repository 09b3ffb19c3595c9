/*
 * Adds Fragment extensions that each open one child-fragment transaction, apply a single replace
 * or tagged add, and commit it.
 */
@file:JvmName("FragmentExtensionsKt")

package com.lormedex.calridex.util

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Uses commit(), so the change runs later rather than immediately, and throws if state was already
 * saved.
 */
private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        action()
    }.commit()
}


fun Fragment.replaceFragmentInFragment(fragment: Fragment, @IdRes frameId: Int) {
    childFragmentManager.transact {
        replace(frameId, fragment)
    }
}

fun Fragment.addFragmentToActivity(fragment: Fragment, tag: String) {
    childFragmentManager.transact {
        add(fragment,tag)
    }
}
