// Stands in for androidx.viewbinding's ViewBinding interface (not served by the registries here).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
