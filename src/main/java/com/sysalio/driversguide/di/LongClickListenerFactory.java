package com.sysalio.driversguide.di;

import android.view.View;

import g.a.b;
import g.a.c;

public final class LongClickListenerFactory implements b<View.OnLongClickListener> {
  private final OwnersManualModule module;

  public LongClickListenerFactory(OwnersManualModule module) {
    this.module = module;
  }

  @Override
  public View.OnLongClickListener get() {
    return provideLongClickListener(module);
  }

  public static View.OnLongClickListener provideLongClickListener(OwnersManualModule instance) {
    return c.a(instance.createLongClickListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
