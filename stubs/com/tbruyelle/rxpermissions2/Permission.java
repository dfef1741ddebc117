// Stands in for RxPermissions' Permission (not served here): one permission's outcome.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final boolean granted;
    /** Whether Android asks to show a rationale, i.e. denied without "don't ask again". */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
