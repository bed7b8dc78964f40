/*
 * Tests SettingsActivity opened the way a user opens it, from the launcher's settings item. Font
 * and sound choices survive reopening, the version line shows the version name, and both Back and
 * the toolbar's up button finish the open screens and start DictionaryActivity exactly once.
 */
package com.valrobex.smartdictionary;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrobex.util.StoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        // Keeps the new-version check out of these tests.
        BaseActionBarActivity.versionChecked = true;
        launcher = Launch.startLauncher();
    }

    /** Opens Settings from the launcher's menu item. */
    private ActivityController<SettingsActivity> openSettings() {
        shadowOf(launcher).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Building from the captured intent runs Settings with exactly what the launcher sent.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    @Test
    public void fontAndSoundChoicesAreShownAgain() {
        ActivityController<SettingsActivity> settings = openSettings();
        // Each test starts with empty preferences, so nothing is saved before the first click.
        assertNull(StoreUtil.getInstance().selectFrom("dictionary_font"));
        assertNull(StoreUtil.getInstance().selectFrom("dictionary_sound"));

        int[] fonts = { R.id.rdo_zawgyi, R.id.rdo_myanmar3, R.id.rdo_default };
        for (int font : fonts) {
            settings.get().findViewById(font).performClick();
            // Destroying and reopening shows that the choice is read back from storage, not kept
            // in the old screen's views.
            settings.pause().stop().destroy();
            settings = openSettings();
            assertEquals(font, ((RadioGroup) settings.get().findViewById(R.id.rdo_gp_font)).getCheckedRadioButtonId());
        }

        // The checkbox starts unchecked, so the first click saves true and the second saves false.
        for (boolean sound : new boolean[] { true, false }) {
            settings.get().findViewById(R.id.chk_sound).performClick();
            settings.pause().stop().destroy();
            settings = openSettings();
            assertEquals(sound, ((CheckBox) settings.get().findViewById(R.id.chk_sound)).isChecked());
        }
        // Only the launcher and the open Settings still listen; each destroyed one let go.
        Intent finishAll = new Intent(BaseActionBarActivity.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(finishAll).size());
    }

    @Test
    public void versionLineShowsVersionName() {
        TextView version = (TextView) openSettings().get().findViewById(R.id.txt_version);
        assertEquals("Version: 1.0", version.getText().toString());
    }

    @Test
    public void backFinishesAllAndStartsDictionaryOnce() {
        SettingsActivity settings = openSettings().get();
        settings.onBackPressed();
        assertAllFinishedAndDictionaryStarted(settings);
    }

    @Test
    public void upFinishesAllAndStartsDictionaryOnce() {
        SettingsActivity settings = openSettings().get();
        Toolbar toolbar = (Toolbar) settings.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, which reaches the up arrow without knowing
        // its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertAllFinishedAndDictionaryStarted(settings);
    }

    private void assertAllFinishedAndDictionaryStarted(SettingsActivity settings) {
        // Runs pending main-looper work so that any posted finish, such as the launcher's, has
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertTrue(launcher.isFinishing());
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), started.getComponent().getClassName());
        // A second started intent would mean DictionaryActivity was started more than once.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
