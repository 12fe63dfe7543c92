/*
 * A media player that registers itself as its own prepared, error, completion and seek listener
 * and reports each event to the Unity object VideoPlayer through UnitySendMessage. It also has
 * helpers that stop playback (rewind and pause) or pause it.
 */
package com.drasarex.sdk.unity;

import android.media.MediaPlayer;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class HiARMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {


    public HiARMediaPlayer(){
        setOnErrorListener(this);
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnSeekCompleteListener(this);

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        UnityPlayer.UnitySendMessage("VideoPlayer","onMediaPlayerPrepared", "onPrepared");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        UnityPlayer.UnitySendMessage("VideoPlayer","onMediaPlayerError", "what: " + what);
        // Returning false makes MediaPlayer call onCompletion afterwards, so Unity also receives
        // onMediaPlayerCompletion after an error.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        UnityPlayer.UnitySendMessage("VideoPlayer","onMediaPlayerCompletion", "onCompletion");
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {
        UnityPlayer.UnitySendMessage("VideoPlayer","onMediaPlayerSeekComplete", "onSeekComplete");
    }

    public void stopVideo(){

        // On API 23 and up, a paused player is started, sought to 0 and then paused below; below
        // API 23 it is paused first and then sought to 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            if (!this.isPlaying()){
                this.start();
            }
           this.seekTo(0);
        }

        if (this.isPlaying()){
            this.pause();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            this.seekTo(0);
        }



    }

    public void pauseVideo(){
        if (this.isPlaying()){
            this.pause();
        }
    }



}
