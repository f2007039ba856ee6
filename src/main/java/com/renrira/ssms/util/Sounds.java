package com.renrira.ssms.util;

import android.content.Context;
import android.media.MediaPlayer;

public class Sounds {

  /**
   * Creates a new player on every call and releases it once the sound has played.
   */
  public static void play(Context context, int resourceId) {
    MediaPlayer mp = MediaPlayer.create(context, resourceId);
    mp.setOnCompletionListener(MediaPlayer::release);
    mp.start();
  }
}
