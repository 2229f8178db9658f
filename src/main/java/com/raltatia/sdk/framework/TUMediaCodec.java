/*
 * Turns Android video codec MIME types and MediaCodecInfo.CodecProfileLevel profile and level
 * integers into readable constant names. A caller first converts the MIME string to a private
 * codec code with translateMimeType. It then passes that code with a raw value to getCodecProfile
 * or getCodecLevel. The lookup chooses that codec's chain of equality checks and returns the name
 * of the first constant equal to the value. Unrecognised codecs and unmatched values give one
 * shared fallback string.
 */
package com.raltatia.sdk.framework;

import android.media.MediaCodecInfo.CodecProfileLevel;

final class TUMediaCodec {

    /**
     * Returned for null or unlisted MIME strings. Neither lookup has a branch for it, so it always
     * yields the fallback.
     */
    private static final int MIME_TYPE_UNKNOWN = 0;

    /**
     * These codes must stay in step with the switch in translateMimeType and the top-level
     * branches of levelName and profileName. A new codec needs an entry in all three places.
     */
    private static final int MIME_TYPE_AVC = 1;

    private static final int MIME_TYPE_H263 = 2;
    private static final int MIME_TYPE_MPEG4 = 3;
    private static final int MIME_TYPE_VP8 = 4;
    private static final int MIME_TYPE_VP9 = 5;
    private static final int MIME_TYPE_MPEG2 = 6;
    private static final int MIME_TYPE_HEVC = 7;
    private static final int MIME_TYPE_DOLBY_VISION = 8;
    /**
     * Both fallbacks come from the same default error string, read once at class initialisation. A
     * result therefore cannot tell an unknown profile from an unknown level, nor an unknown codec
     * from an unknown value.
     */
    private static final String UNKNOWN_PROFILE = T_StaticDefaultValues.getDefaultErrorCodeString();
    private static final String UNKNOWN_LEVEL = T_StaticDefaultValues.getDefaultErrorCodeString();

