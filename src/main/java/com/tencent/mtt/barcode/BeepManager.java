/*
 * Gives scan feedback as a vibration and, when beeping is on, a short sound from a bundled asset.
 * updatePreferences sets both switches and lazily builds the media player, and playBeepAndVibrate
 * then acts on whichever switches are on.
 */
package com.tencent.mtt.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import java.io.IOException;

public final class BeepManager
{
    private static final String TAG = BeepManager.class.getSimpleName();

    private final Activity activity;
    private  MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    BeepManager(Activity activity)
    {
      this.activity = activity;

        this.mediaPlayer = null;
        updatePreferences();
    }

    /**
     * Builds a prepared player for the beep.ogg asset on stream type 3, the music stream, at one
     * tenth volume. On an IOException the player is released and null is returned, so callers must
     * cope with a missing player.
     */
    private static MediaPlayer createBeepPlayer(Context context)
    {
      MediaPlayer player = new MediaPlayer();
      player.setAudioStreamType(3);
      player.setOnCompletionListener(new BeepCompletionListener());

        try
        {
          AssetFileDescriptor descriptor = context.getAssets().openFd("beep.ogg");
          player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
          // The descriptor may be closed once setDataSource has returned.
          descriptor.close();
          player.setVolume(0.1F, 0.1F);
          player.prepare();
          return player;
        }
        catch (IOException e)
        {
        }
        player.release();
        player = null;
        return null;
    }

    void updatePreferences()
    {
      PreferenceManager.getDefaultSharedPreferences(this.activity);
        this.playBeep = false;
        this.vibrate = true;

        // The player is built at most once, and only while beeping is on, and the volume keys are
        // pointed at the same stream.
        if ((this.playBeep) && (this.mediaPlayer == null))
        {
            this.activity.setVolumeControlStream(3);
            this.mediaPlayer = createBeepPlayer(this.activity);
        }

    }

  void playBeepAndVibrate()
  {
     // A null player, left by a failed load, skips the beep but not the vibration.
     if ((this.playBeep) && (this.mediaPlayer != null))
       this.mediaPlayer.start();

     // Vibrates for 200 ms through the vibrator system service.
     if (this.vibrate)
        ((Vibrator)this.activity.getSystemService("vibrator")).vibrate(200L);
  }
}
