/*
 * Sends a usage count with the stored token to the report endpoint, and keeps the count in
 * LicenseSettings when the report fails so it can be sent later. report stores amount and
 * resetOnSuccess in fields that the HTTP callbacks read, so the callbacks act on the values of the
 * latest report call. A successful report made with resetOnSuccess removes the stored count; a
 * failed report made without it adds amount to that count.
 */
package com.tencent.tbs.ug.component.service.license;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mtt.external.reader.utils.ByteArrayUtils;
import com.tencent.mtt.external.reader.utils.IoUtils;
import com.tencent.tbs.ug.component.ComponentStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IncrementReporter implements HttpRequest.HttpCallback {

    private int amount = 0;
    private static final String REPORT_URL = LicenseUtils.getReportUrl();
    private boolean resetOnSuccess = false;
    private Context context;

    public IncrementReporter(Context ctx) {
        context = ctx;
    }

    public void report(int amount, boolean resetOnSuccess) {
        this.amount = amount;
        this.resetOnSuccess = resetOnSuccess;

        Map<String, String> reqMap = new HashMap<>();
        // Without a token nothing is sent and amount is not stored; the token is written by
        // OnlineLicenseChecker.handleResponse.
        String token = ComponentStore.getInstance().getString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        reqMap.put("token", token);
        reqMap.put("incr_amount", String.valueOf(amount));
        String jsonString = new JSONObject(reqMap).toString();

        HttpRequest request = new HttpRequest(REPORT_URL, "POST", null, jsonString.getBytes());
        request.setCallback(this);
        request.send();

        // Stat 2000 is recorded once the request has been sent.
        StatsReporter.getInstance().record(2000);
    }

    @Override
    public void onResponse(int code, Map<String, List<String>> headers, InputStream body) {
        boolean success = true;

        if (code != 200 || body == null) {
            success = false;
        }

        byte[] data = null;
        try {
            data = IoUtils.readBytes(body);
        } catch (IOException ignored) {
            success = false;
        }

        byte[] rspLenBytes;
        try {
            // The reply is read as a 4-byte error code, a 4-byte token length and that many token
            // bytes; any exception from a short or missing body counts as failure. For example, an
            // HTTP 200 body of eight bytes holding error code 0 and length 0 counts as success.
            rspLenBytes = ByteArrayUtils.subArray(data, 0, 4);
            int errorCode = ByteArrayUtils.toInt(rspLenBytes);

            byte[] countBytes = ByteArrayUtils.subArray(data, 4, 4);
            int tokenLen = ByteArrayUtils.toInt(countBytes);
            byte[] tokenBytes = ByteArrayUtils.subArray(data, 8, tokenLen);

            if (errorCode != 0) {
                success = false;
            }
        } catch (Throwable ignored) {
            success = false;
        }

        if (success) {
            if (resetOnSuccess) {
                LicenseSettings.getInstance(context).removeKey(LicenseSettings.KEY_CUC);
            }
        } else {
            accumulate();
        }
    }

    @Override
    public void onError(int code, String msg) {
        accumulate();
    }

    private void accumulate() {
        int cuc;
        // With resetOnSuccess the amount is the stored count itself, which stays in place on
        // failure, so it is not added again; without it, a stored 5 and a failed report(3, false)
        // leave 8.
        if (!resetOnSuccess) {
            StatsReporter.getInstance().record(2001);

            cuc = LicenseSettings.getInstance(context).getInt(LicenseSettings.KEY_CUC, 0);
            cuc += amount;
            LicenseSettings.getInstance(context).putInt2(LicenseSettings.KEY_CUC, cuc);
        }
    }
}
