package com.raltatia.sdk.framework;

import android.content.Context;

final class TUGenericURLResolver extends TUMediaURLResolver
{
    private final String videoID;
    private final int videoType;

    public TUGenericURLResolver(TTQoSVideoConfig pReference)
    {
        super(pReference.getVideoTestLink(), pReference);
        videoID = pReference.getVideoTestIdentifier();
        videoType = pReference.getVideoTestType();
    }

    @Override
    public String formatURL(String pFormat)
    {
        if (videoURLDecoderValues.size() > 0)
        {
            for (String[] value : videoURLDecoderValues)
                pFormat = pFormat.replace(value[0], value[1]);
        }

        return pFormat;
    }

    @Override
    public String getVideoURL(Context pContext, String pResultID, String pExtra)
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

        return resolveVideoLinkRemotely(pContext,
                pResultID,
                String.valueOf(videoType),
                videoID,
                cachedContent,
                pExtra);

    }

    @Override
    public String getRegExPattern()
    {
        return null;
    }
}
