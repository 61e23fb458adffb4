/*
 * Identifies a called number by its room, station and queue-number text.
 */
package queq.hospital.voice

data class Queue(val roomId: Int, val stationId: Int, val number: String)
