/*
 * Unchecked exception that carries a message for database failures.
 */
package com.sysalio.driversguidecore.exceptions

class DriversGuideDatabaseException(message: String) : RuntimeException(message)
