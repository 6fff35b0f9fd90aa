/*
 * Shows a document in an embedded reader and reports which of three buttons was pressed. start
 * keeps the caller's callback in a static field and launches the activity with the path and
 * extension as extras. onCreate wires the buttons, finds the container and posts openFile so it
 * runs after layout. Each button sends its flag, tears down the reader and finishes, and the
 * isDestroyed flag keeps that teardown to one run.
 */
package com.example.fdx_tencent_x5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

/**
 * description：文件预览Activity
 */
public class PreviewActivity extends Activity {
  /**
   * Static because an Intent cannot carry the interface; each call to start replaces it, and it is
   * shared by every instance.
   */
  private static MyCallback callbackTmp;

  private FrameLayout mFlRoot;
  private RelativeLayout mRl;

  private boolean isDestroyed = false;

  public static void start(Context context, String filePath, String fileExt,MyCallback callback) {
    Context applicationContext = context.getApplicationContext();
    callbackTmp = callback;
    Intent intent = new Intent(applicationContext, PreviewActivity.class);
    // Needed because the activity is started from the application context, which has no task of
    // its own.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("filePath", filePath);
    intent.putExtra("fileExt", fileExt);
    applicationContext.startActivity(intent);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_file_display);
    findViewById(R.id.text1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // With no callback set, the buttons do nothing and the screen stays open.
        if(callbackTmp!=null){
          callbackTmp.onCallback(1);
          // destroyReader() is guarded by isDestroyed, so the later onPause and onDestroy do not
          // close the reader a second time.
          destroyReader();
          finish();
        }
      }
    });
    findViewById(R.id.text2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        if(callbackTmp!=null){
          callbackTmp.onCallback(2);
          destroyReader();
          finish();
        }
      }
    });
    findViewById(R.id.text3).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        if(callbackTmp!=null){
          callbackTmp.onCallback(3);
          destroyReader();
          finish();
        }
      }
    });
    final String filePath = getIntent().getStringExtra("filePath");
    final String fileExt = getIntent().getStringExtra("fileExt");
    // mFlRoot must be found before openFile, which uses it as the reader's container; the file is
    // opened after the first layout pass, once the container has its height.
    initView();
    mFlRoot.post(new Runnable() {
      @Override
      public void run() {
        openFile(filePath, fileExt);
      }
    });
  }

  private void initView() {
    mFlRoot = findViewById(R.id.root);

  }

  private void openFile(String filePath, String fileExt) {
    ITbsReaderCallback callback = new ITbsReaderCallback() {
      @Override
      public void onCallBackAction(Integer actionType, Object args1, Object args2) {
        // Only a Bundle whose typeId is 1 closes the screen; other actions are ignored.
        if (args1 instanceof Bundle) {
          int typeId = ((Bundle) args1).getInt("typeId");
          if (1 == typeId) {
            finish();
          }
        }
      }
    };
    final Bundle bundle = new Bundle();
    bundle.putString("filePath", filePath);
    bundle.putString("fileExt", fileExt);// 文件类型必须填写正确
    bundle.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath());
    // 设置临时文件目录
    bundle.putInt("set_content_view_height", mFlRoot.getHeight());

    // The reader puts its view inside mFlRoot, which destroyReader later empties.
    TbsFileInterfaceImpl.getInstance().openFileReader(this, bundle, callback, mFlRoot);
  }

  /**
   * Runs at most once, from a button, from onPause when finishing or from onDestroy, whichever comes
   * first.
   */
  private void destroyReader() {
    if (isDestroyed) {
      return;
    }
    mFlRoot.removeAllViews();
    TbsFileInterfaceImpl.getInstance().closeFileReader();
    isDestroyed = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // When finishing, the reader is released here, earlier than onDestroy; when the activity is
    // only paused, the reader is kept.
    if (isFinishing()) {
      destroyReader();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Covers a destroy that was not preceded by a finishing onPause.
    destroyReader();
  }
}
