/*
 * Turns a websocket event stream into display states for a queue counter board and into voice
 * announcements. Repository events are subscribed on the io scheduler and handled on the main
 * thread. Text messages are parsed into SocketEventResponse and fed through a switchMap into
 * SocketHelper, whose SocketState output is dispatched by socketState to postValuesCounter. That
 * method posts room, queue-list and missed-call states in that order. A ten-second ping runs
 * alongside, and both subscriptions share one CompositeDisposable that is cleared in onCleared.
 */
package queq.hospital.boardroomv2.presentation.ui.counter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.balsikandar.crashreporter.CrashReporter
import com.google.gson.Gson
import com.tinder.scarlet.Message
import com.tinder.scarlet.WebSocket
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import queq.hospital.boardroomv2.data.model.QueueResponse
import queq.hospital.boardroomv2.data.model.RoomResponse
import queq.hospital.boardroomv2.data.model.SocketEventResponse
import queq.hospital.boardroomv2.data.repository.WebSocketRepository
import queq.hospital.boardroomv2.presentation.helper.QueueCounterState
import queq.hospital.boardroomv2.presentation.helper.SocketHelper
import queq.hospital.boardroomv2.presentation.helper.SocketState
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.utils.ParserUtils
import queq.hospital.boardroomv2.utils.QueueUtils
import queq.hospital.boardroomv2.utils.checkStatus
import queq.hospital.boardroomv2.utils.isQueueOther
import queq.hospital.boardroomv2.utils.isQueueWaiting
import queq.hospital.voice.ConfigVoice
import queq.hospital.voice.ExoTag
import queq.hospital.voice.ParserVoiceManager
import queq.hospital.voice.Queue
import timber.log.Timber

/**
 * Built with Application and the repository through injection; the init block starts the event and
 * ping subscriptions as soon as the instance exists.
 */
