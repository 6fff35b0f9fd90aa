/*
 * Keeps license data as files in a reader_license folder under the app's files folder: the Base64
 * token string and the online, offline and legacy license envelopes. Callers split a cached
 * envelope into payload and signature with parseEnvelope, check the signature, then turn the UTF-8
 * payload into a LicenseInfo; parseResponse reads the first two numbers of a server response. The
 * server address comes from a system property read on every call, so it must be set before a check
 * starts. issuerPublicKey and storageKey always throw KeyException, so verifySignature and
 * decryptStorage never return normally.
 */
package com.tencent.tbs.ug.component.service.license;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mtt.external.reader.utils.ByteArrayUtils;
import com.tencent.mtt.external.reader.utils.EncodingUtils;
import com.tencent.mtt.external.reader.utils.IoUtils;
import com.tencent.tbs.ug.component.ComponentStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * License storage, the license server's addresses, and the parsing and checking of licenses.
 * <p>
 * A signed envelope is a 4-byte big-endian payload length, the payload (JSON of LicenseInfo's
 * fields), then the issuer's signature over the payload. The server's response is a header (4-byte
 * error code, 4-byte header length, ...), a 32-byte key, then an envelope.
 */
public class LicenseUtils {

    /**
     * The JVM system property that holds the license server's base address, e.g. http://host:port.
     */
    public static final String SERVER_PROPERTY = "reader.license.server";

    /**
     * Folder under the app's files folder; each name below is one file inside it.
     */
    private static final String DIR = "reader_license";
    private static final String LICENSE_STRING = "license.str";
    private static final String ONLINE_LICENSE = "online.lic";
    private static final String OFFLINE_LICENSE = "offline.lic";
    private static final String LEGACY_LICENSE = "legacy.lic";

    /**
     * JCA name for RSA signatures over a SHA-256 digest.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    /**
     * JCA transformation name: AES in ECB mode with PKCS5 padding.
     */
    private static final String STORAGE_CIPHER = "AES/ECB/PKCS5Padding";

