/*
 * Identifies an app by package name plus label, with equality and hashing over both fields so that
 * it can act as a set or map key.
 */
package com.zenlavik.call.sms.flashlight.calling.flash.appinfo;

public  class AppKey {
    private String packageName;
    private String label;

    public void setSelected(boolean selected) {
        // selection is not stored on keys
    }

    public AppKey() {
    }

    public AppKey(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }


    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        return  label.equals(((AppKey)o).getLabel()) && packageName.equals(((AppKey)o).getPackageName());
    }

    @Override
    public int hashCode() {
        // Combines both fields in the same way equals does: a label hash L and a package hash P
        // give 31*L + P. Both fields must be non-null.
        return 31 * label.hashCode() + packageName.hashCode();
    }
}
