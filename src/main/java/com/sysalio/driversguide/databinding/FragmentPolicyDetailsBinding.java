/*
 * Binds the policy-details layout by looking up its scroll view and text view by id, and fails
 * with a named error if either is absent. inflate creates the layout and then delegates to bind.
 */
package com.sysalio.driversguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.sysalio.driversguide.china.R;

/**
 * A view binding located under {@link R.layout#fragment_policy_details}.
 */
public final class FragmentPolicyDetailsBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView policyText;

    private FragmentPolicyDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull NestedScrollView policyScroll, @NonNull TextView policyText) {
        this.rootView = rootView;
        this.policyText = policyText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPolicyDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates without attaching so the view can be added explicitly below. When attachToRoot
        // is true, root must be non-null, or addView throws.
        View view = inflater.inflate(R.layout.fragment_policy_details, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentPolicyDetailsBinding bind(@NonNull View view) {
        String missingId;
        // Each lookup that finds nothing records the field name and breaks out of the block, so
        // all failures share one throw.
        missingView: {
            NestedScrollView policyScroll = view.findViewById(R.id.policy_scroll);
            if (policyScroll == null) {
                missingId = "policyScroll";
                break missingView;
            }

            TextView policyText = view.findViewById(R.id.policy_text);
            if (policyText == null) {
                missingId = "policyText";
                break missingView;
            }

            // Assumes the root view of the layout is a ConstraintLayout, or the cast fails.
            return new FragmentPolicyDetailsBinding((ConstraintLayout) view, policyScroll, policyText);
        }
        // For example, a layout without policy_text produces the message "Missing required view
        // with ID: policyText".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
