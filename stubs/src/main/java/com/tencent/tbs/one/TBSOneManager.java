package com.tencent.tbs.one;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TBS One component framework: one manager a name, holding the policy that says
 * where its components may be loaded from.
 */
public class TBSOneManager {

    public enum Policy {
        AUTO, BUILTIN_ONLY, LOCAL_ONLY
    }

    private static final Map<String, TBSOneManager> MANAGERS = new HashMap<>();
    private Policy policy = Policy.AUTO;

    public static synchronized TBSOneManager getInstance(Context context, String name) {
        return MANAGERS.computeIfAbsent(name, key -> new TBSOneManager());
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }
}
