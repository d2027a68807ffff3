/*
 * Holds one app's icon, package name, label and selection flag, and converts to an AppKey that
 * keeps only package name and label so that apps can be matched without their icon or selection
 * state.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.appinfo;

import android.graphics.drawable.Drawable;

public class AppItem {
    private Drawable icon;
    private String packageName;
    private String label;
    private boolean selected;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The key is built from the package name and the label only. Passing the selection on has no
     * effect, because AppKey does not store it.
     */
    public AppKey toKey(){
        AppKey key = new AppKey(packageName, label);
        key.setSelected(this.isSelected());
        return key;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when both the label and the package name match. The argument is cast
        // to AppItem and its getters are read.
        return this.label.equals(((AppItem)o).getLabel()) && this.packageName.equals(((AppItem)o).getPackageName());
    }

}
