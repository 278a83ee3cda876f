/*
 * Tracks one mini-app package: a zip cached in a per-user, per-app directory, from which the
 * app.json config and an optional logo are read. Call init first, because it sets appId, url and
 * the directory that the other members rely on. Then prepareSourceFile picks a downloaded package,
 * or prepareAssetsFile points at a preset one, and both end by calling parseConfig. isNeedUpdate
 * and isPrepackageUpdatable compare the file's name and digest with expected values, and realUrl
 * maps the requested path to a page inside the package through the parsed routes and
 * locationRules.
 */
package com.galvonex.web.miniapp.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import com.dornemex.eas.eclite.model.Me
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonUtils
import com.galvonex.common.util.FileDigestUtils
import com.galvonex.common.util.StreamUtils
import com.galvonex.utils.CacheDirUtils
import com.galvonex.web.settings.WebLogHelper
import net.lingala.zip4j.core.ZipFile
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Locale

class MiniAppPackage {
    var auth: String? = null
    var appId: String? = null
        private set

    /**
     * Set by init to <cache dir>/<open_eid>/<appId>; prepareSourceFile returns early while appDir
     * is still null.
     */
    private var appDirPath: String? = null
    private var appDir: File? = null
    val cacheDir: File?
        get() = appDir
    var prePackageName: String? = null
        private set
    /**
     * Expected digest taken from the preset package name; it is compared with localPackageMd5,
     * which is computed from the preset file on disk.
     */
    private var prePackageMd5: String? = null
    private var localPackageMd5: String? = null

    var sourceFile: File? = null
        private set

    private var presetFile: File? = null
    var appConfig: MiniAppConfig? = null
    var logoBitmap: Bitmap? = null
        private set

    var pid: String? = null
    var url: String? = null
        private set
    /**
     * Keeps the scheme and host of url, replaces the path with entries.mobile and empties the
     * query and fragment.
     */
    val entryUrl: String
        get() = Uri.parse(url).buildUpon().path(appConfig?.entries?.mobile).query("").fragment("").toString()
    /**
     * Has a side effect. When url has no path, the url field itself is rewritten to the entry page
     * (or index.html), and that rewritten value is returned.
     */
    val realUrl: String?
        get() {
            val uri = Uri.parse(url)
            val urlPath = uri.path
            WebLogHelper.log("miniapp [$appId] realUrl() urlPath:$urlPath")
            var result: String? = null
            if (TextUtils.isEmpty(urlPath) && appConfig != null) {
                result = appConfig?.entries?.mobile
                if (result != null) {
                    url = uri.buildUpon().path(result).toString()
                    WebLogHelper.log("miniapp [$appId] realUrl() got entryPath:$url")
                } else {
                    url = uri.buildUpon().path("index.html").toString()
                }
            } else {
                if (appConfig == null) {
                    WebLogHelper.log("miniapp [$appId] realUrl() appConfig is null!")
                    return url
                }
                // 1. find routes
                if (appConfig!!.routes != null) {
                    val rules: Map<String, String>? = appConfig!!.routes!![urlPath]
                    // A "mobile" rule wins over "default" for the same path; locationRules are
                    // only consulted when neither is present.
                    if (rules != null && rules.containsKey("mobile")) {
                        result = rules["mobile"]
                        WebLogHelper.log("miniapp [$appId] realUrl() routes find mobile rulePath:$result")
                    } else if (rules != null && rules.containsKey("default")) {
                        result = rules["default"]
                        WebLogHelper.log("miniapp [$appId] realUrl() routes find default rulePath:$result")
                    }
                }
                // 2. find locationRules
                if (result == null) {
                    if (appConfig!!.locationRules != null) {
                        result = appConfig!!.locationRules!![urlPath]
                    }
                    WebLogHelper.log("miniapp [$appId] realUrl() find locationRules $result")
                }
                // Only the path is swapped, so the query and fragment survive; in this branch the
                // url field is left unchanged.
                if (result != null) {
                    WebLogHelper.log("miniapp [$appId] realUrl() hit rulePath: $result")
                    return uri.buildUpon().path(result).build().toString()
                }
            }
            WebLogHelper.log("miniapp [$appId] realUrl() got default:$url")
            return url
        }

    fun prepareSourceFile() {
        val dir = appDir ?: return
        if (!dir.exists()) dir.mkdirs()

        // With a pid the file name is fixed as appId_pid, even if no such file exists yet;
        // isAvailable later decides whether it is usable.
        if (!TextUtils.isEmpty(pid)) {
            sourceFile = File(appDirPath, "${appId}_$pid")
        } else {
            val appFileList = dir.listFiles()
            if (appFileList != null && appFileList.isNotEmpty()) {
                // Only files named appId_* count, so the preset file named plain appId is never
                // picked or deleted here; the newest file sorts first and every older one is
                // removed.
                val averageScoreSort = appFileList.filter {
                    it.name.startsWith("${appId}_")
                }.sortedWith(LastModifiedComparator())
                if (averageScoreSort.isNotEmpty()) {
                    WebLogHelper.log("miniapp [$appId] prepareSourceFile sort result: $averageScoreSort")
                    for (i in averageScoreSort.indices) {
                        if (i == 0) {
                            sourceFile = averageScoreSort[0]
                            WebLogHelper.log("miniapp [$appId] prepareSourceFile hit source: ${averageScoreSort[0]}")
                        } else {
                            if (averageScoreSort[i].exists()) {
                                WebLogHelper.log("miniapp [$appId] prepareSourceFile clear source: ${averageScoreSort[i]}")
                                averageScoreSort[i].delete()
                            }
                        }
                    }
                }
            }
        }


        // Runs even when no source was found; parseConfig returns at once if sourceFile is null or
        // missing.
        parseConfig()
    }

