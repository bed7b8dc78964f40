/*
 * Settings screen that shows the stored dictionary font and sound choices, writes each change
 * straight back to the shared store, and shows the version name loaded by the base activity.
 * Pressing Back or Up closes every registered activity and starts a fresh dictionary screen.
 */
package com.valrobex.smartdictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrobex.util.StoreUtil;

public class SettingsActivity extends BaseActionBarActivity {

    private RadioGroup rdo_gp_font;
    private CheckBox chk_sound;
    private TextView txt_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
        }

        // Stored values are the strings "default", "zawgyione" and "myanmar3"; a missing or other
        // value leaves the radio selection from the layout.
        String selected_font = (String) StoreUtil.getInstance().selectFrom("dictionary_font");

        rdo_gp_font = (RadioGroup) findViewById(R.id.rdo_gp_font);
        if (selected_font != null) {
            if (selected_font.equals("default")) rdo_gp_font.check(R.id.rdo_default);
            if (selected_font.equals("zawgyione")) rdo_gp_font.check(R.id.rdo_zawgyi);
            if (selected_font.equals("myanmar3")) rdo_gp_font.check(R.id.rdo_myanmar3);
        }

        // The listener is attached after the initial check so that restoring the saved choice does
        // not write it back again.
        rdo_gp_font.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not listed here save nothing.
                switch (checkedId) {
                    case R.id.rdo_default:
                        StoreUtil.getInstance().saveTo("dictionary_font", "default");
                        break;
                    case R.id.rdo_zawgyi:
                        StoreUtil.getInstance().saveTo("dictionary_font", "zawgyione");
                        break;
                    case R.id.rdo_myanmar3:
                        StoreUtil.getInstance().saveTo("dictionary_font", "myanmar3");
                        break;
                }
            }
        });

        // Stored as a Boolean; null means it was never set, so the checkbox keeps its layout
        // default.
        Boolean toCheckSound = (Boolean) StoreUtil.getInstance().selectFrom("dictionary_sound");
        chk_sound = (CheckBox) findViewById(R.id.chk_sound);

        if (toCheckSound != null) {
            chk_sound.setChecked(toCheckSound);
        }

        // Same order as the font group: restore first, then listen, so only changes the user makes
        // are saved.
        chk_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) StoreUtil.getInstance().saveTo("dictionary_sound", true);
                else StoreUtil.getInstance().saveTo("dictionary_sound", false);
            }
        });

        txt_version = (TextView) findViewById(R.id.txt_version);
        txt_version.setText("Version: " + versionName);

    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // Up navigation runs the same path as Back, so both end on a new dictionary screen.
        onBackPressed();
        return super.getSupportParentActivityIntent();
    }

    @Override
    public void onBackPressed() {
        // The finish-all broadcast goes out before the new dictionary activity starts, and super
        // then finishes this activity as well.
        closeAllActivities();
        startActivity(new Intent(getApplicationContext(), DictionaryActivity.class));
        super.onBackPressed();
    }
}
