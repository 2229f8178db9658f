package com.raltatia.sdk.framework;

final class TUMediaCodec {

    private static final int MIME_TYPE_UNKNOWN = 0;

    private static final int MIME_TYPE_AVC = 1;

    private static final int MIME_TYPE_H263 = 2;
    private static final int MIME_TYPE_MPEG4 = 3;
    private static final int MIME_TYPE_VP8 = 4;
    private static final int MIME_TYPE_VP9 = 5;
    private static final int MIME_TYPE_MPEG2 = 6;
    private static final int MIME_TYPE_HEVC = 7;
    private static final int MIME_TYPE_DOLBY_VISION = 8;
    private static final String UNKNOWN_PROFILE = T_StaticDefaultValues.getDefaultErrorCodeString();
    private static final String UNKNOWN_LEVEL = T_StaticDefaultValues.getDefaultErrorCodeString();

    private static String levelName(int i2, int i3) {
        if (i2 == 1) {
            if (i3 == 1) {
                return "AVCLevel1";
            }
            if (i3 == 2) {
                return "AVCLevel1b";
            }
            if (i3 == 4) {
                return "AVCLevel11";
            }
            if (i3 == 8) {
                return "AVCLevel12";
            }
            if (i3 == 16) {
                return "AVCLevel13";
            }
            if (i3 == 32) {
                return "AVCLevel2";
            }
            if (i3 == 64) {
                return "AVCLevel21";
            }
            if (i3 == 128) {
                return "AVCLevel22";
            }
            if (i3 == 256) {
                return "AVCLevel3";
            }
            if (i3 == 512) {
                return "AVCLevel31";
            }
            if (i3 == 1024) {
                return "AVCLevel32";
            }
            if (i3 == 2048) {
                return "AVCLevel4";
            }
            if (i3 == 4096) {
                return "AVCLevel41";
            }
            if (i3 == 8192) {
                return "AVCLevel42";
            }
            if (i3 == 16384) {
                return "AVCLevel5";
            }
            if (i3 == 32768) {
                return "AVCLevel51";
            }
            return i3 == 65536 ? "AVCLevel52" : UNKNOWN_LEVEL;
        } else if (i2 == 2) {
            if (i3 == 1) {
                return "H263Level10";
            }
            if (i3 == 2) {
                return "H263Level20";
            }
            if (i3 == 4) {
                return "H263Level30";
            }
            if (i3 == 8) {
                return "H263Level40";
            }
            if (i3 == 16) {
                return "H263Level45";
            }
            if (i3 == 32) {
                return "H263Level50";
            }
            if (i3 == 64) {
                return "H263Level60";
            }
            return i3 == 128 ? "H263Level70" : UNKNOWN_LEVEL;
        } else if (i2 == 3) {
            if (i3 == 1) {
                return "MPEG4Level0";
            }
            if (i3 == 2) {
                return "MPEG4Level0b";
            }
            if (i3 == 4) {
                return "MPEG4Level1";
            }
            if (i3 == 8) {
                return "MPEG4Level2";
            }
            if (i3 == 16) {
                return "MPEG4Level3";
            }
            if (i3 == 24) {
                return "MPEG4Level3b";
            }
            if (i3 == 32) {
                return "MPEG4Level4";
            }
            if (i3 == 64) {
                return "MPEG4Level4a";
            }
            if (i3 == 128) {
                return "MPEG4Level5";
            }
            return i3 == 256 ? "MPEG4Level6" : UNKNOWN_LEVEL;
        } else if (i2 == 4) {
            if (i3 == 1) {
                return "VP8Level_Version0";
            }
            if (i3 == 2) {
                return "VP8Level_Version1";
            }
            if (i3 == 4) {
                return "VP8Level_Version2";
            }
            return i3 == 8 ? "VP8Level_Version3" : UNKNOWN_LEVEL;
        } else if (i2 == 5) {
            if (i3 == 1) {
                return "VP9Level1";
            }
            if (i3 == 2) {
                return "VP9Level11";
            }
            if (i3 == 4) {
                return "VP9Level2";
            }
            if (i3 == 8) {
                return "VP9Level21";
            }
            if (i3 == 16) {
                return "VP9Level3";
            }
            if (i3 == 32) {
                return "VP9Level31";
            }
            if (i3 == 64) {
                return "VP9Level4";
            }
            if (i3 == 128) {
                return "VP9Level41";
            }
            if (i3 == 256) {
                return "VP9Level5";
            }
            if (i3 == 512) {
                return "VP9Level51";
            }
            if (i3 == 1024) {
                return "VP9Level52";
            }
            if (i3 == 2048) {
                return "VP9Level6";
            }
            if (i3 == 4096) {
                return "VP9Level61";
            }
            return i3 == 8192 ? "VP9Level62" : UNKNOWN_LEVEL;
        } else if (i2 == 6) {
            if (i3 == 0) {
                return "MPEG2LevelLL";
            }
            if (i3 == 1) {
                return "MPEG2LevelML";
            }
            if (i3 == 2) {
                return "MPEG2LevelH14";
            }
            if (i3 == 3) {
                return "MPEG2LevelHL";
            }
            return i3 == 4 ? "MPEG2LevelHP" : UNKNOWN_LEVEL;
        } else if (i2 == 7) {
            if (i3 == 1) {
                return "HEVCMainTierLevel1";
            }
            if (i3 == 2) {
                return "HEVCHighTierLevel1";
            }
            if (i3 == 4) {
                return "HEVCMainTierLevel2";
            }
            if (i3 == 8) {
                return "HEVCHighTierLevel2";
            }
            if (i3 == 16) {
                return "HEVCMainTierLevel21";
            }
            if (i3 == 32) {
                return "HEVCHighTierLevel21";
            }
            if (i3 == 64) {
                return "HEVCMainTierLevel3";
            }
            if (i3 == 128) {
                return "HEVCHighTierLevel3";
            }
            if (i3 == 256) {
                return "HEVCMainTierLevel31";
            }
            if (i3 == 512) {
                return "HEVCHighTierLevel31";
            }
            if (i3 == 1024) {
                return "HEVCMainTierLevel4";
            }
            if (i3 == 2048) {
                return "HEVCHighTierLevel4";
            }
            if (i3 == 4096) {
                return "HEVCMainTierLevel41";
            }
            if (i3 == 8192) {
                return "HEVCHighTierLevel41";
            }
            if (i3 == 16384) {
                return "HEVCMainTierLevel5";
            }
            if (i3 == 32768) {
                return "HEVCHighTierLevel5";
            }
            if (i3 == 65536) {
                return "HEVCMainTierLevel51";
            }
            if (i3 == 131072) {
                return "HEVCHighTierLevel51";
            }
            if (i3 == 262144) {
                return "HEVCMainTierLevel52";
            }
            if (i3 == 524288) {
                return "HEVCHighTierLevel52";
            }
            if (i3 == 1048576) {
                return "HEVCMainTierLevel6";
            }
            if (i3 == 2097152) {
                return "HEVCHighTierLevel6";
            }
            if (i3 == 4194304) {
                return "HEVCMainTierLevel61";
            }
            if (i3 == 8388608) {
                return "HEVCHighTierLevel61";
            }
            if (i3 == 16777216) {
                return "HEVCMainTierLevel62";
            }
            return i3 == 33554432 ? "HEVCHighTierLevel62" : UNKNOWN_LEVEL;
        } else if (i2 == 8) {
            if (i3 == 1) {
                return "DolbyVisionLevelHd24";
            }
            if (i3 == 2) {
                return "DolbyVisionLevelHd30";
            }
            if (i3 == 4) {
                return "DolbyVisionLevelFhd24";
            }
            if (i3 == 8) {
                return "DolbyVisionLevelFhd30";
            }
            if (i3 == 16) {
                return "DolbyVisionLevelFhd60";
            }
            if (i3 == 32) {
                return "DolbyVisionLevelUhd24";
            }
            if (i3 == 64) {
                return "DolbyVisionLevelUhd30";
            }
            if (i3 == 128) {
                return "DolbyVisionLevelUhd48";
            }
            return i3 == 256 ? "DolbyVisionLevelUhd60" : UNKNOWN_LEVEL;
        } else {
            return UNKNOWN_LEVEL;
        }
    }

