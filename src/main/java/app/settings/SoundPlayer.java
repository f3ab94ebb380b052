/*
 * Plays a pronunciation clip stored at a byte offset in WordDatabase.expansionFile. playResource
 * copies the clip to a temp file in the cache directory and plays it either with a SoundPool,
 * whose load finishes asynchronously in SoundLoadListener, or with a fresh MediaPlayer, which
 * PlaybackCompletionListener stops, releases and nulls when done. The static fields soundPool,
 * loadedSampleId, mediaPlayer and tempFile are the state those listeners share. Without storage
 * permission, an Activity context makes it save the offset and request permission, and
 * playLastResource then replays that offset.
 */
package app.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.fenvezo.android.wordweb.db.WordDatabase;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SoundPlayer {
    static final String tag = "k";
    private static SoundPool soundPool;
    private static int currentResource = -1;
    private static int pendingResource = -1;
    static int loadedSampleId = -1;
    /**
     * Fixed at class load: devices whose manufacturer is samsung take the MediaPlayer path, all
     * others SoundPool.
     */
    private static boolean useSoundPool = !Build.MANUFACTURER.equalsIgnoreCase("samsung");
    static MediaPlayer mediaPlayer = null;
    static File tempFile = null;

    /**
     * Little-endian: bytes[0] is the lowest byte. Example: {0x10, 0x02} gives 0x0210 = 528.
     */
    private static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value <<= 8;
            value |= bytes[i] & 255;
        }
        return value;
    }

    /**
     * Plays the offset saved when permission was requested, or -1 if none was saved.
     */
    public static void playLastResource(Context context) {
        playResource(context, pendingResource
        );
    }

    public static void playResource(Context context, int pointer) {
        try {
            // Only an Activity context defers for permission; any other context goes on to read
            // the file regardless.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED && context instanceof Activity) {

                pendingResource = pointer;

                ActivityCompat.requestPermissions(((Activity) context),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        2);
                return;
            }



            if (useSoundPool) {
                if (soundPool == null) {
                    soundPool = Build.VERSION.SDK_INT
                            >= Build.VERSION_CODES.LOLLIPOP ? new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()).build() : new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                    soundPool.setOnLoadCompleteListener(new SoundLoadListener());
                } else if (pointer == currentResource) {
                    playSoundPool();
                    return;
                }
            } else {
                // A new MediaPlayer is made for every clip; the old one is stopped if playing and
                // released first.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
            }

            currentResource = pointer;

            File expansionFile = WordDatabase.expansionFile;
            FileInputStream fis = new FileInputStream(expansionFile);
            byte[] baseHeader = new byte[36];
            fis.read(baseHeader, 0, baseHeader.length);
            // After the 36 header bytes, skipping pointer - 36 places the stream at absolute
            // offset pointer, where a two-byte length precedes the clip body.
            fis.skip(pointer - baseHeader.length);
            byte[] soundLenSpace = new byte[2];
            fis.read(soundLenSpace, 0, soundLenSpace.length);
            int soundLen = bytesToInt(soundLenSpace);
            // The file's first 36 bytes serve as the clip's header. Example: soundLen 1000 gives a
            // 1036-byte buffer and a 964-byte body read after the length, and 1000 bytes, header
            // plus body, are written below.
            byte[] sound = new byte[soundLen + baseHeader.length];
            System.arraycopy(baseHeader, 0, sound, 0, baseHeader.length);
            byte[] nakedSound = new byte[soundLen - baseHeader.length];
            fis.read(nakedSound, 0, nakedSound.length);
            System.arraycopy(nakedSound, 0, sound, baseHeader.length, nakedSound.length);
            fis.close();


            File cacheDir = context.getCacheDir();
            try {
                // One temp file is kept per call; the previous one is deleted before a new one is
                // created.
                if (tempFile != null) tempFile.delete();

            } catch (Exception ignored) {
            }

            tempFile = File.createTempFile("wordweb", ".3gp", cacheDir);
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(sound, 0, soundLen);
            fos.close();
            if (useSoundPool) {
                // Playback starts in SoundLoadListener once loading finishes. loadedSampleId holds the
                // sample ID returned by load; the previous clip's sample is unloaded first.
                soundPool.unload(loadedSampleId);
                loadedSampleId = soundPool.load(tempFile.getAbsolutePath(), 1);
            } else {
                FileInputStream fis2 = new FileInputStream(tempFile);
                FileDescriptor fd = fis2.getFD();
                mediaPlayer.setDataSource(fd);
                // The player keeps its own copy of the descriptor.
                fis2.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (FileNotFoundException fnfe) {
            Toast.makeText(context, "Error in reading audio file." + fnfe, Toast.LENGTH_SHORT).show();
            Log.e(tag, "Error in reading audio file." + fnfe);
        } catch (IOException ioe) {
            Log.e(tag, "Error in reading audio file." + ioe);
            Toast.makeText(context, "Error in reading audio file." + ioe, Toast.LENGTH_SHORT).show();
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(tag, "Error in reading audio file." + e);
            Toast.makeText(context, "Error in reading audio file." + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays the last loaded sample at full left and right volume, priority 1, no loop, normal
     * rate; does nothing before the pool exists.
     */
    static void playSoundPool() {
        if (soundPool != null) {
            soundPool.play(loadedSampleId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
