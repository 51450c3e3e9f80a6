package com.sysalio.driversguide.util;

import h.b.p.g_2;

import java.util.Map;

/**
 * Copies the held entries into the emitted map and returns that map.
 */
public final class MapMergeFunction implements g_2 {
    private final Map params;

    public MapMergeFunction(Map map) {
        this.params = map;
    }

    /**
     * Entries held here overwrite keys already present in the emitted map.
     */
    @Override
    public final Object a(Object obj) {
        Map map = this.params;
        // The emitted map is changed in place and returned.
        Map target = (Map) obj;
        target.putAll(map);
        return target;
    }
}
