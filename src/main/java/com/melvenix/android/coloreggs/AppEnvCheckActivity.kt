/*
 * Builds a diagnostics screen that writes application and environment facts into one TextView and
 * then turns some phrases in that text into clickable links that run live checks. onCreate calls
 * the show methods in a fixed order, each appending a section to logView. setupColorLinks runs
 * last because it searches the finished text for the link phrases. The click handlers in the
 * companion object take the activity and put their results into jsonConsole as JSON, and the
 * avatar handlers also load an image into resultImage. The upload link stores uploadedFileId,
 * which the download link needs, and the location link reads the SDK name and key recorded by
 * showLocationSdk.
 */
package com.melvenix.android.coloreggs

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.melvenix.android.config.ServerEnvConfig
import com.melvenix.android.dao.XTMessageDataHelper
import com.melvenix.android.domain.KdFileInfo
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.ui.push.PushState
import com.melvenix.android.ui.push.XiaoMiMessageReceiver
import com.melvenix.android.ui.view.LinkSpan
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.UrlUtils
import com.dornemex.emp.data.config.EnterpriseContext
import com.dornemex.emp.data.config.UserContext
import com.dornemex.eas.eclite.cache.Cache
import com.dornemex.eas.eclite.model.Me
import com.mlfjnp.yzj.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.galvonex.common.util.CollectionUtils
import com.galvonex.common.util.PushVendor
import com.galvonex.common.util.SignatureInfo
import com.galvonex.common.util.StreamUtils
import com.galvonex.config.EnvConfig
import com.galvonex.im.config.ImConfig
import com.galvonex.imsdk.mars.remote.MarsServiceProxy
import com.galvonex.location.LocationManager
import com.galvonex.location.data.YZJLocation
import com.galvonex.location.data.config.LocationConfig
import com.galvonex.location.listener.OnceLocationListener
import com.galvonex.mediapicker.api.builder.MediaPickerBuilder
import com.galvonex.mediapicker.bean.BMediaFile
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.NetworkResponse
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.request.SendShareLocalFileRequest
import com.galvonex.utils.helper.YzjRemoteUrlAssembler
import com.yuyh.jsonviewer.library.JsonRecyclerView

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.apache.commons.io.IOUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AppEnvCheckActivity : SwipeBackActivity() {
    private lateinit var logView: TextView
    private lateinit var jsonConsole: JsonRecyclerView
    private lateinit var resultImage: ImageView

    /**
     * Null until an upload through onActivityResult succeeds, then set to the fileId of the first
     * returned KdFileInfo. onDownloadClick refuses to run while it is null or empty.
     */
    private var uploadedFileId: String? = null
    /**
     * Filled by showLocationSdk and read only by the location error dialog. If the location type
     * is neither 1 nor 2, both fields keep their initial values, so the name stays empty and the
     * key stays "".
     */
    private var locationSdkName = ""
    private var locationApiKey: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_private_env_check)
        initActionBar(this)
        initViews()
        showAppInfo()
        showMarsStatus()
        showPushStatus()
        showGroupUpdateTime()
        showLocationSdk()
        showWeixinShare()
        showPersonSyncStatus()
        showFileServiceInfo()
        // This divider closes the text. setupColorLinks must follow it, because it reads
        // logView.text as it stands at that moment.
        logView.append("------------------------------------------------------------------------")
        setupColorLinks()
    }

    private fun initViews() {
        logView = findViewById(R.id.tv_private_check_list)
        jsonConsole = findViewById(R.id.rv_json_console)
        resultImage = findViewById(R.id.iv_img_result)
    }

    /**
     * Uses assignment instead of append, so it replaces whatever the view held. It must therefore
     * be the first section that onCreate writes, or earlier sections would be lost.
     */
    private fun showAppInfo() {
        val imConfig = ImConfig()
        val appName = getString(R.string.app_name)
        val packageName = packageName
        val md5 = SignatureInfo.getMd5()
        val sha1 = SignatureInfo.getSha1()
        val sha256 = SignatureInfo.getSha256()
        val host = ServerEnvConfig.host
        val publicKey = imConfig.getPublicKey()
        logView.text = ("【应用名称】：" + appName
                + "\n\n【应用包名】：" + packageName
                + "\n\n【证书签名】：\n   << MD5\n" + md5
                + "\n   << SHA1\n" + sha1
                + "\n   << SHA256\n" + sha256
                + "\n\n【host_url】：" + host
                + "\n\n【mars_host】：" + "mars-host.example"
                + "\n\n【mars_long_port】：" + "20080"
                + "\n\n【mars_short_port】：" + "20443"
                + "\n\n【mars_public_key】：" + publicKey
                + "\n\n")
    }

    private fun showMarsStatus() {
        logView.append("【mars 长连接】：")
        // The session id counts as connected only if it parses as a Long greater than zero. For
        // example, "0" shows 未连接, and a null or non-numeric id throws inside parseLong and also
        // shows 未连接.
        val sessionId = MarsServiceProxy.getInstance().getSessionId()
        try {
            val sid = java.lang.Long.parseLong(sessionId)
            logView.append(if (sid > 0) "已连接" else "未连接")
        } catch (e: Exception) {
            logView.append("未连接")
        }
        logView.append("\n")
        logView.append("\n")
    }

    private fun showPushStatus() {
        logView.append("【推送注册】：")
        logView.append(if (PushState.registerSuccess) "成功" else "失败")
        // The Xiaomi SDK error is added to the same line only when the receiver has recorded a
        // non-empty message.
        if (!TextUtils.isEmpty(XiaoMiMessageReceiver.errorMessage)) {
            logView.append("，小米推送SDK报错：" + XiaoMiMessageReceiver.errorMessage)
        }
        logView.append("\n")

        logView.append("【推送降级方案】：")
        // Xiaomi is tested before Huawei, so if both checks were true, only 小米 would be shown.
        logView.append(
            when {
                PushVendor.isXiaomi() -> "小米"
                PushVendor.isHuawei() -> "华为"
                else -> "无"
            }
        )
        logView.append("\n")
        logView.append("\n")
    }

    private fun showGroupUpdateTime() {
        // The cached group update time is looked up by the current enterprise id, so it reflects
        // only the enterprise that is active now.
        val groupUpdateTime = Cache.getGroupUpdateTime(EnterpriseContext.getInstance().getCurrentEid())
        logView.append("【群组 updateTime】：")
        logView.append(groupUpdateTime)
        logView.append("\n")
        logView.append("\n")
    }

    private fun showLocationSdk() {
        // Type 1 reads the Gaode key and type 2 reads the Baidu key from manifest meta-data. Any
        // other type leaves the name and key unchanged.
        when (LocationManager.getLocType()) {
            1 -> {
                locationSdkName = "高德"
                locationApiKey = getMetaDataString("com.amap.api.v2.apikey")
            }
            2 -> {
                locationSdkName = "百度"
                locationApiKey = getMetaDataString("com.baidu.lbsapi.API_KEY")
            }
        }
        // The text "定位检测" appended here must stay literal, because setupColorLinks finds it by
        // indexOf to attach the location link.
        logView.append("【当前定位 sdk】：")
        logView.append(locationSdkName)
        logView.append("，定位检测")
        logView.append("\n")
        logView.append("\n")
    }

    /**
     * Reads a string from the application's manifest meta-data. A missing key yields null, as
     * Bundle.getString does. Any exception, for example a failed package lookup, is printed and
     * turns the result into "".
     */
    private fun getMetaDataString(keyName: String): String? {
        try {
            val pi = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            return pi.metaData.getString(keyName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The text "微信分享检测" must stay literal, because setupColorLinks searches for it to attach the
     * share link.
     */
    private fun showWeixinShare() {
        logView.append("【微信分享】：")
        logView.append("wx_app_id_placeholder")
        logView.append("，微信分享检测")
        logView.append("\n")
        logView.append("\n")
    }

    private fun showPersonSyncStatus() {
        logView.append("【人员同步】：")
        // The text "全量检测" is the anchor that setupColorLinks uses for the person sync link.
        logView.append("全量检测")
        logView.append("\n")
        logView.append("\n")
    }

    private fun showFileServiceInfo() {
        logView.append("【文件服务】：")
        // Each of these four comma-separated words becomes its own link in setupColorLinks, so
        // renaming one also requires changing the search string there.
        logView.append("上传，下载，人员头像，群组头像")
        logView.append("\n")
        logView.append("\n")
    }

    private fun setupColorLinks() {
        // Each link covers the first occurrence of its phrase in the whole text. This means a
        // phrase such as 上传 must not appear earlier, for example in the app name or host. Every
        // span uses the same color and passes the full source string to LinkSpan.
        val sourceStr = logView.text.toString()
        val spannableString = SpannableStringBuilder(sourceStr)
        val startIndex = sourceStr.indexOf("定位检测")
        // Each span gets its own listener, which forwards the clicked string to the matching
        // handler in the companion object together with this activity.
        val linkActionLocList = LinkSpan.LinkListener { clickStr -> onLocationCheckClick(this@AppEnvCheckActivity, clickStr) }
        spannableString.setSpan(LinkSpan(sourceStr, resources.getColor(R.color.fc5), linkActionLocList), startIndex, startIndex + "定位检测".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //分享文本到微信
        val wxShareStartIndex = sourceStr.indexOf("微信分享检测")
        val linkActionWxShare = LinkSpan.LinkListener { clickStr -> onWeixinShareClick(this@AppEnvCheckActivity, clickStr) }
        spannableString.setSpan(LinkSpan(sourceStr, resources.getColor(R.color.fc5), linkActionWxShare), wxShareStartIndex, wxShareStartIndex + "微信分享检测".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //inflate Json of the person data source
        val penSyncStartIndex = sourceStr.indexOf("全量检测")
        val linkActionPerSync = LinkSpan.LinkListener { clickStr -> onPersonSyncClick(this@AppEnvCheckActivity, clickStr) }
        spannableString.setSpan(LinkSpan(sourceStr, resources.getColor(R.color.fc5), linkActionPerSync), penSyncStartIndex, penSyncStartIndex + "全量检测".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //files upload
        val uploadFileStartIndex = sourceStr.indexOf("上传")
        val linkActionUpload = LinkSpan.LinkListener { clickStr -> onUploadClick(this@AppEnvCheckActivity, clickStr) }
        spannableString.setSpan(LinkSpan(sourceStr, resources.getColor(R.color.fc5), linkActionUpload), uploadFileStartIndex, uploadFileStartIndex + "上传".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //files download
        val downloadFileStartIndex = sourceStr.indexOf("下载")
        val linkActionDownload = LinkSpan.LinkListener { clickStr -> onDownloadClick(this@AppEnvCheckActivity, clickStr) }
        spannableString.setSpan(LinkSpan(sourceStr, resources.getColor(R.color.fc5), linkActionDownload), downloadFileStartIndex, downloadFileStartIndex + "下载".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //person avatar
        val personAvatarStartIndex = sourceStr.indexOf("人员头像")
        val linkActionPersonAvatar = LinkSpan.LinkListener { clickStr -> onPersonAvatarClick(this@AppEnvCheckActivity, clickStr) }
        spannableString.setSpan(LinkSpan(sourceStr, resources.getColor(R.color.fc5), linkActionPersonAvatar), personAvatarStartIndex, personAvatarStartIndex + "人员头像".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //group avatar
        val groupAvatarStartIndex = sourceStr.indexOf("群组头像")
        val linkActionGroupAvatar = LinkSpan.LinkListener { clickStr -> onGroupAvatarClick(this@AppEnvCheckActivity, clickStr) }
        spannableString.setSpan(LinkSpan(sourceStr, resources.getColor(R.color.fc5), linkActionGroupAvatar), groupAvatarStartIndex, groupAvatarStartIndex + "群组头像".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod, touches on the TextView would not reach the clickable spans.
        logView.movementMethod = LinkMovementMethod.getInstance()
        // The spans are applied to a copy of the text, and that copy then replaces the view's
        // content.
        logView.text = spannableString
    }

    /**
     * The right button is hidden and the left button closes the screen through onBackClick.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setRightBtnStatus(View.INVISIBLE)
        titleBar.setTopTitle(ResourceUtils.getString(R.string.about_findbugs_tv_private_check_text))
        titleBar.setTopLeftClickListener(View.OnClickListener { v ->
            onBackClick(this@AppEnvCheckActivity, v)
        })
    }

    //sub method
    companion object {
        private fun onBackClick(activity: AppEnvCheckActivity, v: View) {
            activity.finish()
        }

        /**
         * Both console helpers bind the given object as it is. They differ only in which path
         * calls them, the success path or the failure path.
         */
        private fun showConsoleJson(activity: AppEnvCheckActivity, result: JSONObject) {
            activity.jsonConsole.bindJson(result)
        }

        private fun showConsoleError(activity: AppEnvCheckActivity, errorInfo: JSONObject) {
            activity.jsonConsole.bindJson(errorInfo)
        }

        /**
         * Runs on the worker thread started by onDownloadClick. It builds the download URL from
         * uploadedFileId, sends a GET with 10-second connect and read timeouts, and records
         * fileUrl and responseCode. For a 200 response it also records the body length in bytes.
         * View updates are posted with runOnUiThread because this code runs off the main thread.
         */
        private fun downloadFileForConsole(activity: AppEnvCheckActivity, result: JSONObject) {
            var connection: HttpURLConnection? = null
            try {
                val fileUrl = YzjRemoteUrlAssembler.assemble(activity.uploadedFileId, YzjRemoteUrlAssembler.DownloadType.NONE, null)
                val url = URL(fileUrl)
                result.put("fileUrl", fileUrl)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.doOutput = false
                connection.doInput = true
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.connect()
                val responseCode = connection.responseCode
                result.put("responseCode", responseCode)
                if (responseCode == 200) {
                    val inputStream = connection.inputStream
                    // The whole body is read into a byte array only to count its size, so a large
                    // file is held fully in memory.
                    result.put("responseLength", StreamUtils.toByteArray(inputStream).size)
                }
                activity.runOnUiThread {
                    showConsoleJson(activity, result)
                }
            } catch (e: Exception) {
                try {
                    result.put("exception", e.message)
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }

                activity.runOnUiThread {
                    showConsoleError(activity, result)
                }
            } finally {
                if (connection != null) {
                    connection.disconnect()
                }
            }
        }


        private fun onLocationCheckClick(activity: AppEnvCheckActivity, clickStr: String) {
            // Requests one location fix. On success, the dialog shows the location object's string
            // form. On error, it shows the SDK name, the API key captured earlier and the error
            // code with its text.
            LocationManager.getInstance().requestOnceLocation(object : OnceLocationListener {
                override fun onReceivedOnceLocation(locType: Int, config: LocationConfig?, yzjLocation: YZJLocation?) {
                    val mDialog = android.app.AlertDialog.Builder(activity)
                    mDialog.setMessage("定位成功：\n" + yzjLocation)
                    mDialog.create().show()
                }

                override fun onError(locType: Int, config: LocationConfig?, errorCode: Int, errorInfo: String?) {
                    val mDialog = android.app.AlertDialog.Builder(activity)
                    mDialog.setMessage(activity.locationSdkName + "定位失败：\nmapKey = " + activity.locationApiKey + "\nerrorCode = " + errorCode + "\n" + errorInfo)
                    mDialog.create().show()
                }
            })
        }

        /**
         * Registers the app id with the WeChat SDK, then sends a fixed text message to the
         * Timeline scene. The clicked phrase becomes the description. The current time in
         * milliseconds serves as the transaction tag.
         */
        private fun onWeixinShareClick(activity: AppEnvCheckActivity, clickStr: String) {
            val wxapi = WXAPIFactory.createWXAPI(activity.applicationContext, "wx_app_id_placeholder")
            wxapi.registerApp("wx_app_id_placeholder")
            val textObj = WXTextObject()
            textObj.text = "十八新娘八十郎，苍苍白发对红妆。鸳鸯被里成双夜，一树梨花压海棠。"

            val msg = WXMediaMessage()
            msg.mediaObject = textObj
            msg.description = clickStr

            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            wxapi.sendReq(req)
        }

        /**
         * ConsoleResponseListener is an inner class, so it is created from the activity instance,
         * and the person sync result ends up in jsonConsole.
         */
        private fun onPersonSyncClick(activity: AppEnvCheckActivity, clickStr: String) {
            val personSyncRequest = PersonSyncRequest(activity.ConsoleResponseListener())
            NetworkClient.getInstance().enqueue(personSyncRequest)
        }

        /**
         * Opens the picker for a single item with files included. Request code 10 must match the
         * check in onActivityResult, where the upload starts.
         */
        private fun onUploadClick(activity: AppEnvCheckActivity, clickStr: String) {
            MediaPickerBuilder.with(activity)
                .setMaxCount(1)
                .setIncludeFiles(true)
                .setMediaType(0)
                .startForResult(10)
        }

        /**
         * The download needs a prior successful upload. It runs on a new thread because a blocking
         * HttpURLConnection call on the main thread would throw NetworkOnMainThreadException.
         */
        private fun onDownloadClick(activity: AppEnvCheckActivity, clickStr: String) {
            if (TextUtils.isEmpty(activity.uploadedFileId)) {
                Toast.makeText(activity, "请先上传成功文件！", Toast.LENGTH_SHORT).show()
                return
            }
            val result = JSONObject()
            Thread {
                downloadFileForConsole(activity, result)
            }.start()
        }

        /**
         * Shows the current user's photo URL as JSON and loads the same URL into resultImage with
         * Glide, with the animation disabled.
         */
        private fun onPersonAvatarClick(activity: AppEnvCheckActivity, clickStr: String) {
            val url = Me.get().photoUrl
            val jsonObject = JSONObject()
            try {
                jsonObject.put("url", url);
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            activity.jsonConsole.bindJson(jsonObject)
            Glide.with(activity).load(url).dontAnimate().into(activity.resultImage)
        }

        private fun onGroupAvatarClick(activity: AppEnvCheckActivity, clickStr: String) {
            // Loads up to ten groups and uses only the first. If there is no group, or the first
            // group has an empty headerUrl, the click does nothing.
            val groups = XTMessageDataHelper.loadGroupsHasLimit(false, 10, null, false)
            val group = groups.firstOrNull()
            if (group != null && !TextUtils.isEmpty(group.headerUrl)) {
                val headerUrl = group.headerUrl
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("url", headerUrl);
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                activity.jsonConsole.bindJson(jsonObject)
                Glide.with(activity).load(headerUrl).dontAnimate().into(activity.resultImage)
            }
        }
    }

    /**
     * Ignores any result other than RESULT_OK. For request code 10, it uploads the first picked
     * file. The non-null assertions throw if the picker returns no intent or no extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == 10) {
            // This object is shared with the callback: url is added right after enqueue, and the
            // success callback later adds uploadResult and binds the whole object.
            val result = JSONObject()
            val extras = data!!.extras
            val list = extras!!.get("EXTRA_MEDIA_PICK_DATA") as List<BMediaFile>
            val request = SendShareLocalFileRequest(object : Response.ResponseListener<List<KdFileInfo>>() {
                override fun onSuccess(response: List<KdFileInfo>) {
                    if (!CollectionUtils.isEmpty(response)) {
                        try {
                            // Only the first returned file's id is kept, and this is the id that
                            // onDownloadClick uses later.
                            uploadedFileId = response[0].fileId
                            result.put("uploadResult", "成功，fileId = " + uploadedFileId!!)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            result.put("uploadResult", "失败！")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    jsonConsole.bindJson(result)
                }

                override fun onError(exception: NetworkException) {
                    val errorInfo = JSONObject()
                    try {
                        errorInfo.put("error", exception.message)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    jsonConsole.bindJson(errorInfo)
                }
            }, null)
            val filepaths = ArrayList<String>()
            // Only the first picked path is sent, which matches the single-item limit set in
            // onUploadClick.
            filepaths.add(list[0].path)
            request.setOpenFile(true)
            request.setFilePaths(filepaths)
            NetworkClient.getInstance().enqueue(request)
            try {
                result.put("url", request.url)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * An inner class, so it can reach jsonConsole. On success it shows the response JSON directly.
     * On failure it shows an object with one error field that holds the exception message.
     */
    inner class ConsoleResponseListener : Response.ResponseListener<JSONObject>() {
        override fun onSuccess(response: JSONObject) {
            handleSuccess(response)
        }

        protected fun handleSuccess(response: JSONObject) {
            jsonConsole.bindJson(response)
        }

        override fun onError(exception: NetworkException) {
            val errorInfo = JSONObject()
            try {
                errorInfo.put("error", exception.message)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            jsonConsole.bindJson(errorInfo)
        }

    }

    /**
     * Sends the user's open token as a JSON body to the changed-contacts endpoint, with appkey and
     * signature headers added to the base headers. It builds its result by reading the raw
     * response stream line by line.
     */
    class PersonSyncRequest(listener: Response.ResponseListener<JSONObject>) : PureJSONRequest<JSONObject>(UrlUtils.nm("openaccess/contacts/getChangedAddress"), listener) {

        override fun getHeaders(): Map<String, String> {
            val headers = super.getHeaders()
            headers["appkey"] = "APP_KEY_PLACEHOLDER"
            headers["signature"] = EnvConfig.headerSignature()
            return headers
        }

        @Throws(JSONException::class)
        override fun getPureJSON(): String {
            val obj = JSONObject()
            // The token comes from UserContext when the body is built, so the value current at
            // send time is the one used.
            obj.put("token", UserContext.getInstance().openToken)
            return obj.toString()
        }

        override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject> {
            val result = JSONObject();
            val persons = JSONArray()
            var inputStream: InputStream? = null
            try {
                inputStream = networkResponse.inputStream
                result.put("url", url)
                result.put("注意", "只输出前二十条人员数据")
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                // first line holds the total count, the following lines are persons
                var index = -1
                for (line in bufferedReader.lineSequence()) {
                    index++
                    if (index == 0) {
                        result.put("人员总数", JSONObject(line))
                    } else if (index <= 20) {
                        persons.put(JSONObject(line))
                    }
                }
                result.put("persons", persons)
                return Response.success(result)
            } catch (e: Exception) {
                return Response.error(NetworkException(e))
            } finally {
                // The response stream is closed whether parsing succeeds or fails.
                IOUtils.closeQuietly(inputStream)
            }
        }



        @Throws(ParseException::class)
        override fun parse(result: String): JSONObject? {
            return null
        }
    }
}
