/*
 * Keeps the logged-in user's auth object in memory and stores it as a Java-serialized object in
 * the app's private files. The constructor loads any stored object, login writes and caches a new
 * one, and logout resets analytics identity, deletes the file and clears the cache. auth() reloads
 * from the file whenever the cache is null, so isLoggedIn follows the stored file.
 */
package com.melvitra.amvautologg.singleton;

import android.content.Context;
import android.util.Log;

import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.tracking.Tracker;

import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AccountManager {

    public static final String TAG = AccountManager.class.getSimpleName();
    private static final String AUTH_FILENAME = "auth.json";

    /**
     * Volatile so a value set on one thread is seen by others; null means no user is loaded.
     */
    private volatile UserAuth auth;

    public AccountManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        // A missing file on first run, unreadable content or a failed cast is caught below and
        // leaves auth unchanged, which reads as logged out.
        try (ObjectInputStream inputStream = new ObjectInputStream(context.openFileInput(AUTH_FILENAME))) {
            // An older auth.json may throw an InvalidClassException -> we try reading such
            // legacy file using DecompressibleInputStream
            try {
                auth = (UserAuth) inputStream.readObject();
            } catch (InvalidClassException e) {
                // use legacy file
                try (ObjectInputStream legacyInputStream = new DecompressibleInputStream(context.openFileInput(AUTH_FILENAME))) {
                    auth = (UserAuth) legacyInputStream.readObject();
                }
            }
            Log.v(TAG, "[auth] auth: " + auth.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean login(Context context, UserAuth auth) {
        Log.d(TAG, "[login]");
        try (ObjectOutputStream outputStream =
                     new ObjectOutputStream(context.openFileOutput(AUTH_FILENAME, Context.MODE_PRIVATE))) {
            if (auth != null) {
                outputStream.writeObject(auth);
                outputStream.flush();
                // The cache is updated only after the write and flush succeed, so a failed write
                // keeps the previous user.
                this.auth = auth;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean logout(Context context) {
        // Analytics identity is reset first, even if the file deletion below fails.
        Tracker.logout();
        Log.d(TAG, "[logout]");
        try {
            File dir = context.getFilesDir();
            File file = new File(dir, AUTH_FILENAME);
            // The delete result is only logged, so a file that was already gone still counts as a
            // successful logout.
            boolean deleted = file.delete();
            Log.v(TAG, "[logout] " + deleted);
            auth = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public UserAuth auth(Context context) {
        // Each call retries the file read while nothing is cached.
        if (auth == null) {
            init(context);
        }
        return auth;
    }

    public boolean isLoggedIn(Context c) {
        return auth(c) != null;
    }
}
