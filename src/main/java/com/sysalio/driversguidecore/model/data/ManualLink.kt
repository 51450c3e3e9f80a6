/*
 * Maps one link of a manual to an ORMLite table, holding its type, title, description text, image
 * path and target, with the owning manual stored by id in mManual_id. ORMLite builds rows through
 * the no-argument constructor, and the two-argument constructor is the only place in this class
 * that assigns the private type.
 */
package com.sysalio.driversguidecore.model.data

import androidx.annotation.Keep

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
class ManualLink : Serializable {

    /**
     * The database assigns this key when the row is created, so a new link holds 0 until it is
     * saved.
     */
    @DatabaseField(generatedId = true)
    @Keep
    private var mId: Int = 0

    @DatabaseField(columnName = "mType")
    private var type: Int = 0

    @DatabaseField(columnName = "mTitle")
    var title: String? = null

    @DatabaseField(columnName = "mDescriptionText")
    var descriptionText: String? = null

    @DatabaseField(columnName = "mImagePath")
    var imagePath: String? = null

    @DatabaseField(columnName = "mTarget")
    var target: String? = null

    @DatabaseField(columnName = "mManual_id", foreign = true)
    var manual: Manual? = null

    /**
     * Default constructor for ORMLite
     */
    @Keep
    constructor() {}

    /**
     * Constructor.
     *
     * @param newType type of link
     * @param newManual manual instance the link will belong to
     */
    constructor(newType: Int, newManual: Manual?) {
        this.type = newType
        this.manual = newManual
    }

    companion object
}
