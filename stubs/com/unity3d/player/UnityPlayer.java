// Stand-in for Unity's player (the host engine is not rebuilt): a plain view, the running activity,
// and UnitySendMessage, which prints each message and keeps it, in order, for tests to read.
package com.unity3d.player;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        // Unlike Unity, no scene object receives the message.
        System.out.println(line);
        messages.add(line);
    }
}
