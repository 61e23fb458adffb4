/*
 * Turns websocket traffic into room-card updates for a board, and passes called queues to a voice
 * announcer. Text messages from the repository are parsed into SocketEventResponse and put on a
 * LiveData. A switchMap feeds each one to socketHelper, which emits SocketState values.
 * socketState maps each state to a QueueRoomState (full room list, one room, an update or a
 * removal) on _observableSocket, using filters, ordering and hiding rules that
 * GlobalVar.configBoard supplies. A ping goes out every 10 seconds, and onCleared stops the voice
 * manager and every subscription.
 */
package queq.hospital.boardroomv2.presentation.ui.room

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
import queq.hospital.boardroomv2.data.model.QueueRoomModel
import queq.hospital.boardroomv2.data.model.RoomResponse
import queq.hospital.boardroomv2.data.model.SocketEventResponse
import queq.hospital.boardroomv2.data.repository.WebSocketRepository
import queq.hospital.boardroomv2.presentation.helper.QueueRoomState
import queq.hospital.boardroomv2.presentation.helper.SocketHelper
import queq.hospital.boardroomv2.presentation.helper.SocketState
import queq.hospital.boardroomv2.utils.GlobalVar
import queq.hospital.boardroomv2.utils.ParserUtils
import queq.hospital.boardroomv2.utils.QueueUtils
import queq.hospital.boardroomv2.utils.checkId
import queq.hospital.boardroomv2.utils.priorityQueueNumberList
import queq.hospital.boardroomv2.widgets.queue.QueueItemSection
import queq.hospital.voice.ConfigVoice
import queq.hospital.voice.ExoTag
import queq.hospital.voice.ParserVoiceManager
import queq.hospital.voice.Queue

import timber.log.Timber

/**
 * Every config value except the two lazy room lists is read from GlobalVar.configBoard once, at
 * construction, so later config changes don't reach an existing instance.
 */
