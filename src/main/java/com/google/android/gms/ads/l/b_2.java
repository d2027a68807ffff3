package com.google.android.gms.ads.l;

/**
 * Callback interface with five no-argument methods, one taking an int and one taking an a_2.
 */
public interface b_2 {
    void M();

    void a(int code);

    void a(a_2 item);

    void m();

    void n();

    void r();

    void t();
}
