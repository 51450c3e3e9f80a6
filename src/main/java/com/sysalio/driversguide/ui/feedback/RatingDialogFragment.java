/*
 * Shows the rating screen as a full-screen dialog whose content is bound to a RatingViewModel.
 * Injection in onCreate must run before onCreateDialog, which passes the injected preferences and
 * tracker to the view model. The dialog closes itself when the view model emits true. A cancel,
 * from the close icon or back, is recorded so that onDismiss can turn off the feedback prompt.
 */
package com.sysalio.driversguide.ui.feedback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.FeedbackBindingBase;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

import androidx.core.content.ContextCompat;

import io.reactivex.functions.Predicate;

import javax.inject.Inject;

public class RatingDialogFragment extends DialogFragment {

    @Nullable
    private FeedbackBindingBase binding;

    private RatingViewModel viewModel;
    @Inject
    AppPreferences preferences;
    @Inject
    AnalyticsTracker2 analyticsTracker;
    /**
     * Set only by onCancel. A dismiss triggered by the view model leaves it false, so preferences
     * stay untouched on that path.
     */
    private boolean cancelled;

    public RatingDialogFragment() {
        // Required empty public constructor
    }

    public static RatingDialogFragment newInstance() {
        return new RatingDialogFragment();
    }

    private void setupToolbar() {
        String title = getString(R.string.rating_title);
        ToolbarViewModel toolbarVM = new ToolbarViewModel(requireContext(), title);
        binding.setToolbarViewModel(toolbarVM);

        Toolbar toolbar = binding.toolbar.toolbar;
        Drawable icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close);

        if (icon != null) {
            icon = DrawableCompat.wrap(icon);
            DrawableCompat.setTint(icon, ContextCompat.getColor(requireContext(), R.color.toolbar_icon_tint));
            toolbar.setNavigationIcon(icon);
        }
        // Cancelling rather than dismissing routes through onCancel, which sets the flag that
        // onDismiss checks.
        toolbar.setNavigationOnClickListener(v -> getDialog().cancel());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills preferences and analyticsTracker. Both are used in onCreateDialog, which runs
        // after this.
        DriversGuideApplication.appComponentOf(requireContext()).injectFeedbackFragment(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.FullBleedDialogTheme);

        binding = DataBindingUtil.inflate(dialog.getLayoutInflater(), R.layout.fragment_feedback,
                null, false);

        viewModel = new RatingViewModel(requireContext(), preferences, analyticsTracker);
        // The subject starts with false, so the filter drops that initial value. Only a later
        // true, from openStore or remindLater, closes the dialog.
        viewModel.getResultObservable()
                .filter((Predicate<Boolean>) r -> r)
                .subscribe(r -> dismiss(), t -> timber.log.Timber.e(t, "Failed to dismiss dialog"));

        analyticsTracker.trackCurrentScreen();

        // Needs the binding, so it must run after the inflate above.
        setupToolbar();

        binding.setViewModel(viewModel);

        dialog.setContentView(binding.getRoot());
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancelled = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A plain cancel also stops the prompt from showing again. submit clears the same flag on
        // its own path.
        if (cancelled) {
            preferences.setShowFeedback(false);
        }
    }
}
