package com.sysalio.driversguide.model.parser.metadata;

import android.content.Context;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.DownloadErrorCode;

import org.xml.sax.SAXException;

/**
 * This exception is thrown by the ManualMetadataParser to signal that the xml
 * file that was parsed represents one of the known error conditions that may
 * occur when trying to get the manual metadata.
 * <p>
 * The message for the user can be built with {@link #buildMessage(Context)}.
 */
public class MetadataException extends SAXException {

    /**
     * Selects the user message resource and whether it is formatted with the app name; never null
     * for instances built by the shown constructors.
     */
    private ErrorType errorType;
    /**
     * When set, buildMessage passes the message text through it to add an error code; null leaves
     * the text as it is.
     */
    private DownloadErrorCode       messageFormatter;
    // Keeps track of the brand that got matched in case of an ERROR_BRAND_MISMATCH error
    private Brand    brand;
    // A details string with content affected by the error.
    private String details;
    /**
     * Shorthand for an exception with no cause and no details; the message is developer text and
     * is not shown to the user.
     */
    public MetadataException(ErrorType type, String msg) {
        this(type, msg, null, null);
    }

    /**
     * Used for server status errors: no developer message or cause, but a formatter so the shown
     * text carries an error code.
     */
    public MetadataException(ErrorType type, DownloadErrorCode messageFormatter) {
        super(null, null);
        this.errorType = type;
        this.messageFormatter = messageFormatter;
    }
    /**
     * Used for parse failures; the cause keeps the underlying exception and details keeps the
     * input that failed.
     */
    public MetadataException(ErrorType type, String txt, Exception innerEx,
            String details) {
        super(txt, innerEx);
        this.errorType = type;
        messageFormatter = null;
        this.details = details;
    }

    public Brand getBrand() {
        return brand;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDetails() {
        return details;
    }

    public DownloadErrorCode getMessageFormatter() {
        return messageFormatter;
    }

    /**
     * Package-private because only the parser records which brand the server returned on a brand
     * mismatch.
     */
    void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setMessageFormatter(DownloadErrorCode messageFormatter) {
        this.messageFormatter = messageFormatter;
    }

    /**
     * Dismissable types pass through BrandStrings.formatWithAppName, so their string may hold an
     * app-name placeholder; the others are read as plain resources. ERROR_BRAND_MISMATCH has
     * resource id 0, so callers must build its text from getBrand() rather than calling this.
     */
    public String buildMessage(Context context) {
        String msg = errorType.isDismissable() ? BrandStrings.formatWithAppName(context,
                errorType.getStringResId()) : context.getString(errorType.getStringResId());
        if (messageFormatter != null) {
            msg = messageFormatter.withErrorCode(msg);
        }
        return msg;
    }

    public enum ErrorType {
        // XML does not match the expectation
        ERROR_XML_EXCEPTION(R.string.popup_car_specific_download_fail),
        ERROR_MISSING_STATUS_ATTRIBUTE_XML(R.string.popup_car_specific_download_fail),
        ERROR_MISSING_VEHICLE_BRAND_ATTRIBUTE_XML(R.string.popup_car_specific_download_fail),
        ERROR_MISSING_VEHICLE_DERIVATIVE_ATTRIBUTE_XML(R.string.popup_car_specific_download_fail),
        ERROR_MISSING_MANUAL_LOCALE_ATTRIBUTE_XML(R.string.popup_car_specific_download_fail),
        ERROR_MISSING_PACKAGE_TYPE_ATTRIBUTE_XML(R.string.popup_car_specific_download_fail),
        ERROR_MISSING_PACKAGE_URL_ATTRIBUTE_XML(R.string.popup_car_specific_download_fail),
        ERROR_MISSING_PDF_DOCTYPE_ATTRIBUTE_XML(R.string.popup_car_specific_download_fail),
        ERROR_MISSING_PDF_SIZE_ATTRIBUTE_XML(R.string.popup_car_specific_download_fail),
        ERROR_MISSING_PDF_UNIT_ATTRIBUTE_XML(R.string.popup_car_specific_download_fail),

        // Server said no such vehicle
        ERROR_VEHICLE_NOT_FOUND(R.string.popup_unsupported_car_main_content, true),
        // Server said the VIN has a wrong format
        ERROR_WRONG_VIN_FORMAT(R.string.popup_vinformat),
        // Server said we didn't pass a VIN at all
        ERROR_MISSING_PARAMETER_VIN(R.string.popup_unknown_problem_main_content),
        // Server said no manual has been found
        ERROR_MANUAL_NOT_FOUND(R.string.popup_unsupported_car_main_content, true),
        // Server said the service is not available
        ERROR_SERVICE_NOT_AVAILABLE(R.string.popup_unknown_problem_main_content),
        // Server does not support our interface version
        ERROR_UNSUPPORTED_INTERFACE_VERSION(R.string.popup_unknown_problem_main_content),
        // Server tried to pass a manual for a wrong brand
        ERROR_BRAND_MISMATCH(),
        // No manual was found for given model
        ERROR_NO_MANUAL_FOUND(R.string.popup_unsupported_car_main_content, true),
        // Tried to contact server, but couldn't make a connection
        ERROR_INTERNET_CONNECTION(R.string.popup_connectionproblem_main_content),
        /**
         * Default for conditions that have no more specific type.
         */
        ERROR_UNKNOWN(R.string.popup_unknown_problem_main_content),
        // An error occurred during a download.
        ERROR_DOWNLOAD(R.string.popup_car_specific_download_fail);

        /**
         * 0 only for ERROR_BRAND_MISMATCH, which has no fixed user message.
         */
        private int stringResId;
        /**
         * True only for the three "unsupported car" types, which is also what switches
         * buildMessage to app-name formatting.
         */
        private boolean dismissable;

        /**
         * Used only by ERROR_BRAND_MISMATCH.
         */
        ErrorType() {
            this.stringResId = 0;
            this.dismissable = false;
        }

        public int getStringResId() {
            return stringResId;
        }

        public boolean isDismissable() {
            return dismissable;
        }

        ErrorType(int stringResId) {
            this.stringResId = stringResId;
            this.dismissable = false;
        }

        ErrorType(int stringResId, boolean dismissable) {
            this.stringResId = stringResId;
            this.dismissable = dismissable;
        }
    }

}
