package queq.hospital.boardroomv2.utils

import queq.hospital.boardroomv2.data.model.QueueResponse

object QueueUtils {
    /**
     * Keeps only queues that are not calling, sorted by time. A size of -1 skips padding and
     * trimming.
     */
    fun createQueueList(list: List<QueueResponse>, size: Int): MutableList<QueueResponse> {
        var queueList = mutableListOf<QueueResponse>()
        queueList.addAll(list.filter { !it.statusId.checkStatus().isCallingQueue() })
        if (queueList.size > 1)
            queueList = queueList.sortedBy { it.time }.toMutableList()
        // Padding adds size - queueList.size placeholders, measured against the filtered list.
        // For example, size 5 with 3 queues, one of them calling, keeps 2 and adds 3 placeholders
        // for 5 entries. Placeholder indexes restart at 0.
        if (size != -1) {
            // pad with placeholder queues up to the requested size
            if (queueList.size < size || queueList.isEmpty())
                (0 until size - queueList.size).forEachIndexed { index, _ ->
                    queueList.add(
                        QueueResponse(
                            index = index
                        )
                    )
                }

            // The result holds at most size entries.
            queueList = queueList.subList(0, queueList.size.coerceAtMost(size))
        }
        return queueList
    }

    /**
     * A null filter keeps every queue, and time sorting is optional. Padding and trimming here
     * work as in the overload above, but always apply.
     */
    fun createQueueList(
        list: List<QueueResponse>,
        size: Int,
        isSortByTime: Boolean,
        filter: ((QueueResponse) -> Boolean)? = null
    ): MutableList<QueueResponse> {
        var queueList = mutableListOf<QueueResponse>()
        if (filter == null)
            queueList.addAll(list)
        else
            queueList.addAll(list.filter { filter(it) })
        if (isSortByTime)
            if (queueList.size > 1)
                queueList = queueList.sortedBy { it.time }.toMutableList()
        // pad with placeholder queues up to the requested size
        if (queueList.size < size || queueList.isEmpty()) {
            (0 until size - queueList.size).forEachIndexed { index, _ ->
                queueList.add(
                    QueueResponse(
                        index = index
                    )
                )
            }
        }

        queueList = queueList.subList(0, queueList.size.coerceAtMost(size))
        return queueList
    }

    fun getCallQueueFromRoomId(
        list: MutableList<QueueResponse>,
        roomId: Int
    ): QueueResponse? {
        // Returns the first calling queue for the room, or null.
        return list.firstOrNull {
            it.roomId == roomId && it.statusId.checkStatus().isCallingQueue()
        }
    }

    fun getCallQueueFromQueueId(
        list: MutableList<QueueResponse>,
        queueId: Int
    ): QueueResponse? {
        // Matches on queueId only, whatever the status.
        return list.firstOrNull {
            it.queueId == queueId
        }
    }
}
