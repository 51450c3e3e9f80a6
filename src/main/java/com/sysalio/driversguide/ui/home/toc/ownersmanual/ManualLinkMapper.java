package com.sysalio.driversguide.ui.home.toc.ownersmanual;

import com.sysalio.driversguide.model.data.ManualLink;

import h.b.p.g_2;

// Stores the loaded ManualLink in the holder and passes the holder on.
public final class ManualLinkMapper implements g_2 {
  private final OwnersManualSubentriesFragment.EntryLinkHolder holder;

  public ManualLinkMapper(OwnersManualSubentriesFragment.EntryLinkHolder entryLinkHolder) {
      this.holder = entryLinkHolder;
    }

  @Override
  public final Object a(Object obj) {
      OwnersManualSubentriesFragment.EntryLinkHolder entryLinkHolder = this.holder;
      entryLinkHolder.setLink((ManualLink) obj);
      return entryLinkHolder;
  }
}
