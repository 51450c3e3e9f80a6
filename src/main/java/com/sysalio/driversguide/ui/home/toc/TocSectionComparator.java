/*
 * Orders sections by ascending id, returning -1, 1 or 0; with ids 0 to 8 this matches declaration
 * order.
 */
package com.sysalio.driversguide.ui.home.toc;

import java.util.Comparator;

public class TocSectionComparator implements Comparator<TocSection> {
    @Override
    public int compare(TocSection left, TocSection right) {
        if (left.getId() < right.getId()){
            return -1;
        } else if (left.getId() > right.getId()) {
            return 1;
        }

        return 0;
    }
}
