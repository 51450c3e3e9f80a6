/*
 * Stores one named configuration of a Manual, with its path and tocPath, as an ORMLite row whose
 * mManual_id column points to the owning Manual, which looks configs up by name. Equality and
 * hashing use only name, path and tocPath, so two rows with different ids or owning manuals
 * compare equal when those three values match.
 */
package com.sysalio.driversguidecore.model.data

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import java.util.Objects

@DatabaseTable
open class ManualConfig : Serializable {
    /**
     * Generated by the database and left out of equals and hashCode.
     */
    @Keep
    @DatabaseField(generatedId = true)
    private var mId = 0

    @DatabaseField(columnName = "mManual_id", foreign = true)
    private var manual: Manual? = null

    @DatabaseField(columnName = "mName")
    var name: String? = null
        private set

    @DatabaseField(columnName = "mPath")
    var path: String? = null
        private set

    @DatabaseField(columnName = "mTocPath")
    var tocPath: String? = null
        private set

    fun setManual(manual: Manual?) {
        this.manual = manual
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun setPath(path: String?) {
        this.path = path
    }

    fun setTocPath(tocPath: String?) {
        this.tocPath = tocPath
    }

    /**
     * The is check lets an instance of a subclass equal a plain ManualConfig with the same three
     * values.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || o !is ManualConfig) return false
        val that = o as ManualConfig
        return name == that.name && path == that.path && tocPath == that.tocPath
    }

    override fun hashCode(): Int {
        return Objects.hash(name, path, tocPath)
    }

    override fun toString(): String {
        return "ManualConfig{" +
                "mName='" + name + '\'' +
                ", mPath='" + path + '\'' +
                ", mTocPath='" + tocPath + '\'' +
                '}'
    }

    companion object
}
