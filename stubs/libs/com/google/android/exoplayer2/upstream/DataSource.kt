/*
 * Stand-in for ExoPlayer at the 2.8 API the voice code calls (the served versions lack
 * ExoPlayerFactory and ExtractorMediaSource). Audio output is a device: the player reads the clip
 * through its data source, plays no sound, and reports STATE_ENDED on the main looper.
 */
package com.google.android.exoplayer2.upstream

import android.content.Context
import android.net.Uri
import java.io.InputStream

interface DataSource {

    fun interface Factory {
        fun createDataSource(): DataSource
    }

    /**
     * Opens the input that dataSpec names; returns its length.
     */
    fun open(dataSpec: DataSpec): Long

    /**
     * Reads up to length bytes into buffer at offset; -1 at the end of the input.
     */
    fun read(buffer: ByteArray, offset: Int, length: Int): Int

    fun close()
}

class DataSpec(val uri: Uri)

class DefaultBandwidthMeter

/**
 * Reads a raw resource, named by a rawresource:///<id> URI.
 */
class RawResourceDataSource(private val context: Context) : DataSource {
    private var inputStream: InputStream? = null

    override fun open(dataSpec: DataSpec): Long {
        val stream = context.resources.openRawResource(dataSpec.uri.lastPathSegment!!.toInt())
        inputStream = stream
        return stream.available().toLong()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return inputStream!!.read(buffer, offset, length)
    }

    override fun close() {
        inputStream?.close()
        inputStream = null
    }

    companion object {
        @JvmStatic
        fun buildRawResourceUri(rawResourceId: Int): Uri = Uri.parse("rawresource:///$rawResourceId")
    }
}
