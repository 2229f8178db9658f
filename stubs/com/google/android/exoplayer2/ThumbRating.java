// Stand-in for ExoPlayer's ThumbRating: thumbs up or down, or unrated.
package com.google.android.exoplayer2;

public final class ThumbRating extends Rating {
    public final boolean rated;
    public final boolean isThumbsUp;

    public ThumbRating() {
        this.rated = false;
        this.isThumbsUp = false;
    }

    public ThumbRating(boolean isThumbsUp) {
        this.rated = true;
        this.isThumbsUp = isThumbsUp;
    }
}
