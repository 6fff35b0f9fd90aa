package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK: the result of a command, such as registering, as text.
 */
public class MiPushCommandMessage {

    private final String result;

    public MiPushCommandMessage(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return result;
    }
}