    /**
     * The level is compared only with the chosen codec's constants, so the code must match the
     * codec the level was reported for. A value from another codec gives either the fallback or
     * the name of a constant here that shares its number.
     */
    private static String levelName(int mimeType, int level) {
        // AVC: seventeen levels are checked, for example levelName(MIME_TYPE_AVC,
        // CodecProfileLevel.AVCLevel31) returns "AVCLevel31". The chain returns on the first equal
        // constant, so its order matters only if two constants share a value.
        if (mimeType == MIME_TYPE_AVC) {
            if (level == CodecProfileLevel.AVCLevel1) {
                return "AVCLevel1";
            }
            if (level == CodecProfileLevel.AVCLevel1b) {
                return "AVCLevel1b";
            }
            if (level == CodecProfileLevel.AVCLevel11) {
                return "AVCLevel11";
            }
            if (level == CodecProfileLevel.AVCLevel12) {
                return "AVCLevel12";
            }
            if (level == CodecProfileLevel.AVCLevel13) {
                return "AVCLevel13";
            }
            if (level == CodecProfileLevel.AVCLevel2) {
                return "AVCLevel2";
            }
            if (level == CodecProfileLevel.AVCLevel21) {
                return "AVCLevel21";
            }
            if (level == CodecProfileLevel.AVCLevel22) {
                return "AVCLevel22";
            }
            if (level == CodecProfileLevel.AVCLevel3) {
                return "AVCLevel3";
            }
            if (level == CodecProfileLevel.AVCLevel31) {
                return "AVCLevel31";
            }
            if (level == CodecProfileLevel.AVCLevel32) {
                return "AVCLevel32";
            }
            if (level == CodecProfileLevel.AVCLevel4) {
                return "AVCLevel4";
            }
            if (level == CodecProfileLevel.AVCLevel41) {
                return "AVCLevel41";
            }
            if (level == CodecProfileLevel.AVCLevel42) {
                return "AVCLevel42";
            }
            if (level == CodecProfileLevel.AVCLevel5) {
                return "AVCLevel5";
            }
            if (level == CodecProfileLevel.AVCLevel51) {
                return "AVCLevel51";
            }
            // The last test of each chain is folded into a ternary, so a miss returns the fallback
            // directly.
            return level == CodecProfileLevel.AVCLevel52 ? "AVCLevel52" : UNKNOWN_LEVEL;
        } else if (mimeType == MIME_TYPE_H263) {
            if (level == CodecProfileLevel.H263Level10) {
                return "H263Level10";
            }
            if (level == CodecProfileLevel.H263Level20) {
                return "H263Level20";
            }
            if (level == CodecProfileLevel.H263Level30) {
                return "H263Level30";
            }
            if (level == CodecProfileLevel.H263Level40) {
                return "H263Level40";
            }
            if (level == CodecProfileLevel.H263Level45) {
                return "H263Level45";
            }
            if (level == CodecProfileLevel.H263Level50) {
                return "H263Level50";
            }
            if (level == CodecProfileLevel.H263Level60) {
                return "H263Level60";
            }
            return level == CodecProfileLevel.H263Level70 ? "H263Level70" : UNKNOWN_LEVEL;
        } else if (mimeType == MIME_TYPE_MPEG4) {
            if (level == CodecProfileLevel.MPEG4Level0) {
                return "MPEG4Level0";
            }
            if (level == CodecProfileLevel.MPEG4Level0b) {
                return "MPEG4Level0b";
            }
            if (level == CodecProfileLevel.MPEG4Level1) {
                return "MPEG4Level1";
            }
            if (level == CodecProfileLevel.MPEG4Level2) {
                return "MPEG4Level2";
            }
            if (level == CodecProfileLevel.MPEG4Level3) {
                return "MPEG4Level3";
            }
            if (level == CodecProfileLevel.MPEG4Level3b) {
                return "MPEG4Level3b";
            }
            if (level == CodecProfileLevel.MPEG4Level4) {
                return "MPEG4Level4";
            }
            if (level == CodecProfileLevel.MPEG4Level4a) {
                return "MPEG4Level4a";
            }
            if (level == CodecProfileLevel.MPEG4Level5) {
                return "MPEG4Level5";
            }
            return level == CodecProfileLevel.MPEG4Level6 ? "MPEG4Level6" : UNKNOWN_LEVEL;
        } else if (mimeType == MIME_TYPE_VP8) {
            if (level == CodecProfileLevel.VP8Level_Version0) {
                return "VP8Level_Version0";
            }
            if (level == CodecProfileLevel.VP8Level_Version1) {
                return "VP8Level_Version1";
            }
            if (level == CodecProfileLevel.VP8Level_Version2) {
                return "VP8Level_Version2";
            }
            return level == CodecProfileLevel.VP8Level_Version3 ? "VP8Level_Version3" : UNKNOWN_LEVEL;
        } else if (mimeType == MIME_TYPE_VP9) {
            if (level == CodecProfileLevel.VP9Level1) {
                return "VP9Level1";
            }
            if (level == CodecProfileLevel.VP9Level11) {
                return "VP9Level11";
            }
            if (level == CodecProfileLevel.VP9Level2) {
                return "VP9Level2";
            }
            if (level == CodecProfileLevel.VP9Level21) {
                return "VP9Level21";
            }
            if (level == CodecProfileLevel.VP9Level3) {
                return "VP9Level3";
            }
            if (level == CodecProfileLevel.VP9Level31) {
                return "VP9Level31";
            }
            if (level == CodecProfileLevel.VP9Level4) {
                return "VP9Level4";
            }
            if (level == CodecProfileLevel.VP9Level41) {
                return "VP9Level41";
            }
            if (level == CodecProfileLevel.VP9Level5) {
                return "VP9Level5";
            }
            if (level == CodecProfileLevel.VP9Level51) {
                return "VP9Level51";
            }
            if (level == CodecProfileLevel.VP9Level52) {
                return "VP9Level52";
            }
            if (level == CodecProfileLevel.VP9Level6) {
                return "VP9Level6";
            }
            if (level == CodecProfileLevel.VP9Level61) {
                return "VP9Level61";
            }
            return level == CodecProfileLevel.VP9Level62 ? "VP9Level62" : UNKNOWN_LEVEL;
        } else if (mimeType == MIME_TYPE_MPEG2) {
            if (level == CodecProfileLevel.MPEG2LevelLL) {
                return "MPEG2LevelLL";
            }
            if (level == CodecProfileLevel.MPEG2LevelML) {
                return "MPEG2LevelML";
            }
            if (level == CodecProfileLevel.MPEG2LevelH14) {
                return "MPEG2LevelH14";
            }
            if (level == CodecProfileLevel.MPEG2LevelHL) {
                return "MPEG2LevelHL";
            }
            return level == CodecProfileLevel.MPEG2LevelHP ? "MPEG2LevelHP" : UNKNOWN_LEVEL;
        } else if (mimeType == MIME_TYPE_HEVC) {
            if (level == CodecProfileLevel.HEVCMainTierLevel1) {
                return "HEVCMainTierLevel1";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel1) {
                return "HEVCHighTierLevel1";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel2) {
                return "HEVCMainTierLevel2";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel2) {
                return "HEVCHighTierLevel2";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel21) {
                return "HEVCMainTierLevel21";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel21) {
                return "HEVCHighTierLevel21";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel3) {
                return "HEVCMainTierLevel3";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel3) {
                return "HEVCHighTierLevel3";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel31) {
                return "HEVCMainTierLevel31";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel31) {
                return "HEVCHighTierLevel31";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel4) {
                return "HEVCMainTierLevel4";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel4) {
                return "HEVCHighTierLevel4";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel41) {
                return "HEVCMainTierLevel41";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel41) {
                return "HEVCHighTierLevel41";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel5) {
                return "HEVCMainTierLevel5";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel5) {
                return "HEVCHighTierLevel5";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel51) {
                return "HEVCMainTierLevel51";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel51) {
                return "HEVCHighTierLevel51";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel52) {
                return "HEVCMainTierLevel52";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel52) {
                return "HEVCHighTierLevel52";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel6) {
                return "HEVCMainTierLevel6";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel6) {
                return "HEVCHighTierLevel6";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel61) {
                return "HEVCMainTierLevel61";
            }
            if (level == CodecProfileLevel.HEVCHighTierLevel61) {
                return "HEVCHighTierLevel61";
            }
            if (level == CodecProfileLevel.HEVCMainTierLevel62) {
                return "HEVCMainTierLevel62";
            }
            return level == CodecProfileLevel.HEVCHighTierLevel62 ? "HEVCHighTierLevel62" : UNKNOWN_LEVEL;
        } else if (mimeType == MIME_TYPE_DOLBY_VISION) {
            if (level == CodecProfileLevel.DolbyVisionLevelHd24) {
                return "DolbyVisionLevelHd24";
            }
            if (level == CodecProfileLevel.DolbyVisionLevelHd30) {
                return "DolbyVisionLevelHd30";
            }
            if (level == CodecProfileLevel.DolbyVisionLevelFhd24) {
                return "DolbyVisionLevelFhd24";
            }
            if (level == CodecProfileLevel.DolbyVisionLevelFhd30) {
                return "DolbyVisionLevelFhd30";
            }
            if (level == CodecProfileLevel.DolbyVisionLevelFhd60) {
                return "DolbyVisionLevelFhd60";
            }
            if (level == CodecProfileLevel.DolbyVisionLevelUhd24) {
                return "DolbyVisionLevelUhd24";
            }
            if (level == CodecProfileLevel.DolbyVisionLevelUhd30) {
                return "DolbyVisionLevelUhd30";
            }
            if (level == CodecProfileLevel.DolbyVisionLevelUhd48) {
                return "DolbyVisionLevelUhd48";
            }
            return level == CodecProfileLevel.DolbyVisionLevelUhd60 ? "DolbyVisionLevelUhd60" : UNKNOWN_LEVEL;
        } else {
            return UNKNOWN_LEVEL;
        }
    }

