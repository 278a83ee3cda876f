/*
 * Lets a mini-app pick images from the camera, the album or either one through a chooser dialog,
 * and answers with JSON listing each file's local URI, size, name and path. execute reads count,
 * sizeType and sourceType into fields, then starts the camera or the media picker under a request
 * code, and onActivityResult sends each code back to one handler. Camera and album results are
 * compressed (multi-pick skips this when the original flag comes back) and copied into the app's
 * image dir on an io thread, then sendResult answers on the main thread. The crop codes instead
 * start a cropper whose output returns under REQUEST_CROP_RESULT. The file field links
 * launchCamera to the camera handlers, so a capture must be started before its result is handled.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.melvenix.android.domain.ImageUrl
import com.melvenix.android.util.DensityUtil
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.StringUtils
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationContext
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse
import com.dornemex.xuntong.lightapp.runtime.sa.listener.ActivityResultListener
import com.dornemex.xuntong.lightapp.runtime.sa.operation.RequestCodes
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileNameUtils
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileUtils
import com.mlfjnp.yzj.R
import com.galvonex.mediapicker.bean.BMediaFile
import com.galvonex.mediapicker.util.MediaPickerUtils
import com.galvonex.mediapicker.api.builder.MediaPickerBuilder
import com.galvonex.filemanager.util.FileManagerUtils
import com.galvonex.utils.CacheDirUtils
import com.galvonex.utils.PathUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements ActivityResultListener so that results of the activities it starts reach
 * onActivityResult, and every handler answers through the response given to execute.
 */
class ImageChooseApi(activity: Activity, vararg objects: Any) : MiniAppOperation(activity, *objects), ActivityResultListener {
    // When set, captured or singly picked images go through cropping before being returned
    private var useAltRequestCodes = false
    /**
     * Target of the current camera capture; launchCamera sets it and onCameraResult and
     * onCameraCropResult read it later, so it stays null until a capture has been started.
     */
    private var file: File? = null
    /**
     * Upper bound for multi-pick, taken from the "count" param with a default of 9; any value
     * above 1 turns isMulti on.
     */
    private var maxSelectCount = 9
    private var isMulti = false
    /**
     * Passed to the multi picker through setShowOrigin; whichever of "original" or "compressed"
     * comes last in sizeType decides it.
     */
    private var showOrigin = true
    /**
     * Both sources start enabled, so a request without sourceType shows the chooser dialog.
     */
    private var albumEnabled = true
    private var cameraEnabled = true

