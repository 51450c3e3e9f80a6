/*
 * Dagger factory that hands out the Context stored in an ApplicationModule, checking that it is
 * non-null on every get().
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ContextFactory(ApplicationModule module) {
    this.module = module;
  }

  public static ContextFactory create(ApplicationModule module) {
    return new ContextFactory(module);
  }

  public static Context provideInstance(ApplicationModule module) {
    return proxyProvideContext(module);
  }

  public static Context proxyProvideContext(ApplicationModule instance) {
    // getContext returns the constructor's Context, so a module built with null fails here with a
    // NullPointerException rather than later inside a consumer.
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }
}
