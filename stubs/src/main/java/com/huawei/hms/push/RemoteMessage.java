package com.huawei.hms.push;

/**
 * Stand-in for Huawei HMS push: a message and its data.
 */
public class RemoteMessage {

    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
