/*
 * Returns the raw response text under the URL key without parsing it, so the declared
 * JSONException is never thrown here.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.SalesPromotionResponseBean;

import org.json.JSONException;

public class SalesPromotionFactory {
    public static Bundle parseResult(final String wsResponse) throws JSONException {
        Bundle bundle = new Bundle();
        bundle.putString(SalesPromotionResponseBean.URL, wsResponse);
        return bundle;
    }
}
