package queq.hospital.boardroomv2.presentation.helper

import queq.hospital.boardroomv2.data.model.QueueRoomModel
import queq.hospital.boardroomv2.data.model.RoomResponse

/**
 * Sealed: a when over these four cases needs no else. RemoveQueueRoom carries a RoomResponse, not
 * the QueueRoomModel the other three cases hold.
 */
sealed class QueueRoomState {

    /****** (1) 🔹 UiState สำหรับเเสดง ห้อง ที่กำลัง เรียก ************/
    data class QueueRooms(
        val queueRooms: List<QueueRoomModel>
    ) : QueueRoomState()

    /****** (2) 🔹 UiState สำหรับเเสดง เลขห้อง กำลังเรียก เรียก ************/
    data class QueueRoom(
        val queueRoom: QueueRoomModel
    ) : QueueRoomState()

    /****** (3) 🔹 UiState สำหรับอัพเดต ห้อง ที่กำลังเรียกอยู่ ************/
    data class UpdateRoom(
        val queueRoom: QueueRoomModel,
        val position:Int
    ) : QueueRoomState()

    /****** (4) 🔹 UiState สำหรับ ลบห้อง ออก จาก ลิสต์ ************/
    data class RemoveQueueRoom(
        val room: RoomResponse
    ) : QueueRoomState()
}
