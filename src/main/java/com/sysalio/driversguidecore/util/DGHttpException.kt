/*
 * Has no message or cause, so only its type tells it apart.
 */
package com.sysalio.driversguidecore.util

class DGHttpException : Exception()
