/*
 * Starts the file reader only after a license check and then shows one document view at a time.
 * initEngineAsync checks the key on a worker thread, offline first and online once if needed, and
 * records the outcome in the static engineStarted flag. openFileReader reads that flag, so it must
 * run after the init callback has reported 0. Before that, or after a failure, it returns -1. The
 * reader view and its container are kept as a pair so that closeFileReader, which every open calls
 * first, can take the old view out.
 */
package com.tencent.tbs.reader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tbs.ug.component.service.license.LicenseCallback;
import com.tencent.tbs.ug.component.service.license.LicenseCode;
import com.tencent.tbs.ug.component.service.license.OfflineLicenseChecker;
import com.tencent.tbs.ug.component.service.license.OnlineLicenseChecker;

import stubs.reader.DocumentView;

/**
 * Front of the TBS file reader. The engine starts only when the license key passes the license
 * service's check; until then the reader opens nothing.
 */
public class TbsFileInterfaceImpl {

    /**
     * Action code of the engine's init result; its first argument is 0 or the failure code.
     */
    public static final int ACTION_INIT_ENGINE = 7002;

    /**
     * Single shared instance; the engine flag and key are static, so every caller sees the same
     * engine state.
     */
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    /**
     * Read once when initEngineAsync starts, so setLicenseKey must come before it; a later change
     * does not affect a check already running.
     */
    private static String licenseKey;
    /**
     * Volatile because the worker thread writes it and openFileReader may read it on another
     * thread.
     */
    private static volatile boolean engineStarted = false;

    /**
     * Remembered only so that closeFileReader can remove readerView from the layout it was added
     * to; both are null when nothing is shown.
     */
    private FrameLayout container;
    private View readerView;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static void setLicenseKey(String key) {
        licenseKey = key;
    }

    /**
     * Returns at once. The key is checked as an offline license first, then, when it is none (202),
     * online; the result reaches the callback on the main thread as action 7002.
     */
    public static void initEngineAsync(Context context, final ITbsReaderCallback callback) {
        // The checkers receive the application context rather than the caller's, which may be an
        // activity.
        final Context appContext = context.getApplicationContext();
        final String key = licenseKey;
        // Lets the result reach the callback on the main thread, although the check itself runs on
        // the new worker thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                new OfflineLicenseChecker(appContext, new LicenseCallback() {
                    // Ensures the online check runs at most once: if it also fails with 202, the
                    // callback finishes with 202 instead of starting another online check.
                    private boolean online = false;

                    @Override
                    public void onSuccess() {
                        finish(0);
                    }

                    @Override
                    public void onFailure(int code) {
                        if (code == LicenseCode.CODE_202 && !online) {
                            online = true;
                            // Passes this same callback, so the online checker's success or
                            // failure comes back through onSuccess or onFailure here.
                            new OnlineLicenseChecker(appContext, this).verify(key);
                        } else {
                            finish(code);
                        }
                    }

                    private void finish(final int ret) {
                        // Set before the post, so by the time the callback runs, openFileReader
                        // already sees the result. For example, ret 0 gives true, while any
                        // failure code gives false and also clears an earlier success.
                        engineStarted = ret == 0;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCallBackAction(ACTION_INIT_ENGINE, ret, null);
                            }
                        });
                    }
                }).verify(key);
            }
        }).start();
    }

    /**
     * Shows the bundle's file ("filePath", "fileExt") in the container and returns 0; returns -1
     * and shows nothing while the engine has not started.
     */
    public int openFileReader(Activity activity, Bundle bundle, ITbsReaderCallback callback, FrameLayout container) {
        if (!engineStarted) {
            return -1;
        }
        // Removes any earlier view first, so opening twice replaces the document instead of
        // stacking two views in the old container.
        closeFileReader();
        readerView = new DocumentView(activity, bundle.getString("filePath"), bundle.getString("fileExt"));
        container.addView(readerView);
        // Stored only after addView succeeded, which keeps container and readerView set together.
        this.container = container;
        return 0;
    }

    public void closeFileReader() {
        // readerView is non-null only when container was set with it, so container is never null
        // here.
        if (readerView != null) {
            container.removeView(readerView);
        }
        readerView = null;
        container = null;
    }
}
