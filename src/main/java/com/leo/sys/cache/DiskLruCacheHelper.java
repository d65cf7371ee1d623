/*
 * Stores strings and serialized objects as files under cacheDir/diskCache, one file per key.
 * fileOf maps each key to its file and recreates the directory on every call. Strings are written
 * as raw UTF-8 bytes and objects through Java serialization, so a key should be read with the
 * getter that matches how it was put. Write and read errors are printed and swallowed, and getters
 * return null instead.
 */
package com.leo.sys.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk cache with one file per key in the app cache directory; the file name is the MD5 of the key.
 */
public class DiskLruCacheHelper {

    private final File directory;

    public DiskLruCacheHelper(Context context) {
        directory = new File(context.getCacheDir(), "diskCache");
        // Creates the directory up front; fileOf repeats this in case the cache dir was cleared
        // later.
        directory.mkdirs();
    }

    public File getDirectory() {
        return directory;
    }

    public void put(String key, String value) {
        // FileOutputStream truncates, so a put replaces any earlier entry for the key, of either
        // kind.
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing was stored under the key.
     */
    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            // Sizes the buffer from the file length and loops, because one read may return fewer
            // bytes. If the file ends early, only the bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when nothing was stored under the key or the entry is not a serialized object.
     */
    @SuppressWarnings("unchecked")
    public <T> T getAsSerializable(String key) {
        File file = fileOf(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked here, so a wrong T fails only where the caller assigns the
            // result.
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File fileOf(String key) {
        directory.mkdirs();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive and %032x pads leading zeros, so each name is
            // exactly 32 hex digits.
            return new File(directory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // Fallback name from the key's hashCode; distinct keys with equal hash codes share one
            // file here.
            return new File(directory, String.valueOf(key.hashCode()));
        }
    }
}
