/*
 * Checks RSA signatures against a certificate built into the class, and manages an optional custom
 * upload certificate that the caller supplies as Base64 text. Both paths decode the text and parse
 * it as X.509 through loadCertificate. checkSignature then uses only the public key, while
 * getSSLFactory makes the whole certificate the single trust anchor of a TLS socket factory.
 * setCustomUploadCertificate checks the custom certificate's date range before writing it to
 * preferences, and getSSLFactory reads it back, so it depends on an earlier successful set. Parse
 * failures surface as TUException with a message, while failures inside signature verification are
 * logged and reported as false.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class TUSecurity {
    private static final String TAG = TUSecurity.class.getSimpleName();
    /**
     * Preference key "CustomUploadCertificate", used to store, read and remove the custom
     * certificate text.
     */
    private static String sharedPreferenceGetNonTutelaUploadCertificate = "CustomUploadCertificate";

    public TUSecurity() {
    }

    private static boolean verifySignature(byte[] data, String signature, PublicKey publicKey) {
        // Converts the signature text with TUConversions.hexStringToByteArray before verifying, so
        // callers of checkSignature pass the signature as text rather than raw bytes.
        return verifySignature(data, publicKey, TUConversions.hexStringToByteArray(signature));
    }

    private static boolean verifySignature(byte[] data, PublicKey publicKey, byte[] signature) {
        try {
            // SHA256withRSA hashes the data with SHA-256 and checks the RSA signature with the
            // key; any failure, such as a key of the wrong type or a malformed signature, is
            // logged and becomes false, so callers cannot tell an error from a mismatch.
            Signature sign = Signature.getInstance("SHA256withRSA");
            sign.initVerify(publicKey);
            sign.update(data);
            return sign.verify(signature);
        } catch (Exception e) {
            TULog.utilitiesLog(
                    TUBaseLogCode.WARNING.high,
                    TAG,
                    "Error verify signature.2",
                    e);
        }

        return false;
    }

    private static PublicKey getPublicKeyFromCertificate(String certificate) {
        PublicKey publicKey = null;

        try {
            // Any failure, whether in decoding or parsing, is swallowed and leaves null;
            // checkSignature turns that null into its security-check TUException.
            X509Certificate cert = loadCertificate(certificate);
            publicKey = cert.getPublicKey();
        } catch (Exception ignore) {
        }

        return publicKey;
    }

    private static X509Certificate loadCertificate(String certificate) throws TUException, CertificateException {
        // generateCertificate throws CertificateException for bytes that decode as Base64 but do
        // not form a certificate; only decode failures become TUException.
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        InputStream inputStream = getCertificateInputStream(certificate);
        return (X509Certificate) factory.generateCertificate(inputStream);
    }

    private static InputStream getCertificateInputStream(String rawCert) throws TUException {
        InputStream inputStream;
        try {
            // Any decode failure, including a null argument, is rethrown as TUException with a
            // fixed message, and the original exception is dropped.
            byte[] decodeBytes = Base64.decode(rawCert, Base64.DEFAULT);
            inputStream = new ByteArrayInputStream(decodeBytes);
        } catch (Exception ignored) {
            TUException exception = new TUException("The Certificate provided failed during Base64 decode.");
            throw exception;
        }

        return inputStream;
    }

    public static SSLSocketFactory getSSLFactory(Context context)
            throws TUException,
            IOException,
            KeyManagementException,
            KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException {
        // Reads the certificate saved by setCustomUploadCertificate; when none is stored, the null
        // reaches getCertificateInputStream and ends as its Base64 decode TUException.
        X509Certificate certificate = loadCertificate(getCustomUploadCertificate(context));
        KeyStore keyStore = KeyStore.getInstance("BKS");
        // load(null, null) sets up an empty key store, and without it setCertificateEntry throws
        // KeyStoreException; "nat" is then the only entry, so the trust managers accept only
        // server chains anchored at this certificate.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("nat", certificate);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        SSLContext context1 = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null random source
        // selects the default one.
        context1.init(null, trustManagerFactory.getTrustManagers(), null);
        return context1.getSocketFactory();
    }

    private static void removeCustomUploadCertificate(Context context) {
        TUConfiguration.removeValueFromPreferenceKey(
                context,
                TUConfiguration.getConfigurationPreferenceFileName(context),
                sharedPreferenceGetNonTutelaUploadCertificate);
    }

    public static void setCustomUploadCertificate(Context context, String certificate) throws TUException {
        if (certificate == null) {
            // Passing null clears the stored certificate without validating anything and does not
            // throw.
            removeCustomUploadCertificate(context);
        } else {
            try {
                X509Certificate cert = loadCertificate(certificate);

                // checkValidity compares against the current time, and the certificate is stored
                // only after it passes, so an expired or future-dated one is never saved.
                cert.checkValidity();
                TUConfiguration.setValueFromPreferenceKey(context, sharedPreferenceGetNonTutelaUploadCertificate, certificate);
            } catch (CertificateExpiredException ignored) {
                TUException exception = new TUException("The Certificate provided has already expired. Please check the validity of the provided certificate.");
                throw exception;
            } catch (CertificateNotYetValidException ignored) {
                TUException exception = new TUException("The Certificate provided is not valid yet.");
                throw exception;
            } catch (CertificateException certificateException) {
                TUException exception = new TUException("The Certificate provided is not a valid Base64 encoded certificate.");
                throw exception;
            } catch (TUException exception) {
                throw exception;
            } catch (Exception exception) {
                exception.printStackTrace();
                throw new TUException("The Certificate provided could not be stored: " + exception.getMessage());
            }
        }
    }

    public static String getCustomUploadCertificate(Context context) {
        String cert = TUConfiguration.getValueFromPreferenceKey(
                context,
                sharedPreferenceGetNonTutelaUploadCertificate);

        // An empty stored string counts as no certificate, so callers only need to test for null.
        if (cert != null && !cert.isEmpty()) {
            return cert;
        }

        return null;
    }

    public static boolean passesSecurityCheck(String hash1, String hash2, String hash3, String signature) throws TUException {
        // The arguments are reordered: passesSecurityCheck(a, b, c, s) calls checkSignature(b, a,
        // c, s), so the signed bytes are a, then decoded c, then b.
        return checkSignature(hash2, hash1, hash3, signature);
    }

    public static boolean checkSignature(String message1, String message2, String message3, String signature) throws TUException {
        // The key is parsed from defaultCertificate on every call; if parsing fails it is null and
        // the check below throws.
        PublicKey publicKey = getPublicKeyFromCertificate(defaultCertificate);

        // Any null input, including the key, throws instead of returning false, so a missing value
        // is reported differently from a signature that fails to verify.
        if (message2 == null
                || message1 == null
                || publicKey == null
                || message3 == null
                || signature == null) {
            throw new TUException("Device has failed security check.");
        }

        byte[] message3Bytes = TUConversions.decode(message3);

        // This is only an initial capacity: String.length() counts chars, not UTF-8 bytes, so "é"
        // counts 1 but writes 2, and the stream simply grows.
        int byteArrayLength = message2.length() + message3Bytes.length + message1.length();

        ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream(byteArrayLength);

        // Signed payload is message2, then the decoded message3, then message1
        try {
            // getBytes("UTF-8") declares UnsupportedEncodingException, which is why the writes sit
            // in a try; a failure is logged and returns false.
            byteArrayOutputStream1.write(message2.getBytes("UTF-8"));
            byteArrayOutputStream1.write(message3Bytes);
            byteArrayOutputStream1.write(message1.getBytes("UTF-8"));

        } catch (Exception e) {

            TULog.utilitiesLog(
                    TUBaseLogCode.WARNING.low,
                    TAG,
                    e.getMessage(),
                    e);
            return false;
        }

        return verifySignature(byteArrayOutputStream1.toByteArray(), signature, publicKey);

    }

    /**
     * Base64 text of an X.509 certificate split across lines; checkSignature uses only its public
     * key, through getPublicKeyFromCertificate.
     */
    private static final String defaultCertificate = "MIIFfDCCBGSgAwIBAgIQA+ewJnlsYySNGTbfeYOZfjANBgkqhkiG9w0BAQsFADBl\n" +
            "MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3\n" +
            "d3cuZGlnaWNlcnQuY29tMSQwIgYDVQQDExtEaWdpQ2VydCBTSEEyIEFzc3VyZWQg\n" +
            "SUQgQ0EwHhcNMjEwNDE0MDAwMDAwWhcNMjQwNDEzMjM1OTU5WjCBiDELMAkGA1UE\n" +
            "BhMCQ0ExGTAXBgNVBAgTEEJyaXRpc2ggQ29sdW1iaWExETAPBgNVBAcTCFZpY3Rv\n" +
            "cmlhMSAwHgYDVQQKExdUdXRlbGEgVGVjaG5vbG9naWVzIEx0ZDEMMAoGA1UECxMD\n" +
            "T3BzMRswGQYDVQQDExJUdXRlbGEgU2lnbmluZzIwMjEwggEiMA0GCSqGSIb3DQEB\n" +
            "AQUAA4IBDwAwggEKAoIBAQDYTLHAYO6mvmTqcod0uhJw5qsKBgLgQ6M2r8Wa3UnK\n" +
            "0eVpxwjvXzsP+UrIcQiDWI9p80fLE1fw2CDUNvUMAQxq/SXoK65kzRqf6BO6zBY4\n" +
            "07U6wC3Szi2L+jF4dxW7nlYBZSxO6FT2NeJ1+fcyVU8sHPByuHNoXihuEnZz9etl\n" +
            "/ppm6yvxicb2ERjVcdTeWU6u0j0Es5aPFGtpindq3tapxcMp0a63uYNbX1amMa+A\n" +
            "S8j+4Wh+2eY80RP7+IgwBetEwBZ6t6pH33ydn2EQ6l+dexhKIfcO4E9ZcW7LaMZP\n" +
            "a5pCWpQN4Urb1kff9EpcWjwrOLq/a9R4hyeVQH4QtcXPAgMBAAGjggICMIIB/jAf\n" +
            "BgNVHSMEGDAWgBTnAiOAAE/Y17yUC9k/dDlJMjyKeTAdBgNVHQ4EFgQUuIzOT9bc\n" +
            "JrAHRL+KVL93Jo4TUGMwDAYDVR0TAQH/BAIwADA0BgNVHREELTArgSl0dXRlbGEr\n" +
            "c2lnbmluZzIwMjFAdHV0ZWxhdGVjaG5vbG9naWVzLmNvbTAOBgNVHQ8BAf8EBAMC\n" +
            "BsAwHQYDVR0lBBYwFAYIKwYBBQUHAwIGCCsGAQUFBwMEMEMGA1UdIAQ8MDowOAYK\n" +
            "YIZIAYb9bAQBAjAqMCgGCCsGAQUFBwIBFhxodHRwczovL3d3dy5kaWdpY2VydC5j\n" +
            "b20vQ1BTMIGIBgNVHR8EgYAwfjA9oDugOYY3aHR0cDovL2NybDMuZGlnaWNlcnQu\n" +
            "Y29tL0RpZ2lDZXJ0U0hBMkFzc3VyZWRJRENBLWczLmNybDA9oDugOYY3aHR0cDov\n" +
            "L2NybDQuZGlnaWNlcnQuY29tL0RpZ2lDZXJ0U0hBMkFzc3VyZWRJRENBLWczLmNy\n" +
            "bDB5BggrBgEFBQcBAQRtMGswJAYIKwYBBQUHMAGGGGh0dHA6Ly9vY3NwLmRpZ2lj\n" +
            "ZXJ0LmNvbTBDBggrBgEFBQcwAoY3aHR0cDovL2NhY2VydHMuZGlnaWNlcnQuY29t\n" +
            "L0RpZ2lDZXJ0U0hBMkFzc3VyZWRJRENBLmNydDANBgkqhkiG9w0BAQsFAAOCAQEA\n" +
            "c9o7TcmDbBNvoC+hfdMBI1c+g0GDGOtKUlX8rbuo1600NsECibudb2OkpyybGQ8J\n" +
            "TiHPdurSH0stzxrgyTGpIhljpZUcrZVq12zVA3Gc/oYcXGWwEmou8G2xRNLwrWTJ\n" +
            "Qoptpugl/r5sGRlieOHIN2HYGn4FC/fsYp2lE/90Tn2Aarkfxg1Lq5J3l0ie3+BV\n" +
            "+sp1vRPqWqrYTsTZyJt6Yc7ZPgla9sVjXyCn8P6viFJToFxASyJk3yLp0gIsamlJ\n" +
            "mcexdw2x0GDN7NsyE6/JfzfJVjj/uXvPndVOH5iMiNVFhTUqYmsKklgxyihI6CB4\n" +
            "LH3KQp06Y1qv5N8qIUWcsA==";

}
