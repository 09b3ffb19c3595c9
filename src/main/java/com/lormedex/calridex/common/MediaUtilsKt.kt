/*
 * Small extension helpers: ViewModel lookup with a plain no-argument factory, clamping an Int,
 * gunzipping a file next to itself, reading a media file's duration and scoping a canvas clip to a
 * block.
 */
@file:JvmName("MediaUtilsKt")
@file:JvmMultifileClass

package com.lormedex.calridex.common

import android.graphics.Canvas
import android.graphics.Path
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.UIUtils
import java.io.File
import java.io.FileInputStream
import java.util.zip.GZIPInputStream

/** 简单创建viewmodel
 *
 */
inline fun <reified R : ViewModel> Fragment.simpleVm(): R {
    // NewInstanceFactory calls the no-argument constructor, so R needs one; the same owner returns
    // the same instance.
    return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(R::class.java)
}

inline fun <reified R : ViewModel> Fragment.simpleVmByActivity(): R {
    // Scoped to the host activity, so fragments of one activity share an instance; requireActivity
    // throws if the fragment is detached.
    return ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(R::class.java)
}

inline fun <reified R : ViewModel> ComponentActivity.simpleVm(): R {
    return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(R::class.java)
}

/**
 * 将数值限制在一固定范围内
 */
fun Int.limit(minimum: Int, maximun: Int): Int {
    // Example: 15.limit(0, 10) is 10 and -3.limit(0, 10) is 0; if minimum exceeds maximun the
    // result is always maximun.
    return Math.min(Math.max(this, minimum), maximun)
}

/**
 * 文件解压缩
 */
fun File.unGzip(ext: String? = null, delZipFile: Boolean = false): File? {
    LogUtils.d("TAG", "unGzip() called with: ext = $ext, delZipFile = $delZipFile", true)
    return try {
        // Output sits in the same folder: "a.json.gz" becomes "a.json", or "a.json.txt" with ext
        // ".txt".
        val randomFile = File(parent, "${nameWithoutExtension}${ext ?: ""}")
        // An existing output is returned unchecked, even if it is incomplete or older.
        if (randomFile.exists()) {//已经存在了 不需要重新解压
            return randomFile
        }
        // The whole decompressed content is held in memory before writing.
        val unzipBytes = GZIPInputStream(FileInputStream(this)).use {
            it.readBytes()
        }
        randomFile.writeBytes(unzipBytes)
        if (delZipFile) {
            this.delete()
        }

        Log.d("unGzip", "unGzip() called origin:${this.length() / 1024}k")
        Log.d("unGzip", "unGzip() called ${randomFile.length() / 1024}k")
        randomFile
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 获取视频时长
 * @return 毫秒
 */
fun File.duration(): Long {
    // Yields milliseconds, or -1 when the source can't be opened or the duration is absent or not
    // a number.
    kotlin.runCatching {
        val androidUri = Uri.parse(toURI().toString())
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(UIUtils.getContext().applicationContext, androidUri)
            val durationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            Log.d("TAG", "duration() called $durationStr")
            // runCatching is inline, so this return leaves duration directly, after finally
            // releases the retriever.
            return durationStr.toLong()
        } finally {
            media.release()
        }
    }.onFailure {
        Log.w("TAG", it)
    }.getOrElse {
        return -1
    }
}

/**
 * Restoring to the saved count undoes the clip and any saves the block leaves open, even if it
 * throws.
 */
inline fun Canvas.withClip(clipPath: Path, block: Canvas.() -> Unit) {
    val checkpoint = save()
    this.clipPath(clipPath)
    try {
        block(this)
    } finally {
        restoreToCount(checkpoint)
    }
}
