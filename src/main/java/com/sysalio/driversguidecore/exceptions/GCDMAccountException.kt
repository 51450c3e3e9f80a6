/*
 * Sealed hierarchy of unchecked exceptions, so a when over GCDMAccountException can cover all
 * three subclasses exhaustively.
 */
package com.sysalio.driversguidecore.exceptions

sealed class GCDMAccountException : RuntimeException() {
    class MissingUserAccountException : GCDMAccountException()

    class MissingGcidException : GCDMAccountException()

    class MissingBusinessPartnerException : GCDMAccountException()
}
