// Stand-in for ExoPlayer's StarRating: a rating out of maxStars stars, or unrated.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.util.Assertions;

public final class StarRating extends Rating {
    public final int maxStars;
    public final float starRating;

    public StarRating(int maxStars) {
        Assertions.checkArgument(maxStars > 0);
        this.maxStars = maxStars;
        this.starRating = -1.0f;
    }

    public StarRating(int maxStars, float starRating) {
        Assertions.checkArgument(maxStars > 0);
        Assertions.checkArgument(starRating >= 0.0f && starRating <= maxStars);
        this.maxStars = maxStars;
        this.starRating = starRating;
    }
}
