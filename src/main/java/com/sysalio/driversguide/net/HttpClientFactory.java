package com.sysalio.driversguide.net;

import h.b.n.b.a;

/**
 * Supplies the scheduler that loaded results are delivered on.
 */
public class HttpClientFactory {

  public h.b.j_2 createMainScheduler() {
    return a.a();
  }

}
