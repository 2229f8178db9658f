/*
 * Resolves the direct media URL for a Netflix video test by searching a fetched response body for
 * an mp4 link with the video ID, then decoding, formatting and validating it. A failure at any of
 * those steps falls back to remote resolution with the video type, ID and body.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import java.util.Locale;

final class TUNetflixURLResolver extends TUMediaURLResolver {

    private static final String NETFLIX_REGEX = "(https:\\/\\/[^:]*?%s.mp4)";

    private final String videoID;

    public TUNetflixURLResolver(TTQoSVideoConfig testConfiguration) {
        super(testConfiguration.getVideoTestLink(), testConfiguration);
        this.videoID = testConfiguration.getVideoTestIdentifier();
    }

    @Override
    public String getVideoURL(Context context, String videoApiAddress, String deploymentKey) {
        String urlString = retrieveResponseBody();
        // A pattern held by the base class takes precedence over the built-in one.
        String currentRegex = this.newPattern;

        if (currentRegex == null) {
            currentRegex = String.format(Locale.ENGLISH, NETFLIX_REGEX, videoID);
        }

        String netflixLink = findUrlWithPattern(urlString, currentRegex);

        if (netflixLink == null) {
            return resolveVideoLinkRemotely(context, videoApiAddress, String.valueOf(TTQoSVideoConfig.NETFLIX_VIDEO_TYPE), videoID, urlString, deploymentKey);
        }

        netflixLink = decodeURL(netflixLink);
        if (netflixLink == null) {
            return resolveVideoLinkRemotely(context, videoApiAddress, String.valueOf(TTQoSVideoConfig.NETFLIX_VIDEO_TYPE), videoID, urlString, deploymentKey);
        }

        netflixLink = formatURL(netflixLink);
        if (!validateURL(netflixLink)) {
            return resolveVideoLinkRemotely(context, videoApiAddress, String.valueOf(TTQoSVideoConfig.NETFLIX_VIDEO_TYPE), videoID, urlString, deploymentKey);
        }

        return netflixLink;
    }

    @Override
    public String getRegExPattern() {
        return null;
    }

}
