/*
 * Unchecked exception that ends a download early without the run counting as a failure.
 */
package com.sysalio.driversguide.service;

class DownloadCancelledException extends RuntimeException {

}
