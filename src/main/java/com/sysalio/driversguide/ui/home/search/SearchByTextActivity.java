/*
 * Activity that hosts a new SearchByTextFragment with an up button and feedback turned off;
 * newIntent builds the explicit intent that opens it.
 */
package com.sysalio.driversguide.ui.home.search;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;

public class SearchByTextActivity extends SingleFragmentActivity2 {

  @Override
  protected Fragment createFragment() {
    return SearchByTextFragment.newInstance();
  }

  @Override
  protected boolean showUpButton() {
    return true;
  }

  @Override
  protected boolean isFeedbackEnabled() {
    return false;
  }

  public static Intent newIntent(Context context) {
    return new Intent(context, SearchByTextActivity.class);
  }

}
