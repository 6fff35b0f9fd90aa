/*
 * Carries the reader's events back to its caller, one call per event.
 */
package com.tencent.tbs.reader;

/**
 * Events from the file reader: an action code and its two arguments.
 */
public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args1, Object args2);
}
