/*
 * Returns RxAndroid's scheduler that runs work on the Android main thread.
 */
package com.sysalio.driversguide.net;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class HttpClientFactory {

  public io.reactivex.Scheduler createMainScheduler() {
    return AndroidSchedulers.mainThread();
  }

}
