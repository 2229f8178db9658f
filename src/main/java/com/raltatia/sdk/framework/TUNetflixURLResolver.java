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
    public String getVideoURL(Context context, String userAgent, String bandwidth) {
        String urlString = retrieveResponseBody();
        String currentRegex = this.newPattern;

        if (currentRegex == null) {
            currentRegex = String.format(Locale.ENGLISH, NETFLIX_REGEX, videoID);
        }

        String netflixLink = findUrlWithPattern(urlString, currentRegex);

        if (netflixLink == null) {
            return resolveVideoLinkRemotely(context, userAgent, String.valueOf(3), videoID, urlString, bandwidth);
        }

        netflixLink = decodeURL(netflixLink);
        if (netflixLink == null) {
            return resolveVideoLinkRemotely(context, userAgent, String.valueOf(3), videoID, urlString, bandwidth);
        }

        netflixLink = formatURL(netflixLink);
        if (!validateURL(netflixLink)) {
            return resolveVideoLinkRemotely(context, userAgent, String.valueOf(3), videoID, urlString, bandwidth);
        }

        return netflixLink;
    }

    @Override
    public String getRegExPattern() {
        return null;
    }

}
