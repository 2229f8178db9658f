/*
 * Pulls a playable Facebook video URL out of a page body fetched by the base resolver. getVideoURL
 * gets the body, matches it with the regex from getRegExPattern, then decodes, unescapes and
 * validates the hit. If any stage fails, the body goes to the remote resolver instead.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import java.util.Locale;

class TUFacebookURLResolver extends TUMediaURLResolver
{
    private static final String SD_QUALITY = "0";
    private static final String HD_QUALITY = "1";
    private static final String SD_LINK = "sd_src";
    private static final String HD_LINK = "hd_src";

    /**
     * Group 1 of each pattern captures the URL.
     */
    private final static String PATTERN_MOBILE_UA =
            "<meta\\sproperty=\"og:video\"\\scontent=\"(https:\\/\\/.*?.mp4.*?)\"\\s/>";
    private static final String PATERN_DESKTOP_UA =
            ":\"(https:\\/\\/.*?.mp4.*?)\",";
    private static final String PATERN_ABR_LIVE =
            ":\"(https:.*?)\"";

    private final int videoTestType;

    private final String videoTestIdentifier;

    public TUFacebookURLResolver(TTQoSVideoConfig pVideoConfig)
    {
        super(pVideoConfig.getVideoTestLink(), pVideoConfig);

        videoTestIdentifier = pVideoConfig.getVideoTestIdentifier();
        videoTestType = pVideoConfig.getVideoTestType();
    }

    @Override
    public String getRegExPattern()
    {
        // An override held by the base class wins over every built-in choice.
        if(newPattern != null)
            return newPattern;

        // Example: identifier "1" with FACEBOOK_VIDEO_TYPE yields hd_src plus the desktop pattern,
        // and with any other type it yields hd_src plus the looser ABR/live pattern. Identifiers
        // other than "0" and "1" use the meta-tag pattern.
        if (videoTestIdentifier.equals(SD_QUALITY))
            return String.format(Locale.ENGLISH, "%s%s", SD_LINK,
                    (videoTestType != TTQoSVideoConfig.FACEBOOK_VIDEO_TYPE ? PATERN_ABR_LIVE : PATERN_DESKTOP_UA));
        else if (videoTestIdentifier.equals(HD_QUALITY))
            return String.format(Locale.ENGLISH, "%s%s", HD_LINK,
                    (videoTestType != TTQoSVideoConfig.FACEBOOK_VIDEO_TYPE ? PATERN_ABR_LIVE : PATERN_DESKTOP_UA));

        return PATTERN_MOBILE_UA;
    }

    @Override
    public String formatURL(String pFormat)
    {
        // Configured decoder pairs replace the built-in unescaping and run in list order, so each
        // pair sees the previous pair's output.
        if (videoURLDecoderValues.size() > 0)
        {
            for (String[] value : videoURLDecoderValues)
                pFormat = pFormat.replace(value[0], value[1]);
        }
        else
            pFormat = pFormat.replace("&amp;", "&").replace("\\x3C", "<").replace("\\u0026", "&");

        return pFormat;
    }

    @Override
    public String getVideoURL(Context pContext, String pVideoApiAddress, String pDeploymentKey)
    {
        String baseResponse = retrieveResponseBody();

        String regex = getRegExPattern();

        String url = findUrlWithPattern(baseResponse, regex);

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

        // The remote call sends the Facebook type constant rather than the configured type,
        // together with the raw body.
        return resolveVideoLinkRemotely(pContext,
                pVideoApiAddress,
                String.valueOf(TTQoSVideoConfig.FACEBOOK_VIDEO_TYPE),
                videoTestIdentifier,
                baseResponse,
                pDeploymentKey);

    }
}
