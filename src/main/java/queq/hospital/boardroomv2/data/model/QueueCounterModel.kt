/*
 * Carries one room's queue entry; the ids are required, and the name and number default to empty.
 */
package queq.hospital.boardroomv2.data.model

data class QueueCounterModel( var roomId: Int, var name: String = "",
    var queueNumber: String = "",
    var queueId: Int
)
