/*
 * Drives the licence checkers and the increment reporter under Robolectric against the local
 * LicenseServer, which refuses every request. The shared callback appends every outcome to one
 * list, so each test checks the order of outcomes as well as their codes. setUp points
 * LicenseUtils at that server, readies StatsReporter and clears the stored KEY_CUC count, so each
 * test starts from 0.
 */
package com.tencent.tbs.ug.component.service.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mtt.external.reader.utils.EncodingUtils;
import com.tencent.tbs.ug.component.ComponentStore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.license.LicenseServer;

@RunWith(RobolectricTestRunner.class)
public class LicenseServiceTest {

    private static final long HOUR = 60 * 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * 0 for each success, else the failure code.
     */
    private final List<Integer> results = new ArrayList<>();
    private final LicenseCallback callback = new LicenseCallback() {
        @Override
        public void onSuccess() {
            results.add(0);
        }

        @Override
        public void onFailure(int code) {
            results.add(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // start runs the server once per process and returns the same address afterwards, so every
        // test reuses one server.
        System.setProperty(LicenseUtils.SERVER_PROPERTY, LicenseServer.start());
        StatsReporter.getInstance().init(context);
        LicenseSettings.getInstance(context).removeKey(LicenseSettings.KEY_CUC);
    }

    /**
     * A well-formed envelope: the payload's length, the payload, and a signature.
     */
    private static byte[] envelope(String payload) {
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        // For "{}" this gives 4 + 2 + 3 = 9 bytes: the big-endian length 0,0,0,2, the two payload
        // bytes, then 1,2,3.
        return ByteBuffer.allocate(4 + bytes.length + 3).putInt(bytes.length).put(bytes).put(new byte[] {1, 2, 3}).array();
    }

    /**
     * A server response: an 8-byte header with the error code, then the rest.
     */
    private static InputStream response(int errorCode, byte[] rest) {
        // The second int is the header length, 8, so the rest starts right after it; an empty rest
        // gives an 8-byte response.
        return new ByteArrayInputStream(ByteBuffer.allocate(8 + rest.length).putInt(errorCode).putInt(8).put(rest).array());
    }

    private static byte[] keyThen(byte[] envelope) {
        // Thirty-two zero bytes go before the envelope; one byte fewer, as in
        // serverResponseFailuresInOrder, fails with CODE_312.
        return ByteBuffer.allocate(32 + envelope.length).put(new byte[32]).put(envelope).array();
    }

    private int cuc() {
        return LicenseSettings.getInstance(context).getInt(LicenseSettings.KEY_CUC, 0);
    }

    @Test
    public void offlineCheckFailsAtParseThenAtSignature() {
        OfflineLicenseChecker checker = new OfflineLicenseChecker(context, callback);
        checker.verify("YOUR_TBS_LICENSE_KEY");
        // The length prefix declares 9 payload bytes but only 1 follows, so this fails at parsing
        // like the key before it.
        checker.verify(EncodingUtils.encode(new byte[] {0, 0, 0, 9, 1}));
        // No issuer key is in this build, so a well-formed envelope can't be verified.
        checker.verify(EncodingUtils.encode(envelope("{}")));
        assertEquals(List.of(LicenseCode.CODE_202, LicenseCode.CODE_202, LicenseCode.CODE_203), results);
    }

    @Test
    public void onlineCheckWithoutCachedLicenceGetsServersRefusal() {
        new OnlineLicenseChecker(context, callback).verify("key-1");
        // With no licence cached, the checker asks the server, and the server's REFUSED code
        // reaches onFailure unchanged.
        assertEquals(List.of(LicenseServer.REFUSED), results);
    }

    @Test
    public void cachedLicenceThatDoesNotParseIsDropped() throws Exception {
        // Two bytes cannot hold even the 4-byte length prefix, so parsing fails with CODE_202 and
        // the cached licence is deleted.
        LicenseUtils.saveOnlineLicense(context, new byte[] {1, 2});
        new OnlineLicenseChecker(context, callback).verify("key-1");
        assertEquals(List.of(LicenseCode.CODE_202), results);
        assertFalse(LicenseUtils.hasOnlineLicense(context));
    }

    @Test
    public void serverResponseFailuresInOrder() {
        OnlineLicenseChecker checker = new OnlineLicenseChecker(context, callback);
        // Each response gets one step further before failing: a non-200 status and a null body
        // (both CODE_309), a 3-byte body shorter than the 8-byte header, a non-zero error code
        // passed on as is, 31 bytes where 32 must precede the envelope, an envelope declaring 9
        // payload bytes with none after, and a well-formed envelope that fails its signature.
        checker.handleResponse(false, 500, null, response(0, new byte[0]));
        checker.handleResponse(false, 200, null, null);
        checker.handleResponse(false, 200, null, new ByteArrayInputStream(new byte[3]));
        checker.handleResponse(false, 200, null, response(77, new byte[0]));
        checker.handleResponse(false, 200, null, response(0, new byte[31]));
        checker.handleResponse(false, 200, null, response(0, keyThen(new byte[] {0, 0, 0, 9})));
        checker.handleResponse(false, 200, null, response(0, keyThen(envelope("{}"))));
        // A refresh's result never reaches the callback.
        checker.handleResponse(true, 500, null, null);
        assertEquals(List.of(LicenseCode.CODE_309, LicenseCode.CODE_309, LicenseCode.CODE_311, 77,
                LicenseCode.CODE_312, LicenseCode.CODE_313, LicenseCode.CODE_314), results);
    }

    @Test
    public void refreshPostsOnlyAfterADay() {
        OnlineLicenseChecker checker = new OnlineLicenseChecker(context, callback);
        // Twenty-three hours since the last refresh is under a day, so no licence file is written;
        // 25 hours is over a day and the file appears, while the callback still gets nothing.
        checker.refreshLicense("key-1", System.currentTimeMillis() - 23 * HOUR);
        assertFalse(LicenseUtils.getLicenseFile(context).exists());
        checker.refreshLicense("key-1", System.currentTimeMillis() - 25 * HOUR);
        assertTrue(LicenseUtils.getLicenseFile(context).exists());
        assertEquals(List.of(), results);
    }

    @Test
    public void reportWithoutTokenSendsNothing() {
        // With an empty token, report sends nothing, so the stored count stays 0.
        ComponentStore.getInstance().putString("token", "");
        new IncrementReporter(context).report(5, false);
        assertEquals(0, cuc());
    }

    @Test
    public void refusedReportAddsOnceAndSuccessfulRetryClears() {
        ComponentStore.getInstance().putString("token", "token-1");
        IncrementReporter reporter = new IncrementReporter(context);
        // The server refuses this report, so its 5 is added to the stored count; the retry below,
        // marked by true, is refused too but adds nothing more.
        reporter.report(5, false);
        assertEquals(5, cuc());
        reporter.report(5, true);
        assertEquals(5, cuc());
        // The retry's success: error code 0 and an empty token.
        reporter.onResponse(200, null, new ByteArrayInputStream(new byte[8]));
        assertEquals(0, cuc());
    }
}
