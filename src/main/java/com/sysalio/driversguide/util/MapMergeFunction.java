package com.sysalio.driversguide.util;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Copies the held entries into the emitted map and returns that map.
 */
public final class MapMergeFunction implements Function {
    private final Map params;

    public MapMergeFunction(Map map) {
        this.params = map;
    }

    /**
     * Entries held here overwrite keys already present in the emitted map.
     */
    @Override
    public final Object apply(Object obj) {
        Map map = this.params;
        // The emitted map is changed in place and returned.
        Map target = (Map) obj;
        target.putAll(map);
        return target;
    }
}
