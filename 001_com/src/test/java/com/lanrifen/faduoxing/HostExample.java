/*
 * Plays a plain-text script of Dart calls, taps and push deliveries against AppHost, so the app's
 * behaviour can be watched without a device. Each line is split into at most four words and
 * matched to one AppHost action. Every step is followed by one looper pass and a print of new
 * Getui logs. Replies are collected as the steps run, and after the last line they are awaited
 * together for up to five seconds.
 */
package com.lanrifen.faduoxing;

import com.huawei.hms.push.HmsMessageService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app on its hosts' stand-ins, step by step, from the file named by -Dsteps.
 * One step a line:
 * <pre>
 * call CHANNEL METHOD [ARGUMENT]   a call from Dart (a whole number is sent as an int); prints the answer
 * tap text1|text2|text3            taps that view on the preview screen that the plugin started
 * push vivo REG_ID
 * push huawei token|message VALUE
 * push xiaomi passthrough|arrived|clicked|command|register CONTENT
 * </pre>
 * It prints every call that the plugins send to Dart as it happens, and what reached Getui; an
 * answer that comes later is printed when it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        List<AppHost.Reply> replies = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            // A limit of 4 keeps the rest of the line in the last word, so an argument may contain
            // spaces: "call ch m a b" gives words[3] = "a b".
            String[] words = line.trim().split("\\s+", 4);
            // Blank lines and lines starting with # are skipped before anything is printed.
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                if (words[0].equals("call") && words.length >= 3) {
                    // No fourth word sends null; "-12" or "42" becomes an Integer; anything else
                    // stays a String. A number too large for an int makes Integer.valueOf throw,
                    // which is printed as a failed step.
                    Object argument = words.length < 4 ? null
                            : words[3].matches("-?\\d+") ? (Object) Integer.valueOf(words[3]) : words[3];
                    replies.add(host.call(words[1], words[2], argument));
                } else if (words[0].equals("tap") && words.length == 2) {
                    host.tap(words[1]);
                } else if (line.trim().startsWith("push vivo ") && words.length == 3) {
                    host.pushVivo(words[2]);
                } else if (line.trim().matches("push huawei (token|message) .*")) {
                    host.pushHuawei(words[2].equals("token") ? HmsMessageService.EXTRA_TOKEN : HmsMessageService.EXTRA_DATA, words[3]);
                } else if (line.trim().startsWith("push xiaomi ") && words.length == 4) {
                    host.pushXiaomi(words[2], words[3]);
                } else {
                    System.out.println("skipped, not a step: " + line.trim());
                    // A line that is not a step also skips the looper pass and the log print
                    // below.
                    continue;
                }
            } catch (RuntimeException err) {
                System.out.println("step failed: " + err);
            }
            // One looper pass, so main-thread work started by the step runs before its Getui logs
            // are read.
            AppHost.runUntil(() -> true, 0);
            for (String log : host.getuiLogs()) {
                System.out.println("Getui got: " + log);
            }
        }
        // Waits up to 5 s for answers that come later, such as initX5's after its license check.
        AppHost.runUntil(() -> replies.stream().allMatch(reply -> reply.answer != null), 5000);
        for (AppHost.Reply reply : replies) {
            if (reply.answer == null) {
                System.out.println("no answer: " + reply);
            }
        }
        // Detaches at the end, so the plugin's detach path also runs in every script.
        host.x5.onDetachedFromActivity();
        System.out.println("detached from the host activity");
    }
}
