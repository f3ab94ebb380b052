package app.settings;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
  SoundLoadListener() {
  }

  /**
   * Plays as soon as loading finishes, then deletes the temp file the clip was loaded from.
   */
  @Override
  public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    SoundPlayer.playSoundPool();
    SoundPlayer.tempFile.delete();
  }
}
