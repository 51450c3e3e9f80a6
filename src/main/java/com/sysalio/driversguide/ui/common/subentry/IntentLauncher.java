/*
 * Single-method callback that starts an activity for a result under a given request code.
 */
package com.sysalio.driversguide.ui.common.subentry;

import android.content.Intent;

public interface IntentLauncher {
  void startActivityForResult(Intent intent, int requestCode);
}