    override fun execute(request: OperationContext, response: OperationResponse) {
        // Marked async before super.execute, because the answer is only sent later from a dialog
        // callback or an activity result.
        response.setAsync(true)
        super.execute(request, response)
        val requestParam = request.getParams()
        if (requestParam != null) {
            maxSelectCount = requestParam.optInt("count", 9)
            val sizeType = requestParam.optJSONArray("sizeType")
            if (sizeType != null && sizeType.length() > 0) {
                val jsonTypes = sizeType.run {
                    val size = length()
                    (0 until size).map {
                        optString(it)
                    }
                }
                // Later entries win: ["original","compressed"] leaves showOrigin false, and
                // unknown strings are ignored.
                for (it in jsonTypes) {
                    when (it) {
                        "original" -> showOrigin = true
                        "compressed" -> showOrigin = false
                    }
                }
            }
            val sourceType = requestParam.optJSONArray("sourceType")
            if (sourceType != null && sourceType.length() > 0) {
                // A non-empty sourceType starts from nothing enabled and turns on only the listed
                // sources; ["camera"] goes straight to the camera, while a list with no known
                // value leaves both off and falls through to the dialog.
                albumEnabled = false
                cameraEnabled = false
                val jsonTypes = sourceType.run {
                    val size = length()
                    (0 until size).map {
                        optString(it)
                    }
                }
                for (it in jsonTypes) {
                    when (it) {
                        "album" -> albumEnabled = true
                        "camera" -> cameraEnabled = true
                    }
                }
            }
        }
        // A count of 1, 0 or a negative number keeps single mode.
        if (maxSelectCount > 1) {
            isMulti = true
        }
        post {
            when {
                // When useAltRequestCodes is set the dialog gets 0, and because 0 is not
                // REQUEST_CHOOSE_SOURCE, showSourceDialog then picks the crop variants.
                albumEnabled.and(cameraEnabled) -> showSourceDialog(if (useAltRequestCodes) 0 else REQUEST_CHOOSE_SOURCE)

                cameraEnabled -> launchCamera(if (useAltRequestCodes) REQUEST_CAMERA_CROP else REQUEST_CAMERA_CAPTURE)

                albumEnabled -> {
                    if (isMulti) {
                        // Multi-pick uses the unshifted RequestCodes.REQUEST_MEDIA_PICK, which
                        // onActivityResult compares against directly.
                        MediaPickerBuilder.from(mActivity)
                                .setMaxCount(maxSelectCount)
                                .setShowOrigin(showOrigin)
                                .setImageOnly(true)
                                .start(RequestCodes.REQUEST_MEDIA_PICK)
                    } else {
                        // Single mode leads either to cropping (REQUEST_ALBUM_SINGLE) or to
                        // compress-and-copy (REQUEST_ALBUM_SINGLE_COPY).
                        MediaPickerBuilder.from(mActivity)
                                .setSingleMode(true)
                                .setMinSelectCount(0)
                                .setImageOnly(true)
                                .start(if (useAltRequestCodes) REQUEST_ALBUM_SINGLE else REQUEST_ALBUM_SINGLE_COPY)
                    }
                }

                else -> showSourceDialog(if (useAltRequestCodes) 0 else REQUEST_CHOOSE_SOURCE)
            }
        }
    }

    /**
     * requestCode only selects the flow: REQUEST_CHOOSE_SOURCE leads to plain capture or
     * compress-and-copy, and any other value leads to the crop variants.
     */
    private fun showSourceDialog(requestCode: Int) {
        val builder = AlertDialog.Builder(mActivity)
        // Dismissing the dialog without choosing fails the response; choosing an item hands
        // control to the camera or the picker.
        builder.setOnCancelListener {
            response.fail(ResourceUtils.getString(R.string.js_bridge_1))
        }
        val actions = arrayOf(ResourceUtils.getString(R.string.multexpression_item_camera),
                ResourceUtils.getString(R.string.contact_choose_picture))
        builder.setTitle(ResourceUtils.getString(R.string.ext_173)).setItems(actions) { _, which ->
            when (which) {
                0 -> launchCamera(if (requestCode == REQUEST_CHOOSE_SOURCE) {
                    REQUEST_CAMERA_CAPTURE
                } else {
                    REQUEST_CAMERA_CROP
                })
                1 -> if (isMulti) {
                    MediaPickerBuilder.from(mActivity).setMaxCount(maxSelectCount).setShowOrigin(showOrigin).setImageOnly(true).start(RequestCodes.REQUEST_MEDIA_PICK)
                } else {
                    MediaPickerBuilder.from(mActivity)
                            .setSingleMode(true)
                            .setImageOnly(true)
                            .start(if (requestCode == REQUEST_CHOOSE_SOURCE) {
                                REQUEST_ALBUM_SINGLE_COPY
                            } else {
                                REQUEST_ALBUM_SINGLE
                            })
                }
            }
        }
        builder.create().show()
    }

    /**
     * Stores the new file in the field before starting the capture, because the result handlers
     * find the photo only through that field.
     */
    private fun launchCamera(requestCode: Int) {
        file = createImageFile()
        DensityUtil.takePhoto(mActivity, requestCode, file)
    }

