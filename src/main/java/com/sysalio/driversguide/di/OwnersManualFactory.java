/*
 * Supplies a ManualNavigator from OwnersManualModule.createOwnersManual, which builds a new
 * NoOpManualNavigator on each get(). provideOwnersManual throws a NullPointerException if the
 * module returns null.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.ui.newownersmanual.vin.ManualNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OwnersManualFactory implements Factory<ManualNavigator> {
  private final OwnersManualModule module;

  public OwnersManualFactory(OwnersManualModule module) {
    this.module = module;
  }

  @Override
  public ManualNavigator get() {
    return provideOwnersManual(module);
  }

  public static ManualNavigator provideOwnersManual(OwnersManualModule instance) {
    return Preconditions.checkNotNull(instance.createOwnersManual(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
