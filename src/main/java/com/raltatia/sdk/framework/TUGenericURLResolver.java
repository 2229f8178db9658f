/*
 * Resolves a video URL for tests that have no dedicated resolver. Local extraction runs only when
 * the base class holds a pattern in newPattern, because getRegExPattern offers none. Without a
 * pattern, or when matching, decoding or validation fails, the cached body is sent to the remote
 * resolver with the configured type and identifier.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

final class TUGenericURLResolver extends TUMediaURLResolver
{
    private final String videoID;
    private final int videoType;

    public TUGenericURLResolver(TTQoSVideoConfig pVideoConfig)
    {
        super(pVideoConfig.getVideoTestLink(), pVideoConfig);
        videoID = pVideoConfig.getVideoTestIdentifier();
        videoType = pVideoConfig.getVideoTestType();
    }

    @Override
    public String formatURL(String pFormat)
    {
        // Only configured decoder pairs are applied, in order. With no pairs, the URL is returned
        // unchanged.
        if (videoURLDecoderValues.size() > 0)
        {
            for (String[] value : videoURLDecoderValues)
                pFormat = pFormat.replace(value[0], value[1]);
        }

        return pFormat;
    }

    @Override
    public String getVideoURL(Context pContext, String pVideoApiAddress, String pDeploymentKey)
    {
        String cachedContent = retrieveResponseBody();

        if (newPattern != null)
        {
            String url = findUrlWithPattern(cachedContent, newPattern);
            if (url != null)
            {
                url = decodeURL(url);
                if (url != null)
                {
                    url = formatURL(url);
                    if (validateURL(url))
                        return url;
                }
            }
        }

        // Unlike the Facebook resolver, this remote call reports the configured test type.
        return resolveVideoLinkRemotely(pContext,
                pVideoApiAddress,
                String.valueOf(videoType),
                videoID,
                cachedContent,
                pDeploymentKey);

    }

    @Override
    public String getRegExPattern()
    {
        return null;
    }
}
