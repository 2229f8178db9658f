/*
 * Finds a stream address for a YouTube-type QoS video test by matching a regular expression
 * against the page body that the base resolver retrieves. getRegExPattern chooses the pattern from
 * the configured video type and identifier. getVideoURL applies it to the raw body, then to a
 * decoded body, and decodes, formats and validates the match. When any step fails, it falls back
 * to remote resolution with the same type, identifier and body.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import java.util.Locale;

/**
 * Adapted for Youtube videos
 */
class TUYoutubeURLResolver extends TUMediaURLResolver {

    private static final String TAG = "TUYoutubeURLResolver";

    private final int videoConfigType;
    private final String videoTestIdentifier;

    /**
     * Filled in with the test identifier as the itag; group 1 captures the address up to the next
     * quote.
     */
    private static final String YOUTUBE_REGEX = "\"itag\":%s,\"url\":\"([^\"]+)\"";

    private static final String YOUTUBE_HLS_REGEX = "hlsManifestUrl.*?(https:\\/\\/.*?)\"";

    private static final String YOUTUBE_DASH_REGEX = "dashManifestUrl.*?(https:\\/\\/.*?)\"";

    /**
     * Base constructor
     *
     * @param testConfig The current QoS Video configuration
     */
    public TUYoutubeURLResolver(TTQoSVideoConfig testConfig){
        super(testConfig.getVideoTestLink(), testConfig);
        this.videoConfigType = testConfig.getVideoTestType();
        this.videoTestIdentifier = testConfig.getVideoTestIdentifier();
    }

    @Override
    public String getRegExPattern() {

        // A pattern stored in newPattern overrides every type-based choice below.
        if(newPattern != null){
            return newPattern;
        }
        if(videoConfigType == TTQoSVideoConfig.YOUTUBE_VIDEO_TYPE){

            // Example: identifier 18 gives the pattern "itag":18,"url":"([^"]+)", which matches
            // that itag's entry and captures its url.
            return String.format(Locale.ENGLISH, YOUTUBE_REGEX, videoTestIdentifier);
        }
        else if(videoConfigType == TTQoSVideoConfig.YOUTUBE_ABR_VIDEO_TYPE){

            return YOUTUBE_DASH_REGEX;
        }

        // Any type other than the two YouTube types above gets the HLS manifest pattern.
        return YOUTUBE_HLS_REGEX;
    }

    @Override
    public String getVideoURL(Context context, String videoApiAddress, String deploymentKey){

        String videoUrl = null;

        String response = retrieveResponseBody();

        if (response != null) {
            try {

                String regexPattern = getRegExPattern();

                videoUrl = findUrlWithPattern(response, regexPattern);

                if(videoUrl == null){
                    // The body may hold the address only in encoded form, so the same pattern is
                    // tried again on the decoded body.
                    videoUrl = findUrlWithPattern(decodeURL(response), regexPattern);
                }

                if(videoUrl != null){

                    try{
                        videoUrl = decodeURL(videoUrl);
                        if(videoUrl != null){
                            videoUrl = formatURL(videoUrl);
                            // A match that fails validation is not returned, so control continues
                            // to the remote fallback.
                            if(validateURL(videoUrl)){
                                return videoUrl;
                            }
                        }

                    }catch (Exception e){
                        TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Ex during network call.", e);
                    }
                }

            }catch (Exception e){
                // Parsing errors are logged at ERROR level and, like every other failure, fall
                // through to the remote resolution below, which also receives a null body when
                // retrieval failed.
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Error parsing Youtube link." , e);
            }
        }

        //At this point, no valid videoUrl was found in the page - try to resolve it remotely.
        return resolveVideoLinkRemotely(context, videoApiAddress, String.valueOf(videoConfigType), videoTestIdentifier, response, deploymentKey);
    }
}
