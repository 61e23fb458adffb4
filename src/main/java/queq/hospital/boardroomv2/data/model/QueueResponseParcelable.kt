/*
 * Wraps a QueueResponse so it can travel in an Android Parcel, using Parceler's InjectionUtil to
 * get and set its fields by name. writeToParcel and CREATOR both delegate to the static write and
 * read, which use an IdentityCollection so an instance met twice is written once and later
 * referenced only by its key. write and read must agree exactly on order and types: eleven values,
 * four ints and seven strings, in the same sequence.
 */
package queq.hospital.boardroomv2.data.model

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `QueueResponse$$Parcelable` (queueResponse: QueueResponse) : Parcelable, ParcelWrapper<QueueResponse> {
    /**
     * The wrapped instance, which write serializes and getParcel hands back.
     */
    private var queueResponse: QueueResponse = queueResponse

    /**
     * Returns 0 because only ints and strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A fresh identity map per call means back-references are shared only within this one write.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(queueResponse, dest, flags, IdentityCollection())
    }

    override fun getParcel(): QueueResponse? {
        return queueResponse
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`QueueResponse$$Parcelable`> = object : Parcelable.Creator<`QueueResponse$$Parcelable`> {

            override fun createFromParcel(parcel: Parcel): `QueueResponse$$Parcelable` {
                // Uses a fresh IdentityCollection, mirroring writeToParcel, so keys read here line
                // up with those written.
                return `QueueResponse$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`QueueResponse$$Parcelable`?> {
                return arrayOfNulls(size)
            }

        }

        @JvmStatic
        fun write(queueResponse: QueueResponse, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // getKey yields -1 for an instance not yet in the map; any other value is the key it
            // was given earlier.
            val identity = identityMap.getKey(queueResponse)
            // An instance already written is stored only as its identity key
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                // The newly assigned key is written before any field, so read can tell a new
                // object from a back-reference by the first int.
                parcel.writeInt(identityMap.put(queueResponse))
                // Field names are plain strings, so renaming a QueueResponse property is not
                // caught at compile time, and this order must match read line for line.
                parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType!!, QueueResponse::class.java, queueResponse, "queueId"))
                parcel.writeString(InjectionUtil.getField(String::class.java, QueueResponse::class.java, queueResponse, "qr"))
                parcel.writeString(InjectionUtil.getField(String::class.java, QueueResponse::class.java, queueResponse, "qNo"))
                parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType!!, QueueResponse::class.java, queueResponse, "statusId"))
                parcel.writeString(InjectionUtil.getField(String::class.java, QueueResponse::class.java, queueResponse, "eventType"))
                parcel.writeString(InjectionUtil.getField(String::class.java, QueueResponse::class.java, queueResponse, "time"))
                parcel.writeString(InjectionUtil.getField(String::class.java, QueueResponse::class.java, queueResponse, "type"))
                parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType!!, QueueResponse::class.java, queueResponse, "roomId"))
                parcel.writeString(InjectionUtil.getField(String::class.java, QueueResponse::class.java, queueResponse, "room"))
                parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType!!, QueueResponse::class.java, queueResponse, "stationId"))
                parcel.writeString(InjectionUtil.getField(String::class.java, QueueResponse::class.java, queueResponse, "status"))
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): QueueResponse {
            // This is the key that write put first, either a back-reference or the start of a new
            // object.
            val identity = parcel.readInt()
            // A known key means this object was already rebuilt earlier from the same parcel.
            if (identityMap.containsKey(identity)) {
                // A reserved key is treated as an instance still under construction, so
                // deserialization stops with an exception instead of returning it.
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                // Returns the same instance as before, keeping shared references shared after
                // unparcelling.
                return identityMap.get(identity) as QueueResponse
            } else {
                // The empty instance is registered under a reserved key before any field is set.
                val reservation = identityMap.reserve()
                val queueResponse = QueueResponse()
                identityMap.put(reservation, queueResponse)
                // Reads follow write's order one for one; a mismatch in type or position would
                // shift every later value into the wrong field.
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "queueId", parcel.readInt())
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "qr", parcel.readString())
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "qNo", parcel.readString())
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "statusId", parcel.readInt())
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "eventType", parcel.readString())
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "time", parcel.readString())
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "type", parcel.readString())
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "roomId", parcel.readInt())
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "room", parcel.readString())
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "stationId", parcel.readInt())
                InjectionUtil.setField(QueueResponse::class.java, queueResponse, "status", parcel.readString())
                // Registered under the key from the parcel too, so a later back-reference to that
                // key returns this object.
                identityMap.put(identity, queueResponse)
                return queueResponse
            }
        }
    }
}
