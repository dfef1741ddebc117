/*
 * Binds the activity_phone_feature layout: a CoordinatorLayout root, a section exposed as its own
 * ContentPhoneFeatureBinding, and a Toolbar. inflate creates the tree and hands it to bind. bind
 * looks up phoneFeature and then toolbar, and either builds the binding or throws one
 * NullPointerException naming the first ID not found.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class ActivityPhoneFeatureBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    /**
     * A nested binding rather than a view; callers reach the views under the phoneFeature view
     * through it.
     */
    @NonNull
    public final ContentPhoneFeatureBinding phoneFeature;
    @NonNull
    public final Toolbar toolbar;

    private ActivityPhoneFeatureBinding(@NonNull CoordinatorLayout rootView, @NonNull ContentPhoneFeatureBinding phoneFeature, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.phoneFeature = phoneFeature;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityPhoneFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static ActivityPhoneFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_phone_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ActivityPhoneFeatureBinding bind(@NonNull View rootView) {
        // id tracks the ID about to be looked up, so the shared throw at the end reports the right
        // one. If phoneFeature is missing, toolbar is never searched and the message names
        // phoneFeature.
        int id = R.id.phoneFeature;
        View phoneFeature = rootView.findViewById(R.id.phoneFeature);
        if (phoneFeature != null) {
            // The section is bound before the toolbar lookup, so this nested bind runs even when
            // the method then throws for a missing toolbar.
            ContentPhoneFeatureBinding binding_phoneFeature = ContentPhoneFeatureBinding.bind(phoneFeature);
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar != null) {
                return new ActivityPhoneFeatureBinding((CoordinatorLayout)rootView, binding_phoneFeature, toolbar);
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
