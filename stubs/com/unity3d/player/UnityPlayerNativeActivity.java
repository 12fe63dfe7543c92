// A stand-in for Unity's UnityPlayerNativeActivity (the Unity runtime is not part of this build):
// a plain Activity for HiARPlayerActivity to extend.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
