/*
 * A Binder stub for the INativeAdViewDelegate descriptor. a(IBinder) turns a binder into an n00:
 * null stays null, an object in the same process is returned as it is, and a remote binder gets a
 * p00 proxy. onTransact unpacks each call code from a Parcel and passes it to the matching n00
 * method.
 */
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class o00
        extends bm
        implements n00 {
    public o00() {
        // Registering under the descriptor lets queryLocalInterface return this object when the
        // caller is in the same process.
        attachInterface(this, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    public static n00 a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
        if ((iInterface instanceof n00))
            return (n00) iInterface;
        // Only a binder from another process reaches this point, and it is wrapped in a p00 proxy.
        return new p00(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // The base class gets the first chance at each transaction, and a code it handles is not
        // dispatched below.
        if (zza(code, data, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1:
                // Arguments are read in the order the caller wrote them: first a string, then a
                // binder.
                a(data.readString(), IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 2:
                IObjectWrapper iObjectWrapper = h(data.readString());
                reply.writeNoException();
                // The result is written after the no-exception header, which is the order the
                // reading side expects.
                cm.a(reply, iObjectWrapper);
                return true;
            case 3:
                d(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 4:
                destroy();
                reply.writeNoException();
                return true;
            case 5:
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                // The wrapper's binder is read before the int, so the sender must write them in
                // that order.
                int i = data.readInt();
                c(wrapper, i);
                reply.writeNoException();
                return true;
            default:
                // Returning false tells Binder that this code is not handled.
                return false;
        }
    }
}
