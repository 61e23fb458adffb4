/*
 * Stand-in for ExoPlayer at the 2.8 API the voice code calls (the served versions lack
 * ExoPlayerFactory and ExtractorMediaSource). Audio output is a device: the player reads the clip
 * through its data source, plays no sound, and reports STATE_ENDED on the main looper.
 */
package com.google.android.exoplayer2.trackselection

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

class AdaptiveTrackSelection {
    class Factory(bandwidthMeter: DefaultBandwidthMeter)
}

class DefaultTrackSelector(trackSelectionFactory: AdaptiveTrackSelection.Factory)
