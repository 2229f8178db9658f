package com.raltatia.sdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A weighted percentile over a sliding window of samples: once the total weight exceeds the
 * maximum, the oldest samples are dropped (the last one dropped only in part).
 */
class TTExoSlidingPercentile {

    private final int maxWeight;
    private final List<float[]> samplesByAge = new ArrayList<>();
    private int totalWeight;

    public TTExoSlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public void reset() {
        samplesByAge.clear();
        totalWeight = 0;
    }

    public void addSample(int weight, float value) {
        samplesByAge.add(new float[] {weight, value});
        totalWeight += weight;
        while (totalWeight > maxWeight && !samplesByAge.isEmpty()) {
            final float[] oldest = samplesByAge.get(0);
            final int excess = totalWeight - maxWeight;
            if (oldest[0] <= excess) {
                totalWeight -= (int) oldest[0];
                samplesByAge.remove(0);
            } else {
                oldest[0] -= excess;
                totalWeight -= excess;
            }
        }
    }

    /** @return the value at which the cumulative weight reaches percentile * total weight, NaN when empty */
    public float getPercentile(float percentile) {
        if (samplesByAge.isEmpty()) {
            return Float.NaN;
        }
        final List<float[]> byValue = new ArrayList<>(samplesByAge);
        Collections.sort(byValue, (a, b) -> Float.compare(a[1], b[1]));
        final float desiredWeight = percentile * totalWeight;
        float cumulativeWeight = 0;
        for (float[] sample : byValue) {
            cumulativeWeight += sample[0];
            if (cumulativeWeight >= desiredWeight) {
                return sample[1];
            }
        }
        return byValue.get(byValue.size() - 1)[1];
    }
}
