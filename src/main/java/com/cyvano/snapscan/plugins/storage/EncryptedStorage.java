/*
 * Gives the web side a lasting dictionary of JSON values, kept in the app's private files as one
 * encrypted string. execute maps each action to a method that runs on Cordova's thread pool
 * through safelyExecute. safelyExecute holds RESET_LOCK, so no operation overlaps the swap of
 * mStorage in resetDictionary, and it turns storage failures into JSON error objects.
 * InternalStorage keeps the whole dictionary in memory. It loads the dictionary once, at
 * construction, from the main file or its backup, and rewrites the encrypted file after every
 * change through a temp file and renames. If neither file can be decrypted, the instance stays
 * locked until resetDictionary deletes both files and builds a new one.
 */
package com.cyvano.snapscan.plugins.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bugsnag.android.Bugsnag;
import com.cyvano.snapscan.plugins.Plugin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a JSON dictionary in an encrypted file in the app's internal storage.
 */
public class EncryptedStorage extends Plugin {
    private static final String TAG = EncryptedStorage.class.getName();

    /**
     * Both error objects are built once and passed as the error payload, so JavaScript receives
     * {"type":"locked" or "json","message":...}.
     */
    private static final JSONObject LOCKED_ERROR = createError("locked", "Storage is locked because it cannot be decrypted.");
    private static final JSONObject JSON_ERROR = createError("json", "JSON operation failed");

