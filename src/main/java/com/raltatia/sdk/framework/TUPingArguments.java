/*
 * Builds shell command strings for the ping binary. The builder's setters format each option into
 * a fragment with a leading space, and the two getters join the fragments in a fixed order. The
 * ping and traceroute commands share the program path, packet size, TTL, extra argument and host,
 * but take their own count and interval.
 */
package com.raltatia.sdk.framework;

import java.util.Locale;

/**
 * Class responsible for parsing the configurable parameters from the API to the ICMP Test execution.
 */
class TUPingArguments {

    /**
     * Each field holds a preformatted fragment such as " -c 3", not a raw number.
     */
    private String packetSize;
    private String count;
    private String interval;
    private String tracerouteInterval;
    private String traceroutePacketCount;
    private String hostAddress;
    private String extraArgument = "";
    private String pingApp;

    /**
     * Null means setTTL was never called, and the -t option is left out of both commands.
     */
    private String ttl = null;

    private static final String PING_COUNT_OPTION = " -c %d";

    private static final String PING_INTERVAL_OPTION = " -i %f";

    private static final String PING_SIZE_OPTION = " -s %d";

    private static final String TTL_PARAM = " -t %d";

    private static final String HOST_ADDRESS = " %s";

    public String getPingCommand() {
        // setConfig, setHost and setPingVersion must all be called first, or the text "null"
        // appears in the command. For example, IPv4, count 3, interval 0.5, size 56 and host h
        // give "/system/bin/ping -c 3 -i 0.500000 -s 56 h".
        return pingApp + count + interval + packetSize + (ttl != null ? ttl : "") + extraArgument +
                hostAddress;
    }

    public String getTracerouteCommand() {
        return pingApp + traceroutePacketCount + tracerouteInterval + packetSize +
                (ttl != null ? ttl : "") + extraArgument + hostAddress;
    }

    public TUPingArguments() {
    }

    public static class Builder {
        private TUPingArguments arguments;

        public Builder() {
            arguments = new TUPingArguments();
        }

        public TUPingArguments build() {
            return arguments;
        }

        /**
         * A non-empty argument containing "-" is used with a leading space; anything else keeps
         * the current value, which starts as "".
         */
        public String getExtraArgument(final String extraArgument) {
            if (!extraArgument.equals("") && extraArgument.contains("-")) {
                return " " + extraArgument;
            }
            return arguments.extraArgument;
        }

        public Builder setConfig(final TTQOSICMPConfig config) {
            // Locale.ENGLISH keeps a dot as the decimal separator, so %f formats 0.5 as "0.500000"
            // on any device locale.
            arguments.count = String.format(Locale.ENGLISH, PING_COUNT_OPTION,
                    config.getNumberOfTests());

            arguments.traceroutePacketCount = String.format(Locale.ENGLISH, PING_COUNT_OPTION,
                    config.getIcmpTracerouteTestCount());

            arguments.packetSize = String.format(Locale.ENGLISH, PING_SIZE_OPTION,
                    config.getPacketSize());

            arguments.interval = String.format(Locale.ENGLISH, PING_INTERVAL_OPTION,
                    config.getIntervalInSeconds());

            arguments.tracerouteInterval = String.format(Locale.ENGLISH, PING_INTERVAL_OPTION,
                    config.getTracerouteIntervalInSeconds());

            arguments.extraArgument =
                    getExtraArgument(config.getExtraPingArgument());
            return this;
        }

        public Builder setHost(String host) {
            arguments.hostAddress = String.format(Locale.ENGLISH, HOST_ADDRESS, host);
            return this;
        }

        public Builder setPingVersion(boolean ipv6) {
            // Selects "/system/bin/ping6" for IPv6 and "/system/bin/ping" otherwise.
            arguments.pingApp = String.format(Locale.ENGLISH, "/system/bin/ping%s",
                    ipv6 ? "6" : "");
            return this;
        }

        public Builder setTTL(int ttl) {
            arguments.ttl = String.format(Locale.ENGLISH, TTL_PARAM,
                    ttl);
            return this;
        }
    }
}
