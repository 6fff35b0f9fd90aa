/*
 * Bridges Flutter to a document reader. On engine attach it opens two method channels:
 * "fdx_tencent_x5" receives calls, and "getMethodFlutter" is used only to push results back to
 * Dart. An "openFile" call launches PreviewActivity with the path and an extension taken from it,
 * and hands over myCallback, so a button pressed in the preview reaches Flutter as
 * "getMethodFlutter11" with its flag. "initX5" switches loading to local only and starts engine
 * initialisation, and answers only when the reader reports code 7002. Calls that use context need
 * an activity attached first.
 */
package com.example.fdx_tencent_x5;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.tbs.one.TBSOneManager;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FdxTencentX5Plugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  /**
   * Gets no handler and is only sent on, from myCallback, so onAttachedToEngine must have run
   * before any preview button is tapped.
   */
  private MethodChannel getMethodFlutterChannel;
  MyCallback myCallback = new MyCallback() {
    @Override
    public void onCallback(int flag) {
      // The flag is 1, 2 or 3, set by whichever button PreviewActivity shows as text1, text2 or
      // text3.
      getMethodFlutterChannel.invokeMethod("getMethodFlutter11",flag);
    }
  };
  Activity mActivity;
  private FrameLayout mFlRoot; Context context;
  ITbsReaderCallback callback = new ITbsReaderCallback() {
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }
  };
  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "fdx_tencent_x5");
    getMethodFlutterChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "getMethodFlutter");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    // 当插件附着到activity时
    mActivity = binding.getActivity();
    // Stays null until the first activity attach, so an "openFile" or "initX5" call before that
    // throws a NullPointerException when context is used.
    context = mActivity.getApplicationContext();

    mFlRoot = mActivity.findViewById(R.layout.activity_file_display);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // Treats a configuration change as a full detach, so the reader is closed;
    // onReattachedToActivityForConfigChanges then runs the attach setup again.
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    // Runs the same setup as a first attach.
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    mActivity = null;

    TbsFileInterfaceImpl.getInstance().closeFileReader();
  }
  /**
   * Takes the text after the last dot, for example "/a/b/report.pdf" gives "pdf"; null or a path
   * with no dot gives "doc", a trailing dot gives "", and "/a.b/file" gives "b/file".
   */
  public String getFileNameSuffix(String url) {
    String suffix = "doc";
    if (url != null && url.lastIndexOf(".") != -1) {
      suffix = url.substring(url.lastIndexOf(".") + 1);
    }
    return suffix;
  }
  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Dispatches on the method name, and any name not matched below gets notImplemented.
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else if (call.method.equals("joinFileToDownLoadList")) {
      // Only echoes a fixed string back to the caller.
      result.success("--------joinFileToDownLoadList---------");
    } else if (call.method.equals("openFile")) {
      Bundle bundle = new Bundle();
      bundle.putString("filePath", (String) call.arguments);
      bundle.putString("fileExt", getFileNameSuffix((String) call.arguments));// 文件类型必须填写正确
      bundle.putString("tempPath", context.getExternalFilesDir("temp").getAbsolutePath());
      // 设置临时文件目录
      bundle.putString("fileName", "合同想去");

      // "openFile" is answered once the preview is started. The button choice arrives later
      // through getMethodFlutterChannel.
      PreviewActivity.start(context, (String) call.arguments, getFileNameSuffix((String) call.arguments),myCallback);
      // Answers at once with null, without waiting for the preview to open or for a button choice.
      result.success(null);
    } else if (call.method.equals("initX5")) {
      // 配置文件访问方式
      TBSOneManager.getInstance(context, "default").setPolicy(TBSOneManager.Policy.LOCAL_ONLY);
      TbsFileInterfaceImpl.setLicenseKey("YOUR_TBS_LICENSE_KEY");

      ITbsReaderCallback tmpCallback = new ITbsReaderCallback() {
        @Override
        public void onCallBackAction(Integer code, Object arg0, Object arg1) {
          // 7002: 内核初始化结果
          if (7002 == code.intValue()) {
            // For code 7002 arg0 is cast to Integer, and other codes are ignored, so the pending
            // result is completed only on 7002.
            int ret = (Integer) arg0;
            if (ret == 0) {
              // 初始化内核成功
              result.success("初始化成功");
            } else {
              // A failure is still reported through success, so Dart tells the two cases apart by
              // the returned text.
              result.success("初始化Engine失败 ret = " + String.valueOf(ret));
            }
          }
        }
      };

      // Returns at once; the result is completed later from tmpCallback.
      TbsFileInterfaceImpl.initEngineAsync(context, tmpCallback);
    }

    else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // Clears only the incoming channel's handler.
    channel.setMethodCallHandler(null);
  }
}
