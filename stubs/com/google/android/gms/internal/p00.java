package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the Google Mobile Ads SDK's proxy (the SDK is not served here): n00 over a remote
 * binder, writing each call's arguments in the order o00 reads them.
 */
public final class p00 implements n00 {
    private final IBinder remote;

    public p00(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    @Override
    public void a(String name, IObjectWrapper view) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeString(name);
        cm.a(data, view);
        call(1, data).recycle();
    }

    @Override
    public IObjectWrapper h(String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeString(name);
        Parcel reply = call(2, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public void d(IObjectWrapper view) throws RemoteException {
        Parcel data = Parcel.obtain();
        cm.a(data, view);
        call(3, data).recycle();
    }

    @Override
    public void destroy() throws RemoteException {
        call(4, Parcel.obtain()).recycle();
    }

    @Override
    public void c(IObjectWrapper view, int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        cm.a(data, view);
        data.writeInt(value);
        call(5, data).recycle();
    }
}