class BoardCounterViewModel @Inject constructor(
    application: Application,
    private val repository: WebSocketRepository
) : AndroidViewModel(application) {

    private val socketHelper = SocketHelper()

    /**
     * One update sets several values in a row; active observers receive each one in turn, while an
     * inactive observer only sees the last one set.
     */
    private val _observableSocket = MediatorLiveData<QueueCounterState>()

    /**
     * Maps roomId to its position among rooms sorted by roomId, so rooms 7, 3 and 5 become 3→0,
     * 5→1 and 7→2; it is only filled by Room events.
     */
    private val slotIndexRoom = HashMap<Int, Int>()

    //socket

    private val compositeDisposable = CompositeDisposable()

    /**
     * Holds the last parsed event, which the switchMap in observableSocket reacts to.
     */
    private val _observableWebSocketEvent = MutableLiveData<SocketEventResponse?>()

    /**
     * Receives every websocket event other than a received message, such as open, close or failure
     * events.
     */
    private val _observableSocketFail = MutableLiveData<WebSocket.Event?>()

    private val voiceManager: ParserVoiceManager

    /**
     * When true, a called queue only triggers its voice announcement and does not refresh its room
     * tile.
     */
    private val waitingVoice: Boolean

    /**
     * voiceManager and waitingVoice are assigned before the subscriptions start, because
     * socketState reads both.
     */
    init {
        val baseContext = application.baseContext
        val configBoard = GlobalVar.configBoard
        voiceManager = ParserVoiceManager(baseContext,
            ConfigVoice(configBoard.soundRoom, configBoard.soundDepartment, configBoard.sound, configBoard.roomType)
        )
        waitingVoice = GlobalVar.configBoard.callType

        observeWebSocketEvent()
        observableSocket()
        pingSocket()
    }

    fun getObservableSocket(): LiveData<QueueCounterState> {
        return _observableSocket
    }

    fun getObservableVoiceQueue(): LiveData<ExoTag> {
        return voiceManager.getObservableVoiceQueue()
    }


    /** WEB SOCKET
     *
     */

    fun getObservableSocketFail(): LiveData<WebSocket.Event?> {
        return _observableSocketFail
    }

    private fun observableSocket() {

        // Each event first applies init data and then event data to the same socketHelper, which
        // is returned every time; switchMap keeps an unchanged source attached, so the helper is
        // observed only once.
        _observableSocket.addSource(Transformations.switchMap(_observableWebSocketEvent) {
            if (it?.initData != null) {
                socketHelper.eventInitSocket(it.initData!!)
            }
            if (it?.eventData != null) {
                socketHelper.eventSocket(it.eventData!!)
            }
            socketHelper
        }) {
            if (it != null) {
                socketState(it)
            }
        }
    }

    private fun socketState(socketState: SocketState) {
        Timber.d("socket state: [$socketState]")
        when {
            socketState is SocketState.Room -> {
                // The sorted copy is used only to number the slots; postValuesCounter still
                // receives the list in its original order.
                val rooms = socketState.rooms.sortedBy { it.roomId }
                rooms.forEachIndexed { index, room ->
                    slotIndexRoom[room.roomId] = index
                }
                postValuesCounter(socketState.rooms)
            }
            socketState is SocketState.CallQueue -> {
                val queueCall = socketState.queue
                if (queueCall != null) {
                    // The voice is queued whether or not the tile was refreshed.
                    if (!waitingVoice) {
                        val room = socketHelper.getRoom(queueCall.roomId)
                        room?.let { postValuesCounter(arrayListOf(it), true) }
                    }
                    voiceManager.setVoiceQueue(queueCall.queueId.toString(),
                        Queue(queueCall.roomId, queueCall.stationId, queueCall.queueNumber))
                }
            }
            socketState is SocketState.AddedQueue -> {
                val added = socketState.queue
                if (added != null) {
                    // A roomId of 0 refreshes every room; an unknown room yields an empty list,
                    // but postValuesCounter still posts the queue lists and missed calls.
                    val rooms = when (added.roomId) {
                        0 -> socketHelper.getRooms()
                        else -> {
                            val tempRoom = socketHelper.getRoom(added.roomId)
                            if (tempRoom != null) {
                                arrayListOf(tempRoom)
                            } else emptyList()
                        }
                    }
                    postValuesCounter(rooms)
                }
            }
            socketState is SocketState.UpdateQueue -> {
                val updated = socketState.queue
                if (updated != null) {
                    val room = socketHelper.getRoom(updated.roomId)
                    room?.let { postValuesCounter(arrayListOf(it)) }
                }
            }
            socketState is SocketState.RemoveQueue -> {
                val removed = socketState.queue
                if (removed != null) {
                    val room = socketHelper.getRoom(removed.roomId)
                    room?.let { postValuesCounter(arrayListOf(it)) }
                }
            }
        }
    }

    /**
     * Queues a fixed announcement so that voice output can be checked without a socket event.
     */
    fun sampleTestVoice() {
        voiceManager.setVoiceQueue("AA",
            Queue(122, 0, "AB1234567890"))
    }

    /**
     * Posts one RoomCenter per room, then a single QueueCounter and a single QueueMisscall; anim
     * is only true for called queues and manual refreshes.
     */
    private fun postValuesCounter(rooms: List<RoomResponse>, anim: Boolean = false) {

        for (room in rooms) {
            val roomIdQueue = socketHelper.getLastCallingQueue(room.roomId)
            // A room missing from slotIndexRoom gets slot -1, and a room with no calling queue
            // shows an empty number.
            _observableSocket.value = QueueCounterState.RoomCenter(slotIndexRoom[room.roomId]
                ?: -1, room.roomId, room.name, roomIdQueue?.queueNumber ?: "", anim)
        }

        val queueNotCall = socketHelper.getQueueList()
            .filter { it.statusId.checkStatus().isQueueWaiting() }
            .toList()

        val queueWaiting = QueueUtils.createQueueList(queueNotCall, -1)

        val queueOther = socketHelper.getQueueList()
            .filter { it.statusId.checkStatus().isQueueOther() }
            .toList()

        val queueWorkingCall = QueueUtils.createQueueList(queueOther, -1)

        _observableSocket.value = QueueCounterState.QueueCounter(queueWaiting, queueWorkingCall)


        // Missed calls are computed over all known rooms, not only over the rooms passed in.
        val roomIdList = socketHelper.getRooms().map { it.roomId }
        val missCall = getQueueMissedCall(roomIdList)

        _observableSocket.value = QueueCounterState.QueueMisscall(missCall)
    }

    /**
     * Takes every calling queue and removes the last-called queue of each room; for example, with
     * A, B and C calling, where room 1 last called B and room 2 called nothing, A and C remain.
     */
    private fun getQueueMissedCall(roomIdList: List<Int>): List<QueueResponse> {
        val callingQueue = socketHelper.getCallingQueueList().toMutableList()
        Timber.d("calling queue [$callingQueue]")
        for (roomId in roomIdList) {
            val queue = socketHelper.getLastCallingQueue(roomId)
            if (queue != null) {
                val indexQueue = callingQueue.indexOfFirst { it.queueId == queue.queueId }
                if (indexQueue != -1) {
                    callingQueue.removeAt(indexQueue)
                    Timber.d("remove calling queue index[$indexQueue] queue[$queue]")
                }
            }
        }

        Timber.d("calling queue 2 [$callingQueue]")

        val missedCallQueue = QueueUtils.createQueueList(callingQueue, 9, false, null)
        // An empty result is replaced by a list built from no queues with the default arguments.
        return if (missedCallQueue.isNotEmpty()) {
            missedCallQueue
        } else QueueUtils.createQueueList(emptyList(), 9)

    }


    /**
     * Refreshes a single room with animation on request; nothing is posted if the room is unknown
     * to socketHelper.
     */
    fun getQueueCallingCenter(roomId: Int) {
        val room = socketHelper.getRoom(roomId)
        room?.let { postValuesCounter(arrayListOf(it), true) }
    }


    private fun observeWebSocketEvent() {
        compositeDisposable.add(repository.observeWebSocketEvent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("observeWebSocketEvent [$it] ")
                    when (it) {
                        is WebSocket.Event.OnMessageReceived -> {
                            // A message that can't be read is reported and skipped, so the stream
                            // goes on.
                            try {
                                // A non-text message fails this cast and is handled by the catch
                                // below.
                                val message = (it.message as Message.Text).value

                                val parserMessage = ParserUtils.parserSocketJson(message)
                                // Only non-blank output from the parser is handed to Gson;
                                // anything else leaves the last event in place.
                                if (parserMessage.isNotEmpty() && !parserMessage.isBlank()) {
                                    _observableWebSocketEvent.value =
                                        Gson().fromJson(parserMessage, SocketEventResponse::class.java)
                                }
                            } catch (e: Exception) {
                                Timber.e(e)
                                CrashReporter.logException(e)
                            }
                        }
                        else -> {
                            _observableSocketFail.value = it
                        }
                    }
                }, {
                    // An error ends this subscription, and no new subscription is made afterwards.
                    Timber.e(it)
                    CrashReporter.logException(Exception(it))
                }
            ))
    }

    private fun pingSocket() {
        // Holds the last tick that was sent; interval emits 0, 1, 2 and so on every ten seconds,
        // and the first tick, 0, is greater than -1.
        var longTime = -1L
        compositeDisposable.add(Flowable.interval(10, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it > longTime) {
                    Timber.d("logger ping socket time[$it]")
                    repository.pingWebSocket("PING")
                    longTime = it
                }

            }, {
                Timber.e(it)
                CrashReporter.logException(Exception(it))
            }))
    }

    /**
     * The voice queue is cleared first, and then both subscriptions are disposed so that no
     * further events or pings reach this instance.
     */
    override fun onCleared() {
        voiceManager.clearVoice()
        super.onCleared()
        compositeDisposable.clear()
    }
}
