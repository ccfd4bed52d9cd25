// Stand-in for the Umeng analytics SDK's online-config listener
// (com.umeng.analytics.onlineconfig), which no registry serves. The stand-in has no remote
// config, so nothing ever calls it with data.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

    void onDataReceived(JSONObject data);
}
