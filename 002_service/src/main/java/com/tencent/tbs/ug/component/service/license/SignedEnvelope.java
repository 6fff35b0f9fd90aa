/*
 * Holds a payload and its signature as passed; the getters return the same arrays uncopied, so a
 * change to either shows through the envelope.
 */
package com.tencent.tbs.ug.component.service.license;

/**
 * A license as issued: the payload and the issuer's signature over it.
 */
public class SignedEnvelope {

    private final byte[] payload;
    private final byte[] signature;

    public SignedEnvelope(byte[] payload, byte[] signature) {
        this.payload = payload;
        this.signature = signature;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] getSignature() {
        return signature;
    }
}