    fun prepareAssetsFile(prePackageName: String?) {
        this.prePackageName = prePackageName
        presetFile = File(appDirPath, appId)
        if (prePackageName == null) {
            if (presetFile!!.exists()) {
                WebLogHelper.log("miniapp [$appId] prepareAssetsFile hit source: $presetFile")
                sourceFile = presetFile
                parseConfig()
            }
        } else {
            // prePackageName must contain "_"; the second "_"-separated part is the expected MD5,
            // e.g. "demo_ab12" gives "ab12".
            prePackageMd5 = prePackageName.split("_")[1]
            if (presetFile!!.exists()) {
                WebLogHelper.log("miniapp [$appId] prepareAssetsFile hit source: $presetFile")
                sourceFile = presetFile
                // Only computed when the preset file exists; otherwise localPackageMd5 stays null,
                // which makes isPrepackageUpdatable true.
                localPackageMd5 = FileDigestUtils.encryptMD5File2String(presetFile!!).lowercase(Locale.getDefault())
                parseConfig()
            }
        }
    }

    fun init(appId: String, pid: String?, url: String) {
        this.appId = appId
        this.pid = pid
        this.url = url
        appDirPath =
            "${CacheDirUtils.getCacheDirPath()}/${Me.get().open_eid}/$appId"
        appDir = File(appDirPath)
    }

    val isPrepackageUpdatable: Boolean
        get() {
            WebLogHelper.log("miniapp [$appId] isPrepackageUpdatable --> prePackageMd5 = $prePackageMd5,localPackageMd5 = $localPackageMd5")
            // False only when both digests are known and equal ignoring case; a missing digest on
            // either side counts as updatable.
            return prePackageMd5 == null || localPackageMd5 == null || !prePackageMd5.equals(localPackageMd5, true)
        }

    val isAvailable: Boolean
        get() = sourceFile != null && sourceFile!!.exists()

    /**
     * Reads app.json from the zip into appConfig, then decodes the logo entry named by config.logo
     * into logoBitmap. If app.json is absent, appConfig is left as it was. Any exception keeps an
     * already parsed config, or else installs an empty one that has only appId.
     */
    private fun parseConfig() {
        if (!isAvailable) return
        var zis: InputStream? = null
        try {
            val zf = ZipFile(sourceFile)
            val appJsonHeader = zf.getFileHeader(KEY_APP_JSON)
            if (appJsonHeader == null) {
                WebLogHelper.log("miniapp [$appId] parseConfig -----> can't find $KEY_APP_JSON")
                return
            }
            val str = StreamUtils.readToString(zf.getInputStream(appJsonHeader), "utf-8")
            appConfig = JsonUtils.getGson().fromJson(str, MiniAppConfig::class.java)
            WebLogHelper.log("miniapp [$appId] parseConfig -----> ${appConfig.toString()}")

            val headerLogo = appConfig?.logo
            if (TextUtils.isEmpty(headerLogo)) {
                return
            }
            // A failure from here on lands in the catch after appConfig is already set, so the
            // parsed config is kept and only the logo is lost.
            val logoHeader = zf.getFileHeader(headerLogo)
            zis = zf.getInputStream(logoHeader)
            logoBitmap = BitmapFactory.decodeStream(zis)
        } catch (e: Exception) {
            if (appConfig != null) {
                WebLogHelper.log("miniapp [$appId] parseConfig catch error but appConfig is not null")
            }
            if (appConfig == null) {
                appConfig = MiniAppConfig()
                appConfig?.appId = appId
                WebLogHelper.log("miniapp [$appId] parseConfig error,gen a new MiniAppConfig() obj")
            }
            e.printStackTrace()
            WebLogHelper.log("miniapp [$appId] parseConfig error: ${e.message}")
        } finally {
            zis?.close()
        }
    }

    internal class LastModifiedComparator : Comparator<File> {
        override fun compare(file1: File, file2: File): Int {
            WebLogHelper.log("miniapp FileComparator info -- [${file1.name}].lastModified = ${file1.lastModified()},[${file2.name}].lastModified = ${file2.lastModified()}")
            // Reversed arguments give a newest-first order: for times 100 and 200, compare(f100,
            // f200) = 200.compareTo(100) = 1, so f200 sorts ahead.
            val compareResult = file2.lastModified().compareTo(file1.lastModified())
            WebLogHelper.log("miniapp FileComparator compareResult = $compareResult")
            return compareResult
        }
    }


    /**
     * Returns true when there is no usable package, when the file name differs from authName, or
     * when the file's SHA-1 differs from authHash. A null authHash therefore always means an
     * update is needed.
     */
    fun isNeedUpdate(authName: String, authHash: String?): Boolean {
        if (!isAvailable) return true
        WebLogHelper.log("miniapp isNeedUpdate ---> sourceFile.name = ${sourceFile?.name},authName = $authName")
        if (!TextUtils.equals(sourceFile?.name, authName)) return true
        val start = System.currentTimeMillis()
        val fis = FileInputStream(sourceFile)
        // Hex.encodeHex produces lowercase hex, so authHash must be lowercase to match through the
        // case-sensitive TextUtils.equals.
        val sourceHash = String(Hex.encodeHex(DigestUtils.sha1(fis)))
        fis.close()

        WebLogHelper.log("miniapp isNeedUpdate ---> sourceHash = $sourceHash,authHash = $authHash,cost time ${System.currentTimeMillis() - start}")
        return !TextUtils.equals(sourceHash, authHash)
    }

    companion object {
        private const val KEY_APP_JSON = "app.json"
    }
}
