/*
 * Process-wide singleton that holds one VIN string shared between screens; hasVin is true for any
 * non-null value until clearVin resets it to null.
 */
package com.sysalio.driversguide.ui.newownersmanual.vin;

public class VinHolder {

    private static final VinHolder INSTANCE = new VinHolder();
    private String vin;

    public static VinHolder getInstance() {
        return INSTANCE;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }

    public boolean hasVin() {
        return vin != null;
    }

    public void clearVin() {
        this.vin = null;
    }
}
