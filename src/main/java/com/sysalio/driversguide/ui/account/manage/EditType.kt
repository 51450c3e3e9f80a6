package com.sysalio.driversguide.ui.account.manage

/**
 * Type of information that is edited in account fragment.
 */
enum class EditType {
    /**
     * Sent serialized as the KEY_EDIT_TYPE extra.
     */
    FIRST_NAME,
    LAST_NAME
}
