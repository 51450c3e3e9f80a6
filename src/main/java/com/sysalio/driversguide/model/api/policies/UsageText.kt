/*
 * Immutable text entry holding a value string with its mimeType, tag, ordinalNumber and
 * textBlockId.
 */
package com.sysalio.driversguide.model.api.policies

data class UsageText(
    val id: Int,
    val mimeType: String,
    val ordinalNumber: Int,
    val tag: String,
    val textBlockId: Int,
    val value: String
)
