/*
 * Stores one 360 image's URL and angle as an ORMLite row and carries it between Android components
 * as a Parcelable. writeToParcel packs the id, URL and angle into one Bundle under the companion
 * keys. CREATOR rebuilds the object through the Parcel constructor, which reads that Bundle back,
 * so both sides must use the same keys. The no-argument constructor serves ORMLite.
 */
package com.sysalio.driversguidecore.model.data

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
class Cosy360ImageMetadata : Serializable, Parcelable {

    @DatabaseField(generatedId = true)
    @Keep
    var mId: Int = 0
        /**
         * Set only by ORMLite's generated id or by the Parcel constructor.
         */
        private set

    @DatabaseField
    var mUrl: String? = null

    @DatabaseField
    var mAngle: String? = null

    constructor(mUrl: String?, mAngle: String?) {
        this.mUrl = mUrl
        this.mAngle = mAngle
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(outParcel: Parcel, flags: Int) {
        val sendData = Bundle()
        sendData.putInt(ID, mId)
        sendData.putString(URL, mUrl)
        sendData.putString(ANGLE, mAngle)
        outParcel.writeBundle(sendData)
    }

    /**
     * The Bundle holds only an int and strings, so it is read without a class loader.
     */
    @SuppressLint("ParcelClassLoader")
    constructor(inParcel: Parcel) {
        val bundle = inParcel.readBundle()
        mId = bundle?.getInt(ID) ?: 0
        // A null URL written to the parcel comes back as an empty string, and a missing Bundle
        // gives id 0 and empty strings.
        mUrl = bundle?.getString(URL) ?: ""
        mAngle = bundle?.getString(ANGLE) ?: ""
    }

    @Keep
    constructor() {
    }


    companion object {
        const val ID = "_id"
        const val URL = "_url"
        const val ANGLE = "_angle"
        private val serialVersionUID = 5380779982798773389L
        @JvmField
        val CREATOR: Parcelable.Creator<Cosy360ImageMetadata> = object : Parcelable.Creator<Cosy360ImageMetadata> {
            override fun createFromParcel(inParcel: Parcel): Cosy360ImageMetadata {
                return Cosy360ImageMetadata(inParcel)
            }

            override fun newArray(count: Int): Array<Cosy360ImageMetadata?> {
                return arrayOfNulls(count)
            }
        }
    }
}
