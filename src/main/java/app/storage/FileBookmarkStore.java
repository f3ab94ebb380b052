package app.storage;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

/**
 * Keeps bookmarks in a text file on external storage, one per line, instead of in the provider.
 */
public class FileBookmarkStore extends BookmarkStore {

    /**
     * Shared by all instances. The list returned by getAll is this list itself, so callers that
     * change it change the cache; it is null after a failed read.
     */
    private static List<String> cache;

    private File file;

    /**
     * -1 never equals a real file time, so the next getAll rereads the file. A missing file
     * reports 0 and is rechecked on every call.
     */
    private long lastModified = -1;

    public FileBookmarkStore(Context context) {
        super(context);
        file = new File(Environment.getExternalStorageDirectory().toString() + "/FenveZo/", "bookmarks.txt");
    }

    @Override
    public int count() {
        return getAll().size();
    }

    @Override
    public void remove(String str) {
        // getAll must run before save, because save writes from cache and getAll fills it.
        getAll().remove(str);
        save();
    }

    @Override
    public void insertAll(List<String> strings) {
        List<String> list = getAll();
        for (String b : strings) {
            if (!list.contains(b)) {
                list.add(b);
            }
        }
        save();
    }

    @Override
    public boolean addIfAbsent(String str, boolean removeIfPresent) {
        if (!contains(str)) {
            getAll().add(str);
            save();
            return true;
        }
        if (removeIfPresent) {
            remove(str);
        }
        return false;
    }

    @Override
    public List<String> getAll() {
        try {
            // save never updates lastModified, so the first getAll after a save rereads the file.
            if (cache != null && file.lastModified() == lastModified) {
                return cache;
            }
            cache = new ArrayList<>();
            if (file.exists()) {
                lastModified = file.lastModified();
                Scanner scanner = new Scanner(file);
                while (scanner.hasNextLine()) {
                    cache.add(scanner.nextLine());
                }
                scanner.close();
                // Scanner keeps read errors to itself; one is thrown here so a partial list is
                // never taken for the whole file.
                if (scanner.ioException() != null) throw scanner.ioException();
            }
        } catch (Exception e) {
            // After a read error nothing is cached, so save cannot write a partial list over the
            // file, and a reload is forced on the next call.
            lastModified = -1;
            cache = null;
            return new ArrayList<>();
        }
        return cache;
    }

    @Override
    public boolean contains(String str) {
        return getAll().indexOf(str) != -1;
    }

    @Override
    public String random() {
        List<String> allBookmarks = getAll();
        if (allBookmarks.size() == 0) {
            return null;
        }
        return allBookmarks.get(new Random().nextInt(allBookmarks.size()));
    }

    @Override
    public void sort() {
        Collections.sort(getAll(), new AscendingComparator(this));
        save();
    }

    /**
     * Writes the cached bookmarks to the bookmark file, one per line
     */
    public void save() {
        // When storage is not mounted the change stays only in cache.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this.context, "External storage not available to store bookmarks", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cache == null) {
            Toast.makeText(this.context, "Error reading bookmark file", Toast.LENGTH_SHORT).show();
            return;
        }
        // Creates the FenveZo folder on the first save.
        file.getParentFile().mkdirs();
        // The writer is closed whether or not the write succeeds.
        try (FileWriter fileWriter = new FileWriter(this.file)) {
            StringBuilder sb = new StringBuilder();
            for (String str : cache) {
                sb.append(str).append("\n");
            }
            fileWriter.write(sb.toString());
            fileWriter.flush();
        } catch (Exception e) {
            Toast.makeText(this.context, "Error writing to bookmark file", Toast.LENGTH_SHORT).show();
        }
    }
}
