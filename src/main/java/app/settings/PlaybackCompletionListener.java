/*
 * Ends a MediaPlayer clip: stops and releases the player, clears SoundPlayer's shared reference so
 * the next clip builds a new one, and deletes its temp file.
 */
package app.settings;

import android.media.MediaPlayer;
import android.util.Log;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  PlaybackCompletionListener() {
  }
  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    Log.d(SoundPlayer.tag, "In on Complete Listener.....");
    
    mediaPlayer.stop();
    mediaPlayer.release();
    SoundPlayer.mediaPlayer = null;
      if (SoundPlayer.tempFile != null) SoundPlayer.tempFile.delete();
  }
}
