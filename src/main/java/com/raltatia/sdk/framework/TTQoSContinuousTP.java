/*
 * Estimates a steady throughput from a live stream of samples and reports it once through a
 * completion listener. Samples come in through notifyNewSample, directly or via the exposed
 * traffic monitor listener, and only the newest minSampleCount are kept. Once that many are held,
 * each new sample triggers a fresh analysis. Peaks in a newest-first copy choose a moving-average
 * window, and then the copy is searched for a run of window averages that stay close together. The
 * first positive result, when a listener is registered, marks the object done; after that, samples
 * are still stored but no longer analysed.
 */
package com.raltatia.sdk.framework;

import java.util.ArrayList;
import java.util.List;

class TTQoSContinuousTP {
    private static final double accumulatedThreshold = 0.049999999999999996d;
    private static final int minSampleCount = 30;
    private static final double movingAverageDeltaThreshold = 0.15d;
    private static final int movingPeriodMaximum = 10;
    private static final int movingPeriodMinimum = 4;
    private static final int movingPeriodThreshold = 4;
    private static final double peakThreshold = 0.05d;
    private static final int targetConsecutiveCount = 10;
    private ContinuousThroughputListener completionListener;
    private boolean isDone;
    private List<Double> sampleList;
    private TUTrafficMonitor.TrafficMonitorListener trafficMonitorListener;

    public interface ContinuousThroughputListener {
        void onCompletion(double throughput);
    }

    public TTQoSContinuousTP() {
        this.sampleList = new ArrayList<>();
        this.completionListener = null;
        // Forwards each monitor sample to notifyNewSample, so the monitor and direct callers feed
        // the same list.
        this.trafficMonitorListener = new TUTrafficMonitor.TrafficMonitorListener() {
            @Override
            public void newSample(double sample) {
                TTQoSContinuousTP.this.notifyNewSample(sample);
            }
        };
        this.isDone = false;
    }

    /**
     * Callers pass windows of 4 to 10 inside a 30-entry list, and findConsecutiveSequence's bound
     * keeps the range inside it.
     */
    private double calculateAverage(List<Double> list, int start, int count) {
        double sum = 0.0d;
        for (int index = start; index < start + count; index++) {
            sum += list.get(index);
        }
        return sum / count;
    }

    private void calculateThroughputSpeed() {
        List<Double> shortList = createSampleShortList();
        int index = 0;
        int peakCount = 0;
        int maxPeakGap = 0;
        int lastPeakIndex = -1;
        while (true) {
            index++;
            if (index >= shortList.size() - 1) {
                break;
            }
            double value = shortList.get(index);
            double deltaPrevious = value - shortList.get(index - 1);
            double deltaNext = value - shortList.get(index + 1);
            // A peak is strictly higher than both neighbours and rises at least peakThreshold of
            // its own value above at least one of them; the first and last entries are never
            // tested.
            if (!(deltaPrevious <= 0.0d) && !(deltaNext <= 0.0d)) {
                if (!(deltaPrevious / value < peakThreshold && deltaNext / value < peakThreshold)) {
                    int newPeakCount = peakCount + 1;
                    if (lastPeakIndex == -1) {
                        peakCount = newPeakCount;
                        lastPeakIndex = index;
                        // The first peak's gap is measured from the start, so a first peak at
                        // index 7 sets maxPeakGap to 7.
                        maxPeakGap = lastPeakIndex;
                    } else {
                        peakCount = newPeakCount;
                        int gap = index - lastPeakIndex;
                        if (gap > maxPeakGap) {
                            maxPeakGap = gap;
                        }
                        lastPeakIndex = index;
                    }
                }
            }
        }
        // Worked numbers: with 5 peaks, ceil(30/5)=6, so the window is 6; with 2 peaks, 15 exceeds
        // 10 and the window stays 10; with no peaks it stays 10.
        double movingPeriod = movingPeriodMaximum;
        if (peakCount != 0) {
            double ceil = Math.ceil((double) minSampleCount / peakCount);
            if (ceil >= movingPeriodThreshold) {
                if (ceil <= movingPeriodMaximum) {
                    movingPeriod = ceil;
                }
                if (movingPeriod < movingPeriodMinimum) {
                    movingPeriod = movingPeriodMinimum;
                }
            } else if (maxPeakGap < movingPeriodMaximum) {
                return;
            }
        }
        double throughput = findConsecutiveSequence(shortList, (int) movingPeriod);
        // isDone is set only when a listener is registered, so without one the analysis repeats on
        // every new sample.
        if (throughput > 0.0d) {
            if (this.completionListener != null) {
                this.isDone = true;
                this.completionListener.onCompletion(throughput);
            }
        }
    }

