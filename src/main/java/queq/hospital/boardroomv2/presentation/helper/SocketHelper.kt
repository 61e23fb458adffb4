/*
 * Keeps an in-memory picture of rooms and queues that is fed by socket messages and pushes each
 * change to observers as a SocketState value. eventInitSocket seeds the picture from a full
 * snapshot and should run first, because room updates only touch rooms that the snapshot loaded.
 * eventSocket then applies single queue or room events to the shared maps and emits an added,
 * called, updated or removed state. The last called queue of each room is also saved in Hawk under
 * the room id string, so it can be restored and checked against a later snapshot. Since emission
 * uses setValue, both entry points must run on the main thread.
 */
package queq.hospital.boardroomv2.presentation.helper

import androidx.lifecycle.LiveData
import com.orhanobut.hawk.Hawk
import queq.hospital.boardroomv2.data.model.QueueResponse
import queq.hospital.boardroomv2.data.model.RoomResponse
import queq.hospital.boardroomv2.data.model.SocketDataResponse
import queq.hospital.boardroomv2.utils.SocketEvent
import queq.hospital.boardroomv2.utils.checkStatus
import queq.hospital.boardroomv2.utils.isCallingQueue
import timber.log.Timber

class SocketHelper : LiveData<SocketState>() {
    /**
     * Only eventInitSocket adds rooms and nothing here removes them, so a closed room stays in the
     * map after RemoveRoom is emitted.
     */
    private var _rooms = hashMapOf<Int, RoomResponse>()
    private val _queues = hashMapOf<Int, QueueResponse>()
    /**
     * Queue ids in call order; the index checks before add and remove keep each id in it at most
     * once.
     */
    private var _callingSetQueueId = mutableListOf<Int>()
    /**
     * Maps a room id to the id of the queue last called in that room.
     */
    private var _lastCalling = hashMapOf<Int, Int>()

    fun eventSocket(event: QueueResponse) {
        Timber.d("eventSocket: [$event]")
        val queueId = event.queueId
        // CALL and QUEUE replace this with the room resolved by updateEventQueue, since those
        // events may carry room id 0.
        var roomId = event.roomId
        when (event.eventType) {
            SocketEvent.BCR,
            SocketEvent.NEW -> {
                _queues[queueId] = event
                setValue(
                    SocketState.AddedQueue(
                        getQueue(queueId)
                    )
                )
            }
            SocketEvent.CALL -> {
                roomId = updateEventQueue(queueId, event)
                // remember the last called queue of the room
                _lastCalling[roomId] = queueId
                val indexCalling = _callingSetQueueId.indexOfFirst { qId -> qId == queueId }
                if (indexCalling == -1) {
                    _callingSetQueueId.add(queueId)
                }
                // The merged queue is saved so that its resolved room id becomes the store key.
                saveQueueStore(getQueue(queueId) ?: event)
                setValue(
                    SocketState.CallQueue(
                        getQueue(queueId)
                    )
                )
            }
            SocketEvent.FINISH,
            SocketEvent.MOVE_OUT,
            SocketEvent.WAIT,
            SocketEvent.BROB -> {
                // A leaving queue clears the room's last-called entry only if it was that queue.
                if (_lastCalling.containsKey(roomId) && _lastCalling[roomId] == queueId) {
                    _lastCalling.remove(roomId)
                }
                val indexCalling = _callingSetQueueId.indexOfFirst { qId -> qId == queueId }
                if (indexCalling != -1) {
                    _callingSetQueueId.removeAt(indexCalling)
                }
                // RemoveQueue is emitted only for a queue that was known, so repeated leave events
                // stay silent.
                if (_queues.containsKey(queueId)) {
                    _queues.remove(queueId)
                    setValue(
                        SocketState.RemoveQueue(
                            event
                        )
                    )
                }

                // The store is keyed by room id; the room's saved last call goes only if this queue
                // made it.
                removeQueueStore(event)

                // Runs after the removal so that a closed room whose final queue just left is
                // reported.
                checkDeleteRoom()
            }
            SocketEvent.MOVE_IN,
            SocketEvent.MONIN -> {
                Timber.d("move in $queueId")
                // replace the queue that has the same qr
                val qq = _queues.values.firstOrNull { it.qr == event.qr }
                qq?.let {
                    _queues.remove(it.queueId)
                }

                event.statusId = 0
                _queues[queueId] = event
                setValue(
                    SocketState.UpdateQueue(
                        getQueue(queueId)
                    )
                )
            }
            SocketEvent.QUEUE -> {
                roomId = updateEventQueue(queueId, event)

                if (_lastCalling.containsKey(roomId) && _lastCalling[roomId] == queueId) {
                    _lastCalling.remove(roomId)
                    // Uses the merged queue so the store key is the resolved room, not a 0 from
                    // the event.
                    removeQueueStore(getQueue(queueId) ?: event)
                }

                val indexCalling = _callingSetQueueId.indexOfFirst { qId -> qId == queueId }
                // A queue whose new status still counts as calling keeps its place in the calling
                // order.
                if (indexCalling != -1 && !event.statusId.checkStatus().isCallingQueue()) {
                    _callingSetQueueId.removeAt(indexCalling)
                }

                setValue(
                    SocketState.UpdateQueue(
                        getQueue(queueId)
                    )
                )
            }
            SocketEvent.ROOM -> {
                // A room that the snapshot did not hold is ignored.
                val room = _rooms[roomId] ?: return
                room.status = event.status.toInt()
                // A negative status marks the room as closed; it is removed only when it holds no
                // queues.
                if (room.status < 0) {
                    checkDeleteRoom()
                } else {
                    setValue(
                        SocketState.UpdateRoom(
                            _rooms[roomId]
                        )
                    )
                }
            }
            else -> {
                Timber.d("Socket Helper Empty $event")
            }
        }
    }

