/*
 * Builds two JSON-to-JSON g40 handles when constructed and hands them out later through the o0
 * methods. Each handle comes from the p40 that u0.v() returns for this context, keyed by a name
 * string. b() returns the getAdDictionary handle, and a() returns the getSdkConstants handle.
 */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.internal.u0;

import org.json.JSONObject;

@ka0
public final class l1
        implements o0 {
    private g40<JSONObject, JSONObject> a;
    private g40<JSONObject, JSONObject> b;

    public l1(Context context) {
        p40 configFutureFactory1 = u0.v().a(context, h8.a());
        p40 configFutureFactory;
        k40<JSONObject> configDecoder = l40.b;
        // The same l40.b decoder serves for both the input and the output conversion.
        this.a = configFutureFactory1.a("google.afma.request.getAdDictionary", configDecoder, configDecoder);
        // Gets the factory a second time for the second handle.
        configFutureFactory = u0.v().a(context, h8.a());
        configDecoder = l40.b;
        this.b = configFutureFactory.a("google.afma.sdkConstants.getSdkConstants", configDecoder, configDecoder);
    }

    @Override
    public final g40<JSONObject, JSONObject> b() {
        return this.a;
    }

    @Override
    public final g40<JSONObject, JSONObject> a() {
        return this.b;
    }
}
