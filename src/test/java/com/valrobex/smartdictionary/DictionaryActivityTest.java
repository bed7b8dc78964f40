/*
 * Starts the app the way a device launcher does and checks what its first screen leaves behind:
 * the dictionary file holds a tbl_simple table, the stub tracker has logged the start, and the
 * settings item starts SettingsActivity.
 */
package com.valrobex.smartdictionary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

    @Before
    public void setUp() {
        // Set before launching, as in the other screen tests, so the new-version check counts as
        // already done.
        BaseActionBarActivity.versionChecked = true;
    }

    @Test
    public void launcherOpensDatabaseAndOffersSettings() throws Exception {
        Activity activity = Launch.startLauncher();
        assertTrue(activity instanceof DictionaryActivity);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                activity.getDatabasePath("dictionary.sqlite3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] { "tbl_simple" });
        assertEquals(1, cursor.getCount());
        cursor.close();
        db.close();

        // get(0) needs the launcher's start to be the first entry logged under this tag during the
        // test.
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg.contains("activityStart DictionaryActivity"));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }
}
