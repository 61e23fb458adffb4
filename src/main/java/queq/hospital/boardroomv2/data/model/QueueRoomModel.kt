/*
 * Mutable display state for one room; roomQueue defaults to a fresh empty list per instance.
 */
package queq.hospital.boardroomv2.data.model

import queq.hospital.boardroomv2.widgets.queue.QueueItemSection

data class QueueRoomModel(
    var position: Int,
    var roomId: Int,
    var roomName: String,
    var callQueue: String,
    var isShowAnimQueue: Boolean,
    var roomQueue: MutableList<QueueItemSection<*>> = mutableListOf()
)
