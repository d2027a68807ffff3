/*
 * Holds state for a mediated ad: a view, an h value, a Bundle and three flags, read through
 * accessors. A subclass can set fields d and c directly, and the no-op methods g() and a/b/c(View)
 * are hooks for subclasses.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.h;
import com.google.android.gms.internal.ka0;

@ka0
public class f {
    protected View d;
    private h f;
    private boolean g;
    protected boolean a;
    protected boolean b;
    /**
     * A new Bundle per instance; b() returns this same object, so callers change it in place.
     */
    protected Bundle c = new Bundle();

    private View e_3;

    public View a() {
        return d;
    }

    public final h e() {
        return f;
    }

    public final Bundle b() {
        return c;
    }

    /**
     * Field g has no setter here, so this returns false unless a subclass overrides the method.
     */
    public boolean f() {
        return g;
    }

    public final View h() {
        return e_3;
    }

    public final boolean d() {
        return a;
    }

    public final boolean c() {
        return b;
    }

    /**
     * Empty hook that does nothing unless a subclass overrides it.
     */
    public void g() {
    }

    public final void a(h value) {
        this.f = value;
    }

    /**
     * Writes field a, which d() returns.
     */
    public final void b(boolean value) {
        this.a = value;
    }

    public void a(View view) {
    }

    public void b(View view) {
    }

    /**
     * Writes field b, which c() returns.
     */
    public final void a(boolean value) {
        this.b = value;
    }

    public void c(View view) {
    }
}
