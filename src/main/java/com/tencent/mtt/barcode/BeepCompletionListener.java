/*
 * Rewinds the beep player when a playback completes, so the next start() replays from the
 * beginning.
 */
package com.tencent.mtt.barcode;

import android.media.MediaPlayer;

final class BeepCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  public void onCompletion(MediaPlayer player)
  {
    player.seekTo(0);
  }
}
