/*
 * Wraps the privacy-policy PDF screen with typed references to its accept button, reject button
 * and PDF view. inflate builds the layout and hands the root to bind. bind looks up each required
 * child by id and fails fast, naming the first one that is absent.
 */
package com.sysalio.driversguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysalio.driversguide.china.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class FragmentPrivacyPolicyPdfBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button chinaOnlyRejectButton;

  @NonNull
  public final PDFView manualPdf;

  private FragmentPrivacyPolicyPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptButton, @NonNull Button chinaOnlyRejectButton,
      @NonNull PDFView manualPdf) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.chinaOnlyRejectButton = chinaOnlyRejectButton;
    this.manualPdf = manualPdf;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPolicyPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and then added by hand, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_privacy_policy_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPolicyPdfBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId always holds the name of the view being looked up, so a break reports exactly
    // which lookup failed. For example, with no china_only_reject_button in the layout, the
    // message ends in "chinaOnlyRejectButton".
    missingId: {
      missingId = "acceptButton";
      Button acceptButton = rootView.findViewById(R.id.accept_button);
      if (acceptButton == null) {
        break missingId;
      }

      missingId = "chinaOnlyRejectButton";
      Button chinaOnlyRejectButton = rootView.findViewById(R.id.china_only_reject_button);
      if (chinaOnlyRejectButton == null) {
        break missingId;
      }

      missingId = "manualPdf";
      PDFView manualPdf = rootView.findViewById(R.id.manual_pdf);
      if (manualPdf == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentPrivacyPolicyPdfBinding((ConstraintLayout) rootView, acceptButton,
          chinaOnlyRejectButton, manualPdf);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
