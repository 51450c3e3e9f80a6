/*
 * ImprintEntry2 that also carries a list of resource ids; the constructor's first id becomes the
 * parent's subtitle id.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import java.util.List;

class ImprintListEntry extends ImprintEntry2 {

    private List<Integer> resIds;

    ImprintListEntry(int titleRes, List<Integer> resIds) {
        super(titleRes);
        this.resIds = resIds;
    }

    List<Integer> getResIds() {
        return resIds;
    }
}
