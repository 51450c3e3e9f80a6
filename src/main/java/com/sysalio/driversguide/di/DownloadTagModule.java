/*
 * Creates a fresh SessionTag labelled DownloadResource on each call.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.core.SessionTag;

public class DownloadTagModule {

  SessionTag createDownloadTag() {
    return new SessionTag("DownloadResource");
  }
}
