package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Stand-in for the Google Mobile Ads SDK's parcel helper (the SDK is not served here).
 */
public final class cm {
    /**
     * Writes the interface's binder, or null for a null interface.
     */
    public static void a(Parcel parcel, IInterface iInterface) {
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }
}
