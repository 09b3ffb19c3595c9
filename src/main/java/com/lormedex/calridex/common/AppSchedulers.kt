/*
 * Top-level RxJava schedulers shared by the app: io for blocking background work, ui for the
 * Android main thread, and newThread.
 */
package com.lormedex.calridex.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// RxJava 线程调度器

val io: Scheduler = Schedulers.io()
val ui = AndroidSchedulers.mainThread()
val newThread: Scheduler = Schedulers.newThread()