    /**
     * Can emit several RemoveRoom values in a row, one for each closed room with no queues.
     */
    private fun checkDeleteRoom() {
        //check delete room
        val removedR = _rooms.values.filter { it.status < 0 }
        for (rm in removedR) {
            if (_queues.values.filter { it.roomId == rm.roomId }.isEmpty()) {
                setValue(
                    SocketState.RemoveRoom(
                        rm
                    )
                )
            }
        }
    }

    private fun getQueue(queueId: Int): QueueResponse? {
        return _queues[queueId]
    }

    fun eventInitSocket(response: SocketDataResponse) {
        for (r in response.rooms) {
            _rooms[r.roomId] = r
            // Queues are loaded inside the room loop, so a snapshot with no rooms leaves the queue
            // map empty.
            for (q in response.queueList.union(response.noRoomQueueList)) {
                _queues[q.queueId] = q
            }
        }

        for (r in _rooms.values) {
            // Uses the same room id string key as saveQueueStore.
            val rStore = getQueueFromStore(r.roomId.toString())
            val q = validateQueue(rStore, _queues.values.toList())
            q?.let { q2->
                _lastCalling[r.roomId] = q2.queueId
            }
        }

        setValue(SocketState.Room(_rooms.values.toList(), _queues.values.toList()))
        // Runs after the Room state is emitted, so the calling list is rebuilt from snapshot
        // statuses only after observers have received it.
        updateQueueCalling()
    }

    /**
     * Adds the event if the queue is unknown, then copies its status fields onto the stored queue.
     * Room id 0 means keep the current room: an event with room 0 for a queue stored in room 5
     * returns 5, while an event with room 7 moves the queue and returns 7.
     */
    private fun updateEventQueue(queueId: Int, event: QueueResponse): Int {
        var roomId = event.roomId
        if (!_queues.containsKey(queueId)) {
            _queues[queueId] = event
        }

        val queue = _queues[queueId]
        queue?.let {
            queue.status = event.status
            queue.statusId = event.statusId
            if (event.roomId != 0) {
                queue.roomId = event.roomId
            } else {
                roomId = queue.roomId
            }
            queue.stationId = event.stationId
        }
        return roomId
    }

    private fun saveQueueStore(queue: QueueResponse) {
        // One entry per room; a later call in the same room overwrites it.
        Hawk.put(queue.roomId.toString(), queue)
    }

    /**
     * Deletes the room's stored last call only when it is this queue's.
     */
    private fun removeQueueStore(queue: QueueResponse) {
        val key = queue.roomId.toString()
        // Another queue's saved call in the same room is left untouched.
        if (getQueueFromStore(key)?.queueId == queue.queueId) {
            Hawk.delete(key)
        }
    }

    private fun getQueueFromStore(roomId: String): QueueResponse? {
        return Hawk.get(roomId, null)
    }

    /**
     * Returns the stored queue only if the list holds one with the same room and queue id;
     * otherwise it deletes the stale store entry and returns null.
     */
    private fun validateQueue(queueLocal: QueueResponse?, queues: List<QueueResponse>): QueueResponse? {
        queueLocal?.let {

            // check that the stored queue is still known to the socket
            val q = queues.firstOrNull { qq ->
                qq.roomId == it.roomId && qq.queueId == it.queueId }
            if (q != null) {
                return queueLocal
            } else {
                // remove
                removeQueueStore(queueLocal)
            }
        }
        return null
    }

    fun getRoom(roomId: Int): RoomResponse? {
        return _rooms[roomId]
    }

    fun getRooms(): List<RoomResponse> {
        return _rooms.values.toList()
    }

    fun getQueueList(roomId: Int): List<QueueResponse> {
        return _queues.values.filter { it.roomId == roomId }
    }

    fun getQueueList(): List<QueueResponse> {
        return _queues.values.toList()
    }

    fun getLastCallingQueue(roomId: Int): QueueResponse? {
        val queueId = _lastCalling[roomId]
        // Returns null when the room has no last call or that queue has since left the map.
        return _queues[queueId]
    }

    private fun updateQueueCalling() {
        if (_queues.values.isNotEmpty()) {
            // A queue counts as calling when its statusId maps through checkStatus to a calling
            // status.
            val callingQu = _queues.values.filter { q -> q.statusId.checkStatus().isCallingQueue() }
            _callingSetQueueId.addAll(callingQu.map { it.queueId })
            // update distinct
            _callingSetQueueId = _callingSetQueueId.distinct().toMutableList()
        }
    }

    fun getCallingQueueList(): List<QueueResponse> {
        val callings = arrayListOf<QueueResponse>()
        _callingSetQueueId.forEach {queueId->
            if (_queues.containsKey(queueId)) {
                callings.add(_queues[queueId]!!)
            }
        }
        return callings
    }
}
