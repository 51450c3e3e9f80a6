/*
 * Stored holder for key-value parameters, which OrmLite loads together with each extension row.
 */
package com.sysalio.driversguidecore.model.api.account

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
data class Extension(
    @ForeignCollectionField(
        eager = true
    )
    val parameters: Collection<Parameter>? = null,
    @DatabaseField(generatedId = true)
    val id: Int? = null
)
