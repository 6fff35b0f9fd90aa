/*
 * Only Base64-decodes the stored key; no decryption happens here.
 */
package com.tencent.mtt.external.reader.utils;

/**
 * Turns the key registered on the device, as stored, back into its encrypted bytes.
 */
public class KeyDecoder {

    public static byte[] decode(String storedKey) {
        return EncodingUtils.decode(storedKey);
    }
}
