/*
 * Names the settings detail flows that can be opened: each subtype fixes a graph id and an
 * optional start-argument bundle, and all are Parcelable so they can travel inside navigation
 * arguments. Being sealed, the set is fixed to four subtypes. Account carries a caller-supplied
 * bundle, Legal derives its bundle from an optional ConsentDocument, and FriendReferral and
 * SocialChannels are argument-free singletons. Each subtype has its own parcel format, and its
 * CREATOR must read back in exactly the order writeToParcel writes.
 */
package com.taldatix.measurementapp.settings

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.callbacks.ConsentDocument

/**
 * A settings detail destination; [id] is the navigation graph resource to inflate.
 */
@Keep
sealed class SettingsDetailsGraph private constructor(
    val id: Int,
    open val bundle: Bundle?,
) : Parcelable {
    @Keep
    data class Account(
        override val bundle: Bundle?,
    ) : SettingsDetailsGraph(id = 2131820556, bundle = bundle) {
        /**
         * Naming the companion CREATOR gives Account the static CREATOR field that Parcelable
         * lookup expects; the bundle is read with Account's class loader, and a null bundle
         * round-trips as null.
         */
        companion object CREATOR : Parcelable.Creator<Account> {
            override fun createFromParcel(parcel: Parcel): Account = Account(bundle = parcel.readBundle(Account::class.java.classLoader))

            override fun newArray(size: Int): Array<Account?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeBundle(bundle)
        }
    }

    @Keep
    data object FriendReferral : SettingsDetailsGraph(id = 2131820557, bundle = null) {
        @JvmField
        val CREATOR: Parcelable.Creator<FriendReferral> = object : Parcelable.Creator<FriendReferral> {
            override fun createFromParcel(parcel: Parcel): FriendReferral {
                // Consumes the marker int from writeToParcel so the parcel position stays aligned;
                // the value is ignored and the single instance is returned.
                parcel.readInt()
                return FriendReferral
            }

            override fun newArray(size: Int): Array<FriendReferral?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // A marker int that createFromParcel reads and discards; both sides must change
            // together.
            dest.writeInt(1)
        }
    }

    /**
     * The bundle always carries an identifier key holding the document's code, or null: Legal()
     * yields identifier = null.
     */
    @Keep
    data class Legal(
        val identifier: ConsentDocument? = null,
    ) : SettingsDetailsGraph(id = 2131820558, bundle = createLegalBundle(identifier?.code)) {
        companion object CREATOR : Parcelable.Creator<Legal> {
            /**
             * A leading 0 means no identifier; otherwise the next string is an enum name passed to
             * valueOf, which throws if ConsentDocument has no such name. The parcel stores name,
             * while the bundle stores code.
             */
            override fun createFromParcel(parcel: Parcel): Legal =
                Legal(identifier = if (parcel.readInt() == 0) null else ConsentDocument.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<Legal?> = arrayOfNulls(size)

            private fun createLegalBundle(identifier: String?): Bundle {
                val args = mapOf("identifier" to identifier).toMap()
                val __bundle = Bundle()
                // args is built with this key, so containsKey is true and the stored value is the
                // identifier itself, null included.
                if (args.containsKey("identifier")) {
                    __bundle.putString("identifier", args["identifier"])
                } else {
                    __bundle.putString("identifier", null)
                }
                return __bundle
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // The presence flag goes first and the name follows only when present, matching the
            // reads in createFromParcel.
            dest.writeInt(identifier?.let { 1 } ?: 0)
            identifier?.let {
                dest.writeString(it.name)
            }
        }
    }

    @Keep
    data object SocialChannels : SettingsDetailsGraph(id = 2131820559, bundle = null) {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialChannels> = object : Parcelable.Creator<SocialChannels> {
            override fun createFromParcel(parcel: Parcel): SocialChannels {
                // Same marker format as FriendReferral: the int is read and dropped, and the
                // singleton is returned.
                parcel.readInt()
                return SocialChannels
            }

            override fun newArray(size: Int): Array<SocialChannels?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeInt(1)
        }
    }
}
