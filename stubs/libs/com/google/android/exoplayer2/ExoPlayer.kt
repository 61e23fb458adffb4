/*
 * Stand-in for ExoPlayer at the 2.8 API the voice code calls (the served versions lack
 * ExoPlayerFactory and ExtractorMediaSource). Audio output is a device: the player reads the clip
 * through its data source, plays no sound, and reports STATE_ENDED on the main looper.
 */
package com.google.android.exoplayer2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSpec

interface Player {

    interface EventListener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
    }

    companion object {
        const val STATE_ENDED = 4
    }
}

class DefaultRenderersFactory(context: Context)

class DefaultLoadControl

object ExoPlayerFactory {
    @JvmStatic
    fun newSimpleInstance(
        context: Context,
        renderersFactory: DefaultRenderersFactory,
        trackSelector: DefaultTrackSelector,
        loadControl: DefaultLoadControl
    ) = SimpleExoPlayer()
}

class SimpleExoPlayer {
    private val listeners = mutableListOf<Player.EventListener>()
    private val handler = Handler(Looper.getMainLooper())
    private var mediaSource: ExtractorMediaSource? = null

    /**
     * Setting it true with a source prepared reads the clip to its end, then reports the end.
     */
    var playWhenReady = false
        set(value) {
            field = value
            val source = mediaSource ?: return
            if (value) {
                val dataSource = source.dataSourceFactory.createDataSource()
                dataSource.open(DataSpec(source.uri))
                val buffer = ByteArray(4096)
                while (dataSource.read(buffer, 0, buffer.size) != -1) {
                }
                dataSource.close()
                handler.post { listeners.toList().forEach { it.onPlayerStateChanged(true, Player.STATE_ENDED) } }
            }
        }

    fun addListener(listener: Player.EventListener) {
        listeners.add(listener)
    }

    fun prepare(mediaSource: ExtractorMediaSource) {
        this.mediaSource = mediaSource
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
        mediaSource = null
    }

    fun release() {
        stop()
        listeners.clear()
    }
}
