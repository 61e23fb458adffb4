/*
 * Stand-in for ExoPlayer at the 2.8 API the voice code calls (the served versions lack
 * ExoPlayerFactory and ExtractorMediaSource). Audio output is a device: the player reads the clip
 * through its data source, plays no sound, and reports STATE_ENDED on the main looper.
 */
package com.google.android.exoplayer2.source

import android.net.Uri
import android.os.Handler
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.upstream.DataSource

class ExtractorMediaSource(
    val uri: Uri,
    val dataSourceFactory: DataSource.Factory,
    extractorsFactory: ExtractorsFactory,
    eventHandler: Handler?,
    eventListener: Any?
)
