/*
 * Declares a plain exception type that carries no message or cause.
 */
package com.sysalio.driversguide.util

class DGHttpException : Exception()
