/*
 * Hosts the converter screens in one container. onCreate sets the layout, starts the rate refresh
 * and, on a first launch only, puts the Area screen in. The menu is built from SCREENS, with each
 * entry's id equal to its index. onOptionsItemSelected maps that id back to a screen's factory, so
 * SCREENS and the switch must list the screens in the same order. Every switch goes through
 * showScreen, which swaps the container's fragment.
 */
package com.soldevan.calc;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.calculator.exchange.pre.R;
import com.soldevan.calc.frag.AreaFrag;
import com.soldevan.calc.frag.CurrencyFrag;
import com.soldevan.calc.frag.LengthFrag;
import com.soldevan.calc.frag.SpeedFrag;
import com.soldevan.calc.frag.TempFrag;
import com.soldevan.calc.frag.TimingFrag;
import com.soldevan.calc.frag.VolumeFrag;
import com.soldevan.calc.frag.WeightFrag;

/**
 * Shows one converter screen at a time below the title; the action bar's menu switches between
 * them. Starting also begins the rate refresh, so the app opens on a unit converter while it runs.
 */
public class MainActivity extends Activity {
    /**
     * The menu's entries; an item's id is its index here.
     */
    private static final String[] SCREENS = {"Currency", "Area", "Length", "Speed", "Temperature", "Timing", "Volume", "Mass"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RateManager.refreshRates(this);
        // When the activity is recreated with saved state, the fragment manager restores the
        // screen that was showing; adding one here would put Area back in its place.
        if (savedInstanceState == null) {
            showScreen(AreaFrag.newInstance());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < SCREENS.length; i++) {
            menu.add(Menu.NONE, i, i, SCREENS[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Case values are SCREENS indices, so 0 is "Currency" and 7 is "Mass".
            case 0:
                showScreen(CurrencyFrag.newInstance());
                break;
            case 1:
                showScreen(AreaFrag.newInstance());
                break;
            case 2:
                showScreen(LengthFrag.newInstance());
                break;
            case 3:
                showScreen(SpeedFrag.newInstance());
                break;
            case 4:
                showScreen(TempFrag.newInstance());
                break;
            case 5:
                showScreen(TimingFrag.newInstance());
                break;
            case 6:
                showScreen(VolumeFrag.newInstance());
                break;
            case 7:
                showScreen(WeightFrag.newInstance());
                break;
            // Ids not added in onCreateOptionsMenu go to the platform's own handling.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showScreen(Fragment fragment) {
        // replace removes whatever fragment is in R.id.container before adding the new one, so one
        // screen shows at a time; commit applies the change later on the main thread, not at once.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
