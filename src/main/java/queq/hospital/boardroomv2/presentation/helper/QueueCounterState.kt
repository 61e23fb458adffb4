/*
 * Defines three display states for a queue counter (a room heading with its calling queue, waiting
 * and full queue lists, and missed calls), which a sealed `when` can match exhaustively.
 */
package queq.hospital.boardroomv2.presentation.helper

import queq.hospital.boardroomv2.data.model.IQueueItem

sealed class QueueCounterState {

    data class RoomCenter(
        val index:Int,
        val roomId: Int,
        val roomName: String,
        val callingQueue: String,
        val anim: Boolean
    ) : QueueCounterState()

    data class QueueCounter(
        val waitingQueue: List<IQueueItem>,
        val queueList: List<IQueueItem>
    ) : QueueCounterState()

    data class QueueMisscall(
        val missedCalls: List<IQueueItem>
    ) : QueueCounterState()
}
