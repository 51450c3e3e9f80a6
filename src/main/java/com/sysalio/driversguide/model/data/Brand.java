package com.sysalio.driversguide.model.data;

import com.sysalio.driversguide.china.R;

/**
 * The enum Brand.
 */
public enum Brand {
    BMW("BMW", "BMW", "_bmw"),

    BMWi("BMWI", "BMWi", "_bmw_i"),

    BMWM("BMWM", "BMWM", "_bmw_m"),

    MINI("MINI", "MINI", "_mini");

    /**
     * The manual brand code.
     */
    private String code;

    /** The displayable name of the Brand */
    private String label;

    /** The brand suffix */
    private String suffix;

    /**
     * Instantiates a new Brand enum.
     * 
     * @param code manual brand code
     * @param label name to display
     * @param suffix brand suffix
     */
    Brand(String code, String label, String suffix) {
        this.code = code;
        this.label = label;
        this.suffix = suffix;
    }

    /**
     * @return manual brand code
     */
    public String getCode() {
        return this.code;
    }

    /**
     * @return the brand name
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * @return the brand suffix
     */
    public String getSuffix() {
        return this.suffix;
    }

    /**
     * @return the brand name of the account (GCDM) services: MINI for MINI, BMW for the BMW brands
     */
    public String getGcdmBrandString() {
        return this == MINI ? "MINI" : "BMW";
    }

    /**
     * Returns the brand with the given code, or null if the brand couldn't be found.
     * 
     * @param code the brand code
     * @return the brand with the given code, or null
     */
    public static Brand fromCode(String code) {
        for (Brand brand : values()) {
            // The match ignores case, so "bmwi" resolves to BMWi. A null or unknown code goes
            // through every value and returns null.
            if (brand.getCode().equalsIgnoreCase(code)) {
                return brand;
            }
        }

        // Callers must handle null. Passing that null on to getVehicleLogoRes or getMainLogoRes
        // throws, because a switch on a null enum throws NullPointerException.
        return null;
    }

    /**
     * Get the icon resource id for the given Brand.
     * 
     * @param brand The brand.
     * @return The icon resource id.
     */
    public static int getVehicleLogoRes(Brand brand) {
        // The switch covers every constant. The -1 default is reached only if a constant is added
        // without its own case.
        switch (brand) {
            case BMW:
                return R.drawable.ic_logo_vehicles_bmw_light;
            case BMWi:
                return R.drawable.ic_logo_vehicles_bmw_i_light;
            case BMWM:
                return R.drawable.ic_logo_vehicles_bmw_m_light;
            case MINI:
                return R.drawable.ic_logo_vehicles_mini_light;
            default:
                return -1;
        }
    }

    /**
     * Get the brand icon resource id for the given Brand.
     *
     * @param brand The brand.
     * @return The icon resource id.
     */
    public static int getMainLogoRes(Brand brand) {
        // Any brand added later needs a case here, or this returns -1, which is not a valid
        // drawable id.
        switch (brand) {
            case BMW:
                return R.drawable.ic_logo_main_bmw_light;
            case BMWi:
                return R.drawable.ic_logo_main_bmw_i_light;
            case BMWM:
                return R.drawable.ic_logo_main_bmw_m_light;
            case MINI:
                return R.drawable.ic_logo_main_mini_light;
            default:
                return -1;
        }
    }
}
