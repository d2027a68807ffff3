/*
 * A ViewGroup that wraps at most one child and centers it, while the ad listener, ad size and ad
 * unit id are all kept in a tw delegate. onMeasure takes the child's measured size when the child
 * is present and not gone, or else the pixel size of the current ad size. onLayout then places
 * that child in the middle of the bounds it is given.
 */
package com.google.android.gms.ads.m;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.f8;
import com.google.android.gms.internal.ka0;
import com.google.android.gms.internal.tw;

@ka0
public final class b_2
        extends ViewGroup {
    private tw b;

    /**
     * Creates the tw delegate that every getter and setter below reads or writes.
     */
    protected b_2() {
        super(null);
        b = new tw();
    }

    public final AdListener getAdListener() {
        return b.b();
    }

    public final AdSize getAdSize() {
        return b.c();
    }

    public final String getAdUnitId() {
        return b.e();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View view = getChildAt(0);
        // Visibility 8 is View.GONE, so a gone child is neither laid out nor moved.
        if ((view != null) && (view.getVisibility() != 8)) {
            int i = view.getMeasuredWidth();
            int j = view.getMeasuredHeight();
            // Centers the child within the bounds it is given: with left 0, right 300 and a child
            // 200 wide, left becomes 300, right becomes (300-200)/2 = 50, and the child spans 50
            // to 250.
            left = right - left;
            right = (left - i) / 2 + 0;
            top = (bottom - top - j) / 2 + 0;
            view.layout(right, top, i + right, j + top);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int j = 0;
        View view = getChildAt(0);
        int i;
        // With no visible child, the size comes from the ad size, and a null ad size gives 0 by 0.
        if ((view == null) || (view.getVisibility() == 8)) {
            AdSize adSize = null;
            // A NullPointerException from the delegate is logged and treated like a missing ad
            // size.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                f8.b("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                i = adSize.getWidthInPixels(context);
                j = adSize.getHeightInPixels(context);
            } else {
                i = 0;
            }
        } else {
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            i = view.getMeasuredWidth();
            j = view.getMeasuredHeight();
        }
        // Raises the size to at least the suggested minimum, then lets resolveSize fit it to the
        // parent's measure specs.
        i = Math.max(i, getSuggestedMinimumWidth());
        j = Math.max(j, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(i, widthMeasureSpec), resolveSize(j, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        b.a(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        // The delegate takes an array of sizes, so the single size is wrapped in one.
        b.a(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        b.a(adUnitId);
    }
}
