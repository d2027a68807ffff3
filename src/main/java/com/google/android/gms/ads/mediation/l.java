/*
 * Single-method interface that supplies an iw through getVideoController.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.iw;

public interface l {
    iw getVideoController();
}
