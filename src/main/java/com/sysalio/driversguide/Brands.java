/*
 * Holds one constant, the brand value used as the default.
 */
package com.sysalio.driversguide;

import com.sysalio.driversguide.model.data.Brand;

public final class Brands {

    public static final Brand defaultBrand = Brand.BMW;

}
