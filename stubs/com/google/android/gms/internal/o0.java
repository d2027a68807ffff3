package com.google.android.gms.internal;

import org.json.JSONObject;

/**
 * Stand-in for the Google Mobile Ads SDK interface that l1 implements (the SDK is not served here).
 */
public interface o0 {
    g40<JSONObject, JSONObject> a();

    g40<JSONObject, JSONObject> b();
}
