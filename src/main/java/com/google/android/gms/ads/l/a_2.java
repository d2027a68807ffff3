/*
 * Interface with two accessors, one returning a String and one an int.
 */
package com.google.android.gms.ads.l;

public interface a_2 {
    String N();

    int R();
}
