package com.raltatia.sdk.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Samples the bytes moved by a running throughput stream every collection period: it keeps the byte counts
 * of each period and hands each period's throughput (kbps) to its listener.
 */
class TUTrafficMonitor {

    interface TrafficMonitorListener {
        void newSample(double sample);
    }

    private final int collectionRateMs;
    private final TrafficMonitorListener listener;
    private final AtomicLong bytes = new AtomicLong();
    private final List<TTQoSThroughputResult.TTQoSThroughputByteCounts> byteCounts = new ArrayList<>();
    private final List<Double> samples = new ArrayList<>();
    private volatile boolean running = false;
    private Thread sampler;

    public TUTrafficMonitor(int collectionRateMs, TrafficMonitorListener listener) {
        this.collectionRateMs = collectionRateMs > 0 ? collectionRateMs : 100;
        this.listener = listener;
    }

    public void start() {
        running = true;
        sampler = new Thread(() -> {
            final long startNs = System.nanoTime();
            long lastNs = startNs;
            long lastBytes = 0;
            while (running) {
                try {
                    Thread.sleep(collectionRateMs);
                } catch (InterruptedException e) {
                    break;
                }
                long nowNs = System.nanoTime();
                long total = bytes.get();
                sample(total - lastBytes, nowNs - lastNs, (nowNs - startNs) / 1_000_000L);
                lastNs = nowNs;
                lastBytes = total;
            }
        }, "TUTrafficMonitor");
        sampler.setDaemon(true);
        sampler.start();
    }

    private void sample(long periodBytes, long periodNs, long elapsedMs) {
        double kbps = periodNs > 0 ? periodBytes * 8.0 * 1_000_000.0 / periodNs : 0;
        synchronized (this) {
            byteCounts.add(new TTQoSThroughputResult.TTQoSThroughputByteCounts(elapsedMs, periodBytes));
            samples.add(kbps);
        }
        if (listener != null) {
            listener.newSample(kbps);
        }
    }

    public void addBytes(long count) {
        bytes.addAndGet(count);
    }

    public void stop() {
        running = false;
        if (sampler != null) {
            sampler.interrupt();
            try {
                sampler.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public synchronized List<TTQoSThroughputResult.TTQoSThroughputByteCounts> getByteCounts() {
        return new ArrayList<>(byteCounts);
    }

    // The mean of the period throughputs, or the error code when no period was sampled
    public synchronized double getAverageThroughput() {
        if (samples.isEmpty()) {
            return T_StaticDefaultValues.getDefaultErrorCode();
        }
        double sum = 0;
        for (double sample : samples) {
            sum += sample;
        }
        return sum / samples.size();
    }
}
