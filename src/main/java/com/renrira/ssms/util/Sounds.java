package com.renrira.ssms.util;

import android.content.Context;
import android.media.MediaPlayer;

public class Sounds {

  /**
   * Creates a new player on every call and releases it once the sound has played.
   */
  public static void play(Context context, int resourceId) {
    MediaPlayer player = MediaPlayer.create(context, resourceId);
    player.setOnCompletionListener(MediaPlayer::release);
    player.start();
  }
}
