/*
 * Finds and prepares question database files for each question-bank id in a databases/<id>/ folder
 * beside the app's files directory. Every path lookup creates that folder as a side effect. A
 * versioned file is question.db plus a dot and the version number. findOrRestoreDbFile returns
 * that file if it exists; otherwise it copies the bundled asset, but only when the version is the
 * latest one recorded in ProgressStore. Other methods delete a version's file or move a new file
 * into its place.
 */
package app.questiondb;

import android.app.Application;

import cn.selnotia.app.android.arch.ArchApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.course.ui.ProgressStore;

import util.ErrorLogger;
import utils.FileUtils;

public final class QuestionDbFileManager {

    public static final QuestionDbFileManager INSTANCE = new QuestionDbFileManager();

    public static final String DB_FILE_NAME = "question.db";
    public static final String TEMP_DB_FILE_NAME = DB_FILE_NAME + ".temp";
    public static final String LOG_TAG = "QuestionDbFileManager";

    private static String getAssetDbPath(long tikuId) {
        return "db/question_" + tikuId + ".db";
    }

    @NotNull
    public static File getDbFile(long tikuId) {
        return new File(getDbDirectory(tikuId), DB_FILE_NAME);
    }

    @NotNull
    public static File getDbDirectory(long tikuId) {
        Application app = ArchApp.getApp();
        File myDir = app.getFilesDir();
        File appsDir = myDir.getParentFile();
        // The folder sits beside the files directory, not inside it: for id 12 the path is the
        // files directory's parent plus /databases/12/.
        File databasesDir = new File(appsDir, "/databases/" + tikuId + '/');
        // Runs on every call, so each of the path getters also creates the directory.
        databasesDir.mkdirs();
        return databasesDir;
    }

    @NotNull
    public static File getTempDbFile(long tikuId) {
        return new File(getDbDirectory(tikuId), TEMP_DB_FILE_NAME);
    }

    private static File getVersionedDbFile(long tikuId, long version) {
        // For id 12 and version 3 the file is question.db.3 inside databases/12/.
        return new File(getDbDirectory(tikuId), DB_FILE_NAME + '.' + version);
    }

    public static void copyDbFromAssets(long tikuId, @NotNull File dbFile) {
        dbFile.getParentFile().mkdirs();
        try {
            Application application = ArchApp.getApp();
            try (InputStream inputStream = application
                    .getAssets()
                    .open(getAssetDbPath(tikuId));
                 FileOutputStream outputStream = new FileOutputStream(dbFile)) {
                FileUtils.copy(inputStream, outputStream);
                outputStream.flush();
            }
        } catch (Exception ex) {
            // Deleting the partly written file means a later exists() check will not take it for a
            // complete copy.
            FileUtils.delete(dbFile);
            ErrorLogger.logError(LOG_TAG, "Copy db file failed", ex);
        }
    }

    @Nullable
    public static File findOrRestoreDbFile(long tikuId, long version) {
        File origin = getVersionedDbFile(tikuId, version);
        if (origin.exists()) {
            return origin;
        }
        // The asset path depends only on the id, so only the latest version can be rebuilt from
        // assets; older versions give null.
        if (version == ProgressStore.INSTANCE.getLatestVersion(tikuId)) {
            // 从assets里拷贝默认的db文件
            copyDbFromAssets(tikuId, origin);
            ErrorLogger.logInfo("QuestionDBFileManager", "origin file is not exit " + tikuId + ", " + version);
            return origin;
        }
        return null;
    }

    public static void deleteVersionDb(long tikuId, long version) {
        FileUtils.delete(getVersionedDbFile(tikuId, version));
    }

    public static void replaceVersionDb(long tikuId, long version, @NotNull File newDbFile) throws IOException {
        File oldDbFile = getVersionedDbFile(tikuId, version);
        FileUtils.move(newDbFile, oldDbFile);
    }
}
