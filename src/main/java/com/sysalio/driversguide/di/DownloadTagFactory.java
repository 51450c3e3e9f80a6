/*
 * Supplies the SessionTag from DownloadTagModule.createDownloadTag. get() and the static helpers
 * all route through provideDownloadTag, which throws a NullPointerException if the module returns
 * null.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.core.SessionTag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadTagFactory implements Factory<SessionTag> {
  private final DownloadTagModule module;

  public DownloadTagFactory(DownloadTagModule module) {
    this.module = module;
  }

  @Override
  public SessionTag get() {
    return proxyProvideDownloadTag(module);
  }

  public static DownloadTagFactory create(DownloadTagModule module) {
    return new DownloadTagFactory(module);
  }

  public static SessionTag proxyProvideDownloadTag(DownloadTagModule instance) {
    return provideDownloadTag(instance);
  }

  public static SessionTag provideDownloadTag(DownloadTagModule instance) {
    // createDownloadTag builds a new SessionTag per call, so each get() returns a distinct object
    // labelled DownloadResource.
    return Preconditions.checkNotNull(instance.createDownloadTag(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
