/*
 * Supplies the View.OnLongClickListener from OwnersManualModule.createLongClickListener, which
 * returns false for every view. provideLongClickListener rejects a null result with a
 * NullPointerException.
 */
package com.sysalio.driversguide.di;

import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LongClickListenerFactory implements Factory<View.OnLongClickListener> {
  private final OwnersManualModule module;

  public LongClickListenerFactory(OwnersManualModule module) {
    this.module = module;
  }

  @Override
  public View.OnLongClickListener get() {
    return provideLongClickListener(module);
  }

  public static View.OnLongClickListener provideLongClickListener(OwnersManualModule instance) {
    return Preconditions.checkNotNull(instance.createLongClickListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
