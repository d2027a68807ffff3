package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Google Mobile Ads SDK's binder base (the SDK is not served here).
 */
public class bm extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Lets Binder handle its own system codes; any other code is left to the subclass.
     */
    protected boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION)
            return super.onTransact(code, data, reply, flags);
        return false;
    }
}
