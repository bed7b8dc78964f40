/*
 * Tests the new-version prompt end to end. Each test points NetworkEngine at a free local port,
 * starts the stub VersionServer there with a versionCode when it needs one, launches the app and
 * runs the main looper until a dialog shows. Code 5 brings a dialog: Download opens the store
 * page, and Not now only closes it. Code 1 or no server shows nothing and leaves the check open.
 */
package com.valrobex.smartdictionary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valrobex.client.NetworkEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import stubs.VersionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewVersionTest {

    private static final String STORE_PAGE = "market://details?id=com.valrobex.smartdictionary";

    private HttpServer server;
    private int port;

    @Before
    public void setUp() throws Exception {
        // Cleared before each test because the flag is static and other tests set it to true.
        BaseActionBarActivity.versionChecked = false;
        // Opening and closing a socket on port 0 borrows a free port number. The server binds it
        // later, and in the failing-check test nothing listens there at first.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // NetworkEngine reads this property at each request, so setting it after the singleton
        // exists still takes effect.
        System.setProperty(NetworkEngine.SERVER_PROPERTY, "http://127.0.0.1:" + port);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Starts the launcher with the server answering code and returns the dialog shown, if any. */
    private Dialog launchWithServer(int code, long wait) throws Exception {
        server = VersionServer.start(port, code);
        Launch.startLauncher();
        return Launch.awaitVersionAnswer(wait);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionShowsDialogAndDownloadOpensStore() throws Exception {
        Dialog dialog = launchWithServer(5, 10000);
        assertNotNull(dialog);
        assertEquals("New Version", text(dialog, R.id.txt_notify_title));
        assertTrue(text(dialog, R.id.txt_message).contains("version 5."));

        dialog.findViewById(R.id.btn_create).performClick();
        assertFalse(dialog.isShowing());
        // Answering the dialog marks the check done.
        assertTrue(BaseActionBarActivity.versionChecked);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(STORE_PAGE), started.getData());
    }

    @Test
    public void downloadWithoutStoreAppOpensWebPage() throws Exception {
        Dialog dialog = launchWithServer(5, 10000);
        // With activity checks on, only the browser registered below can take a view intent, so
        // the started intent must carry the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.valrobex.smartdictionary"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);

        dialog.findViewById(R.id.btn_create).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(web.getData(), started.getData());
    }

    @Test
    public void notNowOnlyClosesDialog() throws Exception {
        Dialog dialog = launchWithServer(5, 10000);
        dialog.findViewById(R.id.btn_not_now).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(BaseActionBarActivity.versionChecked);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // After the check is done, a later screen must not ask again: no dialog shows within a
        // second.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertNull(Launch.awaitVersionAnswer(1000));
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        assertNull(launchWithServer(1, 2000));
        // The flag stays false when the answer is not newer.
        assertFalse(BaseActionBarActivity.versionChecked);
    }

    @Test
    public void failedCheckIsAskedAgainOnNextScreen() throws Exception {
        // No server listens yet, so the request fails and no dialog shows. The launcher must not
        // finish over that failure.
        Activity launcher = Launch.startLauncher();
        assertNull(Launch.awaitVersionAnswer(2000));
        assertFalse(launcher.isFinishing());

        server = VersionServer.start(port, 5);
        Robolectric.buildActivity(SettingsActivity.class).setup();
        // Once the server answers, the next screen's start asks again and gets the dialog.
        assertNotNull(Launch.awaitVersionAnswer(10000));
    }
}
