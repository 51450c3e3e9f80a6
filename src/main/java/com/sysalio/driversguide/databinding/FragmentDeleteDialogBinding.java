/*
 * Holds direct references to the views of a delete confirmation dialog: a title, cancel and OK
 * text buttons, and two check boxes. inflate creates the layout and hands its root to bind. bind
 * looks up each view by id and, if one is absent, throws with that view's id name, so callers get
 * either a fully populated binding or an exception.
 */
package com.sysalio.driversguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.sysalio.driversguide.china.R;

public final class FragmentDeleteDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final AppCompatCheckBox deleteDownloadCheckBox;

  @NonNull
  public final AppCompatCheckBox deleteFromAccountCheckBox;

  private FragmentDeleteDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView okButton, @NonNull TextView titleView,
      @NonNull AppCompatCheckBox deleteDownloadCheckBox,
      @NonNull AppCompatCheckBox deleteFromAccountCheckBox) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.titleView = titleView;
    this.deleteDownloadCheckBox = deleteDownloadCheckBox;
    this.deleteFromAccountCheckBox = deleteFromAccountCheckBox;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, because inflating with attach set
    // would return the parent rather than the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.view_delete_vehicle_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteDialogBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step records its id name in missingId before the lookup, so breaking out of this block
    // leaves the name of the first absent view. For example, with the title missing, the exception
    // reads "Missing required view with ID: deleteDialogTitle".
    missingView: {
      missingId = "deleteDialogCancel";
      TextView cancelButton = rootView.findViewById(R.id.deleteDialogCancel);
      if (cancelButton == null) {
        break missingView;
      }

      missingId = "deleteDialogOk";
      TextView okButton = rootView.findViewById(R.id.deleteDialogOk);
      if (okButton == null) {
        break missingView;
      }

      missingId = "deleteDialogTitle";
      TextView titleView = rootView.findViewById(R.id.deleteDialogTitle);
      if (titleView == null) {
        break missingView;
      }

      missingId = "deleteDownload";
      AppCompatCheckBox deleteDownloadCheckBox = rootView.findViewById(R.id.deleteDownload);
      if (deleteDownloadCheckBox == null) {
        break missingView;
      }

      missingId = "deleteFromAccount";
      AppCompatCheckBox deleteFromAccountCheckBox = rootView.findViewById(R.id.deleteFromAccount);
      if (deleteFromAccountCheckBox == null) {
        break missingView;
      }

      // The root passed in must itself be a LinearLayout, otherwise this cast throws.
      return new FragmentDeleteDialogBinding((LinearLayout) rootView, cancelButton, okButton,
          titleView, deleteDownloadCheckBox, deleteFromAccountCheckBox);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
