/*
 * Lists numbered error codes, each named after the place where a download or related failure is
 * reported, and adds the code to a message shown to the user.
 */
package com.sysalio.driversguide.util

/**
 * The codes run from 1001 to 1029 in declaration order, with no gaps or repeats.
 */
enum class DownloadErrorCode(private val code: Int) {
  SubentriesSetDrillDownIntent(1001),

  ArticleViewerPlayAnimation(1002),

  DownloadProgressObserveProgress(1003),

  AccountManagementUpdateUsername(1004),
  AccountManagementUpdateUsernameException(1005),

  PdfListPdfDownload(1006),

  ManualSetupObserveProgress(1007),

  NewManualDownloadIfNotPresent(1008),
  NewManualVMDownloadErrorComposite(1009),
  NewManualVMDownloadErrorOriginal(1010),
  NewManualVMDownloadErrorFinal(1011),

  VehicleVMDownloadErrorComposite(1012),
  VehicleVMDownloadErrorOriginal(1013),
  VehicleVMDownloadErrorFinal(1014),

  MetadataParserParseManuals(1015),

  NewManualDownloadUnknownHost(1016),
  NewManualDownloadHttpNetworkUp(1017),
  NewManualDownloadHttpNetworkDown(1018),
  NewManualDownloadIoNetworkUp(1019),
  NewManualDownloadIoNetworkDown(1020),
  NewManualDownloadNullPointer(1021),
  NewManualDownloadUnknown(1022),

  VehicleVMMDownloadUnknownHost(1023),
  VehicleVMDownloadHttpNetworkUp(1024),
  VehicleVMDownloadHttpNetworkDown(1025),
  VehicleVMDownloadIoNetworkUp(1026),
  VehicleVMDownloadIoNetworkDown(1027),
  VehicleVMDownloadUnknown(1028),

  VehicleViewModelDownloadMetadataDownloadFailed(1029),;

  /**
   * A null message gives only the code line; otherwise the message and a blank line come first, so
   * "Failed" on PdfListPdfDownload gives "Failed\n\nError code: 1006".
   */
  fun withErrorCode(s: String?): String =
      (if (s != null) "$s\n\n" else "") + "Error code: $code"
}
