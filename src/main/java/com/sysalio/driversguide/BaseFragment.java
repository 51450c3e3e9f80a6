/*
 * Base fragment that keeps its host activity from onAttach until onDetach and, while started or
 * resumed, listens to the host's back-press stream. Each event calls handleBackPress(), which by
 * default asks a FragmentNavigator host to go back and finishes any other host; subclasses can
 * override it.
 */
package com.sysalio.driversguide;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public abstract class BaseFragment extends Fragment {

    private Activity hostActivity;

    private Disposable backPressSubscription;

    private void subscribeToBackPress() {
        if (hostActivity instanceof DataStreamProvider) {
            // onStart and onResume both subscribe, so a still-live earlier subscription is
            // disposed first to avoid handling one press twice.
            if (backPressSubscription != null && !backPressSubscription.isDisposed()) {
                backPressSubscription.dispose();
            }

            backPressSubscription = ((DataStreamProvider) hostActivity).getDataStream()
                    .subscribe(o->this.handleBackPress()
                    , e->{
                        Timber.e(e,"Error when pressing the back button");
                    });
        } else {
            Timber.d("Hosted activity should likely be an instance of DriversGuideActivity. Something may be wrong here.",
                    new Object[0]);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The subscription is disposed but kept, so subscribeToBackPress() sees it as disposed and
        // simply replaces it.
        if (backPressSubscription != null) {
            backPressSubscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (hostActivity != null) {
            subscribeToBackPress();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // hostActivity is null after onDetach(), so no subscription is made once detached.
        if (hostActivity != null) {
            subscribeToBackPress();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = requireActivity();
    }

    protected void handleBackPress() {
        if (hostActivity instanceof FragmentNavigator) {
            ((FragmentNavigator) hostActivity).navigateBack();
        } else {
            hostActivity.finish();
        }
    }
}