class BoardRoomViewModel @Inject constructor(
    application: Application,
    private val repository: WebSocketRepository
) : AndroidViewModel(application) {

    /**
     * Built from four sound settings in the config; its voice queue is exposed as
     * observableVoiceQueue and cleared in onCleared.
     */
    private val voiceManager = ParserVoiceManager(
        application.baseContext,
        ConfigVoice(
            GlobalVar.configBoard.soundRoom,
            GlobalVar.configBoard.soundDepartment,
            GlobalVar.configBoard.sound,
            GlobalVar.configBoard.roomType
        )
    )

    /**
     * Maps a room id to its display index. SocketState.Room fills it in server order, and
     * orderingRoom replaces it with box_data order when that is set.
     */
    private val _positionRoom = HashMap<Int, Int>()
    private val _configHideRoom = GlobalVar.configBoard.hideCloseRoom
    private var waitingVoice = GlobalVar.configBoard.callType
    /**
     * An empty or all-blank setting gives an empty list, which means no type filter; "A,,B" gives
     * [A, B].
     */
    private var priorityWaiting: List<String> = GlobalVar.configBoard.waitingQueueFilter.split(",").filter { it.isNotBlank() }
    private var priorityStandby: List<String> = GlobalVar.configBoard.standbyQueueFilter.split(",").filter { it.isNotBlank() }

    /**
     * Split on first use rather than at construction.
     */
    private val _configBoxRooms by lazy { configBoxRooms() }
    private val _configSoundOnlyRoom by lazy { configSoundOnlyRoom() }

    /**
     * Has a single source, added in observableSocket, and receives every state the board renders.
     */
    private val _observableSocket = MediatorLiveData<QueueRoomState>()
    val observableSocketState: LiveData<QueueRoomState>
        get() = _observableSocket

    val observableVoiceQueue: LiveData<ExoTag>
        get() = voiceManager.getObservableVoiceQueue()

    private val socketHelper = SocketHelper()
    private val compositeDisposable = CompositeDisposable()
    private val _observableWebSocketEvent: MutableLiveData<SocketEventResponse> = MutableLiveData()
    private val _observableSocketFail: MutableLiveData<WebSocket.Event> = MutableLiveData()
    val observableSocketFail: LiveData<WebSocket.Event>
        get() = _observableSocketFail

    /**
     * All three streams start here; the two Rx subscriptions are held in compositeDisposable until
     * onCleared.
     */
    init {
        observeWebSocketEvent()
        observableSocket()
        pingSocket()
    }

    private fun observableSocket() {
        // The same socketHelper instance is returned as the switched-to LiveData for every event,
        // so the mediator keeps following that one source. Init data is applied before event data
        // when an event carries both.
        _observableSocket.addSource(Transformations.switchMap(_observableWebSocketEvent) { eventResponse ->
            eventResponse?.initData?.let { socketHelper.eventInitSocket(it) }
            eventResponse?.eventData?.let { socketHelper.eventSocket(it) }
            socketHelper
        }) {
            Timber.d("socket state: [$it]")
            // Null states are skipped.
            it?.let {  socketState(it) }
        }
    }

    /**
     * The waiting section takes queues with status 0 and the standby section those with status 93;
     * each list is passed to createQueueList with 5. A type filter applies only when its config
     * list is non-empty.
     */
    private fun createQueueRoomModel(position: Int,room: RoomResponse, queues: List<QueueResponse>): QueueRoomModel {
        val queueItemSectionList: ArrayList<QueueItemSection<*>> = ArrayList()
        // Empty when the room has no last calling queue.
        val queueNumberCall = socketHelper.getLastCallingQueue(room.roomId)?.queueNumber ?: ""

        queueItemSectionList.add(QueueItemSection<QueueResponse>("Waiting Queue").apply {
            queueList = QueueUtils.createQueueList(
                queues.filter {
                    if (priorityWaiting.isNotEmpty()) {
                        it.type.priorityQueueNumberList(priorityWaiting) && it.statusId == 0
                    } else {
                        it.statusId == 0
                    }
                },
                5
            )
        })

        queueItemSectionList.add(QueueItemSection<QueueResponse>("Standby Queue").apply {
            queueList = QueueUtils.createQueueList(
                queues.filter {
                    if (priorityStandby.isNotEmpty()) {
                        // With a standby filter set, a queue is listed only if its type matches and
                        // its status is 93.
                        it.type.priorityQueueNumberList(priorityStandby) && it.statusId == 93
                    } else {
                        it.statusId == 93
                    }
                },
                5
            )
        })

        return QueueRoomModel(
            position = position,
            roomId = room.roomId,
            roomName = room.name,
            callQueue = queueNumberCall,
            isShowAnimQueue = false,
            roomQueue = queueItemSectionList
        )
    }

    // With hiding enabled, a room with a negative status is shown only while it still has queues
    private fun allowedShowRoom(statusRoom: Int, roomId: Int) =
        if (_configHideRoom) if (statusRoom < 0)  checkQueNotEmpty(roomId) else true else true

    private fun checkQueNotEmpty(roomId: Int): Boolean {
        return socketHelper.getQueueList(roomId).isNotEmpty()
    }

    /**
     * With box_data set, only rooms listed there are returned, in that order, with position set to
     * the list index. Example: box "3/1" and rooms [1, 2, 3] give [3 at 0, 1 at 1], and room 2 is
     * dropped.
     */
    private fun orderingRoom(queueRooms: List<QueueRoomModel>): List<QueueRoomModel> {
        val newOrderRoom = arrayListOf<QueueRoomModel>()
        if (_configBoxRooms.isNotEmpty()) {
            _positionRoom.clear()
            _configBoxRooms.forEachIndexed { index, strRoom ->
                _positionRoom[strRoom.toInt()] = index
                queueRooms.firstOrNull {
                    it.roomId.toString() == strRoom
                }?.let {
                    it.position = index
                    newOrderRoom.add(it)
                }
            }
        }

        // When no listed id matches any room, or box_data is empty, the input list comes back
        // unchanged.
        return newOrderRoom.ifEmpty { queueRooms }
    }

    /**
     * box_data lists room ids in display order, separated by "/" (a parameter value holds no ",").
     */
    private fun configBoxRooms(): List<String> {
        return GlobalVar.configBoard.boxData.split("/").filter { it.isNotBlank() }
    }

    /**
     * sound_only_room lists the ids of the rooms whose calls are announced, separated by "/".
     */
    private fun configSoundOnlyRoom(): List<String> {
        return GlobalVar.configBoard.soundOnlyRoom.split("/").filter { it.isNotBlank() }
    }

    /**
     * Returns -1 for a room id with no stored position.
     */
    private fun getPositionBoxRoom(roomId: Int): Int {
        return _positionRoom.get(roomId) ?: -1
    }

    /**
     * A null room posts nothing; otherwise the card is rebuilt from the room's current queues.
     */
    private fun postQueueRoomLiveData(room: RoomResponse?, isShowAnimQueue: Boolean = false) {
        room?.apply {
            getPositionBoxRoom(this.roomId).let {
                createQueueRoomModel(it, this, socketHelper.getQueueList(room.roomId)).apply {
                    this.isShowAnimQueue = isShowAnimQueue
                    _observableSocket.value = QueueRoomState.QueueRoom(this)
                }
            }
        }
    }

    private fun socketState(state: SocketState) {
        when (state) {
            is SocketState.Room -> {
                // The positions are first the indexes in the full server list; orderingRoom
                // overwrites them when box_data is configured.
                state.rooms.forEachIndexed { index, room ->
                    _positionRoom[room.roomId] = index
                }
                // Shown rooms keep the positions stored above, hidden rooms counted, as single-room
                // updates use them.
                val queueRooms = state.rooms.filter {
                    allowedShowRoom(it.status, it.roomId)
                }.map { room -> createQueueRoomModel(getPositionBoxRoom(room.roomId), room, socketHelper.getQueueList(room.roomId)) }
                _observableSocket.value = QueueRoomState.QueueRooms(orderingRoom(queueRooms))
            }

            is SocketState.CallQueue -> {
                state.queue?.let { queue ->
                    val room = socketHelper.getRoom(queue.roomId)
                    // An empty sound_only_room list makes every room a voice room. Otherwise the
                    // room id string must match an entry, and a missing room compares as "null".
                    val isVoiceRoom = _configSoundOnlyRoom.isEmpty() || checkId(_configSoundOnlyRoom, room?.roomId.toString())
                    // When waitingVoice is set, a call that is announced does not refresh the card
                    // itself: getQueueRoomFromVoice posts it later with the animation flag.
                    if (room != null && (!waitingVoice || !isVoiceRoom)) {
                        postQueueRoomLiveData(room)
                    }
                    if (isVoiceRoom) {
                        // Keyed by the queue id as a string, with room, station and number passed
                        // for the announcement.
                        voiceManager.setVoiceQueue(
                            queue.queueId.toString(),
                            Queue(queue.roomId, queue.stationId, queue.queueNumber)
                        )
                    }
                }
            }

            is SocketState.RemoveRoom -> {
                // A removal is posted only when the room would now be hidden; a room still allowed
                // to show gets no message here.
                state.rooms?.let { room ->
                    if (!allowedShowRoom(room.status, room.roomId)) {
                        _observableSocket.value = QueueRoomState.RemoveQueueRoom(room)
                    }
                }
            }

            is SocketState.UpdateRoom -> {
                // The position is sent alongside the model so the receiver can place the updated
                // card.
                state.rooms?.apply {
                    getPositionBoxRoom(this.roomId).let {
                        createQueueRoomModel(it, this, socketHelper.getQueueList(this.roomId)).apply {
                            _observableSocket.value = QueueRoomState.UpdateRoom(this, it)
                        }
                    }
                }
            }

            is SocketState.AddedQueue -> {
                state.queue?.apply {
                    socketHelper.getRoom(this.roomId)?.let { room ->
                        if (!_configHideRoom || room.status >= 0) {
                            postQueueRoomLiveData(room)
                        }
                    }
                }
            }

            is SocketState.UpdateQueue -> {
                state.queue?.apply {
                    // getRoom may return null, and postQueueRoomLiveData then does nothing.
                    postQueueRoomLiveData(socketHelper.getRoom(this.roomId))
                }
            }

            is SocketState.RemoveQueue -> {
                state.queue?.apply {
                    postQueueRoomLiveData(socketHelper.getRoom(this.roomId))
                }
            }
        }
    }

    /**
     * Posts the room's card with the animation flag set. With waitingVoice on, this is the only
     * refresh an announced call gets.
     */
    fun getQueueRoomFromVoice(roomId: Int) {
        postQueueRoomLiveData(socketHelper.getRoom(roomId),true)
    }

    private fun observeWebSocketEvent() {
        // Work runs on the io scheduler but results are observed on the main thread, which
        // LiveData.setValue requires.
        compositeDisposable.add(repository.observeWebSocketEvent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ webSocketEvent ->
                webSocketEvent?.let {
                    when (webSocketEvent) {
                        is WebSocket.Event.OnMessageReceived -> {
                            // A message that can't be read is reported and skipped, so the stream
                            // goes on.
                            try {
                                (webSocketEvent.message as Message.Text).value.apply {
                                    val parserJson = ParserUtils.parserSocketJson(this)
                                    // An empty parse result is skipped, so no event is posted for
                                    // it.
                                    if (parserJson.isNotEmpty() &&  parserJson.isNotBlank()) {
                                        _observableWebSocketEvent.value =
                                            Gson().fromJson(parserJson, SocketEventResponse::class.java)
                                    }
                                }
                            } catch (e: Exception) {
                                Timber.e(e)
                                CrashReporter.logException(e)
                            }
                        }

                        else -> {
                            // Every event other than a received message, such as open, close or
                            // failure, is passed on unchanged.
                            _observableSocketFail.value = webSocketEvent
                            Timber.d("observeWebSocketEvent [$webSocketEvent]")
                        }
                    }

                }
            }, {
                // An error ends this subscription, so no further events arrive after it is logged.
                Timber.e(it)
                CrashReporter.logException(Exception(it))
            })
        )
    }

    private fun pingSocket() {
        // Holds the last tick handled. Ticks count up from 0, so each one sends a single "PING":
        // tick 0 beats -1 and sets it to 0.
        var longTime = -1L
        compositeDisposable.add(
            Flowable.interval(10, TimeUnit.SECONDS)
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
     * The voice manager is cleared first, then the disposables, which stops further socket events
     * and pings.
     */
    override fun onCleared() {
        voiceManager.clearVoice()
        super.onCleared()
        compositeDisposable.clear()
        Timber.d("onCleared")
    }
}
