// Stand-in for ExoPlayer's MediaCodecInfo (renamed mediacodec): a decoder known by its codec name.
package mediacodec;

public final class MediaCodecInfo {
    public final String name;

    public MediaCodecInfo(String name) {
        this.name = name;
    }
}