    private static String profileName(int i2, int i3) {
        if (i2 == 1) {
            if (i3 == 1) {
                return "AVCProfileBaseline";
            }
            if (i3 == 2) {
                return "AVCProfileMain";
            }
            if (i3 == 4) {
                return "AVCProfileExtended";
            }
            if (i3 == 8) {
                return "AVCProfileHigh";
            }
            if (i3 == 16) {
                return "AVCProfileHigh10";
            }
            if (i3 == 32) {
                return "AVCProfileHigh422";
            }
            if (i3 == 64) {
                return "AVCProfileHigh444";
            }
            if (i3 == 65536) {
                return "AVCProfileConstrainedBaseline";
            }
            return i3 == 524288 ? "AVCProfileConstrainedHigh" : UNKNOWN_PROFILE;
        } else if (i2 == 2) {
            if (i3 == 1) {
                return "H263ProfileBaseline";
            }
            if (i3 == 2) {
                return "H263ProfileH320Coding";
            }
            if (i3 == 4) {
                return "H263ProfileBackwardCompatible";
            }
            if (i3 == 8) {
                return "H263ProfileISWV2";
            }
            if (i3 == 16) {
                return "H263ProfileISWV3";
            }
            if (i3 == 32) {
                return "H263ProfileHighCompression";
            }
            if (i3 == 64) {
                return "H263ProfileInternet";
            }
            if (i3 == 128) {
                return "H263ProfileInterlace";
            }
            return i3 == 256 ? "H263ProfileHighLatency" : UNKNOWN_PROFILE;
        } else if (i2 == 3) {
            if (i3 == 1) {
                return "MPEG4ProfileSimple";
            }
            if (i3 == 2) {
                return "MPEG4ProfileSimpleScalable";
            }
            if (i3 == 4) {
                return "MPEG4ProfileCore";
            }
            if (i3 == 8) {
                return "MPEG4ProfileMain";
            }
            if (i3 == 32) {
                return "MPEG4ProfileScalableTexture";
            }
            if (i3 == 64) {
                return "MPEG4ProfileSimpleFace";
            }
            if (i3 == 128) {
                return "MPEG4ProfileSimpleFBA";
            }
            if (i3 == 256) {
                return "MPEG4ProfileBasicAnimated";
            }
            if (i3 == 512) {
                return "MPEG4ProfileHybrid";
            }
            if (i3 == 1024) {
                return "MPEG4ProfileAdvancedRealTime";
            }
            if (i3 == 2048) {
                return "MPEG4ProfileCoreScalable";
            }
            if (i3 == 4096) {
                return "MPEG4ProfileAdvancedCoding";
            }
            if (i3 == 8192) {
                return "MPEG4ProfileAdvancedCore";
            }
            if (i3 == 16384) {
                return "MPEG4ProfileAdvancedScalable";
            }
            return i3 == 32768 ? "MPEG4ProfileAdvancedSimple" : UNKNOWN_PROFILE;
        } else if (i2 == 4) {
            return i3 == 1 ? "VP8ProfileMain" : UNKNOWN_PROFILE;
        } else if (i2 == 5) {
            if (i3 == 1) {
                return "VP9Profile0";
            }
            if (i3 == 2) {
                return "VP9Profile1";
            }
            if (i3 == 4) {
                return "VP9Profile2";
            }
            if (i3 == 8) {
                return "VP9Profile3";
            }
            if (i3 == 4096) {
                return "VP9Profile2HDR";
            }
            return i3 == 8192 ? "VP9Profile3HDR" : UNKNOWN_PROFILE;
        } else if (i2 == 6) {
            if (i3 == 0) {
                return "MPEG2ProfileSimple";
            }
            if (i3 == 1) {
                return "MPEG2ProfileMain";
            }
            if (i3 == 2) {
                return "MPEG2Profile422";
            }
            if (i3 == 3) {
                return "MPEG2ProfileSNR";
            }
            if (i3 == 4) {
                return "MPEG2ProfileSpatial";
            }
            return i3 == 5 ? "MPEG2ProfileHigh" : UNKNOWN_PROFILE;
        } else if (i2 == 7) {
            if (i3 == 1) {
                return "HEVCProfileMain";
            }
            if (i3 == 2) {
                return "HEVCProfileMain10";
            }
            if (i3 == 4) {
                return "HEVCProfileMainStill";
            }
            return i3 == 4096 ? "HEVCProfileMain10HDR10" : UNKNOWN_PROFILE;
        } else if (i2 == 8) {
            if (i3 == 1) {
                return "DolbyVisionProfileDvavPer";
            }
            if (i3 == 2) {
                return "DolbyVisionProfileDvavPen";
            }
            if (i3 == 4) {
                return "DolbyVisionProfileDvheDer";
            }
            if (i3 == 8) {
                return "DolbyVisionProfileDvheDen";
            }
            if (i3 == 16) {
                return "DolbyVisionProfileDvheDtr";
            }
            if (i3 == 32) {
                return "DolbyVisionProfileDvheStn";
            }
            if (i3 == 64) {
                return "DolbyVisionProfileDvheDth";
            }
            if (i3 == 128) {
                return "DolbyVisionProfileDvheDtb";
            }
            if (i3 == 256) {
                return "DolbyVisionProfileDvheSt";
            }
            return i3 == 512 ? "DolbyVisionProfileDvavSe" : UNKNOWN_PROFILE;
        } else {
            return UNKNOWN_PROFILE;
        }
    }

    public static int translateMimeType(String str) {
        if (str != null) {
            switch (str) {
                case "video/dolby-vision":
                    return 8;
                case "video/3gpp":
                    return 2;
                case "video/hevc":
                    return 7;
                case "video/mpeg2":
                    return 6;
                case "video/mp4v-es":
                    return 3;
                case "video/avc":
                    return 1;
                case "video/x-vnd.on2.vp8":
                    return 4;
                case "video/x-vnd.on2.vp9":
                    return 5;
                default:
                    break;
            }
        }
        return 0;
    }

    public static String getCodecProfile(int i2, int i3) {
        return profileName(i2, i3);
    }

    public static String getCodecLevel(int i2, int i3) {
        return levelName(i2, i3);
    }

    public TUMediaCodec() {
    }
}
