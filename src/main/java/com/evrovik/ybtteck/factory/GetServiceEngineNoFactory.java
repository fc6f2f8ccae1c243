package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.GetServiceEngineNoResponseBean;

import org.json.JSONException;

/**
 * Nothing is parsed, so JSONException is never thrown and non-JSON input is accepted.
 */
public class GetServiceEngineNoFactory {

    // the raw response is stored unparsed under the URL key
    public static Bundle parseResult(String wsInfo) throws JSONException {
        Bundle resultBundle = new Bundle();

        resultBundle.putString(GetServiceEngineNoResponseBean.URL, wsInfo);
        return resultBundle;
    }
}
