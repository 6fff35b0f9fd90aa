/*
 * Manages component loading for one host: it keeps the app context, the host name, a per-host
 * directory, a concurrent config map and a concurrent map of per-component b_2 tasks. Load
 * requests go through i, which finds or creates the component's task and hands it the request. The
 * install methods build a DEPS installer or a component installer, attach the consumer and return
 * the job. Config values set through a(key, value) are read back by g and by the boolean flag
 * lookup. The policy field gates b().
 */
package com.tencent.tbs.one.impl.e;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tbs.one.TBSOneCallback;
import com.tencent.tbs.one.TBSOneComponent;
import com.tencent.tbs.one.TBSOneDebugger;
import com.tencent.tbs.one.TBSOneDelegate;
import com.tencent.tbs.one.TBSOneManager;
import com.tencent.tbs.one.TBSOneOnlineService;
import com.tencent.tbs.one.impl.a.b;
import com.tencent.tbs.one.impl.a.m;
import com.tencent.tbs.one.impl.common.Statistics;
import com.tencent.tbs.one.impl.common.d;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class h {

    /**
     * Host name, used as the prefix in log lines and passed to both installer types.
     */
    public final String b;
    public TBSOneDelegate n;
    public final b_2 d_3 = new b_2(this);
    /**
     * ConcurrentHashMap rejects null keys and values, so a(key, value) filters nulls before
     * putting.
     */
    public final Map<String, Object> e_3 = new ConcurrentHashMap<>();
    public d o_2;
    public b<d> p;
    /**
     * Holds at most one task per component name, filled lazily by i and read by e.
     */
    final Map<String, com.tencent.tbs.one.impl.c.b_2> f_3 = new ConcurrentHashMap<>();
    public final Map<String, List<com.tencent.tbs.one.impl.common.g>> g_3 = new ConcurrentHashMap<>();
    public final Context a_4;
    /**
     * Volatile so that a policy written on one thread is seen by a() and b() on others.
     */
    public volatile TBSOneManager.Policy h = TBSOneManager.Policy.AUTO;
    public volatile boolean i_3 = false;
    volatile long j = 86400000L;
    volatile boolean k_2 = true;

    public boolean l = false;
    public boolean m = false;
    final File c;

    public TBSOneManager.Policy a() {
        return h;
    }

    /**
     * Returns a one-element array holding -1 for any component name.
     */
    public int[] c(String componentName) {
        return new int[]{-1};
    }

    public boolean h(String componentName) {
        return false;
    }

    public void a(boolean enabled) {
        i_3 = enabled;
    }

    public TBSOneDebugger d() {
        return null;
    }

    public TBSOneOnlineService c() {
        return null;
    }

    public h(Context context, String hostName) {
        // Falls back to the given context when getApplicationContext returns null, so a_4 is never
        // left null.
        this.a_4 = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.b = hostName;
        // Host directory derived from the app-private "tbs" directory, which getDir creates if
        // needed.
        this.c = com.tencent.tbs.one.impl.common.f.a(context.getDir("tbs", Context.MODE_PRIVATE), hostName);
        com.tencent.tbs.one.impl.a.d.d(this.c);
        com.tencent.tbs.one.impl.a.d.d(com.tencent.tbs.one.impl.common.f.d(this.c));
    }

    /**
     * Returns the existing task for the name, or creates and stores one so later e, f and d calls
     * find it.
     */
    private com.tencent.tbs.one.impl.c.b_2 i(String componentName) {
        com.tencent.tbs.one.impl.c.b_2 task = f_3.get(componentName);
        if (task == null) {
            task = new com.tencent.tbs.one.impl.c.b_2(this, componentName);
            f_3.put(componentName, task);
        }
        return task;
    }

    protected void a(e<d> deps) {
        com.tencent.tbs.one.impl.a.g.a("[%s] Finished loading DEPS#%d from %s", b, deps.b.b, deps.a);
        // Keeps the parsed DEPS so later steps can use it.
        this.o_2 = deps.b;
    }

    public boolean b(String componentName) {
        return true;
    }

    public b<e<d>> a(Bundle extras, m<e<d>> consumer) {
        com.tencent.tbs.one.impl.a.g.a("[%s] Installing DEPS", b);
        // The installer is given the path f.b(c), and the task is returned so the caller keeps a
        // handle on it.
        b<e<d>> task = new com.tencent.tbs.one.impl.e.c.b(
                a_4,
                b,
                com.tencent.tbs.one.impl.common.f.b(c)
        );
        task.a(consumer);
        return task;
    }

    /**
     * Version directory nested under the component directory, e.g. version 3 gives a child folder
     * named "3".
     */
    public final File a(String componentName, int version) {
        return new File(com.tencent.tbs.one.impl.common.f.b(c, componentName), String.valueOf(version));
    }

    public b<e<File>> a(Bundle extras, d.a downloadInfo, m<e<File>> consumer) {
        com.tencent.tbs.one.impl.a.g.a("[%s] Installing component %s, version: %d", b, downloadInfo.a, downloadInfo.c);
        // Computed from the download info's name and version, so each version is installed into
        // its own folder.
        File versionDir = a(downloadInfo.a, downloadInfo.c);
        com.tencent.tbs.one.impl.a.d.d(versionDir);
        b<e<File>> task = new com.tencent.tbs.one.impl.e.c.a(
                a_4,
                b,
                downloadInfo,
                versionDir,
                extras,
                ""
        );
        task.a(consumer);
        return task;
    }

    public final File a(String componentName) {
        return com.tencent.tbs.one.impl.common.f.b(c, componentName);
    }

    public final void d(String componentName) {
        // Does nothing when no task was ever created for this name.
        com.tencent.tbs.one.impl.c.b_2 task = e(componentName);
        if (task != null) {
            task.b();
        }
    }

    public void e() {
    }

    //没有该组件的任务时返回null
    public final com.tencent.tbs.one.impl.c.b_2 e(String componentName) {
        return f_3.get(componentName);
    }

    /**
     * Returns null when the component has no task; otherwise returns that task's j.
     */
    public final com.tencent.tbs.one.impl.c.a_2 f(String componentName) {
        com.tencent.tbs.one.impl.c.b_2 task = e(componentName);
        if (task == null) {
            return null;
        }
        return task.j;
    }

    public void a(Bundle extras, String componentName, TBSOneCallback<File> callback) {
        // Same delegate as b(String, Bundle, callback); only the parameter order differs.
        i(componentName).a(extras, callback);
    }

    public void a(String componentName, Bundle extras, TBSOneCallback<TBSOneComponent> callback) {
        // Goes through the task's b method, which takes a TBSOneComponent callback rather than a
        // File callback.
        i(componentName).b(extras, callback);
    }

    public void a(String key, Object value) {
        // A null key or a null value reports TBSOneError 510 and leaves the map unchanged instead
        // of letting put throw.
        if (key == null) {
            Statistics.create("TBSOneError", 510).report();
            return;
        }
        if (value == null) {
            Statistics.create("TBSOneError", 510).report();
            return;
        }
        e_3.put(key, value);
    }

    public final Object g(String key) {
        return e_3.get(key);
    }

    // 先查 "组件名.标志名"，再查全局标志名
    public final boolean a(String componentName, String flagName) {
        // A non-Boolean value at either key counts as absent: with "core.debug"="yes" and
        // "debug"=true the result is true, and with neither key set it is false.
        String key = componentName + "." + flagName;
        Object value;
        // value is assigned inside the condition only after containsKey succeeds, so it is always
        // set before the cast below.
        if (!e_3.containsKey(key) || !((value = e_3.get(key)) instanceof Boolean)) {
            if (!e_3.containsKey(flagName) || !((value = e_3.get(flagName)) instanceof Boolean)) {
                return false;
            }
        }
        return (Boolean) value;
    }

    public void b(String componentName, Bundle extras, TBSOneCallback<File> callback) {
        i(componentName).a(extras, callback);
    }

    public final boolean b() {
        TBSOneManager.Policy policy = a();
        // AUTO and any policy other than these two return true.
        boolean localOnly = policy == TBSOneManager.Policy.BUILTIN_ONLY || policy == TBSOneManager.Policy.LOCAL_ONLY;
        return !localOnly;
    }
}