    /**
     * Builds a name from the current time plus an index, as in IMG_yyyyMMdd_HHmmss_0.jpg, inside
     * the app's image dir.
     */
    fun createImageFile(): File {
        val date = Date(System.currentTimeMillis())
        val format = SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault())
        val imageFileDir = CacheDirUtils.getImageDir(appId)
        var file: File
        var index = 0
        do {
            file = File(imageFileDir, "${format.format(date)}_$index.jpg")
            index++
            if (!file.exists() || index > 99) {
                break
            }
        } while (true)
        return file
    }

    private fun onCropResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // The !! requires the cropper to return an Intent whenever it reports RESULT_OK.
            val uri = data!!.getParcelableExtra<Uri?>("IMAGE_URI")
            if (uri != null && !TextUtils.isEmpty(uri.path) &&
                    data.hasExtra("IMAGE_SAVE_PATH") &&
                    !TextUtils.isEmpty(data.getStringExtra("IMAGE_SAVE_PATH"))) {
                // The returned file comes from IMAGE_SAVE_PATH; IMAGE_URI only has to be present
                // with a non-empty path.
                val path = data.getStringExtra("IMAGE_SAVE_PATH")
                val file = File(path)
                if (file.exists()) {
                    sendResult(listOf(file))
                    return
                }
            }
        }
        // Every other outcome, such as a cancel, missing extras or an absent file, fails with an
        // empty message.
        response.fail("")
    }

    private fun onMediaPickResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val paths = ArrayList<String>()
            // The origin flag comes from the picker, so it, not the showOrigin field, decides
            // whether compression is skipped.
            val isOpenOrigin = data!!.getBooleanExtra("EXTRA_OPEN_ORIGIN", false)
            val mediaData = data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")
            val mediaFiles = ResourceUtils.cast<List<BMediaFile>>(mediaData)
            if (!ResourceUtils.isEmpty(mediaFiles)) {
                mediaFiles.forEach {
                    paths.add(it.path)
                }
            }

            // subscribeOn runs the compress-and-copy work on Schedulers.io(), and observeOn
            // delivers the list on the main thread.
            Observable.create<Any> {
                val files = ArrayList<File>()
                for (url in paths) {
                    var path = url
                    val imagePath = CacheDirUtils.getCacheDir(appId)
                    val imageFileDir = CacheDirUtils.getImageDir(appId)
                    // Without the origin flag each image is first compressed into the cache dir,
                    // and that output path is what gets copied.
                    if (!isOpenOrigin) {
                        path = FileManagerUtils.saveCompressWebImageFile(path, imagePath)
                    }
                    val imageFile = File(path)
                    val imageFileName = FileNameUtils.getName(path)
                    // The copy keeps the source file's name, so a file with the same name in the
                    // image dir becomes the copy target.
                    val copyFile = File(imageFileDir, imageFileName)
                    try {
                        FileUtils.copyFile(imageFile, copyFile)
                    } catch (e: Exception) {
                        response.fail(e.message)
                        // Stops at the first failed copy, and nothing is emitted after it.
                        return@create
                    }

                    files.add(copyFile)
                }
                it.onNext(files)
                it.onComplete()
            }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(object : Observer<Any> {
                        // A single emission carries the whole list; an empty list still reaches
                        // sendResult, which fails it.
                        override fun onNext(data: Any) {
                            (data as? List<File>)?.run {
                                sendResult(this)
                            }
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onError(e: Throwable) {
                            response.fail(e.message)
                        }

                        override fun onComplete() {

                        }

                    })
        } else {
            response.fail("")
        }
    }

    private fun onCameraResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // The capture is passed to FileManagerUtils.scanMediaFile before compression; scanFile
            // returns early on null.
            scanFile(file)
            if (file != null) {
                Observable.create<Any> {
                    val imagePath = CacheDirUtils.getCacheDir(appId)
                    val imageFilePath = CacheDirUtils.getImageDir(appId)
                    // Camera images are always compressed, regardless of showOrigin.
                    val path = FileManagerUtils.saveCompressWebImageFile(file!!.absolutePath, imagePath)
                    val imageFile = File(path)
                    val imageFileName = FileNameUtils.getName(path)
                    val copyFile = File(imageFilePath, imageFileName)
                    try {
                        FileUtils.copyFile(imageFile, copyFile)
                    } catch (e: Exception) {
                        response.fail(e.message)
                        return@create
                    }

                    it.onNext(copyFile)
                    it.onComplete()
                }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(object : Observer<Any> {
                            override fun onNext(data: Any) {
                                sendResult(listOf(data as File))
                            }

                            override fun onSubscribe(d: Disposable) {}

                            override fun onError(e: Throwable) {
                                response.fail(e.message)
                            }

                            override fun onComplete() {}

                        })
            } else {
                response.fail("")
            }
        } else {
            response.fail("")
        }
    }

    private fun scanFile(file: File?) {
        if (file == null) {
            return
        }
        FileManagerUtils.scanMediaFile(file.absolutePath, null, null)
    }

    /**
     * Returns true only when the cropper has been started; its output comes back as
     * REQUEST_CROP_RESULT and onCropResult handles it.
     */
    private fun onCameraCropResult(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_OK) {
            if (file != null) {
                scanFile(file)
                MediaPickerUtils.startCrop(mActivity, file!!.absolutePath, createCropOutputPath(), REQUEST_CROP_RESULT)
                return true
            }
        }
        response.fail("")
        return false
    }

    /**
     * Every crop gets a fresh output path in the image dir, named through PathUtils.generateName
     * and FileManagerUtils.toImageFileName.
     */
    private fun createCropOutputPath(): String {
        return File(CacheDirUtils.getImageDir(appId), FileManagerUtils.toImageFileName(PathUtils.generateName(null))).absolutePath
    }

    /**
     * Only the first picked item is cropped; on RESULT_OK this returns true even when the file is
     * missing and the response has already failed.
     */
    private fun onSinglePickResult(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_OK) {
            var file: File? = null
            val mediaData = data!!.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")
            val mediaFiles = ResourceUtils.cast<List<BMediaFile>>(mediaData)
            if (!ResourceUtils.isEmpty(mediaFiles)) {
                val item = mediaFiles[0]
                file = File(item.path)
            }
            if (file != null && file.exists()) {
                MediaPickerUtils.startCrop(mActivity, file.absolutePath, createCropOutputPath(), REQUEST_CROP_RESULT)
            } else {
                response.fail("")
            }
            return true
        } else {
            response.fail("")
        }
        return false
    }

    /**
     * Compresses and copies the first picked image on an io thread; sendResult receives imageFile,
     * the compressed output. There is no try here, so a copy exception goes to onError. Always
     * returns false.
     */
    private fun onSingleAlbumResult(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_OK) {
            var path: String? = null
            val mediaData = data!!.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")
            val mediaFiles = ResourceUtils.cast<List<BMediaFile>>(mediaData)
            if (!ResourceUtils.isEmpty(mediaFiles)) {
                val item = mediaFiles[0]
                path = item.path
            }
            if (StringUtils.isNotEmpty(path)) {
                Observable.create<Any> {
                    val imagePath = CacheDirUtils.getCacheDir(appId)
                    val imageFileDir = CacheDirUtils.getImageDir(appId)
                    val filePath = FileManagerUtils.saveCompressWebImageFile(path, imagePath)
                    val imageFile = File(filePath)
                    val imageFileName = FileNameUtils.getName(filePath)
                    val copyFile = File(imageFileDir, imageFileName)
                    FileUtils.copyFile(imageFile, copyFile)
                    it.onNext(imageFile)
                    it.onComplete()
                }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(object : Observer<Any> {
                            override fun onNext(data: Any) {
                                sendResult(listOf(data as File))
                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onError(e: Throwable) {
                                response.fail(e.message)
                            }

                            override fun onComplete() {}

                        })
            } else {
                response.fail("")
            }
        } else {
            response.fail("")
        }
        return false
    }

    /**
     * Reads an ImageUrl list from the "sl" extra and returns the file at the first entry's
     * thumbUrl; a blank thumbUrl fails, while an empty list or a non-OK result sends no answer
     * here.
     */
    private fun onFilterResult(resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            val path = data!!.getSerializableExtra("sl")
            val urlResults = ResourceUtils.cast<ArrayList<ImageUrl>>(path)
            if (urlResults.size > 0) {
                val resultPath = urlResults[0].thumbUrl
                var file: File? = null
                if (StringUtils.isNotEmpty(resultPath)) {
                    file = File(resultPath)
                }
                if (file != null) {
                    sendResult(listOf(file))
                } else {
                    response.fail("")
                }
            }
        }
    }

    /**
     * Returns true only when onCameraCropResult, onSinglePickResult or onSingleAlbumResult does;
     * the other handlers, and unknown codes, return false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == REQUEST_CAMERA_CAPTURE) {
            onCameraResult(resultCode, data)
        } else if (requestCode == REQUEST_CAMERA_CROP) {
            return onCameraCropResult(resultCode, data)
        } else if (requestCode == REQUEST_ALBUM_SINGLE_COPY) {
            return onSingleAlbumResult(resultCode, data)
        } else if (requestCode == REQUEST_ALBUM_SINGLE) {
            return onSinglePickResult(resultCode, data)
        } else if (requestCode == REQUEST_PHOTO_FILTER) {
            onFilterResult(resultCode, data)
        } else if(requestCode == REQUEST_CROP_RESULT) {
            onCropResult(resultCode, data)
        } else if (requestCode == RequestCodes.REQUEST_MEDIA_PICK) {
            onMediaPickResult(resultCode, data)
        }
        return false
    }

    /**
     * Answers with {tempFilePaths:[uri,...], tempFiles:[{size,name,path},...]} in input order; a
     * null or empty list fails with an empty message.
     */
    private fun sendResult(files: List<File>?) {
        if (files != null && !files.isEmpty()) {
            val json = JSONObject()
            val tempFilePaths = JSONArray()
            val tempFiles = JSONArray()
            files.forEach {
                // The id in each local-resource URI is FileNameUtils.getName of the file's
                // absolute path.
                val localResource = "yzjLocalResource://img?id=${FileNameUtils.getName(it.absolutePath)}"
                tempFilePaths.put(localResource)
                val file = JSONObject()
                // File.length() gives the size in bytes, or 0 if the file is gone.
                file.put("size", it.length())
                file.put("name", it.name)
                file.put("path", it.absolutePath)
                tempFiles.put(file)
            }
            json.put("tempFilePaths", tempFilePaths)
            json.put("tempFiles", tempFiles)
            response.success(json)
        } else {
            response.fail("")
        }
    }

    companion object {
        /**
         * Each code is the matching RequestCodes value plus 200, and onActivityResult compares
         * against these shifted values.
         */
        private val REQUEST_CHOOSE_SOURCE = RequestCodes.REQUEST_CHOOSE_SOURCE + 200
        private val REQUEST_CAMERA_CROP = RequestCodes.REQUEST_CAMERA_CROP + 200
        private val REQUEST_CAMERA_CAPTURE = RequestCodes.REQUEST_CAMERA_CAPTURE + 200
        private val REQUEST_ALBUM_SINGLE = RequestCodes.REQUEST_ALBUM_SINGLE + 200
        private val REQUEST_ALBUM_SINGLE_COPY = RequestCodes.REQUEST_ALBUM_SINGLE_COPY + 200
        private val REQUEST_PHOTO_FILTER = RequestCodes.REQUEST_PHOTO_FILTER + 200
        private val REQUEST_CROP_RESULT = RequestCodes.REQUEST_CROP_RESULT + 200
    }
}
