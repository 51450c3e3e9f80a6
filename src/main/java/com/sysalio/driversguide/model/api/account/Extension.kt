/*
 * Groups the Parameter rows that point back to it by foreign key, and ORMLite loads them eagerly
 * whenever the extension is read.
 */
package com.sysalio.driversguide.model.api.account

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
data class Extension(

    @ForeignCollectionField(eager = true)
    val parameters: Collection<Parameter>? = null,

    @DatabaseField(generatedId = true)
    val id: Int? = null
)