    /**
     * Per-instance lock held by every task that goes through safelyExecute; resetDictionary relies
     * on it to replace mStorage while no other task is using the old instance.
     */
    private final Object RESET_LOCK = new Object();
    private InternalStorage mStorage;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Built during plugin setup on the calling thread, so the first file read and decryption
        // happen here, before any action runs.
        mStorage = new InternalStorage(cordova.getActivity());
    }

    @Override
    public boolean execute(String name, JSONArray args, CallbackContext callback) throws JSONException {
        if ("storeInDictionary".equals(name)) {
            if (checkArgs(1, args, callback)) {
                storeInDictionary(args.getJSONObject(0), callback);
            }
            return true;
        } else if ("retrieveFromDictionary".equals(name)) {
            if (checkArgs(1, args, callback)) {
                // The first argument is a name, where "all" means the whole dictionary; for any
                // other name the optional second argument lists the keys.
                retrieveFromDictionary(args.getString(0), args.optJSONArray(1), callback);
            }
            return true;
        } else if ("removeFromDictionary".equals(name)) {
            if (checkArgs(1, args, callback)) {
                removeFromDictionary(args.getString(0), args.optJSONArray(1), callback);
            }
            return true;
        } else if ("resetDictionary".equals(name)) {
            // Takes no arguments, so checkArgs is not consulted.
            resetDictionary(callback);
            return true;
        }
        return false;
    }

    private void storeInDictionary(final JSONObject entries, final CallbackContext callback) {
        cordova.getThreadPool().execute(safelyExecute(() -> {
            mStorage.putAll(entries);
            callback.success();
        }, callback));
    }

    private void retrieveFromDictionary(final String name, final JSONArray keys, final CallbackContext callback) {
        cordova.getThreadPool().execute(safelyExecute(() -> {
            if ("all".equals(name)) {
                // copy builds a new top-level object, so later puts or removes on mStorage do not
                // change what was handed to the callback.
                callback.success(mStorage.copy());
            } else if (keys != null) {
                // Missing keys are left out: ["a","b"] against {"a":1} answers {"a":1}.
                callback.success(mStorage.get(keys));
            }
        }, callback));
    }

    private void removeFromDictionary(final String name, final JSONArray keys, final CallbackContext callback) {
        cordova.getThreadPool().execute(safelyExecute(() -> {
            if ("all".equals(name)) {
                // clear deletes both files rather than saving an empty dictionary; the next load
                // finds no file and starts empty.
                mStorage.clear();
            } else if (keys != null) {
                int len = keys.length();
                for (int i = 0; i < len; ++i) {
                    // Each remove rewrites the file, so removing n keys saves n times, and a key
                    // that is absent still causes a save.
                    mStorage.remove(keys.getString(i));
                }
            }
            callback.success();
        }, callback));
    }

    private void resetDictionary(final CallbackContext callback) {
        cordova.getThreadPool().execute(safelyExecute(() -> {
            AppCompatActivity activity = cordova.getActivity();
            // With both files gone, the new InternalStorage finds nothing to load and starts
            // UNLOCKED and empty. This is the only shown way out of LOCKED, and the secret in
            // shared preferences is kept.
            InternalStorage.reset(activity);
            mStorage = new InternalStorage(activity);
            callback.success();
        }, callback));
    }

    private Runnable safelyExecute(final StorageFunction fun, final CallbackContext callback) {
        return () -> {
            try {
                synchronized (RESET_LOCK) {
                    fun.call();
                }
            } catch (Exception e) {
                if (e instanceof StorageLockedException) {
                    callback.error(LOCKED_ERROR);
                } else if (e instanceof JSONException) {
                    callback.error(JSON_ERROR);
                } else {
                    // Any other failure, such as a save that could not write or rename the file,
                    // is rethrown unchecked on the pool thread; callback.success was never
                    // reached.
                    throw new RuntimeException(e);
                }
            }
        };
    }

    /**
     * Used only for the two static error constants.
     */
    private static JSONObject createError(final String type, final String message) {
        try {
            return new JSONObject()
                .put("type", type)
                .put("message", message);
        } catch (JSONException e) {
            // this should never occur
            throw new RuntimeException(e);
        }
    }

    /**
     * Implements an encrypted storage backed by a file that is encrypted with a
     * random secret kept in the default shared preferences.
     */
    private static class InternalStorage {
        /**
         * The filename of the storage file.
         */
        private static final String FILENAME = "ss_storage.bin";
        /**
         * After each successful save this file holds the previous contents; synchronizedLoad falls
         * back to it when the main file is missing or unreadable.
         */
        private static final String FILENAME_BAK = "ss_storage.bin.bak";

        /**
         * The stored text is Base64 with ']' separators, so ASCII covers every byte that is
         * written and read.
         */
        private static final Charset ASCII = StandardCharsets.US_ASCII;

        private static final String TAG = InternalStorage.class.getSimpleName();

        private static final int BUFFER_SIZE = 1024;

        /**
         * Preference key for the per-install secret string; the file key is derived from this
         * secret on every encrypt and decrypt.
         */
        private static final String PREF_KEY_SEKRIT = "pref_key_sekrit";

        private final Context mContext;
        /**
         * Fixed at construction: a LOCKED instance rejects every call in verifyState for as long
         * as it exists.
         */
        private final States mState;
        private final String mSekrit;
        /**
         * The whole dictionary, held in memory; it stays null when the instance is LOCKED.
         */
        private JSONObject mStorage;

        public InternalStorage(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // On first run no secret exists, so a random UUID string is generated; apply stores it
            // asynchronously, while mSekrit uses it at once.
            String sekrit = prefs.getString(PREF_KEY_SEKRIT, null);
            if (sekrit == null) {
                sekrit = UUID.randomUUID().toString();
                prefs.edit().putString(PREF_KEY_SEKRIT, sekrit).apply();
            }
            mSekrit = sekrit;

            mContext = context;
            States state;
            try {
                // Only StorageLockedException sets LOCKED; when no file exists the dictionary
                // starts empty and unlocked.
                mStorage = synchronizedLoad();
                state = States.UNLOCKED;
            } catch (StorageLockedException e) {
                state = States.LOCKED;
            }
            mState = state;
        }

        /**
         * Deletes the storage file and its backup.
         */
        public static void reset(Context context) {
            // FILE_LOCK is static, so deleting never overlaps a file read or write by any
            // instance.
            synchronized (FILE_LOCK) {
                deleteStorageFiles(context);
            }
        }

        /**
         * Throws JSONException when the key is absent.
         */
        public synchronized Object get(String key) throws JSONException, StorageLockedException {
            verifyState();
            return mStorage.get(key);
        }

        public synchronized JSONObject get(JSONArray keys) throws StorageLockedException {
            verifyState();
            JSONObject object = new JSONObject();
            int len = keys.length();
            for (int i = 0; i < len; ++i) {
                try {
                    String key = keys.getString(i);
                    // JSONObject.get throws for an absent key, and that is how missing keys are
                    // skipped here.
                    object.put(key, mStorage.get(key));
                } catch (JSONException e) {
                    // no such key or value is null; just ignore it
                }
            }
            return object;
        }

        public synchronized void put(String key, Object value) throws JSONException, StorageLockedException {
            verifyState();
            mStorage.put(key, value);
            synchronizedSave();
        }

        public synchronized void putAll(JSONObject entries) throws JSONException, StorageLockedException {
            verifyState();
            // Existing keys are overwritten, and the file is saved once, after the whole batch.
            for (String key : Plugin.<String>toIterable(entries.keys())) {
                mStorage.put(key, entries.get(key));
            }
            synchronizedSave();
        }

        public synchronized JSONObject copy() throws StorageLockedException {
            verifyState();
            JSONObject copy = new JSONObject();
            for (String key : Plugin.<String>toIterable(mStorage.keys())) {
                try {
                    copy.put(key, mStorage.get(key));
                } catch (JSONException e) {
                    // will never occur
                    throw new RuntimeException(e);
                }
            }
            return copy;
        }

        public synchronized Object remove(String key) throws StorageLockedException {
            verifyState();
            Object value = mStorage.remove(key);
            synchronizedSave();
            return value;
        }

        public synchronized void clear() throws StorageLockedException {
            verifyState();
            // The instance stays UNLOCKED, and the next put or putAll writes a new file from this
            // empty object.
            mStorage = new JSONObject();
            synchronized (FILE_LOCK) {
                deleteStorageFiles(mContext);
            }
        }

        /**
         * Static, so one lock covers all instances and the static reset.
         */
        private static final Object FILE_LOCK = new Object();

        private JSONObject synchronizedLoad() throws StorageLockedException {
            synchronized (FILE_LOCK) {
                try {
                    // Fallback order: main file; on any failure, the backup; if the backup is
                    // missing too, an empty dictionary. A backup that exists but cannot be
                    // decrypted throws StorageLockedException, and other backup read errors become
                    // a RuntimeException.
                    return load(FILENAME);
                } catch (Exception e) {
                    // A missing main file is expected on first run, so only other failures are
                    // logged and reported.
                    if (!(e instanceof FileNotFoundException)) {
                        logException(e, "Failed to load internal storage file: " + FILENAME);
                    }
                    try {
                        return load(FILENAME_BAK);
                    } catch (FileNotFoundException ee) {
                        return new JSONObject();
                    } catch (IOException ee) {
                        throw new RuntimeException(ee);
                    }
                }
            }
        }

        /**
         * save() logs its own failures and rethrows them, so callers never report an unsaved change.
         */
        private void synchronizedSave() {
            synchronized (FILE_LOCK) {
                save();
            }
        }

        private JSONObject load(String filename) throws StorageLockedException, IOException {
            InputStream in = null;
            try {
                in = new BufferedInputStream(mContext.openFileInput(filename));
                ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER_SIZE);
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (len != 0) {
                        out.write(buffer, 0, len);
                    }
                }
                // The whole file is read into memory, then decoded as ASCII before decryption.
                String cipher = new String(out.toByteArray(), ASCII);
                String plain = Encryptor.decrypt(mSekrit, cipher);
                JSONObject storage = new JSONObject(plain);
                Log.v(TAG, "Successfully loaded " + filename);
                return storage;
            } catch (EncryptionException | JSONException e) {
                logException(e, String.format("%s couldn't be loaded", filename));
                throw new StorageLockedException(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        logException(e, "Failed to close the file input stream.");
                        throw new Error(e);
                    }
                }
            }
        }

        private void save() {
            // To avoid corrupting the storage file in case we lose power while
            // writing to it, we first write the data to a temporary file, and
            // then rename it to FILENAME. In theory, renaming a file is
            // an atomic operation in the kernel, so the file would be in a
            // valid state
            FileOutputStream out = null;
            try {
                // The temp file goes in the cache directory, named with the current time as its
                // prefix; replaceStorageFileWith then moves it into place.
                File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), "tmp", mContext.getCacheDir());
                out = new FileOutputStream(file);
                String plain = mStorage.toString();
                String cipher = Encryptor.encrypt(mSekrit, plain);
                out.write(cipher.getBytes(ASCII));
                // sync forces the bytes to disk before the rename, so the renamed file is
                // complete.
                out.getFD().sync();
                out.flush();
                out.close();
                replaceStorageFileWith(file);
                Log.v(TAG, "Successfully saved " + FILENAME);
            } catch (Throwable e) {
                logException(e, "Failed to save internal storage file: " + FILENAME);
                throw new RuntimeException(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        logException(e, "Failed to close the file output stream.");
                        throw new Error(e);
                    }
                }
            }
        }

        /**
         * Order: delete the old backup, move the current file to the backup name, then move the
         * temp file into place. If the last rename fails, the backup is moved back so FILENAME
         * keeps the previous contents. When no current file exists, the temp file is simply
         * renamed.
         */
        private void replaceStorageFileWith(File srcFile) {
            File destFile = new File(mContext.getFilesDir(), FILENAME);
            File backupFile = new File(mContext.getFilesDir(), FILENAME_BAK);
            if (destFile.exists()) {
                if (backupFile.exists()) {
                    if (backupFile.delete()) {
                        Log.v(TAG, "Deleted the old backup file: " + backupFile.getName());
                    }
                }
                if (destFile.renameTo(backupFile)) {
                    Log.v(TAG, String.format("Backed up %s to %s", destFile.getName(), backupFile.getName()));
                } else {
                    throw new RuntimeException("Couldn't backup the storage file.");
                }

                if (!srcFile.renameTo(destFile)) {
                    boolean backupRestored = backupFile.renameTo(destFile);
                    throw new RuntimeException(String.format("Couldn't rename %s to %s. Backup restored: %s", srcFile.getName(), destFile.getName(), backupRestored));
                }
            } else if (!srcFile.renameTo(destFile)) {
                throw new RuntimeException(String.format("Couldn't rename %s to %s", srcFile.getName(), destFile.getName()));
            }
        }

        private void verifyState() throws StorageLockedException {
            if (mState == States.LOCKED) {
                throw new StorageLockedException("Storage is locked and cannot be accessed.");
            }
        }

        /**
         * A file that cannot be deleted now is marked for deletion when the VM exits.
         */
        private static void deleteStorageFiles(Context context) {
            File file = new File(context.getFilesDir(), FILENAME);
            File backupFile = new File(context.getFilesDir(), FILENAME_BAK);
            for (File f : new File[]{file, backupFile}) {
                if (f.exists()) {
                    if (!f.delete()) {
                        f.deleteOnExit();
                    }
                }
            }
        }

        /**
         * Every logged failure is also sent to Bugsnag, with the message attached as metadata.
         */
        private static void logException(Throwable e, String message) {
            Log.e(TAG, message, e);
            Bugsnag.addMetadata("Meta", "note", message);
            Bugsnag.notify(e);
        }

        private enum States {
            UNLOCKED,
            LOCKED,
        }
    }

    /**
     * Task body for safelyExecute; it may throw any exception, and safelyExecute sorts what it
     * throws by type.
     */
    private interface StorageFunction {
        void call() throws Exception;
    }
}
