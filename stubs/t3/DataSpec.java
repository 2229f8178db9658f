// Stand-in for ExoPlayer's DataSpec (obfuscated t3): the uri and byte range of a read.
package t3;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public DataSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}
