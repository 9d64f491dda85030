/*
 * Hosts the main screen: a navigation drawer whose choice swaps the fragment shown in the
 * container. onCreate starts crash reporting, applies the stored locale, registers for push
 * messages when Play services are usable, remembers the stored language, clears this app's
 * notifications and sets up the drawer. onResume restarts the activity when the stored language
 * differs from the one seen at creation, and while no region is stored it shows an uncancellable
 * picker that saves the choice and restarts. The selected drawer entry and its title are kept in
 * fields that the back button and action bar read.
 */
package eu.welvilio.hitza.lib;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.content.Region;
import eu.welvilio.hitza.lib.fragment.AgendaFragment;
import eu.welvilio.hitza.lib.fragment.NoticiasFragment;
import eu.welvilio.hitza.lib.fragment.NotificacionesFragment;
import eu.welvilio.hitza.lib.fragment.SettingsFragment;
import eu.welvilio.hitza.lib.gcm.GcmManager;
import eu.welvilio.hitza.lib.menu.DrawerMenu;
import eu.welvilio.hitza.lib.preferences.Language;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private static final String TAG = "MagicApp - MainActivity";

    /**
     * Found in loadViews; onBackPressed and onCreateOptionsMenu call it, so they rely on loadViews
     * having run in onCreate.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Action bar title, taken from the activity title at start and from each chosen drawer entry,
     * and applied in restoreActionBar.
     */
    private CharSequence mTitle;

    /**
     * Request code passed to the Play services error dialog for its resolution result.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private GcmManager mGcmManager;
    /**
     * Language read at creation; stays null when none was stored, so onResume can detect a newly
     * stored one.
     */
    private Language mCurrentLanguage = null;
    /**
     * Starts at BERRIAK and changes on each drawer selection; back leaves the activity only from
     * this entry with the drawer closed.
     */
    private DrawerMenu mCurrentMenu = DrawerMenu.BERRIAK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // Runs before setContentView, so any locale it applies is in place when the layout's
        // strings are loaded.
        MagicAppPreferenceManager.initLocale(getApplicationContext());
        setContentView(R.layout.activity_main);

        // Without usable Play services no GcmManager is created and mGcmManager stays null.
        if (checkPlayServices()) {
            mGcmManager = new GcmManager(getApplicationContext());
            mGcmManager.register();
        }

        if (MagicAppPreferenceManager.hasLanguage(getApplicationContext())) {
            mCurrentLanguage = MagicAppPreferenceManager.getLanguage(getApplicationContext());
        }

        // Clear notifications ( in case we had any )
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        notificationManager.cancelAll();

        loadViews();
    }

    /*
        Ensures that current user has selected region and language
    */
    @Override
    protected void onResume() {
        super.onResume();

        Language currentLanguage = MagicAppPreferenceManager.getLanguage(getApplicationContext());

        // Restarts with the activity's own intent only once a language is stored and it differs
        // from the one read in onCreate, including the first time one is stored after a start with
        // none; the comparison is by reference.
        if (MagicAppPreferenceManager.hasLanguage(getApplicationContext()) && currentLanguage != mCurrentLanguage) {
            finish();
            startActivity(getIntent());
        }

        // Until a region is stored this dialog appears on every resume; setCancelable(false) keeps
        // back or outside taps from dismissing it without a choice.
        if (!MagicAppPreferenceManager.hasRegion(getApplicationContext())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);

            // Region selector, prompted while no region has been stored
            builder.setSingleChoiceItems(Region.getEntries(), -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {

                    // The display entries and the key values are indexed in parallel, so the
                    // tapped position picks the matching key.
                    CharSequence[] regionTitles = Region.getEntriesValues();
                    Region region = Region.makeFromKey(regionTitles[item].toString());

                    // Analytics
                    Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("Lurraldeak")
                            .setAction("Lurraldea aldatu")
                            .setLabel(region.getName())
                            .build());

                    MagicAppPreferenceManager.setRegion(getApplicationContext(), region);

                    // The following 2 lines force the reload of the current Activity, in order to change region
                    finish();
                    startActivity(getIntent());
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the drawer fragment when the drawer is open or an entry other than BERRIAK
        // is shown; only from BERRIAK with the drawer closed does the activity handle back itself.
        if (mNavigationDrawerFragment.isDrawerOpen() || mCurrentMenu != DrawerMenu.BERRIAK) {
            mNavigationDrawerFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Load drawer menu
     */
    private void loadViews() {
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();
        // setUp receives the drawer fragment's own id and the DrawerLayout from activity_main, so
        // both must be in that layout.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    /**
     * Replaces current fragment with the one selected on drawer menu
     *
     * @param position    selected drawer menu item
     */
    @Override
    public void onNavigationDrawerItemSelected(DrawerMenu position) {

        // The title follows the selected entry's string resource and is shown the next time
        // restoreActionBar runs.
        mTitle = getString(position.getResId());
        Fragment fragment;

        // Any entry without its own case, BERRIAK included, shows the news fragment.
        switch (position) {
            case AGENDA:
                fragment = new AgendaFragment();
                break;
            case JAKINARAZPENAK:
                fragment = new NotificacionesFragment();
                break;
            case EZARPENAK:
                fragment = new SettingsFragment();
                break;
            case BERRIAK:
            default:
                fragment = new NoticiasFragment();
        }

        // replace drops whatever fragment was in the container, so each selection builds a fresh
        // fragment instance.
        this.mCurrentMenu = position;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /**
     * Called from onCreateOptionsMenu to put mTitle back on the action bar in standard navigation
     * mode.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open the main menu is not inflated and the title is left as it is.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.main, menu);
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Ensures device has google play updated services installed, if not, will promp to update
     * Returns true if device meets the requirements
     */
    private boolean checkPlayServices() {
        // A user-fixable problem shows the Play services dialog and any other failure finishes the
        // activity; both cases return false, so push registration is skipped.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

}
