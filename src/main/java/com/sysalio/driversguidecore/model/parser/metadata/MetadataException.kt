/*
 * Wraps an ErrorCode in a SAXException, so SAX handler callbacks can throw it, with an optional
 * brand, description and ErrorDetail attached to the error.
 */
package com.sysalio.driversguidecore.model.parser.metadata

import com.sysalio.driversguidecore.model.data.Brand

import common.ErrorDetail

import org.xml.sax.SAXException

class MetadataException : SAXException {

    val error: ErrorCode

    var manual: Brand? = null

    var description: String? = null

    var detail: ErrorDetail? = null

    enum class ErrorCode {
        ERROR_XML_EXCEPTION,
        ERROR_MISSING_STATUS_ATTRIBUTE_XML,
        ERROR_MISSING_VEHICLE_BRAND_ATTRIBUTE_XML,
        ERROR_MISSING_VEHICLE_DERIVATIVE_ATTRIBUTE_XML,
        ERROR_MISSING_MANUAL_LOCALE_ATTRIBUTE_XML,
        ERROR_MISSING_MANUAL_LAST_UPDATE_ATTRIBUTE_XML,
        ERROR_MISSING_PACKAGE_TYPE_ATTRIBUTE_XML,
        ERROR_MISSING_PACKAGE_URL_ATTRIBUTE_XML,
        ERROR_MISSING_PDF_DOCTYPE_ATTRIBUTE_XML,
        ERROR_MISSING_PDF_SIZE_ATTRIBUTE_XML,
        ERROR_MISSING_PDF_UNIT_ATTRIBUTE_XML,
        ERROR_VEHICLE_NOT_FOUND,
        ERROR_WRONG_VIN_FORMAT,
        ERROR_MISSING_PARAMETER_VIN,
        ERROR_MANUAL_NOT_FOUND,
        ERROR_SERVICE_NOT_AVAILABLE,
        ERROR_UNSUPPORTED_INTERFACE_VERSION,
        ERROR_BRAND_MISMATCH,
        ERROR_NO_MANUAL_FOUND,
        ERROR_INTERNET_CONNECTION,
        ERROR_UNKNOWN,
        ERROR_DOWNLOAD,
        ERROR_BACKEND_FAILURE,
        ERROR_ONLY_PDF_CONTENT_FOUND
    }

    /**
     * Passes a null message and cause to SAXException, so getMessage gives null and the reason
     * lives only in error and detail.
     */
    constructor(error: ErrorCode, detail: ErrorDetail?) : super(null, null) {
        this.error = error
        this.detail = detail
    }

    /**
     * Leaves detail null; cause and description default to null, so a call with only a code and a
     * message is valid.
     */
    constructor(error: ErrorCode, message: String?, cause: Exception? = null,
                description: String? = null) : super(message, cause) {
        this.error = error
        detail = null
        this.description = description
    }
}
