package queq.hospital.boardroomv2.data.model

/**
 * A row of a queue number list.
 */
interface IQueueItem {
    val queueNumber: String
}
