package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad view delegate interface (the SDK is not
 * served here), with the calls that o00 dispatches.
 */
public interface n00 extends IInterface {
    void a(String name, IObjectWrapper view) throws RemoteException;

    IObjectWrapper h(String name) throws RemoteException;

    void d(IObjectWrapper view) throws RemoteException;

    void destroy() throws RemoteException;

    void c(IObjectWrapper view, int value) throws RemoteException;
}
