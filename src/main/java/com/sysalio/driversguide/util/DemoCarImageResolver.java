/*
 * Maps a car image URL to a bundled drawable: URLs containing "G12" get demo_car, all others
 * future_demo_car.
 */
package com.sysalio.driversguide.util;

import com.sysalio.driversguide.china.R;

public class DemoCarImageResolver {

    public static int getDemoCarImage(String carImageUrl) {
        if (carImageUrl.contains("G12")) {
            return R.drawable.demo_car;
        } else {
            return R.drawable.future_demo_car;
        }
    }
}
