/*
 * Robolectric tests that follow the agenda from the launcher to one event's screen, using the test
 * server's data for the bizkaia site. The tests expect that data to hold two events: the first
 * with coordinates, the second without. openEvent drives the path every test shares: store the
 * region, launch, pick the agenda section in the drawer, wait for the list to fill, tap a row,
 * then start AgendaActivity from the intent that the tap produced.
 */
package eu.welvilio.hitza.lib;

import static eu.welvilio.hitza.lib.TestSupport.launch;
import static eu.welvilio.hitza.lib.TestSupport.pick;
import static eu.welvilio.hitza.lib.TestSupport.section;
import static eu.welvilio.hitza.lib.TestSupport.setUpDevice;
import static eu.welvilio.hitza.lib.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.CalendarContract;
import android.view.View;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.content.AgendaResult;
import eu.welvilio.hitza.lib.fragment.AgendaFragment;
import eu.welvilio.hitza.lib.menu.DrawerMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /** Opens the agenda section of the stored region and the event of the given row. */
    private AgendaActivity openEvent(int row) throws Exception {
        setUpDevice("bizkaia");
        MainActivity activity = launch(null).get();
        pick(activity, DrawerMenu.AGENDA);
        AgendaFragment agenda = (AgendaFragment) section(activity);
        // A network callback delivered on the main looper fills the list, so the count is polled
        // with the looper run between checks.
        waitFor(() -> agenda.getListAdapter().getCount() == 2);
        agenda.getListView().performItemClick(null, row, row);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgendaActivity.class.getName(), open.getComponent().getClassName());
        // Starting AgendaActivity from the very intent the tap produced means it reads the event
        // that the list handed over, not one built in the test.
        return Robolectric.buildActivity(AgendaActivity.class, open).setup().get();
    }

    @Test
    public void eventWithCoordinatesShowsItsFieldsMarkerDirectionsAndShare() throws Exception {
        AgendaActivity event = openEvent(0);
        assertEquals("Abesbatzen kontzertua", event.title.getText().toString());
        assertEquals("Arriaga antzokia", event.place.getText().toString());
        assertEquals("Gabonetako kontzertua.", event.description.getText().toString());
        String date = event.date.getText().toString();
        // The exact date text depends on locale and time zone, so only the year and
        // getDetailDate's range separator are checked.
        assertTrue(date, date.contains("2026") && date.contains(" - "));
        assertEquals(View.VISIBLE, event.mapContainer.getVisibility());

        List<MarkerOptions> markers = new ArrayList<>();
        ((SupportMapFragment) event.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> markers.addAll(map.getMarkers()));
        assertEquals(1, markers.size());
        assertEquals(43.2574, markers.get(0).getPosition().latitude, 0);
        assertEquals(-2.9241, markers.get(0).getPosition().longitude, 0);

        event.findViewById(R.id.nola_iritsi).performClick();
        assertEquals("http://maps.google.com/maps?daddr=43.257400,-2.924100",
                shadowOf(event).getNextStartedActivity().getDataString());

        shadowOf(event).clickMenuItem(R.id.action_share);
        assertEquals("Abesbatzen kontzertua", shadowOf(event).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // The tracker's log lines show a screen name made of a fixed prefix followed by the event
        // title.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
                .anyMatch(log -> log.msg.contains("screen=Ekitaldia: Abesbatzen kontzertua")));
    }

    @Test
    public void eventWithoutCoordinatesHidesTheMap() throws Exception {
        AgendaActivity event = openEvent(1);
        assertEquals("Bertso saioa", event.title.getText().toString());
        assertEquals(View.GONE, event.mapContainer.getVisibility());
    }

    @Test
    public void addToCalendarNeedsACalendarApp() throws Exception {
        AgendaActivity event = openEvent(0);
        event.findViewById(R.id.add).performClick();
        // With no app resolving the calendar edit intent, the tap only shows a toast and starts
        // nothing.
        assertEquals(event.getString(R.string.calendar_not_installed), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(event).getNextStartedActivity());

        Intent edit = new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event");
        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "calendar.example";
        calendar.activityInfo.name = "calendar.example.Edit";
        // Registering a resolver for the edit intent with the event item type makes the same tap
        // start the calendar editor.
        shadowOf(event.getPackageManager()).addResolveInfoForIntent(edit, calendar);
        event.findViewById(R.id.add).performClick();
        Intent started = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, started.getAction());
        // Begin and end are expected in milliseconds, 7,200,000 apart, which is two hours.
        assertEquals(1797274800000L, started.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1797282000000L, started.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Abesbatzen kontzertua", started.getStringExtra(CalendarContract.Events.TITLE));
    }
}
