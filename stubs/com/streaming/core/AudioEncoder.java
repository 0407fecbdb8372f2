// Stand-in for the streaming library (camera, encoders, RTSP publishing) for running the app here.
package com.streaming.core;

import android.media.AudioFormat;
import android.media.AudioRecord;

// Holds the audio settings; what is supported comes from the device's AudioRecord.
public class AudioEncoder {
    private static final int[] RATES = { 8000, 11025, 16000, 22050, 32000, 44100, 48000 };
    int sampleRate = 44100;
    int channelCount = 1;
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    int fragmentSize;

    public static AudioEncoder createAudioEncoder() {
        return new AudioEncoder();
    }

    public int[] getSupportedSampleRates() {
        int[] found = new int[RATES.length];
        int n = 0;
        for (int rate : RATES)
            if (canRecord(rate, AudioFormat.CHANNEL_IN_MONO))
                found[n++] = rate;
        return n == 0 ? null : java.util.Arrays.copyOf(found, n);
    }

    public int getMaxChannelCount() {
        return canRecord(sampleRate, AudioFormat.CHANNEL_IN_STEREO) ? 2 : 1;
    }

    private static boolean canRecord(int rate, int channels) {
        return AudioRecord.getMinBufferSize(rate, channels, AudioFormat.ENCODING_PCM_16BIT) > 0;
    }

    // Bytes of PCM in one AAC frame (1024 samples per channel).
    public static int getFragmentSize(int sampleRate, int channelCount, int audioFormat) {
        return 1024 * channelCount * (audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setFragmentSize(int fragmentSize) {
        this.fragmentSize = fragmentSize;
    }

    public void release() {
    }
}
