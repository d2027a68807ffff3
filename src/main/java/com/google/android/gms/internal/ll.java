package com.google.android.gms.internal;

import java.io.PrintWriter;

/**
 * Subclasses define how a throwable is written to the writer.
 */
abstract class ll {
    public abstract void a(Throwable throwable, PrintWriter writer);
}
