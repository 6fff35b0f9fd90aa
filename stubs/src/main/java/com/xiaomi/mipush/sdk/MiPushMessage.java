package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK: a pushed message and its content.
 */
public class MiPushMessage {

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
