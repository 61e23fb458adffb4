/*
 * Scarlet asks this factory for an adapter based on each WebSocketApi method's return type. A raw
 * type of LiveData gets a LiveDataStreamAdapter, and any other type throws
 * IllegalArgumentException.
 */
package queq.hospital.boardroomv2.data.factory

import androidx.lifecycle.LiveData
import com.tinder.scarlet.StreamAdapter
import com.tinder.scarlet.utils.getRawType
import java.lang.reflect.Type

class LiveDataStreamAdapterFactory : StreamAdapter.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun create(type: Type): StreamAdapter<Any, Any> {
        if (type.getRawType() != LiveData::class.java) {
            throw IllegalArgumentException("$type is not supported by this StreamAdapterFactory")
        }
        // The element type is erased here, so the cast is unchecked.
        return LiveDataStreamAdapter<Any>() as StreamAdapter<Any, Any>
    }
}
