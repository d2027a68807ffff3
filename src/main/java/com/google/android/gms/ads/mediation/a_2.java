/*
 * Interface exposing request details: a date, a location, a string set, two ints and two flags.
 */
package com.google.android.gms.ads.mediation;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface a_2 {
    boolean a();

    Date d();

    boolean e();

    Location f();

    Set<String> h();

    int k();

    int l();
}
