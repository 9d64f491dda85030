package eu.welvilio.hitza.lib;

import static eu.welvilio.hitza.lib.TestSupport.context;
import static eu.welvilio.hitza.lib.TestSupport.launch;
import static eu.welvilio.hitza.lib.TestSupport.server;
import static eu.welvilio.hitza.lib.TestSupport.setUpDevice;
import static eu.welvilio.hitza.lib.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.content.Region;
import eu.welvilio.hitza.lib.fragment.NoticiasFragment;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Fragment section(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void withoutRegionAsksForOneStoresItAndRestarts() throws Exception {
        setUpDevice(null);
        MainActivity activity = launch(null).get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        shadowOf(dialog).clickOnItem(1);

        assertEquals(Region.GIPUZKOA, MagicAppPreferenceManager.getRegion(context()));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        waitFor(() -> server().device(TestSupport.UDID) != null
                && "gipuzkoa".equals(server().device(TestSupport.UDID).get("site")));
    }

    @Test
    public void withRegionShowsTheNews() throws Exception {
        setUpDevice("bizkaia");
        MainActivity activity = launch(null).get();

        assertTrue(section(activity) instanceof NoticiasFragment);
        assertEquals("Berriak", activity.getSupportActionBar().getTitle().toString());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