    /**
     * Uses the same scheme as levelName with the profile constants; a value not listed for the
     * chosen codec gives UNKNOWN_PROFILE.
     */
    private static String profileName(int mimeType, int profile) {
        // AVC: nine profiles, including the constrained baseline and constrained high variants.
        if (mimeType == MIME_TYPE_AVC) {
            if (profile == CodecProfileLevel.AVCProfileBaseline) {
                return "AVCProfileBaseline";
            }
            if (profile == CodecProfileLevel.AVCProfileMain) {
                return "AVCProfileMain";
            }
            if (profile == CodecProfileLevel.AVCProfileExtended) {
                return "AVCProfileExtended";
            }
            if (profile == CodecProfileLevel.AVCProfileHigh) {
                return "AVCProfileHigh";
            }
            if (profile == CodecProfileLevel.AVCProfileHigh10) {
                return "AVCProfileHigh10";
            }
            if (profile == CodecProfileLevel.AVCProfileHigh422) {
                return "AVCProfileHigh422";
            }
            if (profile == CodecProfileLevel.AVCProfileHigh444) {
                return "AVCProfileHigh444";
            }
            if (profile == CodecProfileLevel.AVCProfileConstrainedBaseline) {
                return "AVCProfileConstrainedBaseline";
            }
            return profile == CodecProfileLevel.AVCProfileConstrainedHigh ? "AVCProfileConstrainedHigh" : UNKNOWN_PROFILE;
        } else if (mimeType == MIME_TYPE_H263) {
            if (profile == CodecProfileLevel.H263ProfileBaseline) {
                return "H263ProfileBaseline";
            }
            if (profile == CodecProfileLevel.H263ProfileH320Coding) {
                return "H263ProfileH320Coding";
            }
            if (profile == CodecProfileLevel.H263ProfileBackwardCompatible) {
                return "H263ProfileBackwardCompatible";
            }
            if (profile == CodecProfileLevel.H263ProfileISWV2) {
                return "H263ProfileISWV2";
            }
            if (profile == CodecProfileLevel.H263ProfileISWV3) {
                return "H263ProfileISWV3";
            }
            if (profile == CodecProfileLevel.H263ProfileHighCompression) {
                return "H263ProfileHighCompression";
            }
            if (profile == CodecProfileLevel.H263ProfileInternet) {
                return "H263ProfileInternet";
            }
            if (profile == CodecProfileLevel.H263ProfileInterlace) {
                return "H263ProfileInterlace";
            }
            return profile == CodecProfileLevel.H263ProfileHighLatency ? "H263ProfileHighLatency" : UNKNOWN_PROFILE;
        } else if (mimeType == MIME_TYPE_MPEG4) {
            if (profile == CodecProfileLevel.MPEG4ProfileSimple) {
                return "MPEG4ProfileSimple";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileSimpleScalable) {
                return "MPEG4ProfileSimpleScalable";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileCore) {
                return "MPEG4ProfileCore";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileMain) {
                return "MPEG4ProfileMain";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileScalableTexture) {
                return "MPEG4ProfileScalableTexture";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileSimpleFace) {
                return "MPEG4ProfileSimpleFace";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileSimpleFBA) {
                return "MPEG4ProfileSimpleFBA";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileBasicAnimated) {
                return "MPEG4ProfileBasicAnimated";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileHybrid) {
                return "MPEG4ProfileHybrid";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileAdvancedRealTime) {
                return "MPEG4ProfileAdvancedRealTime";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileCoreScalable) {
                return "MPEG4ProfileCoreScalable";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileAdvancedCoding) {
                return "MPEG4ProfileAdvancedCoding";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileAdvancedCore) {
                return "MPEG4ProfileAdvancedCore";
            }
            if (profile == CodecProfileLevel.MPEG4ProfileAdvancedScalable) {
                return "MPEG4ProfileAdvancedScalable";
            }
            return profile == CodecProfileLevel.MPEG4ProfileAdvancedSimple ? "MPEG4ProfileAdvancedSimple" : UNKNOWN_PROFILE;
        } else if (mimeType == MIME_TYPE_VP8) {
            return profile == CodecProfileLevel.VP8ProfileMain ? "VP8ProfileMain" : UNKNOWN_PROFILE;
        } else if (mimeType == MIME_TYPE_VP9) {
            if (profile == CodecProfileLevel.VP9Profile0) {
                return "VP9Profile0";
            }
            if (profile == CodecProfileLevel.VP9Profile1) {
                return "VP9Profile1";
            }
            if (profile == CodecProfileLevel.VP9Profile2) {
                return "VP9Profile2";
            }
            if (profile == CodecProfileLevel.VP9Profile3) {
                return "VP9Profile3";
            }
            if (profile == CodecProfileLevel.VP9Profile2HDR) {
                return "VP9Profile2HDR";
            }
            return profile == CodecProfileLevel.VP9Profile3HDR ? "VP9Profile3HDR" : UNKNOWN_PROFILE;
        } else if (mimeType == MIME_TYPE_MPEG2) {
            if (profile == CodecProfileLevel.MPEG2ProfileSimple) {
                return "MPEG2ProfileSimple";
            }
            if (profile == CodecProfileLevel.MPEG2ProfileMain) {
                return "MPEG2ProfileMain";
            }
            if (profile == CodecProfileLevel.MPEG2Profile422) {
                return "MPEG2Profile422";
            }
            if (profile == CodecProfileLevel.MPEG2ProfileSNR) {
                return "MPEG2ProfileSNR";
            }
            if (profile == CodecProfileLevel.MPEG2ProfileSpatial) {
                return "MPEG2ProfileSpatial";
            }
            return profile == CodecProfileLevel.MPEG2ProfileHigh ? "MPEG2ProfileHigh" : UNKNOWN_PROFILE;
        } else if (mimeType == MIME_TYPE_HEVC) {
            if (profile == CodecProfileLevel.HEVCProfileMain) {
                return "HEVCProfileMain";
            }
            if (profile == CodecProfileLevel.HEVCProfileMain10) {
                return "HEVCProfileMain10";
            }
            if (profile == CodecProfileLevel.HEVCProfileMainStill) {
                return "HEVCProfileMainStill";
            }
            return profile == CodecProfileLevel.HEVCProfileMain10HDR10 ? "HEVCProfileMain10HDR10" : UNKNOWN_PROFILE;
        } else if (mimeType == MIME_TYPE_DOLBY_VISION) {
            if (profile == CodecProfileLevel.DolbyVisionProfileDvavPer) {
                return "DolbyVisionProfileDvavPer";
            }
            if (profile == CodecProfileLevel.DolbyVisionProfileDvavPen) {
                return "DolbyVisionProfileDvavPen";
            }
            if (profile == CodecProfileLevel.DolbyVisionProfileDvheDer) {
                return "DolbyVisionProfileDvheDer";
            }
            if (profile == CodecProfileLevel.DolbyVisionProfileDvheDen) {
                return "DolbyVisionProfileDvheDen";
            }
            if (profile == CodecProfileLevel.DolbyVisionProfileDvheDtr) {
                return "DolbyVisionProfileDvheDtr";
            }
            if (profile == CodecProfileLevel.DolbyVisionProfileDvheStn) {
                return "DolbyVisionProfileDvheStn";
            }
            if (profile == CodecProfileLevel.DolbyVisionProfileDvheDth) {
                return "DolbyVisionProfileDvheDth";
            }
            if (profile == CodecProfileLevel.DolbyVisionProfileDvheDtb) {
                return "DolbyVisionProfileDvheDtb";
            }
            if (profile == CodecProfileLevel.DolbyVisionProfileDvheSt) {
                return "DolbyVisionProfileDvheSt";
            }
            return profile == CodecProfileLevel.DolbyVisionProfileDvavSe ? "DolbyVisionProfileDvavSe" : UNKNOWN_PROFILE;
        } else {
            return UNKNOWN_PROFILE;
        }
    }

