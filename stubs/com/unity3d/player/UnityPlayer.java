// A stand-in for Unity's UnityPlayer (the Unity runtime is not part of this build): an empty view
// in place of the scene; UnitySendMessage records each message for tests instead of handing it to
// the scene.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** The activity of the latest player. */
    public static Activity currentActivity;

    /** Every message sent, as {gameObject, method, message}, oldest first. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    private final Bundle settings = new Bundle();

    public UnityPlayer(ContextWrapper context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[] {gameObject, method, message});
    }

    public View getView() {
        return this;
    }

    public Bundle getSettings() {
        return settings;
    }

    // The calls below drive the Unity runtime, which this stand-in does not have.

    public void init(int glesMode, boolean trueColor8888) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
