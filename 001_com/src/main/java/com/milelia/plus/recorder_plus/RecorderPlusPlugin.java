/*
 * Records microphone audio into a file whose path Dart supplies, as a Flutter plugin. Calls arrive
 * on the "recorder_plus" channel. One MediaRecorder is held in a field between calls: recordVoice
 * builds and starts it, and stopRecordVoice stops and releases it. Each outcome is returned as a
 * string, "0" for success or "-1" for failure, instead of a platform error.
 */
package com.milelia.plus.recorder_plus;

import android.media.MediaRecorder;
import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;

public class RecorderPlusPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Null whenever no recording is held, which lets releaseRecorder and stopRecordVoice skip
     * work.
     */
    private MediaRecorder recorder;
    private MethodChannel channel;
    private MethodChannel getMethodFlutterChannel;
    private String outputFile;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "recorder_plus");
        // No handler is set on this channel, so it is only used to send calls from Java to Dart.
        getMethodFlutterChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "getMethodFlutter");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("recordVoice")) {
            try {
                // A recorder still held from an earlier call is released before a new one is made.
                releaseRecorder();
                // The argument must be a String path; anything else throws ClassCastException,
                // which the RuntimeException branch answers with "-1".
                outputFile = (String) call.arguments;
                recorder = new MediaRecorder();
                recorder.reset();
                // MediaRecorder needs this order: source, format, encoder, output file, then
                // prepare; a different order throws IllegalStateException.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 录制的音频输入源-麦克风
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP); // 录制的音频输出格式
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 音频输出编码
                recorder.setOutputFile(outputFile);// 音频输出路径
                recorder.prepare();

            } catch (RuntimeException exception) {
                System.out.println("出现异常的原因=" + exception.getMessage());
                releaseRecorder();
                result.success("-1");
                return;
            } catch (IOException e) {
                releaseRecorder();
                result.success("-1");
                return;
            }
            // Start has its own try so that a failure after a successful prepare still releases
            // the recorder.
            try {
                recorder.start();
                // Dart is notified on the second channel before the result "0" is sent.
                getMethodFlutterChannel.invokeMethod("getMethodFlutter11", "4545");
                result.success("0");
            } catch (RuntimeException exception) {
                releaseRecorder();
                result.success("-1");
                System.out.println("出现异常的原因=" + exception.getMessage());
            }
        } else if (call.method.equals("stopRecordVoice")) {
            try {
                if (recorder != null) {
                    // If stop throws, the recorder is still released, and the answer is "-1".
                    try {
                        recorder.stop();
                    } finally {
                        recorder.release();
                        recorder = null;
                    }
                }
                // With no recorder held, the call still answers "0".
                result.success("0");
            } catch (RuntimeException exception) {
                result.success("-1");
                System.out.println("出现异常的原因=" + exception.getMessage());
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * Releases the held recorder, if any, and forgets it.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Only incoming calls are detached here.
        channel.setMethodCallHandler(null);
    }
}
