package com.google.android.gms.internal;

import org.json.JSONObject;

/**
 * Stand-in for the Google Mobile Ads SDK's decoders (the SDK is not served here): b is the JSON one.
 */
public final class l40 {
    public static final k40<JSONObject> b = new k40<JSONObject>() {
    };
}
