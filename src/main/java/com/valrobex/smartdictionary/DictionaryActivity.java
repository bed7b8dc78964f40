/*
 * The launcher screen: it sets its toolbar as the action bar, opens the dictionary database by
 * building a SimpleController, and has one menu item that starts SettingsActivity.
 */
package com.valrobex.smartdictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.valrobex.database.controller.SimpleController;

/**
 * The launcher. Creating the SimpleController opens the dictionary database, making it on the
 * first start.
 */
public class DictionaryActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The controller is built only to open the database and is not kept.
        new SimpleController(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dictionary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item goes to the superclass, which decides the returned flag.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
