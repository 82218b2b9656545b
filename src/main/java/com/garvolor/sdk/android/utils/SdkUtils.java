/*
 * Static helpers around verification requests; the class holds no state of its own beyond
 * registering a crypto provider when it loads. Attempt counters live in the SdkManager singleton,
 * in the session state for liveness and the document registry for scans, and canAttempt compares
 * them with SdkConfig limits. A failed Volley request goes through reportVolleyError, which
 * decodes the JSON body and lets parseErrorResponse choose a localized message from a server error
 * code, or else from the HTTP status, then calls an ErrorCallback once. Captured bitmaps are
 * scaled, compressed to JPEG and density-patched before Base64 encoding, and createSasToken signs
 * through hmacSha256.
 */
package com.garvolor.sdk.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.Liveness;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.Security.ErrorResponse;
import com.garvolor.sdk.android.activities.manager.SdkInitializer;
import com.garvolor.sdk.android.activities.manager.WalkthroughLauncher;
import com.garvolor.sdk.android.storage.SdkConfig;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.interfaces.ErrorCallback;
import com.garvolor.sdk.android.models.DocumentSize;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONArray;
import org.json.JSONObject;

public class SdkUtils {

    // Android has the "BC" provider that the AES calls below name; elsewhere BouncyCastle stands in.
    static {
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Chooses which counter and limit the attempt methods use: the session state with the liveness
     * maximum, or the document registry with the scan maximum.
     */
    public enum VerificationType {
        LIVENESS,
        SCAN
    }

    // An attempt count of -1 means "increment the stored count by one".
    public static void updateAttemptCount(VerificationType verificationType, int attemptCount) {
        // With -1 the stored count plus one is used, e.g. a stored 2 becomes 3; any other value,
        // including 0, is stored unchanged, and a null type matches no branch and does nothing.
        if (attemptCount == -1) {
            if (verificationType == VerificationType.LIVENESS) {
                attemptCount = SdkManager.getInstance().getSessionState().getAttemptCount() + 1;
            } else if (verificationType == VerificationType.SCAN) {
                attemptCount = SdkManager.getInstance().getDocumentRegistry().getAttemptCount() + 1;
            }
        }

        if (verificationType == VerificationType.LIVENESS) {
            SdkManager.getInstance().getSessionState().setAttemptCount(attemptCount);
            IIDLog.debug("OneIdentity", Liveness.INTERNAL_TAG + "CurrentAttempts: " + attemptCount);
        } else if (verificationType == VerificationType.SCAN) {
            SdkManager.getInstance().getDocumentRegistry().setAttemptCount(attemptCount);
            IIDLog.debug("OneIdentity", DocumentScanner.INTERNAL_TAG + "CurrentAttempts: " + attemptCount);
        }
    }

    /**
     * Returns false only when the stored count equals the configured maximum, e.g. with a maximum
     * of 3 the counts 0, 1 and 2 allow a try and 3 blocks it; a null type returns true.
     */
    public static boolean canAttempt(VerificationType verificationType) {
        SdkConfig sdkConfig = SdkManager.getInstance().getSdkConfig();
        if (verificationType == VerificationType.LIVENESS) {
            if (
                    SdkManager.getInstance().getSessionState().getAttemptCount() == sdkConfig.getLivenessMaxAttempts()

            ) return false;
        } else {
            if (
                    verificationType == VerificationType.SCAN &&
                            SdkManager.getInstance().getDocumentRegistry().getAttemptCount() == sdkConfig.getDocScanMaxAttempts()

            ) return false;
        }

        return true;
    }

    /**
     * Looks only at the active network: none gives null and so false, and an active one must also
     * report both available and connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    public static String getErrorMessageForStatus(Context context, int statusCode) {
        String errorMessage;

        // 408 and 504 share the slow-connection text; 0, used when no response arrived, and any
        // unlisted code get the connection-not-established text.
        switch (statusCode) {
            case 400:
                errorMessage = context.getString(R.string.oneidentity__error_bad_request);
                break;
            case 401:
                errorMessage = context.getString(R.string.oneidentity__error_unauthorized);
                break;
            case 403:
                errorMessage = context.getString(R.string.oneidentity__error_access_forbidden);
                break;
            case 404:
                errorMessage = context.getString(R.string.oneidentity__error_server_not_found);
                break;
            case 405:
                errorMessage = context.getString(R.string.oneidentity__error_method_not_allowed);
                break;
            case 408:
                errorMessage = context.getString(R.string.oneidentity__error_slow_connection);
                break;
            case 500:
                errorMessage = context.getString(R.string.oneidentity__error_internal_error);
                break;
            case 501:
                errorMessage = context.getString(R.string.oneidentity__error_feature_not_implemented);
                break;
            case 502:
                errorMessage = context.getString(R.string.oneidentity__error_bad_gateway);
                break;
            case 503:
                errorMessage = context.getString(R.string.oneidentity__error_service_unavailable);
                break;
            case 504:
                errorMessage = context.getString(R.string.oneidentity__error_slow_connection);
                break;
            default:
                errorMessage = context.getString(R.string.oneidentity__error_connection_not_established);
        }

        return errorMessage;
    }

    /**
     * Produces exactly one onError call, with details set to the parsed body, or left null when
     * there is no response or its charset is unsupported.
     */
    public static void reportVolleyError(
            Context context,
            VolleyError volleyError,
            ErrorCallback callback
    ) {
        int statusCode;
        String errorMessage;
        String extras;
        JSONObject details = null;

        if (volleyError.networkResponse != null) {
            statusCode = volleyError.networkResponse.statusCode;

            JsonWrapper jsonWrapper = null;
            // The body is decoded with the charset named in the response headers, which Volley
            // takes as ISO-8859-1 when none is named.
            try {
                jsonWrapper = JsonWrapper.of(new String(volleyError.networkResponse.data,
                        HttpHeaderParser.parseCharset(volleyError.networkResponse.headers)));
                details = jsonWrapper.getJsonObject();
                IIDLog.error("OneIdentity", jsonWrapper.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            String[] errorMessageAndExtras;

            // A failed decode leaves the wrapper null, so only the status chooses the message and
            // extras stay empty.
            if (jsonWrapper != null) {
                errorMessageAndExtras = parseErrorResponse(context, jsonWrapper.getJsonObject(), statusCode);
            } else {
                errorMessageAndExtras = new String[]{getErrorMessageForStatus(context, statusCode), ""};
            }

            errorMessage = errorMessageAndExtras[0];
            extras = errorMessageAndExtras[1];
        } else {
            // No response at all: status 0 maps to the connection-not-established message.
            IIDLog.error("OneIdentity", "Error", volleyError);
            statusCode = 0;
            errorMessage = getErrorMessageForStatus(context, statusCode);
            extras = "";
        }

        ErrorResponse error = new ErrorResponse(statusCode, errorMessage, extras);
        callback.onError(
                error.getErrorCode(),
                error.getErrorMessage(),
                error.getExtras(),
                details
        );
    }

    /**
     * Returns Base64 of the SHA-256 digest of the encoded public key of a certificate read from a
     * raw resource; any failure, such as a missing resource or an unparsable certificate, gives an
     * empty string instead of throwing.
     */
    public static String getPublicKeyHash(Context context, int rawSecurityCertificateId) {
        try {
            InputStream caInput = context.getResources()
                    .openRawResource(rawSecurityCertificateId);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate certificate =
                    (X509Certificate) certificateFactory.generateCertificate(caInput);
            caInput.close();
            byte[] publicKeyEncoded = certificate.getPublicKey().getEncoded();

            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // DEFAULT flags end the Base64 text with a newline character.
            return Base64.encodeToString(md.digest(publicKeyEncoded), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null is never restricted; otherwise the lower-cased value is checked against
     * SdkInitializer's environment names and API URLs, so matching ignores case.
     */
    public static boolean isRestrictedValue(String val) {
        if (val == null) return false;

        return SdkInitializer.isValidEnvironment(val.toLowerCase()) ||
                SdkInitializer.isApiUrl(val.toLowerCase());
    }

    public static String encryptAes(String data, String key) {
        // The key is lower-cased and stripped of hyphens, and its UTF-8 bytes become the AES key;
        // e.g. 36 characters with four hyphens leave 32 bytes, an AES-256 key, while any length
        // other than 16, 24 or 32 bytes fails at init and returns an empty string.
        key = key.toLowerCase();
        key = key.replace("-", "");

        // Empty input returns an empty string before any cipher work, the same result that any
        // encryption exception gives.
        if (data.isEmpty()) return "";

        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");

        try {
            // ECB needs no IV, so init takes only the key, and decryptAes must name the same
            // transformation and provider to reverse it.
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            aesCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] encryptData = aesCipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // DEFAULT Base64 inserts line breaks every 76 characters plus a trailing newline;
            // decryptAes decodes with the same flags.
            return Base64.encodeToString(encryptData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryptAes(String data, String key) {
        // Same key normalization as encryptAes, so both sides derive identical key bytes from the
        // same string.
        key = key.toLowerCase();
        key = key.replace("-", "");

        // Malformed Base64 makes decode throw IllegalArgumentException here, outside the try;
        // empty decoded data returns an empty string.
        byte[] decodedData = Base64.decode(data, Base64.DEFAULT);
        if (decodedData.length == 0) return "";

        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        byte[] decrypted = new byte[]{};
        try {
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            aesCipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // getOutputSize is an upper bound, so the buffer can be longer than the plaintext: 32
            // bytes of ciphertext holding 20 bytes of text leave 12 zero bytes at the end, which
            // trim() below strips along with any whitespace at the text's edges.
            decrypted = new byte[aesCipher.getOutputSize(decodedData.length)];
            // update returns how many bytes it wrote, and doFinal continues at that offset,
            // removing the padding from the last block.
            int s = aesCipher.update(decodedData, 0, decodedData.length, decrypted, 0);
            aesCipher.doFinal(decrypted, s);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return new String(decrypted).trim();
    }

    public static byte[] hmacSha256(byte[] key, byte[] message) {
        // Returns the 32-byte HMAC-SHA256 of message under key; an empty key makes SecretKeySpec
        // throw, and that or any other failure returns this empty array instead.
        byte[] mac = new byte[]{};

        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(key, "HmacSHA256");
            sha256_HMAC.init(secretKey);
            mac = sha256_HMAC.doFinal(message);
            return mac;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    // Builds a SharedAccessSignature token valid for one week.
    public static String createSasToken(String resourceUri, String keyName, String key) {
        // 60 × 60 × 24 × 7 = 604,800 seconds.
        long week = 60 * 60 * 24 * 7;
        long currentTimeInSeconds = (System.currentTimeMillis() / 1000);
        // The expiry is absolute Unix time in seconds, e.g. a current time of 1,000,000 gives
        // se=1,604,800.
        String expiresInSeconds = Long.toString(currentTimeInSeconds + week);

        try {
            // The string to sign is the URL-encoded URI, a newline and the expiry; the NO_WRAP
            // signature is URL-encoded again because Base64 can contain +, / and =.
            String sub = URLEncoder.encode(resourceUri, "UTF-8") + '\n' + expiresInSeconds;
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            String signature = Base64.encodeToString(hmacSha256(keyBytes, sub.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            // sr carries the same encoded URI that was signed; skn is appended without encoding.
            return "SharedAccessSignature " +
                    "sr=" + URLEncoder.encode(resourceUri, "UTF-8") + "&" +
                    "sig=" + URLEncoder.encode(signature, "UTF-8") + "&" +
                    "se=" + expiresInSeconds + "&" +
                    "skn=" + keyName;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 is reported unsupported, in which case the caller gets null
        // instead of a token.
        return null;
    }

    /**
     * Returns message and extras as a two-element array; the code comes from the first entry of an
     * errors array when one exists, else from a top-level errorCode, and extras holds the code
     * only in the array case.
     */
    private static String[] parseErrorResponse(Context context, JSONObject jsonObject, int statusCode) {
        String errorMessage;
        String extras = "";

        JSONArray jsonArrayErrors = DataUtils.getArraySafe(jsonObject, "errors");
        String errorCode = "";

        if (jsonArrayErrors != null) {
            JSONObject error = DataUtils.getObjectAt(jsonArrayErrors, 0);
            if (error != null) {
                errorCode = DataUtils.getFirstString(error, "errorCode");
            }
            extras = errorCode;
        } else {
            errorCode = DataUtils.getFirstString(jsonObject, "errorCode");
        }

        // No code found: the body is logged and the HTTP status alone chooses the message.
        if (errorCode.isEmpty()) {
            if (jsonObject != null) IIDLog.info("OneIdentity", jsonObject.toString());
            errorMessage = getErrorMessageForStatus(context, statusCode);
        } else {
            switch (errorCode) {
                case "FR_FACE_COUNT":
                case "PASSPORT_FACES_INVALID":
                case "DOC_FACES_INVALID":
                    errorMessage = context.getString(R.string.oneidentity__failure_faces_detection_invalid);
                    break;
                case "OCR_FIELDCOUNT_LOW":
                    errorMessage = context.getString(R.string.oneidentity__failure_ocr_field_count_low);
                    break;
                case "OCR_CONFIDENCE_LOW":
                    errorMessage = context.getString(R.string.oneidentity__failure_ocr_confidence_low);
                    break;
                case "DOC_FACES_NONE":
                    errorMessage = context.getString(R.string.oneidentity__failure_no_faces_detected);
                    break;
                case "DOC_TYPE_MISMATCH":
                    errorMessage = context.getString(R.string.oneidentity__failure_doc_type_mismatch);
                    break;
                case "RSA_ID_NOT_FOUND":
                    errorMessage = context.getString(R.string.oneidentity__failure_id_not_found);
                    break;
                case "RSA_ID_MISMATCH":
                    errorMessage = context.getString(R.string.oneidentity__failure_id_mismatch);
                    break;
                case "RSA_ID_INVALID":
                    errorMessage = context.getString(R.string.oneidentity__failure_id_invalid);
                    break;
                case "DOC_SIDE_MISMATCH":
                    errorMessage = context.getString(R.string.oneidentity__failure_doc_side_mismatch);
                    break;
                case "NOT_VERIFY_CLIENT":
                    errorMessage = context.getString(R.string.oneidentity__error_not_verify_client);
                    break;
                case "PAYLOAD_INVALID":
                    errorMessage = context.getString(R.string.oneidentity__error_document_not_valid);
                    break;
                case "TOKEN_INVALID":
                    errorMessage = context.getString(R.string.oneidentity__error_expired_session);
                    break;
                case "REQUEST_LIMIT":
                    // Reads the walkthrough mode held statically in WalkthroughLauncher: LIVENESS
                    // mode gets the liveness wording, and any other mode gets the scanning
                    // wording.
                    errorMessage = context.getString(
                            WalkthroughLauncher.mode == WalkthroughLauncher.WalkthroughMode.LIVENESS
                                    ? R.string.oneidentity__error_liveness_attempts_limit_reached
                                    : R.string.oneidentity__error_scanning_attempts_limit_reached
                    );
                    break;
                case "NOT_ENROLLED":
                    errorMessage = context.getString(R.string.oneidentity__error_user_not_enrolled);
                    break;
                case "DOC_AUTH_REQUIRED":
                    errorMessage = context.getString(R.string.oneidentity__error_scan_result_missing);
                    break;
                case "LIVENESS_REQUIRED":
                    errorMessage = context.getString(R.string.oneidentity__error_liveness_result_missing);
                    break;
                case "METHOD_NOT_ENABLED":
                    errorMessage = context.getString(R.string.oneidentity__error_method_not_enabled);
                    break;
                case "DOC_CAPTURE_DISABLED":
                    errorMessage = context.getString(R.string.oneidentity__error_document_scan_disabled);
                    break;
                default:
                    // Unknown codes show the server's message field, falling back to the 400 text
                    // whatever the real status; e.g. a 500 with an unknown code and no message
                    // shows the bad-request text.
                    IIDLog.info("OneIdentity", jsonObject.toString());
                    errorMessage = DataUtils.getFirstString(jsonObject, "message");
                    if (errorMessage.isEmpty()) errorMessage = getErrorMessageForStatus(context, 400);
            }
        }

        return new String[]{errorMessage, extras};
    }

    /**
     * Scales to the DocumentSize, compresses to JPEG and returns DEFAULT-flag Base64, which
     * includes line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap, DocumentSize size) {
        Bitmap resizedBitmap = scaleBitmap(bitmap, size);
        byte[] image = compressBitmap(resizedBitmap);
        return Base64.encodeToString(image, Base64.DEFAULT);
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, DocumentSize size) {
        // Stretches to exactly the target width and height without keeping the aspect ratio; false
        // turns off bilinear filtering.
        return Bitmap.createScaledBitmap(
                bitmap,
                size.getWidth(),
                size.getHeight(),
                false
        );
    }

    private static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG at quality 80 of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        byte[] imageBytes = outputStream.toByteArray();
        // The density patch runs after compression, so both the logged description and the
        // returned bytes carry 300 dpi.
        writeFrameHeader(imageBytes, 300);
        // describeImage decodes the JPEG again just to log its byte size and resolution.
        IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + ImageUtils.describeImage(imageBytes));
        return imageBytes;
    }

    // Patches the JFIF header: density units set to dots per inch, X and Y density set to dpi.
    private static void writeFrameHeader(byte[] data, int dpi) {
        // The offsets assume the JFIF APP0 segment directly follows the start-of-image marker:
        // byte 13 is units, bytes 14–15 and 16–17 are the big-endian X and Y densities.
        data[13] = 1;
        // For 300: 300 >> 8 = 1 and 300 & 0xff = 44, so the density is stored as bytes 1 and 44;
        // values above 65,535 would lose their high bits.
        data[14] = (byte) (dpi >> 8);
        data[15] = (byte) (dpi & 0x00ff);
        // Y density copies the X bytes, giving square pixels.
        data[16] = data[14];
        data[17] = data[15];
    }
}
