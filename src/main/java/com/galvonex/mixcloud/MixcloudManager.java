/*
 * Keeps a per-name table of upload and download domains parsed from the team parameter "domains",
 * behind a lazily created singleton. refreshDomains creates the map on first use and refills it
 * through loadDomains. getDomain and getUploadDomain take the app host from AppContextProvider and
 * pass it through pickDomain or pickUploadDomain. Every instance method is synchronized on the
 * instance, so a refresh and a lookup never interleave.
 */
package com.galvonex.mixcloud;

import android.text.TextUtils;

import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.context.AppContextProvider;
import com.galvonex.mixcloud.model.DomainConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MixcloudManager {

    /**
     * volatile is required for the double-checked locking in getInstance; without it another
     * thread could see a reference to a partly constructed object.
     */
    private volatile static MixcloudManager instance;
    private Map<String, DomainConfig> domainMap;

    public static MixcloudManager getInstance() {
        if (instance == null) {
            synchronized (YzjServices.class) {
                if (instance == null) {
                    instance = new MixcloudManager();
                }
            }
        }
        return instance;
    }

    private synchronized void loadDomains(Map<String, DomainConfig> map) {

        IRuntimeService runtimeService = (IRuntimeService) YzjServices.getInstance().getService("runtime");
        String jsonStr = runtimeService.teamParams("domains", String.class);

        // The map is cleared before parsing, so an empty or missing config leaves it empty rather
        // than keeping stale entries. A value that is not a JSON object throws inside the loop,
        // and entries added before it remain.
        map.clear();
        if (TextUtils.isEmpty(jsonStr)) return;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int size = jsonObject.length();
            if (size <= 0) return;

            Iterator<String> iterator = jsonObject.keys();
            String nameTag;
            while (iterator.hasNext()) {
                nameTag = iterator.next();
                if (TextUtils.isEmpty(nameTag)) {
                    continue;
                }

                JSONObject domainJSON = jsonObject.getJSONObject(nameTag);
                DomainConfig domainConfig = new DomainConfig();
                domainConfig.uploadUrl = withScheme(domainJSON.optString("upload"));
                domainConfig.downloadUrl = withScheme(domainJSON.optString("download"));
                map.put(nameTag, domainConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String withScheme(String domain) {
        if (TextUtils.isEmpty(domain)) return domain;

        if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
            domain = "https://" + domain;
        }
        return domain;
    }

    public synchronized void refreshDomains() {
        if (domainMap == null) {
            domainMap = new HashMap<>();
        }

        loadDomains(domainMap);
    }

    public synchronized String getDomain(boolean https, String cloudKey) {
        String url = AppContextProvider.getHost();
        return pickDomain(https, cloudKey, url);
    }

    /**
     * Returns the given url as is, without consulting https or cloudKey, so getDomain yields the
     * app host.
     */
    public synchronized String pickDomain(boolean https, String cloudKey, String url) {
        return  url;
    }

    public synchronized String getUploadDomain(boolean https, String cloudKey) {
        String url = AppContextProvider.getHost();
        return pickUploadDomain(https, cloudKey, url);
    }

    private synchronized String pickUploadDomain(boolean https, String cloudKey, String url) {
      return  url;
    }
}
