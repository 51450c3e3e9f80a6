/*
 * Unchecked exception with no message, used to signal a cancelled operation.
 */
package com.sysalio.driversguide.service

class CancelledException : RuntimeException()
