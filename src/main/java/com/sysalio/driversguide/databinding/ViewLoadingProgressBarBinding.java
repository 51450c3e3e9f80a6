/*
 * Wraps a loading layout whose root is a CardView containing a ProgressBar. inflate creates the
 * layout and can attach it to a parent, and bind checks that the progress bar exists before
 * building the wrapper.
 */
package com.sysalio.driversguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.sysalio.driversguide.china.R;

/**
 * A ViewBinding for {@link CardView}
 *
 */
public final class ViewLoadingProgressBarBinding {
  @NonNull
  private final CardView root;

  private ViewLoadingProgressBarBinding(@NonNull CardView root, @NonNull ProgressBar progressBar) {
    this.root = root;
  }

  @NonNull
  public CardView getRoot() {
    return root;
  }

  /**
   * Inflates the layout and binds it; adds the result to {@code parent}
   * if {@code attachToParent} is set.
   */
  public static ViewLoadingProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new root itself. It is then added by hand,
    // so bind receives the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.view_loading_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind an already-inflated {@link View}.
   */
  public static ViewLoadingProgressBarBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block lets a failed lookup jump to a single throw that names the missing id. A
    // root that is not a CardView fails the cast with ClassCastException.
    missing: {
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        missingId = "progressBar";
        break missing;
      }
      return new ViewLoadingProgressBarBinding((CardView) rootView, progressBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
