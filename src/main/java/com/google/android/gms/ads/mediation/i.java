/*
 * Extends a_2 with three more flags, a string-to-boolean map and a formats c value.
 */
package com.google.android.gms.ads.mediation;

import java.util.Map;

public interface i
        extends a_2 {
    boolean b();

    Map<String, Boolean> c();

    boolean g();

    boolean i();

    com.google.android.gms.ads.formats.c j();
}
