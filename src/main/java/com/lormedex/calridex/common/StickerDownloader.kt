/*
 * Downloads a sticker from a URL into the newEngine directory, naming the file from the URL's MD5
 * and an extension guessed from the URL. Zip URLs reach the callback as downloaded. Image URLs are
 * packed into a sticker archive instead: the pksticker.zip template is unpacked, its
 * forehead_000.png frame is replaced with the image, and the folder is rezipped as pksticker plus
 * the MD5. Instances come only from Factory.create.
 */
package com.lormedex.calridex.common

import com.common.log.Logger
import com.gj.effect.loader.Md5Utils
import io.reactivex.functions.Consumer
import tv.zenlemex.core.util.AppContextUtil
import tv.zenlemex.core.util.DownloadUtil
import tv.zenlemex.core.util.FileUtil
import tv.zenlemex.core.util.ZipUtil
import java.io.File

/**
 * Sticker 贴图处理器
 */
class StickerDownloader private constructor(private val url: String) {

    /**
     * Chosen once by a substring test on the whole URL, so a URL containing .zip anywhere counts
     * as a zip; everything else is treated as an image.
     */
    private val type = if (url.contains(".zip")) TYPE_ZIP else TYPE_IMAGE

    /**
     * Results reach the caller only through block; download errors are logged and never passed on.
     */
    fun download(block: (path: String) -> Unit) {
        val dir = DownloadUtil.getDir(AppContextUtil.getContext(), DEFAULT_STICKER_DIR)
        Logger.tag(TAG).debug("url --> $url")
        Logger.tag(TAG).debug("dir --> $dir")
        // The MD5 keys both the download name and the repacked zip name, so one URL always maps to
        // the same files.
        val md5 = Md5Utils.md5(url)
        val name = buildFileName(md5)
        DownloadUtil.download(File(dir, name).absolutePath,url)
                .doOnNext(Consumer<DownloadUtil.DownloadResult> { t ->
                    if (type == TYPE_IMAGE) {
                        var unZipFileDest: File? = null
                        var zipFile: File? = null
                        try {
                            val newEngineDir = DownloadUtil.getDir(AppContextUtil.getContext(), DEFAULT_STICKER_DIR)
                            val zipFileName = "$DEFAULT_PK_STICKER_NAME$md5.zip" // pksticker780f60e68a32d41ab86ef287e7af226f.zip
                            zipFile = File(newEngineDir, zipFileName)
                            // A zip already repacked for this URL is returned without unpacking
                            // the template again.
                            if (zipFile.exists()) {
                                block(zipFile.absolutePath)
                                Logger.tag(TAG).debug("zip 文件不用重新打包，之前已经下载好：${zipFile.absolutePath}")
                                return@Consumer
                            }
                            val oldZipFileSrc = File(newEngineDir, "$DEFAULT_PK_STICKER_NAME.zip") // pksticker.zip
                            unZipFileDest = File(newEngineDir, DEFAULT_STICKER_DIR); // newEngine
                            // The target and rezip paths below assume the template unpacks into a
                            // pksticker folder inside newEngine.
                            ZipUtil.unzip(oldZipFileSrc.absolutePath, newEngineDir.absolutePath)
                            val oldName = "forehead" + File.separator + "forehead_000.png"
                            val targetName =
                                    newEngineDir.absolutePath + File.separator + DEFAULT_PK_STICKER_NAME + File.separator + oldName
                            val targetFile = File(targetName)
                            if (targetFile.exists()) {
                                targetFile.delete()
                            }
                            Logger.tag(TAG).debug("复制原图" + t.file.absolutePath + "  到：" + targetName)
                            FileUtil.copy(t.file, targetFile, true)
                            val reZipDir = newEngineDir.absolutePath + File.separator + DEFAULT_PK_STICKER_NAME
                            Logger.tag(TAG).debug("重新打包 zip 的源路径：" + reZipDir)
                            Logger.tag(TAG).debug("新 zip ：" + zipFile.absolutePath)
                            ZipUtil.zip(reZipDir, zipFile.absolutePath)
                            block(zipFile.absolutePath)
                        } catch (e: Exception) {
                            Logger.tag(TAG).error(e.message ?: "", e)
                            if (zipFile != null && zipFile.exists()) {
                                zipFile.delete()
                            }
                            if (unZipFileDest != null) {
                                FileUtil.delete(unZipFileDest)
                            }
                        }
                    } else {
                        // Zip downloads are handed over unchanged.
                        block(t.file.absolutePath)
                    }
                })
                .subscribeOn(io)
                .observeOn(ui)
                .subscribe({ }, { e -> Logger.tag(TAG).error(e.message ?: "", e) })
    }

    /**
     * 构建文件名
     */
    private fun buildFileName(md5: String): String {
        // First match wins: .../a.jpeg?x=1 gets .jpeg because .jpeg does not contain .jpg, and a
        // URL with no known extension gets .webp.
        val fileExtension = if (type == TYPE_ZIP) ".zip" else when {
            url.contains(".png") -> ".png"
            url.contains(".jpg") -> ".jpg"
            url.contains(".jpeg") -> ".jpeg"
            else -> ".webp"
        }
        return "$md5$fileExtension"
    }

    companion object Factory {

        private const val TAG = "Stickers"

        private const val TYPE_ZIP = 1
        private const val TYPE_IMAGE = 0

        // 默认解压出的贴纸名称
        private const val DEFAULT_PK_STICKER_NAME = "pksticker"

        // 默认贴纸存放的文件夹
        private const val DEFAULT_STICKER_DIR = "newEngine"

        /**
         * Lets Java call StickerDownloader.create(url) directly.
         */
        @JvmStatic
        fun create(path: String): StickerDownloader {
            return StickerDownloader(path)
        }
    }
}