    /**
     * Matching is exact and case-sensitive. "video/avc" gives MIME_TYPE_AVC, but "Video/AVC", or
     * the string with parameters appended, gives MIME_TYPE_UNKNOWN. Only video types are listed,
     * so any audio type maps to unknown.
     */
    public static int translateMimeType(String mimeType) {
        // A switch on a null String throws NullPointerException, so null is screened out first and
        // maps to MIME_TYPE_UNKNOWN.
        if (mimeType != null) {
            switch (mimeType) {
                case "video/dolby-vision":
                    return MIME_TYPE_DOLBY_VISION;
                case "video/3gpp":
                    return MIME_TYPE_H263;
                case "video/hevc":
                    return MIME_TYPE_HEVC;
                case "video/mpeg2":
                    return MIME_TYPE_MPEG2;
                case "video/mp4v-es":
                    return MIME_TYPE_MPEG4;
                case "video/avc":
                    return MIME_TYPE_AVC;
                case "video/x-vnd.on2.vp8":
                    return MIME_TYPE_VP8;
                case "video/x-vnd.on2.vp9":
                    return MIME_TYPE_VP9;
                default:
                    break;
            }
        }
        return MIME_TYPE_UNKNOWN;
    }

    /**
     * Example: getCodecProfile(translateMimeType("video/hevc"),
     * CodecProfileLevel.HEVCProfileMain10) returns "HEVCProfileMain10". The same value under the
     * MPEG-2 code gives either the MPEG-2 name with that number or UNKNOWN_PROFILE.
     */
    public static String getCodecProfile(int mimeType, int profile) {
        return profileName(mimeType, profile);
    }

    /**
     * getCodecLevel(MIME_TYPE_UNKNOWN, anything) returns UNKNOWN_LEVEL without inspecting the
     * level.
     */
    public static String getCodecLevel(int mimeType, int level) {
        return levelName(mimeType, level);
    }

    /**
     * Carries no instance state; every other member is static.
     */
    public TUMediaCodec() {
    }
}
