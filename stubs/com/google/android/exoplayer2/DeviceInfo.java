// Stand-in for ExoPlayer's DeviceInfo: where playback goes and its volume range.
package com.google.android.exoplayer2;

public final class DeviceInfo implements Bundleable {
    public final int playbackType;
    public final int minVolume;
    public final int maxVolume;

    public DeviceInfo(int playbackType, int minVolume, int maxVolume) {
        this.playbackType = playbackType;
        this.minVolume = minVolume;
        this.maxVolume = maxVolume;
    }

    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
