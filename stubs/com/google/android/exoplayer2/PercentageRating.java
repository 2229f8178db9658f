// Stand-in for ExoPlayer's PercentageRating: a rating from 0 to 100, or unrated.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.util.Assertions;

public final class PercentageRating extends Rating {
    public final float percent;

    public PercentageRating() {
        this.percent = -1.0f;
    }

    public PercentageRating(float percent) {
        Assertions.checkArgument(percent >= 0.0f && percent <= 100.0f);
        this.percent = percent;
    }
}
