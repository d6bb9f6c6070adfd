package com.ralnenor.assistchat.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Streams one audio URL. While it plays the SeekBar follows the position (every half second),
 * and dragging the SeekBar seeks. The player is released when the sound ends.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener, Runnable {
    private final String url;
    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;

    public Player(String url, SeekBar seekBar) {
        this.url = url;
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(this);
    }

    /** Starts streaming; playing begins once enough is buffered. */
    public void play() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stop();
        }
    }

    /** Stops playing and releases the player. */
    public void stop() {
        handler.removeCallbacks(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        seekBar.setMax(mp.getDuration());
        mp.start();
        handler.post(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        seekBar.setProgress(seekBar.getMax());
        stop();
    }

    /** Moves the SeekBar to the playing position. */
    @Override
    public void run() {
        if (mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, 500);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
