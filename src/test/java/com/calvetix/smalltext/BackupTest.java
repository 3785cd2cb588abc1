/*
 * Drives a backup and restore round trip through Settings under Robolectric. A text is stored,
 * then the backup button must write exactly one file whose name carries the current time and whose
 * bytes equal the smallText database. The restore button must then launch a file picker; its
 * result, served by PickedFiles, must put those bytes back. A text inserted between the two steps
 * must be gone after the restore. The setup helpers make the host look like a device: the data
 * folder is linked to the app's real data directory, and a picker activity is registered for the
 * restore intent.
 */
package com.calvetix.smalltext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class BackupTest extends Screens {

    /** As on a device: the app's data folder is <data dir>/data/com.calvetix.smalltext. */
    private static void deviceDataFolder() throws Exception {
        // A symbolic link rather than a copy, so files written through the device-style path land
        // in the app's real data directory. Any existing link is deleted first, because
        // createSymbolicLink fails if the path exists.
        Path folder = new File(Environment.getDataDirectory(), "data/com.calvetix.smalltext").toPath();
        Files.createDirectories(folder.getParent());
        Files.deleteIfExists(folder);
        Files.createSymbolicLink(folder, app().getDataDir().toPath());
    }

    /** A file picker, as the host has one. */
    private static void picker() {
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.applicationInfo = new ApplicationInfo();
        picker.activityInfo.packageName = picker.activityInfo.applicationInfo.packageName = "files";
        picker.activityInfo.name = "files.Pick";
        // Registered for exactly the GET_CONTENT, any-type, openable intent, so resolving that
        // intent finds this one activity.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), picker);
    }

    /** The picker's provider, which hands out the picked file under a Uri that is no path. */
    public static class PickedFiles extends ContentProvider {
        /**
         * Set by the test before the restore. openFile ignores the Uri and always opens this file
         * read-only.
         */
        static File picked;
        @Override public boolean onCreate() { return true; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void backupIsWrittenAndRestored() throws Exception {
        deviceDataFolder();
        picker();
        Robolectric.setupContentProvider(PickedFiles.class, "files");
        NoteDatabase db = new NoteDatabase(app()).open();
        db.insertText("Bank", "555");
        Activity main = next(start(), Main.class);
        click(main, R.id.btnSettings);
        Activity settings = next(main, Settings.class);

        // The stamp is hour and minute, then day, month and year. Taking it both before and after
        // the click lets the file name match even if the minute changes during the backup.
        SimpleDateFormat stamp = new SimpleDateFormat("hhmm_ddMMyyyy");
        String before = stamp.format(new Date());
        click(settings, R.id.btnBackup);
        String after = stamp.format(new Date());
        assertEquals(app().getString(R.string.BackupSuccessful), ShadowToast.getTextOfLatestToast());
        File[] backups = new File(Environment.getExternalStorageDirectory(), "Calvetix_BackUps").listFiles();
        assertEquals(1, backups.length);
        String name = backups[0].getName();
        assertTrue(name, Arrays.asList("SMSS_BackUp_" + before + ".ydb", "SMSS_BackUp_" + after + ".ydb").contains(name));
        byte[] saved = Files.readAllBytes(app().getDatabasePath("smallText").toPath());
        // The backup must be a byte-for-byte copy of the database file.
        assertArrayEquals(saved, Files.readAllBytes(backups[0].toPath()));

        // This second text exists only in the live database, so its absence after the restore
        // shows the file was replaced.
        db.insertText("Post", "1");
        PickedFiles.picked = backups[0];
        click(settings, R.id.btnRestore);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The restore must ask for a result with request code 11; the picked Uri is then delivered
        // as an OK result.
        assertEquals(11, pick.requestCode);
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/picked")));
        assertEquals(app().getString(R.string.ImportSuccessful), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(saved, Files.readAllBytes(app().getDatabasePath("smallText").toPath()));
        Cursor texts = new NoteDatabase(app()).open().getTexts();
        assertEquals(1, texts.getCount());
        assertEquals("Bank", texts.getString(texts.getColumnIndexOrThrow("title")));
    }
}
