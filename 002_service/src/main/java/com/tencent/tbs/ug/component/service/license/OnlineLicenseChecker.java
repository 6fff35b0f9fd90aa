/*
 * Verifies a license through a server and keeps the signed result on the device. verify first
 * looks for a cached online license and checks it locally; if there is none, it posts the key to
 * the server, and handleResponse checks the reply and stores it. A cached license also starts a
 * background refresh at most once a day. The refresh uses the same response path with isRefresh
 * set, never reaches the callback and only records stats. Server replies are compared against
 * pendingLicenseKey, which only verify sets, so verify must run before any fetch or refresh.
 */
package com.tencent.tbs.ug.component.service.license;

import android.content.Context;

import com.tencent.mtt.external.reader.utils.ByteArrayUtils;
import com.tencent.mtt.external.reader.utils.EncodingUtils;
import com.tencent.mtt.external.reader.utils.IoUtils;
import com.tencent.mtt.external.reader.utils.ScreenUtils;
import com.tencent.tbs.ug.component.ComponentStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineLicenseChecker implements LicenseChecker {

    private static String serverUrl = LicenseUtils.getServerUrl();
    /**
     * 86,400,000 milliseconds.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private Context context = null;
    private LicenseCallback callback = null;
    private IncrementReporter reporter = null;
    private String pendingLicenseKey = null;

    public OnlineLicenseChecker(Context ctx, LicenseCallback cb) {
        context = ctx;
        callback = cb;
        // The reporter later sends the pending usage count after a successful server reply.
        reporter = new IncrementReporter(context);
        StatsReporter.getInstance().init(context);
    }

    /**
     * Used for failures of a cached license: it clears the cache first so the next verify asks the
     * server. Any Throwable is swallowed, and because clearing runs first, a throw there also
     * skips the callback.
     */
    private void reportFailure(int code) {
        try {
            LicenseUtils.clearOnlineLicense(context);
            callback.onFailure(code);
        } catch (Throwable ignored) {}
    }

    @Override
    public void verify(String key) {
        pendingLicenseKey = key;
        LicenseUtils.refreshState(context);

        if (LicenseUtils.hasOnlineLicense(context)) {
            SignedEnvelope envelope;
            try {
                // The cached copy goes through parseCachedEnvelope, while server replies go
                // through parseEnvelope.
                envelope = LicenseUtils.parseCachedEnvelope(LicenseUtils.readOnlineLicense(context));
            } catch (Throwable err) {
                reportFailure(LicenseCode.CODE_202);
                return;
            }

            boolean verified;
            try {
                verified = LicenseUtils.verifySignature(envelope);
            } catch (Exception err) {
                reportFailure(LicenseCode.CODE_203);
                return;
            }

            if (!verified) {
                reportFailure(LicenseCode.CODE_204);
                return;
            }

            String payload;
            try {
                payload = LicenseUtils.getPayload(envelope);
            } catch (Exception err) {
                reportFailure(LicenseCode.CODE_205);
                return;
            }

            LicenseInfo licenseInfo = null;
            try {
                licenseInfo = LicenseUtils.parseLicenseInfo(payload);
            } catch (JSONException err) {
                reportFailure(LicenseCode.CODE_206);
                return;
            }

            if (licenseInfo == null) {
                reportFailure(LicenseCode.CODE_207);
                return;
            }

            if (!licenseInfo.getType().equalsIgnoreCase("ol")) {
                reportFailure(LicenseCode.CODE_208);
                return;
            }

            // Unlike the offline checker, the key, package name and screen mode must match exactly
            // here, with no default key, all entry or -1 mode.
            if (!key.equals(licenseInfo.getLicenseKey())) {
                reportFailure(LicenseCode.CODE_209);
                return;
            }

            if (!context.getPackageName().equals(licenseInfo.getPackageNames())) {
                reportFailure(LicenseCode.CODE_210);
                return;
            }

            if (ScreenUtils.getScreenMode(context) != licenseInfo.getScreenMode()) {
                reportFailure(LicenseCode.CODE_211);
                return;
            }

            // A blocked license fails with 212 but is not cleared, and the refresh below still
            // runs.
            if (!licenseInfo.isBlocked()) {
                callback.onSuccess();
            }else {
                callback.onFailure(LicenseCode.CODE_212);
            }
            // Runs after the callback, so the caller gets its answer from the cache before any
            // network request.
            refreshLicense(key, licenseInfo.getCheckTime());
        }else {
            fetchLicense(key);
        }
    }

    public void fetchLicense(String key) {
        // A first fetch: transport errors record stat 1001 and pass their code to the callback.
        postLicense(key, new HttpRequest.HttpCallback() {
            @Override
            public void onResponse(int code, Map<String, List<String>> headers, InputStream body) {
                handleResponse(false, code, headers, body);
            }

            @Override
            public void onError(int code, String msg1) {
                reportStat(1001);
                onFailure(false, code);
            }
        });
    }

    public void refreshLicense(String removeLicenseKey, long checkTime) {
        // Skipped while the last check is under a day old; a check 23 hours ago does nothing,
        // while one 25 hours ago posts again.
        if (System.currentTimeMillis() - checkTime < ONE_DAY_MILLIS) {
            return;
        }

        postLicense(removeLicenseKey, new HttpRequest.HttpCallback() {
            @Override
            public void onResponse(int code, Map<String, List<String>> headers, InputStream body) {
                handleResponse(true, code, headers, body);
            }

            @Override
            public void onError(int code, String msg1) {
                // Refresh transport errors only record stat 1031.
                reportStat(1031);
            }
        });
    }

    private void postLicense(String removeLicenseKey, HttpRequest.HttpCallback callback) {
        IoUtils.prepareFile(LicenseUtils.getLicenseFile(context));

        Map<String, String> reqMap = new HashMap<>();
        // The server receives the key, this app's package name and the current screen mode.
        reqMap.put("license_key", removeLicenseKey);
        reqMap.put("package_name", context.getPackageName());
        reqMap.put("screen", String.valueOf(ScreenUtils.getScreenMode(context)));
        String jsonString = new JSONObject(reqMap).toString();

        reportStat(1000);

        HttpRequest request = new HttpRequest(serverUrl, "POST", null, jsonString.getBytes());
        request.setCallback(callback);

        request.send();
    }

    /**
     * Checks a server reply step by step. Each failure records a stat, 100x for a fetch or that
     * plus 30 for a refresh, such as 1003 or 1033 for an unreadable body. It then passes a code to
     * onFailure, which forwards it to the callback only for a fetch.
     */
    public void handleResponse(boolean isRefresh, int responseCode, Map<String, List<String>> headers, InputStream body) {
        if (responseCode != 200 || body == null) {
            if (isRefresh) {
                reportStat(1032);
            } else {
                reportStat(1002);
            }
            onFailure(isRefresh, LicenseCode.CODE_309);
            return;
        }

        byte[] bodyBytes;
        try {
            bodyBytes = IoUtils.readBytes(body);
        } catch (IOException err) {
            if (isRefresh) {
                reportStat(1033);
            } else {
                reportStat(1003);
            }
            onFailure(isRefresh, LicenseCode.CODE_310);
            return;
        }

        LicenseResponse response;
        try {
            // parseResponse supplies the error code and the header length that slices the rest of
            // the body.
            response = LicenseUtils.parseResponse(bodyBytes);
        } catch (Throwable err) {
            if (isRefresh) {
                reportStat(1034);
            } else {
                reportStat(1004);
            }
            onFailure(isRefresh, LicenseCode.CODE_311);
            return;
        }

        // A nonzero server error code is passed on as it stands instead of a LicenseCode value.
        if (response.getErrorCode() != 0) {
            if (isRefresh) {
                reportStat(1035);
            } else {
                reportStat(1005);
            }
            onFailure(isRefresh, response.getErrorCode());
            return;
        }

        LicenseKeyHolder licenseKeyHolder = new LicenseKeyHolder();
        try {
            // The 32 bytes right after the header are the token; with a 10-byte header they are
            // bytes 10 to 41.
            licenseKeyHolder.setKey(ByteArrayUtils.subArray(bodyBytes, response.getHeaderLength(), 32));
        } catch (Throwable err) {
            if (isRefresh) {
                reportStat(1036);
            } else {
                reportStat(1006);
            }
            onFailure(isRefresh, LicenseCode.CODE_312);
            return;
        }
        // Saved here, ahead of the envelope checks below; IncrementReporter sends this token with
        // usage reports.
        ComponentStore.getInstance().putString("token", new String(licenseKeyHolder.getKey()));

        byte[] envelopeData;
        SignedEnvelope envelope;
        try {
            // Everything after the header and token is the envelope; a 10-byte header in a
            // 200-byte body leaves 158 bytes starting at offset 42.
            envelopeData = ByteArrayUtils.subArray(bodyBytes, response.getHeaderLength() + 32, bodyBytes.length - response.getHeaderLength() - 32);

            envelope = LicenseUtils.parseEnvelope(envelopeData);
        } catch (Throwable err) {
            if (isRefresh) {
                reportStat(1037);
            } else {
                reportStat(1007);
            }
            onFailure(isRefresh, LicenseCode.CODE_313);
            return;
        }

        boolean verified;
        try {
            verified = LicenseUtils.verifySignature(envelope);
        } catch (Exception err) {
            if (isRefresh) {
                reportStat(1038);
            } else {
                reportStat(1008);
            }
            onFailure(isRefresh, LicenseCode.CODE_314);
            return;
        }

        if (!verified) {
            if (isRefresh) {
                reportStat(1039);
            } else {
                reportStat(1009);
            }
            onFailure(isRefresh, LicenseCode.CODE_315);
            return;
        }

        String payload;
        try {
            payload = LicenseUtils.getPayload(envelope);
        } catch (Exception err) {
            if (isRefresh) {
                reportStat(1040);
            } else {
                reportStat(1010);
            }
            onFailure(isRefresh, LicenseCode.CODE_316);
            return;
        }

        LicenseInfo licenseInfo;
        try {
            licenseInfo = LicenseUtils.parseLicenseInfo(payload);
        } catch (JSONException err) {
            if (isRefresh) {
                reportStat(1041);
            } else {
                reportStat(1011);
            }
            onFailure(isRefresh, LicenseCode.CODE_317);
            return;
        }

        if (licenseInfo == null) {
            if (isRefresh) {
                reportStat(1042);
            } else {
                reportStat(1012);
            }
            onFailure(isRefresh, LicenseCode.CODE_318);
            return;
        }

        // These three checks record no stat.
        if (!licenseInfo.getType().equalsIgnoreCase("ol")) {
            onFailure(isRefresh, LicenseCode.CODE_319);
            return;
        }

        // Compared with the key from the latest verify call, for refreshes too.
        if (!pendingLicenseKey.equals(licenseInfo.getLicenseKey())) {
            onFailure(isRefresh, LicenseCode.CODE_320);
            return;
        }

        if (!context.getPackageName().equals(licenseInfo.getPackageNames())) {
            onFailure(isRefresh, LicenseCode.CODE_321);
            return;
        }

        // Stat 1100 marks a reply that passed every check, blocked or not.
        reportStat(1100);

        if (!licenseInfo.isBlocked()) {
            onSuccess(isRefresh);
        }else {
            onFailure(isRefresh, LicenseCode.CODE_322);
        }

        // Any count left by failed usage reports is sent now, with reset, so a successful send
        // clears it.
        int cuc = LicenseSettings.getInstance(context).getInt(LicenseSettings.KEY_CUC, 0);
        if (cuc != 0 && reporter != null) {
            reporter.report(cuc, true);
        }

        // Storage errors are ignored; by this point the result has already been reported.
        try {
            IoUtils.prepareFile(LicenseUtils.getLicenseFile(context));

            if (LicenseUtils.hasLegacyLicense(context)) {
                LicenseUtils.clearLegacyLicense(context);
            }

            // The token is encoded and saved as the license string.
            String raw = EncodingUtils.encode(licenseKeyHolder.getKey());
            LicenseUtils.saveLicenseString(context, raw.getBytes(EncodingUtils.CHARSET));

            // A refresh stores the envelope in the offline slot, while a first fetch stores it in
            // the online slot that verify reads next time.
            if (isRefresh) {
                if (LicenseUtils.hasOfflineLicense(context)) {
                    LicenseUtils.clearOfflineLicense(context);
                }
                LicenseUtils.saveOfflineLicense(context, envelopeData);
            } else {
                if (LicenseUtils.hasOnlineLicense(context)) {
                    LicenseUtils.clearOnlineLicense(context);
                }
                LicenseUtils.saveOnlineLicense(context, envelopeData);
            }

        } catch (IOException ignored) {}
    }

    public void onSuccess(boolean isRefresh) {
        // Refresh results are kept from the callback, so a caller already answered from the cache
        // is not called twice.
        if (!isRefresh && callback != null) {
            callback.onSuccess();
        }
    }

    public void onFailure(boolean isRefresh, int code) {
        if (!isRefresh && callback != null) {
            callback.onFailure(code);
        }
    }

    public void reportStat(int code) {
        StatsReporter.getInstance().record(code);
    }
}
