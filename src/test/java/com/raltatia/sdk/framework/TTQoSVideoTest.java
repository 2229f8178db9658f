package com.raltatia.sdk.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.google.android.exoplayer2.Format;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import loopback.LoopbackServer;
import loopback.VideoHttpsServer;

@RunWith(RobolectricTestRunner.class)
public class TTQoSVideoTest {

    private static VideoHttpsServer server;
    private static SSLSocketFactory defaultFactory;

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            server.stop();
        }
    }

    @Before
    public void setUp() throws Exception {
        // started inside the sandbox, so that its TLS comes from the same security provider as the SDK's connections
        if (server == null) {
            server = VideoHttpsServer.start();
            defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(server.getSslContext().getSocketFactory());
        }
        Application app = RuntimeEnvironment.getApplication();
        TNAT_SDK_Helper.setupInitialNATFoundation(app, false);
        TNAT_INTERNAL_Globals.getDbInstance().delete("VTable", null, null);
        TNAT_INTERNAL_Globals.getDbInstance().delete("VTableABR", null, null);
        TNAT_SDK_AutomationConfiguration.setEnablePeriodicVideoTest(true);
        TNAT_SDK_AutomationConfiguration.setVideoOnWiFiEnabled(true);
        TNAT_SDK_AutomationConfiguration.setVideoOnCellularEnabled(true);
        TNAT_SDK_AutomationConfiguration.setMinVideoCellularTestDelta(0);
        TNAT_SDK_AutomationConfiguration.setMinVideoWifiTestDelta(0);
        new TUCPPSharedPreferences(app).putLatestConfiguration("tut",
                "{\"tutVideoLinkRetrievalUrl\":\"" + server.url("/video/resolver/") + "\"}");
        TUNetworkQueue_Controller.startQueueExecutions();
    }

    /** Runs the periodic video test of the engine with one configured test and returns its stored row. */
    private static Cursor runVideoTest(String table, int type, String link, String pattern) throws Exception {
        return runVideoTests(table, "[" + videoTest(type, link, pattern) + "]");
    }

    private static String videoTest(int type, String link, String pattern) {
        return "{\"videoTestType\":" + type + ",\"videoTestLinkV3\":\"" + link
                + "\",\"videoTestTimeout\":20,\"videoTestSize\":5000000,\"videoPlaybackLength\":1,\"videoTestPattern\":\"" + pattern + "\"}";
    }

    private static Cursor runVideoTests(String table, String videoTests) throws Exception {
        TNAT_SDK_AutomationConfiguration.setVideoTestList(videoTests);
        long deadline = System.nanoTime() + 8_000_000_000L;
        while (TUNetworkQueue_Controller.isVideoTestCurrentlyRunning() && System.nanoTime() < deadline) {
            Thread.sleep(50); // the queue of the previous test winds down
        }
        TNAT_SDK_Helper.startVideoTest(false);
        while (System.nanoTime() < deadline) {
            Cursor cursor = TNAT_INTERNAL_Globals.getDbInstance().rawQuery("SELECT * FROM " + table, null);
            if (cursor.moveToFirst()) {
                return cursor;
            }
            cursor.close();
            Thread.sleep(50);
        }
        throw new AssertionError("no " + table + " row");
    }

    private static long value(Cursor row, String column) {
        return row.getLong(row.getColumnIndexOrThrow(column));
    }

    private static String text(Cursor row, String column) {
        return row.getString(row.getColumnIndexOrThrow(column));
    }

    @Test
    public void progressiveVideoFromAPageIsPlayedAndStored() throws Exception {
        Cursor row = runVideoTest("VTable", TTQoSVideoConfig.GENERIC_CBR_VIDEO_TYPE, server.url("/video/page/64KB.mp4"), "src=\\\"(https://[^\\\"]+)\\\"");
        assertEquals(TTQoSTestStatusEnum.COMPLETED.getValue(), value(row, TNAT_DBTABLE_VIDEO.VIDEO_TEST_STATUS));
        assertEquals(64 * 1024, value(row, TNAT_DBTABLE_VIDEO.VIDEO_BYTES_TRANSFERRED));
        assertTrue(Math.abs(value(row, TNAT_DBTABLE_VIDEO.VIDEO_PLAYBACK_DURATION) - 1000) < 100);
        assertTrue(value(row, TNAT_DBTABLE_VIDEO.VIDEO_TEST_DURATION) >= 1000);
        assertTrue(value(row, TNAT_DBTABLE_VIDEO.VIDEO_INITIAL_BUFFER_INTERVAL) >= 0);
        assertTrue(row.getDouble(row.getColumnIndexOrThrow(TNAT_DBTABLE_VIDEO.VIDEO_OBSERVED_BITRATE)) > 0);
        assertEquals("127.0.0.1", text(row, TNAT_DBTABLE_VIDEO.VIDEO_TEST_SERVER));
    }

    @Test
    public void dashVideoIsPlayedSegmentBySegmentAndStored() throws Exception {
        Cursor row = runVideoTest("VTableABR", TTQoSVideoConfig.GENERIC_ABR_VOD_VIDEO_TYPE, server.url("/video/page/clip.mpd"), "src=\\\"(https://[^\\\"]+)\\\"");
        assertEquals(TTQoSTestStatusEnum.COMPLETED.getValue(), value(row, TNAT_DBTABLE_VIDEO_ABR.TEST_STATUS));
        // 1 s of 0.5 s segments at the lowest rung (the initial estimate of 1 Mbit/s allows 700 kbit/s): 2 segments of 15625 bytes
        assertEquals(2, value(row, TNAT_DBTABLE_VIDEO_ABR.MEDIA_SEGMENT_COUNT));
        assertEquals(1, value(row, TNAT_DBTABLE_VIDEO_ABR.CODE_SEGMENT_COUNT));
        assertTrue(text(row, TNAT_DBTABLE_VIDEO_ABR.VIDEO_CODE_SEGMENT).startsWith("[[250000,426,240,25.00,\"avc1.42E01E\",\"AVCProfileConstrainedBaseline\",\"AVCLevel3\",2,31250,1000,"));
        assertTrue(Math.abs(value(row, TNAT_DBTABLE_VIDEO_ABR.PLAYBACK_DURATION) - 1000) < 100);
        assertEquals(1000000, row.getDouble(row.getColumnIndexOrThrow(TNAT_DBTABLE_VIDEO_ABR.INITIAL_ESTIMATED_LINK_SPEED)), 0);
    }

    @Test
    public void hlsLinkIsPlayedAsHlsThoughItIsAlsoDash() throws Exception {
        Cursor row = runVideoTest("VTableABR", TTQoSVideoConfig.TUTELA_ABR_VIDEO_TYPE, server.url("/video/media/clip.m3u8"), "");
        assertEquals(TTQoSTestStatusEnum.COMPLETED.getValue(), value(row, TNAT_DBTABLE_VIDEO_ABR.TEST_STATUS));
        assertEquals(2, value(row, TNAT_DBTABLE_VIDEO_ABR.MEDIA_SEGMENT_COUNT));
        assertTrue(value(row, TNAT_DBTABLE_VIDEO_ABR.BYTES_TRANSFERRED) > 31250);
        assertEquals("[\"127.0.0.1\"]", text(row, TNAT_DBTABLE_VIDEO_ABR.VIDEO_SERVERS));
    }

    @Test
    public void pageWithoutAMatchingLinkGivesNotExtracted() throws Exception {
        Cursor row = runVideoTest("VTable", TTQoSVideoConfig.GENERIC_CBR_VIDEO_TYPE, server.url("/video/page/64KB.mp4"), "data-src=\\\"(https://[^\\\"]+)\\\"");
        assertEquals(TTQoSTestStatusEnum.UNABLE_TO_EXTRACT_URL.getValue(), value(row, TNAT_DBTABLE_VIDEO.VIDEO_TEST_STATUS));
        assertEquals(T_StaticDefaultValues.getDefaultTestNotPerformedCode(), value(row, TNAT_DBTABLE_VIDEO.VIDEO_BYTES_TRANSFERRED));
    }

    @Test
    public void mediaLinkAnsweringNotFoundKeepsItsErrorAndServer() throws Exception {
        Cursor row = runVideoTest("VTable", TTQoSVideoConfig.GENERIC_CBR_VIDEO_TYPE, server.url("/video/page/missing.mp4"), "src=\\\"(https://[^\\\"]+)\\\"");
        assertEquals(TTQoSTestStatusEnum.SERVER_ERROR.getValue(), value(row, TNAT_DBTABLE_VIDEO.VIDEO_TEST_STATUS));
        assertTrue(text(row, TNAT_DBTABLE_VIDEO.VIDEO_PLAYBACK_ERRORS).contains("HTTP 404"));
        assertEquals("127.0.0.1", text(row, TNAT_DBTABLE_VIDEO.VIDEO_TEST_SERVER));
    }

    @Test
    public void videoTestOutsideItsLocationFilterIsPassedOverAndTheRowPointsAtItsVideoQoSRows() throws Exception {
        String outside = videoTest(TTQoSVideoConfig.GENERIC_CBR_VIDEO_TYPE, server.url("/video/page/64KB.mp4"), "src=\\\"(https://[^\\\"]+)\\\"");
        String unmatched = videoTest(TTQoSVideoConfig.GENERIC_CBR_VIDEO_TYPE, server.url("/video/page/64KB.mp4"), "data-src=\\\"(https://[^\\\"]+)\\\"");
        TUConfiguration.setLongForPreferenceKey(RuntimeEnvironment.getApplication(), "last_video_test_turn", 0); // the outside test's turn
        Cursor row = runVideoTests("VTable", "[" + outside.replace("}", ",\"videoTestLocationFilter\":[[89,179,90,180]]}") + "," + unmatched + "]");
        assertEquals(TTQoSTestStatusEnum.UNABLE_TO_EXTRACT_URL.getValue(), value(row, TNAT_DBTABLE_VIDEO.VIDEO_TEST_STATUS));
        int[] triggers = new int[2];
        for (int i = 0; i < 2; i++) {
            Cursor qos = TNAT_INTERNAL_Globals.getDbInstance().rawQuery("SELECT " + TNAT_DBTABLE_QoS.QOS_TRIGGER + " FROM QoS WHERE _id = ?",
                    new String[] {text(row, i == 0 ? TNAT_DBTABLE_VIDEO.QOS_START_ID : TNAT_DBTABLE_VIDEO.QOS_END_ID)});
            assertTrue(qos.moveToFirst());
            triggers[i] = qos.getInt(0);
            qos.close();
        }
        assertArrayEquals(new int[] {TNAT_SDK_TEST_TRIGGER_ENUM.VideoStart.getValue(), TNAT_SDK_TEST_TRIGGER_ENUM.VideoEnd.getValue()}, triggers);
    }

    @Test
    public void bandwidthEstimateIsTheWeightedMedianOfTheSlidingWindow() {
        long[] now = {0};
        TUDefaultBandwidthMeter.TUDefaultInnerBandwidthMeter meter = new TUDefaultBandwidthMeter.TUDefaultInnerBandwidthMeter.Builder(
                RuntimeEnvironment.getApplication()).setInitialBitrateEstimate(3_000_000).setClock(() -> now[0]).build();
        assertEquals(3_000_000, meter.getBitrateEstimate());
        // 100 kB in 1 s (800 kbit/s), then 600 kB in 1 s (4.8 Mbit/s): past 512 kB, the estimate is the weighted median
        for (int bytes : new int[] {100_000, 600_000}) {
            meter.onTransferStart(null, null, true);
            meter.onBytesTransferred(null, null, true, bytes);
            now[0] += 1000;
            meter.onTransferEnd(null, null, true);
        }
        assertEquals(4_800_000, meter.getBitrateEstimate());
        meter.onNetworkTypeChanged(TUEnums.EXOPLAYER_NETWORK_TYPE.TYPE_4G.getValue());
        assertEquals(3_000_000, meter.getBitrateEstimate());
        // a read from the cache is not a sample of the network
        meter.onTransferStart(null, null, false);
        meter.onBytesTransferred(null, null, false, 5_000_000);
        now[0] += 1000;
        meter.onTransferEnd(null, null, false);
        assertEquals(3_000_000, meter.getBitrateEstimate());

        TTExoSlidingPercentile percentile = new TTExoSlidingPercentile(10);
        assertTrue(Float.isNaN(percentile.getPercentile(0.5f)));
        percentile.addSample(5, 1);
        percentile.addSample(5, 2);
        percentile.addSample(5, 3);
        assertEquals(2, percentile.getPercentile(0.5f), 0);
        assertEquals(3, percentile.getPercentile(0.9f), 0);
    }

    @Test
    public void segmentsAreCountedPerFormatEvenWithoutCodecs() {
        Format format = new Format(null, 500_000, 25, 640, 360);
        TUMediaSegments segments = new TUMediaSegments(0, format, 2000, 500);
        segments.updateNumberOfMediaRequests(format);
        segments.updateNumberOfMediaRequests(new Format("avc1.42E01E", 500_000, 25, 640, 360));
        segments.updateSegmentsDownloaded(format, 1000, 500);
        segments.updateMediaLoadStartTime(3000, format);
        assertEquals(1, segments.getMediaSegmentsRequested());
        assertEquals(1000, segments.getBytesTransferred());
        segments.updateSegmentsDownloaded(format, 3_000_000_000L, 500); // past 2 GB in one format
        assertEquals(3_000_001_000L, segments.getBytesTransferred());
        assertEquals(1500, segments.getFirstMediaSegmentStartPositionMs());
        assertEquals(2500, segments.getLastMediaSegmentStartPositionMs());

        // a lower quality at once when the estimate falls, a higher one only with enough buffered
        List<TTQoSVideoPlayer.Track> tracks = new ArrayList<>();
        for (int bitrate : new int[] {250_000, 800_000, 2_000_000}) {
            TTQoSVideoPlayer.Track track = new TTQoSVideoPlayer.Track();
            track.format = new Format(null, bitrate, 25, 640, 360);
            tracks.add(track);
        }
        TTQoSVideoConfig config = new TTQoSVideoConfig(11, "https://127.0.0.1/a.mpd", 10, 1, 0, "", new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), "", "", 0, new ArrayList<>(), 0, null, null);
        TTQoSVideoPlayer player = new TTQoSVideoPlayer(RuntimeEnvironment.getApplication(), config, new TTQoSVideoResult());
        assertSame(tracks.get(0), player.selectTrack(tracks, tracks.get(2), 1_000_000, 60_000));
        assertSame(tracks.get(1), player.selectTrack(tracks, tracks.get(1), 10_000_000, 5_000));
        assertSame(tracks.get(2), player.selectTrack(tracks, tracks.get(1), 10_000_000, 10_000));
    }

    @Test
    public void progressiveMediaWithoutALengthOrASizeLimitIsReadToItsEnd() throws Exception {
        try (LoopbackServer chunked = LoopbackServer.start(0).handle("/media/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked: no content length
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[64 * 1024]);
            }
        })) {
            TTQoSVideoConfig config = new TTQoSVideoConfig(TTQoSVideoConfig.GENERIC_CBR_VIDEO_TYPE, chunked.url("/media/a.mp4"), 10, 0, 0, "",
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), "", "", 0,
                    new ArrayList<>(), 0, null, null);
            TTQoSVideoResult result = new TTQoSVideoPlayer(RuntimeEnvironment.getApplication(), config, new TTQoSVideoResult())
                    .play(chunked.url("/media/a.mp4"), TTQoSTestStatusEnum.ERROR.getValue());
            assertEquals(TTQoSTestStatusEnum.COMPLETED.getValue(), result.getTestStatus());
            assertEquals(64 * 1024, result.getBytesTransferred());
        }
    }

    @Test
    public void codecStringsGiveMediaCodecProfileAndLevelNames() {
        assertArrayEquals(new String[] {"AVCProfileHigh", "AVCLevel31"}, TTQoSVideoPlayer.getCodecProfileAndLevel("avc1.64001F,mp4a.40.2"));
        assertArrayEquals(new String[] {"AVCProfileConstrainedBaseline", "AVCLevel3"}, TTQoSVideoPlayer.getCodecProfileAndLevel("avc1.42E01E"));
        assertArrayEquals(new String[] {"HEVCProfileMain10", "HEVCHighTierLevel4"}, TTQoSVideoPlayer.getCodecProfileAndLevel("hvc1.2.4.H120.B0"));
        assertArrayEquals(new String[] {"VP9Profile0", "VP9Level31"}, TTQoSVideoPlayer.getCodecProfileAndLevel("vp09.00.31.08"));
        String unknown = T_StaticDefaultValues.getDefaultErrorCodeString();
        assertEquals(Arrays.asList(unknown, unknown), Arrays.asList(TTQoSVideoPlayer.getCodecProfileAndLevel("mp4a.40.2")));
    }
}
