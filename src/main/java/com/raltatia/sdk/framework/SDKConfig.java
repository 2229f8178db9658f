/*
 * Immutable holder for a referrer string, created only through ConfigBuilder; when referrer() is
 * never called, the default "thecrowd" is used.
 */
package com.raltatia.sdk.framework;

public class SDKConfig {
    private final String referrer;

    public static SDKConfig.ConfigBuilder builder() {
        return new SDKConfig.ConfigBuilder();
    }


    private static final String DEFAULT_REFERRER = "thecrowd";

    private SDKConfig(String referrer) {
        this.referrer = referrer;
    }

    public String getReferrer() {
        return referrer;
    }

 
    public static class ConfigBuilder {
        private String nestedReferrer = DEFAULT_REFERRER;


        /**
         * Stores the value as given, so passing null replaces the default with null.
         */
        public SDKConfig.ConfigBuilder referrer(String nestedReferrer) {
            this.nestedReferrer = nestedReferrer;
            return this;
        }


        public SDKConfig build() {
            return new SDKConfig(nestedReferrer);
        }
    }
}
