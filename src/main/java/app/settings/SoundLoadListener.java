package app.settings;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
  SoundLoadListener() {
  }

  /**
   * Plays as soon as loading finishes, if it succeeded, then deletes the temp file the clip was
   * loaded from. A clip replaced by a newer one before it loaded is left alone.
   */
  @Override
  public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    if (sampleId != SoundPlayer.loadedSampleId) return;
    if (status == 0) SoundPlayer.playSoundPool();
    SoundPlayer.tempFile.delete();
  }
}
