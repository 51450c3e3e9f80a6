/*
 * Hosts Smartview360Fragment in a single-fragment activity and builds it from intent extras.
 * Touches that reach the activity are forwarded to the fragment's touch handler when it has one,
 * and phones may rotate freely while tablets keep the base orientation.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.util.DeviceUtils;

public class Smartview360Activity extends SingleFragmentActivity2 {

    public static Intent createIntent(@NonNull final Context context) {
        return new Intent(context, Smartview360Activity.class);
    }

    @Nullable
    private Smartview360Fragment fragment;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If createFragment has not set the field during super.onCreate, the fragment is read from
        // the container; the cast expects a Smartview360Fragment.
        if (fragment == null) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            fragment = (Smartview360Fragment) f;
        }
    }

    public interface TouchEventHandler {
        boolean dispatchTouch(MotionEvent event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returns the handler's result when the fragment supplies one, and falls back to default
        // handling otherwise.
        if (fragment != null) {
            final TouchEventHandler touchEventHandler = fragment.getTouchEventHandler();
            if (touchEventHandler != null) {
                return touchEventHandler.dispatchTouch(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void applyOrientation() {
        // Phones follow the user's rotation setting, while tablets keep the orientation chosen by
        // the base class.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            super.applyOrientation();
        }
    }

    @Override
    protected Fragment createFragment() {

        // Reads four string extras, each null if absent, and keeps the new fragment so
        // onTouchEvent can reach it.
        String parentTarget = getIntent().getStringExtra("parent_target");
        String parentActivityUrl = getIntent().getStringExtra("picture_search_entry_target");
        String parentActivityName = getIntent().getStringExtra("parent_activity_name");
        String imageName = getIntent().getStringExtra("title");

        fragment = Smartview360Fragment.newInstance(parentTarget, parentActivityUrl, parentActivityName, imageName);

        return fragment;
    }
}
