package com.raltatia.sdk.framework;

import android.content.Context;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The bodies of the active tests: UDP server response, HTTP throughput, ICMP ping and traceroute.
 */
class TTQoSHelperFunctions {

    private static final String TAG = "TTQoSHelperFunctions";
    private static final int DEFAULT_SR_PORT = 7;
    private static final int BUFFER_SIZE = 32 * 1024;

    private static final Pattern PING_REPLY = Pattern.compile("(\\d+) bytes from ([^\\s]+?):?\\s.*ttl=(\\d+)");
    private static final Pattern PING_COUNTS = Pattern.compile("(\\d+) packets transmitted, (\\d+) (?:packets )?received");
    private static final Pattern PING_LOSS = Pattern.compile("([\\d.]+)% packet loss");
    private static final Pattern PING_RTT = Pattern.compile("= ([\\d.]+)/([\\d.]+)/([\\d.]+)");
    private static final Pattern PING_TIME = Pattern.compile("time=([\\d.]+)");
    private static final Pattern PING_FROM = Pattern.compile("^From ([^\\s]+?):?(?:\\s|$)");

    public TTQoSHelperFunctions() {
    }

    private static long elapsedMs(long startNs) {
        return (System.nanoTime() - startNs) / 1_000_000L;
    }

    private static double round2(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    // ---------------------------------------------------------------- server response (UDP)

    public TTQoSServerResponseResult startServerResponseMeasurements(TTQoSDynamicTestContainer container, String srHost) {
        final int packets = container.getNumberOfServerResponseTestPackets();
        final int packetSize = Math.max(container.getServerResponseTestPacketSize(), 12);
        final int delay = container.getServerResponsePacketDelay();
        String host = srHost;
        int port = DEFAULT_SR_PORT;
        int colon = srHost == null ? -1 : srHost.lastIndexOf(':');
        if (colon > 0 && srHost.indexOf(':') == colon) {
            host = srHost.substring(0, colon);
            port = Integer.parseInt(srHost.substring(colon + 1));
        }
        final TTQoSServerResponseResult result = new TTQoSServerResponseResult(packets, packetSize, delay, host,
                TTQoSTestStatusEnum.ERROR.getValue());

        InetAddress address;
        long dnsStart = System.nanoTime();
        try {
            // a missing host would resolve to this device
            address = InetAddress.getByName(host == null || host.isEmpty() ? "-" : host);
        } catch (Exception e) {
            result.setServerResponseStatus(TTQoSTestStatusEnum.DNS_ERROR.getValue());
            return result;
        }
        result.setSrDNS((int) elapsedMs(dnsStart));
        result.setSrHostIP(address.getHostAddress());

        long[] txTimes = new long[packets];
        long[] rxTimes = new long[packets];
        List<Integer> nonSequential = new ArrayList<>();
        double[] rtts = new double[packets];
        boolean[] received = new boolean[packets];
        int receivedCount = 0;
        int discarded = 0;
        int outOfOrder = 0;
        int highestSeq = -1;

        DatagramSocket socket;
        try {
            socket = new DatagramSocket();
        } catch (Exception e) {
            result.setServerResponseStatus(TTQoSTestStatusEnum.SOCKET_OPEN_FAILURE.getValue());
            return result;
        }
        // The packets go out at the configured gap while the echoes are read; after the last one the echoes
        // still missing are awaited until the timeout. Duplicate and out of order echoes are discarded; an out of order
        // echo still gives its RTT.
        int sent = 0;
        try {
            byte[] receiveBuffer = new byte[packetSize];
            long nextSendNs = System.nanoTime();
            long deadlineNs = Long.MAX_VALUE;
            while (sent < packets || (receivedCount + outOfOrder < sent && System.nanoTime() < deadlineNs)) {
                if (TTQoSFileIO.isConnectionChanged()) {
                    result.setServerResponseStatus(TTQoSTestStatusEnum.CONNECTION_CHANGED.getValue());
                    result.setCancelled(true);
                    return result;
                }
                long nowNs = System.nanoTime();
                if (sent < packets && nowNs >= nextSendNs) {
                    byte[] payload = new byte[packetSize];
                    ByteBuffer.wrap(payload).putInt(sent).putLong(nowNs);
                    try {
                        socket.send(new DatagramPacket(payload, payload.length, address, port));
                    } catch (Exception e) {
                        result.setServerResponseStatus(TTQoSTestStatusEnum.SEND_PACKET_ERROR.getValue());
                        return result;
                    }
                    txTimes[sent++] = System.currentTimeMillis();
                    nextSendNs = nowNs + delay * 1_000_000L;
                    if (sent == packets) {
                        deadlineNs = nowNs + Math.max(1, container.getServerResponseTestTimeout()) * 1_000_000_000L;
                    }
                    continue;
                }
                long waitNs = (sent < packets ? nextSendNs : deadlineNs) - nowNs;
                socket.setSoTimeout((int) Math.max(1, Math.min(waitNs / 1_000_000L, 1000)));
                DatagramPacket reply = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException timeout) {
                    continue;
                } catch (Exception e) {
                    result.setServerResponseStatus(TTQoSTestStatusEnum.READ_PACKET_ERROR.getValue());
                    return result;
                }
                long replyNs = System.nanoTime();
                ByteBuffer in = ByteBuffer.wrap(reply.getData(), 0, reply.getLength());
                int seq = reply.getLength() >= 12 ? in.getInt() : -1;
                long sentNs = reply.getLength() >= 12 ? in.getLong() : 0;
                if (seq < 0 || seq >= sent || received[seq]) {
                    discarded++;
                } else if (seq < highestSeq) {
                    received[seq] = true;
                    rtts[seq] = (replyNs - sentNs) / 1_000_000.0;
                    discarded++;
                    outOfOrder++;
                    nonSequential.add(seq);
                } else {
                    received[seq] = true;
                    receivedCount++;
                    highestSeq = seq;
                    rtts[seq] = (replyNs - sentNs) / 1_000_000.0;
                    rxTimes[seq] = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            result.setServerResponseStatus(TTQoSTestStatusEnum.READ_PACKET_ERROR.getValue());
            return result;
        } finally {
            socket.close();
        }

        result.setPacketsSent(sent);
        result.setPacketsLost(sent - receivedCount - outOfOrder);
        result.setPacketsLostPercent(round2((sent - receivedCount - outOfOrder) * 100.0 / sent));
        result.setPacketsDiscarded(discarded);
        result.setPacketsDiscardPercent(round2(discarded * 100.0 / sent));
        int[] nonSeq = new int[nonSequential.size()];
        for (int i = 0; i < nonSeq.length; i++) {
            nonSeq[i] = nonSequential.get(i);
        }
        result.setUdpPacketArray(outOfOrder, txTimes, rxTimes, nonSeq);
        if (receivedCount == 0) {
            result.setServerResponseStatus(TTQoSTestStatusEnum.READ_PACKET_TIMEOUT.getValue());
            return result;
        }
        fillLatencyAndJitter(result, rtts, received);
        result.setServerResponseStatus(TTQoSTestStatusEnum.COMPLETED.getValue());
        result.setSuccess(true);
        return result;
    }

    // RTT min/max/avg over the echoed packets; jitter is the difference between consecutive RTTs
    static void fillLatencyAndJitter(TTQoSServerResponseResult result, double[] rtts, boolean[] received) {
        double min = Double.MAX_VALUE, max = 0, sum = 0;
        double jMin = Double.MAX_VALUE, jMax = 0, jSum = 0;
        int count = 0, jCount = 0;
        double previous = -1;
        for (int i = 0; i < rtts.length; i++) {
            if (!received[i]) {
                continue;
            }
            min = Math.min(min, rtts[i]);
            max = Math.max(max, rtts[i]);
            sum += rtts[i];
            count++;
            if (previous >= 0) {
                double jitter = Math.abs(rtts[i] - previous);
                jMin = Math.min(jMin, jitter);
                jMax = Math.max(jMax, jitter);
                jSum += jitter;
                jCount++;
            }
            previous = rtts[i];
        }
        result.setMinLat(round2(min));
        result.setMaxLat(round2(max));
        result.setAvgLat(round2(sum / count));
        if (jCount > 0) {
            result.setMinJitt(round2(jMin));
            result.setMaxJitt(round2(jMax));
            result.setAvgJitt(round2(jSum / jCount));
        }
    }

    // ---------------------------------------------------------------- throughput (HTTP)

    public TTQoSThroughputResult activeThroughputTest(Context context, TTQoSDynamicTestContainer container,
                                                      String[] urls, TNAT_SDK_QOS_Result qosResult) {
        final TTQoSTestObject testObject = new TTQoSTestObject(container.getThroughputTestSize());
        final TTQoSThroughputResult result = new TTQoSThroughputResult(TTQoSTestStatusEnum.ERROR.getValue(),
                testObject.getBytes2Download(), testObject.getUploadBytes2Send());
        result.setMonitorCollectionRate(new int[]{container.getDownloadMonitorCollectionRate(), container.getUploadMonitorCollectionRate()});
        result.setUploadHttpMethod(container.getUploadHttpMethod());

        runDownload(container, urls[0] + testObject.getDownloadURLSize(), testObject.getBytes2Download(), result);
        TTQoSFileIO.updateBundleWithServiceStateInformation(qosResult, context, result.getDownloadTPStatus());
        if (result.isCancelled()) {
            return result;
        }
        TTQoSFileIO.delayLoop(container.getDlTpPostDelay());

        String uploadUrl = urls[1];
        int suffixRange = container.getUploadThroughputTestURLSuffixRange();
        if (suffixRange > 0) {
            uploadUrl = uploadUrl + (new Random().nextInt(suffixRange) + 1);
        }
        runUpload(container, uploadUrl, testObject.getUploadBytes2Send(), result);
        if (result.isCancelled()) {
            return result;
        }
        TTQoSFileIO.delayLoop(container.getUlTpPostDelay());

        result.setSuccess(result.getDownloadTPStatus() == TTQoSTestStatusEnum.COMPLETED.getValue());
        if (result.isSuccess() && TUUtilityFunctions.isMobileConnectionType(TNAT_INTERNAL_Globals.getLastConnType())) {
            long now = System.currentTimeMillis();
            TTQOSThrottlingDetectionSummary.updateTPHistoricalsData(TNAT_INTERNAL_Globals.getLastConnTech().getRepNumber(),
                    qosResult.getNrState(), now, result.getDownloadThroughput(), result.getUploadThroughput(), now / 1000L);
        }
        return result;
    }

    private static InetAddress resolve(URL url, boolean download, TTQoSThroughputResult result) throws UnknownHostException {
        long dnsStart = System.nanoTime();
        InetAddress address = InetAddress.getByName(url.getHost());
        int dns = (int) elapsedMs(dnsStart);
        if (download) {
            result.setDlDNS(dns);
            result.setDownloadHostName(url.getHost());
            result.setDownloadHostIP(address.getHostAddress());
        } else {
            result.setUlDNS(dns);
            result.setUploadHostName(url.getHost());
            result.setUploadHostIP(address.getHostAddress());
        }
        return address;
    }

    private static void runDownload(TTQoSDynamicTestContainer container, String downloadUrl, long bytesToDownload,
                                    final TTQoSThroughputResult result) {
        HttpURLConnection connection = null;
        TUTrafficMonitor monitor = null;
        final boolean[] continuousDone = {false};
        final double[] continuousTp = {0};
        try {
            URL url = new URL(downloadUrl);
            try {
                resolve(url, true, result);
            } catch (UnknownHostException e) {
                result.setDownloadTPStatus(TTQoSTestStatusEnum.DNS_ERROR.getValue());
                return;
            }
            TUTrafficMonitor.TrafficMonitorListener listener = null;
            if (container.isContinuousTest()) {
                TTQoSContinuousTP continuous = new TTQoSContinuousTP();
                continuous.monitorCompletion(throughput -> {
                    continuousTp[0] = throughput;
                    continuousDone[0] = true;
                });
                listener = continuous.getTrafficMonitorListener();
            }
            monitor = new TUTrafficMonitor(container.getDownloadMonitorCollectionRate(), listener);

            long startNs = System.nanoTime();
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TTQoSTestConfiguration.getDownloadConnectTimeout());
            connection.setReadTimeout(TTQoSTestConfiguration.getDownloadReadTimeout());
            connection.setUseCaches(false);
            connection.connect();
            result.setDlTTFA((int) elapsedMs(startNs));
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                result.setDownloadTPStatus(TTQoSTestStatusEnum.DOWNLOAD_RESPONSE_ERROR.getValue());
                return;
            }
            String pop = connection.getHeaderField("x-amz-cf-pop");
            if (pop != null) {
                result.setAwsEdgeLocationDownload(pop);
            }
            String cache = connection.getHeaderField("x-cache");
            if (cache != null) {
                result.setAwsXCacheDownload(cache);
            }
            long serverTime = connection.getHeaderFieldDate("Date", -1);
            if (serverTime > 0) {
                result.setLastTPServerTime(serverTime);
            }

            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            long total = 0;
            long timeoutMs = container.getThroughputTestDownloadTimeout() * 1000L;
            long firstByteNs = 0;
            int status = TTQoSTestStatusEnum.COMPLETED.getValue();
            monitor.start();
            while (total < bytesToDownload) {
                if (TTQoSFileIO.isConnectionChanged()) {
                    result.setCancelled(true);
                    result.setDownloadTPStatus(TTQoSTestStatusEnum.CONNECTION_CHANGED.getValue());
                    return;
                }
                if (continuousDone[0]) {
                    break;
                }
                if (elapsedMs(startNs) > timeoutMs) {
                    status = TTQoSTestStatusEnum.TIMEOUT.getValue();
                    break;
                }
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, bytesToDownload - total));
                if (read < 0) {
                    status = TTQoSTestStatusEnum.INVALID_BYTE_COUNT.getValue(); // ended before its size
                    break;
                }
                if (firstByteNs == 0) {
                    firstByteNs = System.nanoTime();
                    result.setDlTTFB((int) ((firstByteNs - startNs) / 1_000_000L));
                }
                total += read;
                monitor.addBytes(read);
            }
            long durationNs = System.nanoTime() - firstByteNs;
            monitor.stop();
            if (total == 0 || status == TTQoSTestStatusEnum.INVALID_BYTE_COUNT.getValue()) {
                result.setDownloadTPStatus(TTQoSTestStatusEnum.INVALID_BYTE_COUNT.getValue());
                return;
            }
            double kbps = continuousDone[0] ? continuousTp[0] : total * 8.0 * 1_000_000.0 / Math.max(durationNs, 1);
            if (container.isContinuousTest() && !continuousDone[0]) {
                status = TTQoSTestStatusEnum.CONTINUOUS_RATE_NOT_FOUND.getValue();
            }
            result.setDownloadThroughput(round2(kbps));
            result.setDownloadThroughputAvg(round2(monitor.getAverageThroughput()));
            result.setDownloadThroughputByteCounts(monitor.getByteCounts());
            result.setDownloadTPStatus(status);
        } catch (SocketTimeoutException e) {
            result.setDownloadTPStatus(TTQoSTestStatusEnum.TIMEOUT_CONNECTING_TO_REMOTE.getValue());
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Download test failed", e);
            result.setDownloadTPStatus(TTQoSTestStatusEnum.READ_EXCEPTION.getValue());
        } finally {
            if (monitor != null) {
                monitor.stop();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void runUpload(TTQoSDynamicTestContainer container, String uploadUrl, long bytesToSend,
                                  TTQoSThroughputResult result) {
        HttpURLConnection connection = null;
        TUTrafficMonitor monitor = new TUTrafficMonitor(container.getUploadMonitorCollectionRate(), null);
        try {
            URL url = new URL(uploadUrl);
            try {
                resolve(url, false, result);
            } catch (UnknownHostException e) {
                result.setUploadTPStatus(TTQoSTestStatusEnum.DNS_ERROR.getValue());
                return;
            }
            long startNs = System.nanoTime();
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TTQoSTestConfiguration.getUploadConnectTimeout());
            connection.setReadTimeout(TTQoSTestConfiguration.getUploadReadTimeout());
            connection.setRequestMethod(container.getUploadHttpMethod());
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytesToSend);
            connection.connect();
            result.setUlTTFA((int) elapsedMs(startNs));

            long timeoutMs = container.getThroughputTestUploadTimeout() * 1000L;
            byte[] buffer = new byte[BUFFER_SIZE];
            new Random().nextBytes(buffer);
            long sent = 0;
            long sendStartNs = System.nanoTime();
            monitor.start();
            OutputStream out = connection.getOutputStream();
            while (sent < bytesToSend) {
                if (TTQoSFileIO.isConnectionChanged()) {
                    result.setCancelled(true);
                    result.setUploadTPStatus(TTQoSTestStatusEnum.CONNECTION_CHANGED.getValue());
                    return;
                }
                if (elapsedMs(startNs) > timeoutMs) {
                    result.setUploadTPStatus(TTQoSTestStatusEnum.TIMEOUT.getValue());
                    return;
                }
                int chunk = (int) Math.min(buffer.length, bytesToSend - sent);
                out.write(buffer, 0, chunk);
                sent += chunk;
                monitor.addBytes(chunk);
            }
            out.flush();
            out.close();
            int code = connection.getResponseCode();
            long durationNs = System.nanoTime() - sendStartNs;
            monitor.stop();
            if (code < 200 || code >= 300) {
                result.setUploadTPStatus(TTQoSTestStatusEnum.UPLOAD_RESPONSE_ERROR.getValue());
                return;
            }
            String pop = connection.getHeaderField("x-amz-cf-pop");
            if (pop != null) {
                result.setAwsEdgeLocationUpload(pop);
            }
            result.setUploadThroughput(round2(sent * 8.0 * 1_000_000.0 / Math.max(durationNs, 1)));
            result.setUploadThroughputAvg(round2(monitor.getAverageThroughput()));
            result.setUploadThroughputByteCounts(monitor.getByteCounts());
            result.setUploadTPStatus(TTQoSTestStatusEnum.COMPLETED.getValue());
        } catch (SocketTimeoutException e) {
            result.setUploadTPStatus(TTQoSTestStatusEnum.TIMEOUT_CONNECTING_TO_REMOTE.getValue());
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Upload test failed", e);
            result.setUploadTPStatus(TTQoSTestStatusEnum.WRITE_EXCEPTION.getValue());
        } finally {
            monitor.stop();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ---------------------------------------------------------------- ICMP ping and traceroute

    private static int getFirstHop(TTQOSICMPConfig config) {
        return TUUtilityFunctions.isMobileConnectionType(TNAT_INTERNAL_Globals.getLastConnType())
                ? config.getTracerouteFirstCellularHop() : config.getTracerouteFirstWiFiHop();
    }

    private static String getPingHost(TTQOSICMPConfig config) {
        List<String> servers = config.getServerURLList();
        if ((config.getServerURL() == null || config.getServerURL().isEmpty()) && servers != null && !servers.isEmpty()) {
            return servers.get(new Random().nextInt(servers.size()));
        }
        return config.getServerURL();
    }

    // Whether the last command was stopped at its timeout
    private boolean commandTimedOut = false;

    // Runs a command and returns its output lines; one that does not end within the timeout is stopped
    private List<String> runCommand(String command, long timeoutMs) throws Exception {
        Process process = Runtime.getRuntime().exec(command.trim().split("\\s+"));
        try {
            commandTimedOut = !process.waitFor(timeoutMs, TimeUnit.MILLISECONDS);
            if (commandTimedOut) {
                process.destroy();
            }
            List<String> lines = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
            return lines;
        } finally {
            process.destroy();
        }
    }

    public TTQoSPingResult startPingTest(TTQOSICMPConfig config) {
        final TTQoSPingResult result = new TTQoSPingResult(config.getNumberOfTests(), config.getPacketSize(),
                config.getInterval(), config.getExtraPingArgument());
        result.setTracerouteInterval(config.getTracerouteTestPeriodMillis());
        result.setTracerouteNodeTimeout(config.getTracerouteNodeTimeoutSeconds());
        result.setTracerouteMaxTTL(config.getTracerouteMaxHopCount());
        result.setTraceroutePacketCount(config.getIcmpTracerouteTestCount());
        result.setTracerouteFirstHop(getFirstHop(config));
        result.setTracerouteIPMask(config.getIcmpTracerouteIPv4Mask());
        result.setTracerouteIPMaskHopCount(config.getIcmpTracerouteIPMaskHopCount());
        if (!config.isIcmpEnabled()) {
            result.setIcmpTestStatus(TTQoSTestStatusEnum.NOT_PERFORMED.getValue());
            return result;
        }
        String host = getPingHost(config);
        result.setIcmpServerUrl(host);
        try {
            InetAddress address;
            try {
                address = InetAddress.getByName(host);
            } catch (UnknownHostException e) {
                result.setIcmpTestStatus(TTQoSTestStatusEnum.DNS_ERROR.getValue());
                return result;
            }
            result.setIcmpServerIP(address.getHostAddress());
            String command = new TUPingArguments.Builder().setConfig(config).setHost(address.getHostAddress())
                    .setPingVersion(address instanceof Inet6Address).build().getPingCommand();
            List<String> lines = runCommand(command, config.getTimeoutMillis());
            parsePingOutput(lines, config.getPacketSize(), result);
            if (commandTimedOut) {
                result.setIcmpTestStatus(TTQoSTestStatusEnum.TIMEOUT.getValue());
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Ping test failed", e);
            result.setIcmpTestStatus(TTQoSTestStatusEnum.ERROR.getValue());
        }
        return result;
    }

    static void parsePingOutput(List<String> lines, int packetSize, TTQoSPingResult result) {
        int transmitted = -1;
        int received = 0;
        for (String line : lines) {
            Matcher matcher = PING_REPLY.matcher(line);
            if (matcher.find()) {
                result.setIcmpTtl(Integer.parseInt(matcher.group(3)));
            }
            matcher = PING_COUNTS.matcher(line);
            if (matcher.find()) {
                transmitted = Integer.parseInt(matcher.group(1));
                received = Integer.parseInt(matcher.group(2));
                result.setIcmpPacketSent(transmitted);
                result.setIcmpPacketLost(transmitted - received);
                Matcher loss = PING_LOSS.matcher(line);
                result.setIcmpPacketLostPercentage(loss.find() ? Double.parseDouble(loss.group(1))
                        : transmitted > 0 ? (transmitted - received) * 100.0 / transmitted : 0);
                // ICMP header (8 bytes) plus the payload, per echo request
                result.setIcmpBytesSent(transmitted * (packetSize + 8));
            }
            matcher = PING_RTT.matcher(line);
            if (line.contains("min/avg/max") && matcher.find()) {
                result.setIcmpLatencyMin(Double.parseDouble(matcher.group(1)));
                result.setIcmpLatencyAvg(Double.parseDouble(matcher.group(2)));
                result.setIcmpLatencyMax(Double.parseDouble(matcher.group(3)));
            }
        }
        result.setIcmpTestStatus(transmitted > 0 && received > 0 ? TTQoSTestStatusEnum.COMPLETED.getValue()
                : TTQoSTestStatusEnum.ERROR.getValue());
    }

    public Bundle startTracerouteTest(TTQOSICMPConfig config, String hostname, String ip) {
        Bundle bundle = new Bundle();
        int status = TTQoSTestStatusEnum.TRACEROUTE_TTL_EXCEEDED.getValue();
        int reachedTtl = T_StaticDefaultValues.getDefaultErrorCode();
        StringBuilder hops = new StringBuilder("[");
        long startNs = System.nanoTime();
        try {
            String target = ip != null && !ip.isEmpty() && !ip.startsWith("-") ? ip : hostname;
            InetAddress address = InetAddress.getByName(target);
            boolean ipv6 = address instanceof Inet6Address;
            for (int ttl = Math.max(1, getFirstHop(config)); ttl <= config.getTracerouteMaxHopCount(); ttl++) {
                if (TTQoSFileIO.isConnectionChanged()) {
                    status = TTQoSTestStatusEnum.CONNECTION_CHANGED.getValue();
                    break;
                }
                if (elapsedMs(startNs) > config.getTracerouteTestTimeoutMillis()) {
                    status = TTQoSTestStatusEnum.TIMEOUT.getValue();
                    break;
                }
                String command = new TUPingArguments.Builder().setConfig(config).setHost(address.getHostAddress())
                        .setPingVersion(ipv6).setTTL(ttl).build().getTracerouteCommand();
                List<String> lines = runCommand(command, config.getTracerouteNodeTimeoutMillis());
                String hopIp = "*";
                double rtt = T_StaticDefaultValues.getDefaultErrorCode();
                boolean reached = false;
                for (String line : lines) {
                    Matcher reply = PING_REPLY.matcher(line);
                    Matcher from = PING_FROM.matcher(line);
                    if (reply.find()) {
                        hopIp = reply.group(2);
                        Matcher time = PING_TIME.matcher(line);
                        rtt = time.find() ? Double.parseDouble(time.group(1)) : rtt;
                        reached = true;
                        break;
                    } else if (from.find()) {
                        hopIp = from.group(1);
                    }
                }
                if (!"*".equals(hopIp) && ttl - getFirstHop(config) < config.getIcmpTracerouteIPMaskHopCount()) {
                    hopIp = maskAddress(hopIp, ipv6 ? config.getIcmpTracerouteIPv6Mask() : config.getIcmpTracerouteIPv4Mask());
                }
                hops.append(hops.length() > 1 ? "," : "").append(String.format(Locale.ENGLISH, "[%d,%s,%s]", ttl, hopIp, rtt));
                if (reached) {
                    status = TTQoSTestStatusEnum.COMPLETED.getValue();
                    reachedTtl = ttl;
                    break;
                }
            }
        } catch (UnknownHostException e) {
            status = TTQoSTestStatusEnum.DNS_ERROR.getValue();
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Traceroute failed", e);
            status = TTQoSTestStatusEnum.ERROR.getValue();
        }
        bundle.putString("TR", hops.append("]").toString());
        bundle.putInt("TR_STATUS", status);
        bundle.putInt("TR_TTL", reachedTtl);
        return bundle;
    }

    // Keeps the address bits that the mask keeps (e.g. 255.255.255.0); an unusable mask hides the whole address
    static String maskAddress(String hopIp, String mask) {
        if (mask == null || mask.isEmpty()) {
            return "*";
        }
        try {
            byte[] address = InetAddress.getByName(hopIp).getAddress();
            byte[] maskBytes = InetAddress.getByName(mask).getAddress();
            if (maskBytes.length != address.length) {
                return "*";
            }
            for (int i = 0; i < address.length; i++) {
                address[i] &= maskBytes[i];
            }
            return InetAddress.getByAddress(address).getHostAddress();
        } catch (Exception e) {
            return "*";
        }
    }

    // ---------------------------------------------------------------- video

    public TTQoSVideoResult startVideoTest(Context context, TTQoSVideoConfig videoConfig, String deploymentKey,
                                           String videoApiAddress, boolean verbose) {
        TNAT_SDK_Helper.insertVideoQoSRow(TNAT_SDK_TEST_TRIGGER_ENUM.VideoStart);
        TNAT_INTERNAL_Globals.setLastVideoStartQosId(TNAT_INTERNAL_Globals.getLastQOSId());
        TNAT_INTERNAL_Globals.setLastVideoStartQosTimestamp(System.currentTimeMillis());
        final TTQoSVideoResult result = new TTQoSVideoResult();
        result.setAdaptive(videoConfig.requiresExoPlayer());
        result.setStartTimestamp(System.currentTimeMillis());
        result.setTestConfig(videoConfig.toString());
        final TTQoSVideoPlayer player = new TTQoSVideoPlayer(context, videoConfig, result);

        // Tutela's own links are the media; the other types resolve a page, else ask the vendor's resolver.
        final TUMediaURLResolver resolver;
        switch (videoConfig.getVideoTestType()) {
            case TTQoSVideoConfig.TUTELA_VIDEO_TYPE:
            case TTQoSVideoConfig.TUTELA_ABR_VIDEO_TYPE:
            case TTQoSVideoConfig.TUTELA_ABR_LIVE_VIDEO_TYPE:
                resolver = null;
                break;
            case TTQoSVideoConfig.YOUTUBE_VIDEO_TYPE:
            case TTQoSVideoConfig.YOUTUBE_ABR_VIDEO_TYPE:
            case TTQoSVideoConfig.YOUTUBE_ABR_LIVE_VIDEO_TYPE:
                resolver = new TUYoutubeURLResolver(videoConfig);
                break;
            case TTQoSVideoConfig.FACEBOOK_VIDEO_TYPE:
            case TTQoSVideoConfig.FACEBOOK_ABR_VIDEO_TYPE:
            case TTQoSVideoConfig.FACEBOOK_ABR_LIVE_VIDEO_TYPE:
                resolver = new TUFacebookURLResolver(videoConfig);
                break;
            case TTQoSVideoConfig.NETFLIX_VIDEO_TYPE:
                resolver = new TUNetflixURLResolver(videoConfig);
                break;
            default:
                resolver = new TUGenericURLResolver(videoConfig);
        }
        final String mediaUrl = resolver == null ? videoConfig.getVideoTestLink()
                : resolver.getVideoURL(context, videoApiAddress, deploymentKey);
        if (verbose) {
            TNAT_SDK_Logger.i(TAG, "Video test media: " + mediaUrl);
        }
        player.play(mediaUrl, resolver == null ? TTQoSTestStatusEnum.INCORRECT_URL.getValue() : resolver.getStatus().getValue());

        // The engine reserved the configured size of the video quota: give back what was not used.
        final long unused = videoConfig.getVideoTestSize() - Math.max(0, result.getBytesTransferred());
        if (unused > 0) {
            TNAT_SDK_MonthlyQuota.removeLastVideoTestFromVideoQuotaUsed(context, unused);
        }
        final TNAT_SDK_ConfigurationContainer configuration = TNAT_INTERNAL_Globals.getConfiguration();
        result.setVideoCellTotalQuota(configuration.videoCellularMonthlyQuota);
        result.setVideoCellRemainingQuota(TUMonthlyQuota.getRemainingQuota(context, configuration.videoCellularMonthlyQuota, "CurrentMonthlyCellUsageVIDEO"));
        result.setVideoWifiTotalQuota(configuration.videoWifiMonthlyQuota);
        result.setVideoWifiRemainingQuota(TUMonthlyQuota.getRemainingQuota(context, configuration.videoWifiMonthlyQuota, "w_limit_1"));
        result.setVideoQuotaStartTimestamp(TUMonthlyQuota.getTotalMonthlyQuotaStartTime(context, "MonthlyCellQuotaVidStartTime"));
        TNAT_SDK_Helper.insertVideoQoSRow(TNAT_SDK_TEST_TRIGGER_ENUM.VideoEnd);
        TNAT_INTERNAL_Globals.setLastVideoEndQosId(TNAT_INTERNAL_Globals.getLastQOSId());
        TNAT_INTERNAL_Globals.setLastVideoEndQosTimestamp(System.currentTimeMillis());
        result.setQosEndId(TNAT_INTERNAL_Globals.getLastVideoEndQosId());
        return result;
    }
}
