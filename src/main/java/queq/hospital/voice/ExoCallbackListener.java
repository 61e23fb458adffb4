package queq.hospital.voice;

import java.util.List;

/**
 * What ExoPlayerManager needs from its owner: the announcements waiting, and word of each one's
 * progress.
 */
public interface ExoCallbackListener {
    List<VoiceQueue> getVoiceQueues();

    void updateStatus(String tag, boolean isPlaying);

    void playSoundComplete(String tag);
}
