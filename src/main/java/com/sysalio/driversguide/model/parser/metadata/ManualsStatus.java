/*
 * Maps the status text of the manuals element to a constant, comparing it exactly and
 * case-sensitively against each constant's code in declaration order.
 */
package com.sysalio.driversguide.model.parser.metadata;

/**
 * Defines possible values of the status attribute of the "manuals" element.
 */
public enum ManualsStatus {
    OK("OK"),
    VEHICLE_NOT_FOUND("VEHICLE_NOT_FOUND"),
    WRONG_VIN_FORMAT("WRONG_VIN_FORMAT"),
    MISSING_PARAMETER_VIN("MISSING_PARAMETER_VIN"),
    MANUAL_NOT_FOUND("MANUAL_NOT_FOUND"),
    SERVICE_NOT_AVAILABLE("SERVICE_NOT_AVAILABLE"),
    UNSUPPORTED_INTERFACE_VERSION("UNSUPPORTED_INTERFACE_VERSION");

    private String code;

    ManualsStatus(String code) {
        this.code = code;
    }

    public static ManualsStatus fromCode(String status) {
        for (ManualsStatus value : ManualsStatus.values()) {
            if (value.code.equals(status)) {
                return value;
            }
        }
        // Any status without an exact match, including null or lowercase text, falls back to
        // VEHICLE_NOT_FOUND, so an unknown status is treated as an error rather than as OK.
        return VEHICLE_NOT_FOUND;
    }

}
