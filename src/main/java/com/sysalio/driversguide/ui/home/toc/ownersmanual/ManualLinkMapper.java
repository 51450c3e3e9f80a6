/*
 * Joins a loaded ManualLink onto an EntryLinkHolder that already carries its ManualEntry, as an
 * RxJava map function.
 */
package com.sysalio.driversguide.ui.home.toc.ownersmanual;

import com.sysalio.driversguide.model.data.ManualLink;

import io.reactivex.functions.Function;

// Stores the loaded ManualLink in the holder and passes the holder on.
public final class ManualLinkMapper implements Function {
  private final OwnersManualSubentriesFragment.EntryLinkHolder holder;

  public ManualLinkMapper(OwnersManualSubentriesFragment.EntryLinkHolder entryLinkHolder) {
      this.holder = entryLinkHolder;
    }

  @Override
  public final Object apply(Object obj) {
      OwnersManualSubentriesFragment.EntryLinkHolder entryLinkHolder = this.holder;
      // The unchecked cast expects the stream to emit ManualLink values; anything else throws
      // ClassCastException.
      entryLinkHolder.setLink((ManualLink) obj);
      return entryLinkHolder;
  }
}
