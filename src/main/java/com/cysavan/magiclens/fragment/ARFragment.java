/*
 * Hosts a UnityPlayer view inside a fragment and ties the player to the fragment's lifecycle. The
 * player is built in the Activity constructor or, failing that, in onAttach. onCreateView wraps
 * its view and sets the window to fullscreen, onActivityCreated initialises and resumes it, and
 * onDestroy quits it. Pause, resume and hide/show each pair a player pause or resume with a
 * StopUnity or StartUnity message to the NativeLinker object. The fragment also acts as prepared
 * and completion listener for a VideoView, starting playback when ready and hiding the view when
 * it ends.
 */
package com.cysavan.magiclens.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.unity3d.player.UnityPlayer;

import org.normelor.lib.util.LogUtil;
import org.normelor.lib.widget.ClickEventLinearLayout;

public class ARFragment extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Used by nearly every callback, so it must exist from onAttach onward.
     */
    private UnityPlayer mUnityPlayer;
    private VideoView videoView;

    /**
     * Android needs this public no-argument constructor to re-create the fragment; onAttach then
     * builds the player.
     */
    public ARFragment() {
    }

    public ARFragment(Activity activity) {
        // onAttach keeps this player; it builds one from the attached context only when none was
        // built here.
        mUnityPlayer = new UnityPlayer(activity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Skips rebuilding when the Activity constructor already made a player, so there is only
        // one instance.
        if (mUnityPlayer == null) {
            onAttachToContext(activity);
        }
    }

    protected void onAttachToContext(Context context) {
        // The cast holds on the onAttach path because an Activity is a ContextWrapper.
        mUnityPlayer = new UnityPlayer((ContextWrapper) context);
    }

    // Pause Unity
    @Override
    public void onPause() {
        // StopUnity is sent before the player pauses, the reverse of onResume, which resumes first
        // and then sends StartUnity.
        UnityPlayer.UnitySendMessage("NativeLinker", "StopUnity", "");
        mUnityPlayer.pause();
        super.onPause();

        LogUtil.log("Unity onpause");
        // Sets a static flag on the host activity class on every pause.
        MainFragmentActivity.unityEmptyCameraLoaded = true;
    }

    // Resume Unity
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("Unity onresume");
        // A hidden fragment stays paused here; onHiddenChanged resumes it when it is shown.
        if (isVisible()) {
            mUnityPlayer.resume();
            UnityPlayer.UnitySendMessage("NativeLinker", "StartUnity", "");
        }

    }

    // Forward configuration changes to Unity.
    public void configurationChanged(Configuration newConfig) {
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    public void windowFocusChanged(boolean hasFocus) {
        // Null-checked because focus changes can arrive before onAttach has built the player.
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ClickEventLinearLayout wrapper = new ClickEventLinearLayout(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wrapper.addView(mUnityPlayer.getView(), lp);

        // The host activity's window is reconfigured each time the view is created: fullscreen
        // flag, no-title theme and RGB_565 pixel format.
        getActivity().getWindow().takeSurface(null);
        getActivity().setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getActivity().getWindow().setFormat(PixelFormat.RGB_565);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return wrapper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // start the unity player with the configured GLES mode
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);

        mUnityPlayer.requestFocus();
        mUnityPlayer.resume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Mirrors onResume and onPause, so showing or hiding the fragment starts or stops Unity
        // without a lifecycle change.
        if (!hidden) {

            mUnityPlayer.resume();
            UnityPlayer.UnitySendMessage("NativeLinker", "StartUnity", "");
        } else {

            UnityPlayer.UnitySendMessage("NativeLinker", "StopUnity", "");
            mUnityPlayer.pause();
        }
    }

    //init video view listener
    public void initListener() {
        // Registers this fragment as listener: onPrepared starts playback and onCompletion hides
        // the video view.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.log("prepared");
        videoView.start();

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.log("complete");
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The player quits before the fragment finishes its own destruction.
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
