/*
 * Checked exception for the SDK, paired with a catalogue of ready-made message strings that
 * callers pass to the one-argument constructor. The chosen message is kept twice: as the standard
 * Throwable message and in the public exception field that getException reads.
 */
package com.raltatia.sdk.framework;

public class TUException extends Exception {

    public static final String InvalidServiceException = "The Service passed is NULL or is not extending AnaSDKService.class.";
    public static final String InitializationException = "Initialization Exception. Please initialize the SDK.";
    /**
     * Holds one %s placeholder. String.format with the class name fills it; otherwise the literal
     * placeholder stays in the message.
     */
    public static final String ServiceClassNameException = "The service name must be AnaSDKService but instead it is %s.";
    public static final String InvalidContextException = "Context passed into SDK is missing or not an application context.";
    public static final String InvalidAPIKeyException = "Missing API key. Please initialize with a valid API key.";
    public static final String DefaultAPIKeyException = "Your TUT API Key is an invalid API key. Please initialize with a valid API key.";
    public static final String ApplicationMissingException = "Missing application reference. Please initialize with application reference.";
    public static final String DeviceNotRegisteredException = "This device is currently not registered. " +
            "Please register the SDK using the API call provided to continue.";
    public static final String SDKAlreadyInitializedException = "SDK has already been initialized. Please set the configuration before calling initialize methods.";
    public static final String ConfigMissingException = "SDKConfig is null. Please add valid SDKConfig.";
    public static final String OutOfBoundsException = "Specified value is below minimum or above maximum threshold. See the Documentation for help.";
    /**
     * Holds two %s placeholders, and String.format must fill both; supplying only one argument
     * throws MissingFormatArgumentException.
     */
    public static final String ServiceMissingException = "Missing %s declaration. Please add the '%s' to your app manifest.";
    public static final String SecurityCheckException = "Device has failed security check.";
    public static final String DeviceNotSupported = "This device is currently not supported.";
    public static final String CertificateException = "The Certificate provided is not a valid Base64 encoded certificate.";
    public static final String CertificateNotYetValidException = "The Certificate provided is not valid yet.";
    public static final String CertificateExpiredException = "The Certificate provided has already expired. Please check the validity of the provided certificate.";
    public static final String IvalidCertificateFormat = "The Certificate provided failed during Base64 decode.";
    //Variables
    public String exception = "Exception";

    public TUException() {
        super();
        // The no-argument form leaves the Throwable message null, so getMessage returns null while
        // getException returns the text Exception.
        this.exception = "Exception";
    }

    /**
     * Constructor of TUException
     *
     * @param exceptionToThrow message
     */
    public TUException(String exceptionToThrow) {
        super(exceptionToThrow);
        // Stored next to the super message so getException returns the same text; a null argument
        // leaves both null.
        this.exception = exceptionToThrow;
    }

    /**
     * Returns exception
     *
     * @return exception
     */
    public String getException() {
        return exception;
    }

}
