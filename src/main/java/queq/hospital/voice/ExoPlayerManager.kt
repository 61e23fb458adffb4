/*
 * Plays a queue of raw MP3 voice clips one after another with ExoPlayer and reports progress to an
 * ExoCallbackListener and a LiveData. playVoice takes the listener's first waiting queue,
 * publishes its tag and starts clip 0. Each clip gets a newly built player, and when that player
 * reaches STATE_ENDED it is released and nextVoice advances the shared index mCurrentVoice. After
 * the last clip, clearStop resets the index and the isPlaying flag, the listener is told the queue
 * finished, and the LiveData is set to null.
 */
package queq.hospital.voice

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class ExoPlayerManager(private val voiceListener: ExoCallbackListener, private val context: Context) {

    private var _player: SimpleExoPlayer? = null
    private var _voiceQueue: VoiceQueue? = null

    /**
     * Index of the clip now playing within _voiceQueue; it starts at 0 and goes back to 0 only in
     * clearStop.
     */
    private var mCurrentVoice: Int = 0

    /**
     * Holds the tag and queue now playing, or null once a queue has finished.
     */
    val observableVoiceQueue = MutableLiveData<ExoTag>()
    private val isPlaying = AtomicBoolean(false)

    fun playVoice() {
        // Ignores calls while a queue is playing; the flag is cleared in clearStop, or at once when
        // nothing waits. LiveData.value must be set on the main thread.
        if (isPlaying.compareAndSet(false, true)) {
            if (voiceListener.voiceQueues.isNotEmpty()) {
                val v = voiceListener.voiceQueues.first()
                observableVoiceQueue.value = ExoTag(v.tag, v.queue)
                voiceListener.updateStatus(v.tag, true)
                setVoiceQueue(v)
                Timber.d("Play Voice tag[${v.tag}]")
            } else isPlaying.set(false)
        }
    }

    private fun setVoiceQueue(voiceQueue: VoiceQueue) {
        _voiceQueue = voiceQueue
        // The queue must hold at least one clip, because the index is read without a bounds check.
        playCurrentVoice(voiceQueue.voiceQueues[mCurrentVoice])
    }

    private fun createAudioSource(voiceModel: VoiceModel): ExtractorMediaSource {
        // Building the player here as a side effect is what lets playCurrentVoice prepare _player
        // after this call returns.
        _player = ExoPlayerFactory.newSimpleInstance(
                context,
                DefaultRenderersFactory(context),
                DefaultTrackSelector(AdaptiveTrackSelection.Factory(DefaultBandwidthMeter())),
                DefaultLoadControl())
        _player?.addListener(playerListener)

        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(voiceModel.voice))
        // The media source opens the source that the factory gives, and closes it.
        val factory = DataSource.Factory { RawResourceDataSource(context) }

        return ExtractorMediaSource(dataSpec.uri, factory, Mp3Extractor.FACTORY, null, null)
    }

    //listener
    private val playerListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Timber.d("playbackState [$playbackState]")
            if (playbackState == Player.STATE_ENDED) {
                cleanPlayer()
                nextVoice()
            }
        }
    }

    private fun nextVoice() {
        _voiceQueue?.let {
            mCurrentVoice++
            if (mCurrentVoice >= it.voiceQueues.size) {
                // clearStop runs first, so isPlaying is already false while the listener's
                // callbacks run.
                clearStop()
                voiceListener.updateStatus(it.tag, false)
                voiceListener.playSoundComplete(it.tag)

                observableVoiceQueue.value = null
            } else {
                playCurrentVoice(it.voiceQueues[mCurrentVoice])
            }
        }

    }

    // helper
    fun clearStop() {
        isPlaying.set(false)
        mCurrentVoice = 0

        cleanPlayer()
    }

    private fun cleanPlayer() {
        _player?.let {
            it.stop()
            it.release()
            _player = null
        }

        System.gc()
    }

    private fun playCurrentVoice(voiceModel: VoiceModel) {
        val audioSource = createAudioSource(voiceModel)

        _player?.prepare(audioSource)
        _player?.playWhenReady = true
    }
}