    public static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY) + "/license";
    }

    public static String getReportUrl() {
        return System.getProperty(SERVER_PROPERTY) + "/report";
    }

    /**
     * Puts the token saved with the last license back into the ComponentStore.
     */
    public static void refreshState(Context context) {
        try {
            // The file holds Base64 text in UTF-8; the decoded bytes become the token through the
            // platform's default charset.
            String saved = new String(read(getLicenseFile(context)), EncodingUtils.CHARSET);
            String token = new String(EncodingUtils.decode(saved));
            // An empty token leaves any value already in the store unchanged.
            if (!TextUtils.isEmpty(token)) {
                ComponentStore.getInstance().putString("token", token);
            }
        } catch (IOException | IllegalArgumentException ignored) {
            // No token saved, or none readable.
        }
    }

    /**
     * The file that holds the token of the last license, Base64-encoded.
     */
    public static File getLicenseFile(Context context) {
        return file(context, LICENSE_STRING);
    }

    public static void saveLicenseString(Context context, byte[] data) throws IOException {
        // Replaces the whole file; the data is stored as given, with no encoding here.
        write(getLicenseFile(context), data);
    }

    public static boolean hasOnlineLicense(Context context) {
        return file(context, ONLINE_LICENSE).exists();
    }

    public static byte[] readOnlineLicense(Context context) throws IOException {
        return read(file(context, ONLINE_LICENSE));
    }

    public static void saveOnlineLicense(Context context, byte[] envelope) throws IOException {
        write(file(context, ONLINE_LICENSE), envelope);
    }

    public static void clearOnlineLicense(Context context) {
        // The result of delete is ignored, so clearing a license that is not there does nothing.
        file(context, ONLINE_LICENSE).delete();
    }

    public static boolean hasOfflineLicense(Context context) {
        return file(context, OFFLINE_LICENSE).exists();
    }

    public static void saveOfflineLicense(Context context, byte[] envelope) throws IOException {
        write(file(context, OFFLINE_LICENSE), envelope);
    }

    public static void clearOfflineLicense(Context context) {
        file(context, OFFLINE_LICENSE).delete();
    }

    public static boolean hasLegacyLicense(Context context) {
        return file(context, LEGACY_LICENSE).exists();
    }

    public static void clearLegacyLicense(Context context) {
        file(context, LEGACY_LICENSE).delete();
    }

    public static SignedEnvelope parseEnvelope(byte[] data) {
        // Example: with 270 bytes whose first four hold 10, the payload is bytes 4 to 13 and the
        // signature is bytes 14 to 269. A negative length, a length past the end, or fewer than 4
        // bytes makes subArray throw.
        int payloadLength = ByteArrayUtils.toInt(ByteArrayUtils.subArray(data, 0, 4));
        byte[] payload = ByteArrayUtils.subArray(data, 4, payloadLength);
        // Everything after the payload is the signature; it has length 0 when the payload reaches
        // the end.
        byte[] signature = ByteArrayUtils.subArray(data, 4 + payloadLength, data.length - 4 - payloadLength);
        return new SignedEnvelope(payload, signature);
    }

    /**
     * The cached license is the envelope as the server sent it.
     */
    public static SignedEnvelope parseCachedEnvelope(byte[] cached) {
        return parseEnvelope(cached);
    }

    public static boolean verifySignature(SignedEnvelope envelope) throws GeneralSecurityException {
        // A new Signature on every call, so no verifier state is shared between calls or threads.
        Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
        // issuerPublicKey always throws, so this method ends here with a KeyException and never
        // returns a result.
        verifier.initVerify(issuerPublicKey());
        verifier.update(envelope.getPayload());
        return verifier.verify(envelope.getSignature());
    }

    public static String getPayload(SignedEnvelope envelope) throws UnsupportedEncodingException {
        // Decoded explicitly as UTF-8, matching CHARSET.
        return new String(envelope.getPayload(), EncodingUtils.CHARSET);
    }

    /**
     * Returns null for an empty payload; throws when a field other than extra and params is missing
     * or of the wrong type.
     */
    public static LicenseInfo parseLicenseInfo(String payload) throws JSONException {
        // isEmpty is true for both null and "", and both give null rather than an exception.
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        JSONObject json = new JSONObject(payload);
        LicenseInfo info = new LicenseInfo();
        info.setProduct(json.getString("product"));
        info.setScreenMode(json.getInt("screenMode"));
        // optString gives "" when extra is absent.
        info.setExtra(json.optString("extra"));
        info.setCreateTime(json.getLong("createTime"));
        info.setExpireTime(json.getLong("expireTime"));
        info.setValidDuration(json.getLong("validDuration"));
        info.setLicenseKey(json.getString("licenseKey"));
        info.setType(json.getString("type"));
        info.setCheckTime(json.getLong("checkTime"));
        // packageNames is kept as one string; it is not split here.
        info.setPackageNames(json.getString("packageNames"));
        info.setBlocked(json.getBoolean("blocked"));
        // params is optional: when absent, the info's params stay unset, and an empty object gives
        // an empty map. Each value is read with getString.
        JSONObject params = json.optJSONObject("params");
        if (params != null) {
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, params.getString(name));
            }
            info.setParams(map);
        }
        return info;
    }

    public static LicenseResponse parseResponse(byte[] body) {
        // Only the first 8 bytes are read, as two big-endian ints; a body shorter than 8 bytes
        // throws, and the key and envelope after the header are not touched.
        int errorCode = ByteArrayUtils.toInt(ByteArrayUtils.subArray(body, 0, 4));
        int headerLength = ByteArrayUtils.toInt(ByteArrayUtils.subArray(body, 4, 4));
        return new LicenseResponse(errorCode, headerLength);
    }

    /**
     * Decrypts the key registered on the device.
     */
    public static String decryptStorage(byte[] data) throws GeneralSecurityException, UnsupportedEncodingException {
        // A new Cipher on every call, so no cipher state is shared.
        Cipher cipher = Cipher.getInstance(STORAGE_CIPHER);
        // storageKey always throws, so decryptStorage ends here with a KeyException before any
        // decryption.
        cipher.init(Cipher.DECRYPT_MODE, storageKey());
        return new String(cipher.doFinal(data), EncodingUtils.CHARSET);
    }

    /**
     * The license issuer's public key is not part of this source, so no signature can be checked.
     */
    private static PublicKey issuerPublicKey() throws GeneralSecurityException {
        throw new KeyException("the license issuer's public key is not in this build");
    }

    /**
     * The storage key is not part of this source, so no registered key can be decrypted.
     */
    private static SecretKey storageKey() throws GeneralSecurityException {
        throw new KeyException("the storage key is not in this build");
    }

    private static File file(Context context, String name) {
        // Builds the path without creating anything; write creates the folder when a file is first
        // saved.
        return new File(new File(context.getFilesDir(), DIR), name);
    }

    private static byte[] read(File file) throws IOException {
        // try-with-resources closes the stream, which IoUtils.readBytes leaves open.
        try (InputStream in = new FileInputStream(file)) {
            return IoUtils.readBytes(in);
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        // prepareFile's result is ignored; if the folder cannot be made, FileOutputStream throws
        // FileNotFoundException instead.
        IoUtils.prepareFile(file);
        // FileOutputStream truncates an existing file, so the new data replaces the old rather
        // than being added to it.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
