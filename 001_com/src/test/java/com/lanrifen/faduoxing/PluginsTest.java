/*
 * Checks, through AppHost, what the two plugins answer to Dart and what they send back to it. It
 * covers the platform version, acknowledged and unimplemented methods, the X5 license init, file
 * preview and taps, and recording start and stop. Each test gets a new AppHost, so toDart and the
 * started intents begin empty. Synchronous answers are asserted straight after the call, while
 * initX5's answer is awaited by running the main looper.
 */
package com.lanrifen.faduoxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.ViewGroup;

import com.example.fdx_tencent_x5.R;
import com.milelia.plus.recorder_plus.RecorderPlusPlugin;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import stubs.license.LicenseServer;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @Test
    public void platformVersionOnBothChannels() {
        // Both channels answer with the same text, built from Build.VERSION.RELEASE of the
        // Robolectric SDK.
        assertEquals("Android " + Build.VERSION.RELEASE, host.call("fdx_tencent_x5", "getPlatformVersion", null).answer);
        assertEquals("Android " + Build.VERSION.RELEASE, host.call("recorder_plus", "getPlatformVersion", null).answer);
    }

    @Test
    public void joinFileToDownLoadListIsAcknowledged() {
        assertEquals("--------joinFileToDownLoadList---------",
                host.call("fdx_tencent_x5", "joinFileToDownLoadList", null).answer);
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        assertEquals("notImplemented", host.call("fdx_tencent_x5", "closeFile", null).answer);
        assertEquals("notImplemented", host.call("recorder_plus", "pauseRecordVoice", null).answer);
    }

    @Test
    public void attachKeepsHostViewAndDetachLeavesNoReader() {
        // R.id.root belongs to the preview layout, so finding none in the host activity shows that
        // attaching added no reader there; detaching must also not throw.
        assertNull(host.host.findViewById(R.id.root));
        host.x5.onDetachedFromActivity();
    }

    @Test
    public void initX5AnswersWithLicenceServiceFailure() throws Exception {
        AppHost.Reply reply = host.call("fdx_tencent_x5", "initX5", null);
        // No answer right after the call, because initX5 answers only after the license check on
        // another thread.
        assertNull(reply.answer);
        assertTrue(AppHost.runUntil(() -> reply.answer != null, 10000));
        // The code in the message is the local server's refusal code, passed through to Dart
        // unchanged.
        assertEquals("初始化Engine失败 ret = " + LicenseServer.REFUSED, reply.answer);
    }

    @Test
    public void openFileShowsPreviewAndTapSendsChoiceToDart() {
        host.call("fdx_tencent_x5", "openFile", "/sdcard/contract");
        // A path without an extension is opened as "doc"; getNextStartedActivity consumes this
        // intent, so the next check sees the second launch.
        assertEquals("doc", shadowOf(host.app).getNextStartedActivity().getStringExtra("fileExt"));

        host.call("fdx_tencent_x5", "openFile", "/sdcard/contract.pdf");
        // peek leaves the intent in place, so host.preview() below can consume it and build the
        // screen.
        Intent started = shadowOf(host.app).peekNextStartedActivity();
        assertEquals("/sdcard/contract.pdf", started.getStringExtra("filePath"));
        assertEquals("pdf", started.getStringExtra("fileExt"));

        Activity preview = host.preview();
        // No licence passed, so the reader refused the file.
        assertEquals(0, ((ViewGroup) preview.findViewById(R.id.root)).getChildCount());
        host.tap("text2");
        // Tapping text2 sends 2 to Dart as the argument of getMethodFlutter11, and the tap also
        // closes the screen.
        assertEquals(List.of("getMethodFlutter getMethodFlutter11 2"), host.toDart);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void recordVoiceTellsDartThenAnswersZero() throws Exception {
        String file = host.app.getCacheDir() + "/voice.3gp";
        // recordVoice answers "0" synchronously and first sends 4545 to Dart.
        assertEquals("0", host.call("recorder_plus", "recordVoice", file).answer);
        assertEquals(List.of("getMethodFlutter getMethodFlutter11 4545"), host.toDart);
        // Recording again releases the first recorder.
        MediaRecorder first = heldRecorder();
        assertEquals("0", host.call("recorder_plus", "recordVoice", file).answer);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        assertEquals("0", host.call("recorder_plus", "stopRecordVoice", null).answer);
        // With no recorder left, stopping still answers "0".
        assertEquals("0", host.call("recorder_plus", "stopRecordVoice", null).answer);
    }

    @Test
    public void recordVoiceWithNonStringPathAnswersMinusOne() {
        // A path that is not a String answers "-1" before anything is sent to Dart.
        assertEquals("-1", host.call("recorder_plus", "recordVoice", 42).answer);
        assertEquals(List.of(), host.toDart);
    }

    @Test
    @Config(shadows = PluginsTest.ShadowFailingStop.class)
    public void stopThatFailsAnswersMinusOneAndReleases() throws Exception {
        host.call("recorder_plus", "recordVoice", host.app.getCacheDir() + "/voice.3gp");
        MediaRecorder recorder = heldRecorder();
        assertEquals("-1", host.call("recorder_plus", "stopRecordVoice", null).answer);
        // The recorder is released even though stop threw.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    private MediaRecorder heldRecorder() throws Exception {
        // Reads the plugin's private field named recorder by reflection, so renaming that field
        // breaks these tests.
        Field field = RecorderPlusPlugin.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(host.recorder);
    }

    /**
     * A recorder whose stop fails, as it does when called right after start.
     */
    @Implements(MediaRecorder.class)
    public static class ShadowFailingStop extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // Throws on every stop, so the plugin's failure branch always runs.
            throw new RuntimeException("stop failed");
        }
    }
}
