package com.tencent.mtt.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import java.io.IOException;

/**
 * Gives feedback after a scan. As configured, only vibration is active.
 */
public final class BeepManager
{
    private static final String TAG = BeepManager.class.getSimpleName();

    private final Activity activity;
    private  MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    BeepManager(Activity paramActivity)
    {
      this.activity = paramActivity;

        this.mediaPlayer = null;
        updatePreferences();
    }

    private static MediaPlayer createBeepPlayer(Context paramContext)
    {
      MediaPlayer localMediaPlayer = new MediaPlayer();
      // 3 is STREAM_MUSIC. Returns null, releasing the player, if the asset cannot be loaded.
      localMediaPlayer.setAudioStreamType(3);
      localMediaPlayer.setOnCompletionListener(new BeepCompletionListener());

        try
        {
          AssetFileDescriptor localAssetFileDescriptor = paramContext.getAssets().openFd("beep.ogg");
          localMediaPlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
          localAssetFileDescriptor.close();
          localMediaPlayer.setVolume(0.1F, 0.1F);
          localMediaPlayer.prepare();
          return localMediaPlayer;
        }
        catch (IOException localIOException)
        {
        }
        localMediaPlayer.release();
        localMediaPlayer = null;
        return null;
    }

    void updatePreferences()
    {
      PreferenceManager.getDefaultSharedPreferences(this.activity);
        // Beep is off and vibration on regardless of preferences, so no player is created here.
        this.playBeep = false;
        this.vibrate = true;

        if ((this.playBeep) && (this.mediaPlayer == null))
        {
            // Volume keys then control the stream the beep plays on.
            this.activity.setVolumeControlStream(3);
            this.mediaPlayer = createBeepPlayer(this.activity);
        }

    }

  void playBeepAndVibrate()
  {
     if ((this.playBeep) && (this.mediaPlayer != null))
       this.mediaPlayer.start();

     if (this.vibrate)
        ((Vibrator)this.activity.getSystemService("vibrator")).vibrate(200L);
  }
}
