/*
 * Also gives the other tests their launch path, so every one of them reaches SdkActivity through
 * SplashActivity as a real start does. run reads the calls file line by line, finds the method the
 * line names and turns each JSON value into that method's parameter type. It then invokes the
 * method and idles the main looper so posted answers arrive. Finally it prints the line with the
 * result.
 */
package sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: launches the plug-in as Android does, then plays Unity's part, calling SdkActivity
 * by reflection as AndroidJavaObject.Call does. Run with mvn -B test -Dtest=UnityHost
 * [-Dcalls=path]; each line of the calls file is a JSON array ["methodName", arg, ...], and
 * ["idle", ms] moves the clock on by ms.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /** Launches SplashActivity from the launcher and creates the SdkActivity it starts. */
    public static SdkActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup takes the splash through its lifecycle, after which the intent it started can be
        // read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        // Building SdkActivity from that intent keeps any extras the splash put into it.
        SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class, started).setup().get();
        // Idling lets answers posted during setup, such as the billing connection, arrive before
        // the caller acts.
        shadowOf(Looper.getMainLooper()).idle();
        return sdk;
    }

    @Test
    public void run() throws Exception {
        SdkActivity sdk = launch();
        String path = System.getProperty("calls", "src/test/java/sdk/unity-calls.jsonl");
        for (String line : Files.readAllLines(Paths.get(path))) {
            // Blank lines are skipped, so gaps and a trailing newline in the file do no harm.
            if (line.isBlank()) continue;
            JSONArray call = new JSONArray(line);
            String name = call.getString(0);
            if (name.equals("idle")) {
                // idleFor moves the paused clock on and runs tasks that come due, so delayed posts
                // fire.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(call.getLong(1)));
                continue;
            }
            // The first match in getMethods order is taken, since only the name and the argument
            // count are compared.
            Method method = find(name, call.length() - 1);
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                // Each argument is read as its parameter's primitive type, and any other type is
                // read as a string. For example, ["vibrator", 0.5, 100] gives 0.5f and 100.
                args[i] = t == int.class ? call.getInt(i + 1) : t == long.class ? call.getLong(i + 1)
                        : t == float.class ? (float) call.getDouble(i + 1) : t == double.class ? call.getDouble(i + 1)
                        : t == boolean.class ? call.getBoolean(i + 1) : call.getString(i + 1);
            }
            Object result = method.invoke(sdk, args);
            // Idling after each call lets posted answers, such as messages to Unity, arrive before
            // the next line runs.
            shadowOf(Looper.getMainLooper()).idle();
            // Void methods print (void) in place of the null that invoke returns.
            System.out.println(line + " -> " + (method.getReturnType() == void.class ? "(void)" : result));
        }
    }

    /** The public method of that name and argument count whose parameters Unity can pass. */
    private static Method find(String name, int count) {
        for (Method m : SdkActivity.class.getMethods()) {
            // Methods taking a Map are passed over, because a JSON line gives no Map argument.
            if (m.getName().equals(name) && m.getParameterCount() == count && !java.util.Arrays.asList(m.getParameterTypes()).contains(java.util.Map.class)) {
                return m;
            }
        }
        throw new IllegalArgumentException("no SdkActivity method " + name + " with " + count + " arguments");
    }
}