    // Most recent samples first
    private List<Double> createSampleShortList() {
        ArrayList<Double> list = new ArrayList<>();
        // Runs only after preStartCheck, when the list holds exactly minSampleCount entries, so
        // all of them are copied in reverse.
        for (int size = this.sampleList.size() - 1; size >= this.sampleList.size() - minSampleCount; size--) {
            list.add(this.sampleList.get(size));
        }
        return list;
    }

    /**
     * Slides a period-long window and returns the mean of the first 10 consecutive averages that
     * stay within 15% of the run's first average and whose summed relative steps stay within
     * accumulatedThreshold. It returns 0 when no such run exists. With every sample at 50, each
     * average is 50, the delta stays 0 and the tenth window returns 50.
     */
    private double findConsecutiveSequence(List<Double> list, int period) {
        double baseAverage = 0.0d;
        double previousAverage = 0.0d;
        double accumulatedDelta = 0.0d;
        double sum = 0.0d;
        int count = 0;
        // For period 10 and 30 entries, windows start at indexes 0 through 19.
        for (int index = 0; index + period < list.size(); index++) {
            double average = calculateAverage(list, index, period);
            // A zero base marks a new run, so a window that averages exactly 0 also restarts it.
            if (baseAverage == 0.0d) {
                accumulatedDelta = 0.0d;
                baseAverage = average;
                previousAverage = baseAverage;
                sum = previousAverage;
                count = 1;
                continue;
            }
            if (previousAverage != 0.0d) {
                accumulatedDelta = (average - previousAverage) / previousAverage + accumulatedDelta;
            }
            boolean reset;
            if (Math.abs((average - baseAverage) / baseAverage) <= movingAverageDeltaThreshold) {
                sum += average;
                count++;
                if (count < targetConsecutiveCount) {
                    reset = false;
                } else {
                    if (Math.abs(accumulatedDelta) <= accumulatedThreshold) {
                        return sum / count;
                    }
                    reset = true;
                }
            } else {
                reset = true;
            }
            // After a reset the failing window is not the new base; the next window starts the
            // run.
            if (reset) {
                baseAverage = 0.0d;
                accumulatedDelta = 0.0d;
                sum = 0.0d;
                count = 0;
            }
            previousAverage = average;
        }
        return 0.0d;
    }

    private boolean preStartCheck() {
        return this.sampleList.size() >= minSampleCount;
    }

    public TUTrafficMonitor.TrafficMonitorListener getTrafficMonitorListener() {
        return this.trafficMonitorListener;
    }

    public void monitorCompletion(ContinuousThroughputListener continuousThroughputListener) {
        this.completionListener = continuousThroughputListener;
    }

    public void notifyNewSample(double sample) {
        this.sampleList.add(sample);
        if (this.sampleList.size() > minSampleCount) {
            // only the last minSampleCount samples are used
            this.sampleList.remove(0);
        }
        // The sample is stored before this check, so the list stays current even after completion.
        if (this.isDone || !preStartCheck()) {
            return;
        }
        calculateThroughputSpeed();
    }
}
