/*
 * Stand-in for ExoPlayer at the 2.8 API the voice code calls (the served versions lack
 * ExoPlayerFactory and ExtractorMediaSource). Audio output is a device: the player reads the clip
 * through its data source, plays no sound, and reports STATE_ENDED on the main looper.
 */
package com.google.android.exoplayer2.extractor.mp3

import com.google.android.exoplayer2.extractor.ExtractorsFactory

class Mp3Extractor {
    companion object {
        @JvmField
        val FACTORY = object : ExtractorsFactory {}
    }
}
