package zz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.dravibex.wolfclient.AppHost;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.core.manager.user.LoginStateChangeListener;
import com.dravibex.wolfclient.core.manager.user.UserInfoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StandInServers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllActivitiesProbe {
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
    }

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
        }
    }

    static String describe(Throwable t) {
        StringBuilder sb = new StringBuilder();
        Throwable root = t;
        List<Throwable> seen = new ArrayList<>();
        for (Throwable c = t; c != null && !seen.contains(c); c = c.getCause()) {
            seen.add(c);
            root = c;
            if (c instanceof android.view.InflateException || c.getClass().getName().contains("NotFound")) {
                sb.append("   | ").append(c.getClass().getSimpleName()).append(": ").append(String.valueOf(c.getMessage()).replace('\n', ' ')).append('\n');
            }
        }
        sb.append("   ROOT ").append(root.getClass().getName()).append(": ").append(String.valueOf(root.getMessage()).replace('\n', ' ')).append('\n');
        int n = 0;
        for (StackTraceElement e : root.getStackTrace()) {
            String c = e.getClassName();
            if (c.startsWith("com.dravibex") || c.startsWith("stubs") || c.startsWith("wcp") || c.startsWith("com.evralix") || n < 2) {
                sb.append("      at ").append(e).append('\n');
                if (++n >= 6) break;
            }
        }
        return sb.toString();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void probe() throws Exception {
        String only = System.getProperty("probe.only");
        boolean signIn = !"none".equals(System.getProperty("probe.user"));
        AppHost host = new AppHost();
        host.settle(500);
        if (signIn) {
            UserInfoManager users = AppApplication.getInstance().getManager(UserInfoManager.class);
            final int[] state = {1};
            LoginStateChangeListener done = new LoginStateChangeListener() {
                @Override
                public void onLoginStateChanged(int s, int msg) {
                    state[0] = s;
                }
            };
            users.getVerifyCode("13800000001", done);
            host.settle(1000);
            state[0] = 1;
            users.phoneVerifyLogin("13800000001", servers.getLastSmsCode(), done);
            host.settle(1500);
            System.out.println("LOGIN state=" + state[0]);
        }
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher m = Pattern.compile("<activity\\s+android:name=\"([^\"]+)\"").matcher(manifest);
        List<String> names = new ArrayList<>();
        while (m.find()) {
            String n = m.group(1);
            names.add(n.startsWith(".") ? "com.dravibex.wolfclient" + n : n);
        }
        StringBuilder out = new StringBuilder();
        int ok = 0, fail = 0;
        if (!"fragments".equals(only)) {
            for (String name : names) {
                if (only != null && !name.contains(only)) continue;
                System.out.println("ACT " + name);
                String res;
                try {
                    Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
                    Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
                    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
                    c.setup();
                    idle();
                    res = null;
                    try {
                        c.pause().stop().destroy();
                        idle();
                    } catch (Throwable t) {
                        // teardown errors are not inflate errors
                    }
                } catch (Throwable t) {
                    res = describe(t);
                    try { idle(); } catch (Throwable t2) { /* ignore */ }
                }
                if (res == null) {
                    ok++;
                    out.append("OK   ").append(name).append('\n');
                } else {
                    fail++;
                    out.append("FAIL ").append(name).append('\n').append(res);
                }
            }
            out.append("ACTIVITIES total=").append(ok + fail).append(" ok=").append(ok).append(" fail=").append(fail).append('\n');
        }
        if (only == null || "fragments".equals(only)) {
            int fok = 0, ffail = 0;
            List<String> frags = new ArrayList<>();
            File root = new File(System.getProperty("probe.classes", "/tmp/run-inflate/classes"));
            collect(root, root, frags);
            java.util.Collections.sort(frags);
            for (String fn : frags) {
                Class<?> fc;
                try {
                    fc = Class.forName(fn, false, getClass().getClassLoader());
                } catch (Throwable t) {
                    continue;
                }
                if (!android.support.v4.app.Fragment.class.isAssignableFrom(fc) || Modifier.isAbstract(fc.getModifiers())
                        || !Modifier.isPublic(fc.getModifiers()) || fc.getEnclosingClass() != null && !Modifier.isStatic(fc.getModifiers())) continue;
                String res = null;
                try {
                    fc.getConstructor();
                } catch (Throwable t) {
                    continue;
                }
                System.out.println("FRAG " + fn);
                try {
                    ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
                    android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) fc.newInstance();
                    c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
                    idle();
                    try { c.pause().stop().destroy(); idle(); } catch (Throwable t) { }
                } catch (Throwable t) {
                    res = describe(t);
                    try { idle(); } catch (Throwable t2) { }
                }
                if (res == null) { fok++; out.append("OK   frag ").append(fn).append('\n'); }
                else { ffail++; out.append("FAIL frag ").append(fn).append('\n').append(res); }
            }
            out.append("FRAGMENTS total=").append(fok + ffail).append(" ok=").append(fok).append(" fail=").append(ffail).append('\n');
        }
        Files.write(Paths.get(System.getProperty("probe.out", "/tmp/inflate/report.txt")), out.toString().getBytes("UTF-8"));
        System.out.println(out);
    }

    private static void collect(File root, File dir, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(root, f, out);
            else if (f.getName().endsWith(".class") && f.getName().indexOf('$') < 0) {
                String rel = root.toPath().relativize(f.toPath()).toString();
                if (rel.startsWith("com/dravibex/wolfclient/ui") || rel.startsWith("com/dravibex/wolfclient/view")) {
                    out.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
                }
            }
        }
    }
}
