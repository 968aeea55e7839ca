/*
 * Each entry is Java-serialized into a file named by Md5Hash.md5 of the key's default-charset
 * bytes. Every public method is synchronized on the instance, so gets and puts on one DiskCache
 * never interleave.
 */
package app.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import util.core.Md5Hash;

/**
 * CacheStore that keeps each entry in its own file under one directory, named by the MD5 of the
 * key. An unreadable file counts as a miss.
 */
public class DiskCache implements CacheStore {

    public final File rootDirectory;

    public DiskCache(File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    @Override
    public synchronized void initialize() {
        if (!rootDirectory.exists()) {
            rootDirectory.mkdirs();
        }
    }

    @Override
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Entry) in.readObject();
        } catch (Exception e) {
            // Any read failure, such as a truncated file, an incompatible class or a failed cast,
            // deletes the file so later lookups are plain misses.
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileFor(key)))) {
            out.writeObject(entry);
        } catch (Exception e) {
            // Removes whatever the failed write left behind, for example when initialize has not
            // created the directory.
            fileFor(key).delete();
        }
    }

    private File fileFor(String key) {
        return new File(rootDirectory, Md5Hash.md5(key.getBytes()));
    }
}
