/*
 * Keeps the rooms shown in a horizontal list of RoomView cells in step with a mutable list of
 * QueueRoomModel, matching rooms by roomId alone. A full list replaces the contents with one full
 * refresh. Single rooms are replaced, inserted or removed with a notification for just that row,
 * so the list must only change through these methods. Each bind sets the fixed cell width, the
 * name, the called queue and one queue section per roomQueue entry.
 */
package queq.hospital.boardroomv2.presentation.ui.room

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import queq.hospital.boardroomv2.data.model.QueueRoomModel
import queq.hospital.boardroomv2.widgets.RoomView
import timber.log.Timber

class RoomAdapter (private val fixedWidthItem: Int) : RecyclerView.Adapter<RoomAdapter.ItemViewHolder>() {
    /**
     * setRoom stores the caller's list object itself, not a copy.
     */
    private var rooms: MutableList<QueueRoomModel> = mutableListOf()

    class ItemViewHolder(val item: RoomView) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val item = RoomView(parent.context)

        return ItemViewHolder(item)
    }

    override fun getItemCount(): Int = rooms.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val room = rooms[position]
        val view = holder.item
        // The width is set on every bind because cells are recycled and built without it.
        view.itemFixedWidth(fixedWidthItem)
        view.setRoomName(room.roomName, false)
        view.setCallQueue(room.callQueue, room.isShowAnimQueue)

        // Sections are keyed by the title trimmed and uppercased, so " opd " and "OPD" both pass
        // the key "OPD".
        room.roomQueue.forEach {
            view.addOrUpdateQueueSection(it.title.trim().toUpperCase(), it)
        }
    }

    fun setRoom (rooms: MutableList<QueueRoomModel>) {
        this.rooms = rooms
        notifyDataSetChanged()
    }

    //update room queue from socket
    fun setRoomOrUpdate (rooms: MutableList<QueueRoomModel>) {
        // When nothing is held yet, the incoming list is adopted whole. Otherwise each room either
        // replaces the one with the same roomId or is appended at the end.
        if (this.rooms.isNotEmpty()) {
            rooms.forEach {
                val idx = indexOfItem(it)
                if (idx != -1) {
                    Timber.d("adapter room or update [${it.toString()}]")
                    this.rooms[idx] = it
                    notifyItemChanged(idx)
                } else {
                    Timber.d("adapter room or added [${it.toString()}]")
                    this.rooms.add(it)
                    notifyItemInserted(this.rooms.size - 1)
                }
            }
        } else {
            setRoom(rooms)
        }
    }

    //insert the room before the first room with a higher position, or at the end, if it is not in the list yet; else replace it
    fun setRoomOrUpdate (queueRoom: QueueRoomModel, position: Int) {
        Timber.d("room or update[${queueRoom.toString()}] position[$position]")
        // A position of -1 is only checked here; ordering below uses queueRoom.position instead.
        if (rooms.isEmpty() || position == -1) {
            setRoomOrUpdate(mutableListOf(queueRoom))
            return
        }

        // With held positions [1, 3, 5], a new room at position 4 first meets a higher position at
        // index 2 and is inserted there. A room already held falls through to be replaced in
        // place, keeping its old index.
        rooms.forEachIndexed { index, queueRoomModel ->
            if (queueRoom.position < queueRoomModel.position) {
                val findRoom = rooms.find { it.roomId == queueRoom.roomId }
                if (findRoom == null) {
                    rooms.add(index, queueRoom)
                    notifyItemInserted(index)
                    return
                }
            }
        }

        // Reached when no held room has a higher position, or the room is already held.
        val idx = indexOfItem(queueRoom)
        if (idx == -1) {
            rooms.add(queueRoom)
            notifyItemInserted(rooms.size - 1)
        } else {
            rooms[idx] = queueRoom
            notifyItemChanged(idx)
        }
    }

    fun removeItemRoom (room: QueueRoomModel) {
        val idx = indexOfItem(room)
        if (idx != -1) {
            rooms.removeAt(idx)
            notifyItemRemoved(idx)
        }
    }

    fun removeRoom (roomId: Int) {
        val idx = rooms.indexOfFirst {
            it.roomId == roomId
        }
        if (idx != -1) {
            rooms.removeAt(idx)
            notifyItemRemoved(idx)
        }
    }

    /**
     * Returns -1 when no room has that roomId.
     */
    private fun indexOfItem (room: QueueRoomModel) : Int {
        return rooms.indexOfFirst {
            it.roomId == room.roomId
        }
    }
}
