package com.sysalio.driversguide;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import h.b.o.b;

import n.a.a;

public abstract class BaseFragment extends Fragment {

    private Activity hostActivity;

    private b backPressSubscription;

    private void subscribeToBackPress() {
        if (hostActivity instanceof DataStreamProvider) {
            // Disposes any earlier live subscription so a resumed fragment never handles one back
            // press twice.
            if (backPressSubscription != null && !backPressSubscription.d()) {
                backPressSubscription.b();
            }

            backPressSubscription = ((DataStreamProvider) hostActivity).getDataStream()
                    .a(o->this.handleBackPress()
                    , e->{
                        a.b(e,"Error when pressing the back button");
                    });
        } else {
            // Without a DataStreamProvider host, back presses never reach this fragment.
            a.a("Hosted activity should likely be an instance of DriversGuideActivity. Something may be wrong here.",
                    new Object[0]);
        }
    }

    @Override
    public void W() {
        super.W();
        hostActivity = null;
    }

    @Override
    public void X() {
        super.X();
        // Dropping the subscription on pause stops back presses from reaching a fragment that
        // isn't resumed.
        if (backPressSubscription != null) {
            backPressSubscription.b();
        }
    }

    @Override
    public void Z() {
        super.Z();

        // hostActivity is null after W(), so no subscription is made once detached.
        if (hostActivity != null) {
            subscribeToBackPress();
        }
    }

    @Override
    public void a(Context context) {
        super.a(context);
        hostActivity = l0();
    }

    protected void handleBackPress() {
        if (hostActivity instanceof FragmentNavigator) {
            ((FragmentNavigator) hostActivity).navigateBack();
        } else {
            // Without a FragmentNavigator host, back closes the whole activity.
            hostActivity.finish();
        }
    }
}
