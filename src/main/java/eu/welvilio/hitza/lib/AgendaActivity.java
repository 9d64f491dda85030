/*
 * Shows one agenda event passed in the starting intent under the key event: its title, date, place
 * and description, plus a map with a marker when the event has coordinates. onCreate binds the
 * views with ButterKnife, reads the event, logs a screen view and either requests the map
 * asynchronously or hides its container; onMapReady later centres and marks the map. Three user
 * actions, add to calendar, directions and share, each send an Analytics event labelled with the
 * event title and then start an outside intent. The event field set in onCreate is read by every
 * later callback, so it must be set before any of them run.
 */
package eu.welvilio.hitza.lib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.content.AgendaResult;

import java.util.List;
import java.util.Locale;

public class AgendaActivity extends AppCompatActivity implements OnMapReadyCallback {

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.date)
    TextView date;

    @InjectView(R.id.place)
    TextView place;

    @InjectView(R.id.description)
    TextView description;

    @InjectView(R.id.mapContainer)
    RelativeLayout mapContainer;

    /**
     * Set once in onCreate from the intent; every handler reads its title, times, place or
     * coordinates.
     */
    private AgendaResult event;

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);

        setContentView(R.layout.activity_agenda);

        // Must come after setContentView, since the injector looks the ids up in the inflated
        // layout; afterwards the view fields and click listeners are ready.
        ButterKnife.inject(this);

        // The caller must put an AgendaResult under this key; a missing extra leaves event null
        // and the title lookup just below would throw.
        event = getIntent().getParcelableExtra("event");

        Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        t.setScreenName("Ekitaldia: " + event.izenburua);
        t.send(new HitBuilders.ScreenViewBuilder().build());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is requested only when both coordinates are non-zero; if either is exactly 0.0,
        // for example latitude 43.3 with longitude 0.0, the whole map container is hidden and
        // onMapReady never runs.
        if (event.latitude != 0.0 && event.longitude != 0.0) {
            mapFragment.getMapAsync(this);
        } else {
            mapContainer.setVisibility(View.GONE);
        }

        setTitle(event.izenburua);
        date.setText(event.getDetailDate());
        place.setText(event.kokalekua);
        title.setText(event.izenburua);
        description.setText(event.deskribapena);
    }

    @OnClick(R.id.add)
    public void addToCalendar() {
        // Analytics
        Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Agenda")
                .setAction("Egutegira gehitu")
                .setLabel(event.izenburua)
                .build());

        Intent calIntent = new Intent(Intent.ACTION_EDIT);
        calIntent.setType("vnd.android.cursor.item/event");
        // The event times are multiplied by 1000 because the calendar extras take milliseconds, so
        // a hasData of 1500000000 seconds becomes 1500000000000 ms; the L suffix makes the product
        // a long so it cannot overflow int.
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.hasData * 1000L);
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.bukData * 1000L);
        calIntent.putExtra(CalendarContract.Events.TITLE, event.izenburua);
        calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.kokalekua);

        // Check if a calendar activity is available
        PackageManager pm = getPackageManager();
        // Asks the package manager for activities that accept this edit intent; with none,
        // startActivity would throw ActivityNotFoundException, so a long toast is shown instead.
        List<ResolveInfo> activities = pm.queryIntentActivities(calIntent, PackageManager.GET_ACTIVITIES);
        if (activities.isEmpty()) {
            Toast.makeText(this, getString(R.string.calendar_not_installed), Toast.LENGTH_LONG).show();
        } else {
            startActivity(calIntent);
        }
    }

    @OnClick(R.id.nola_iritsi)
    public void nolaIritsi() {
        // Analytics
        Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Agenda")
                .setAction("Nola iritsi")
                .setLabel(event.izenburua)
                .build());

        // Locale.ENGLISH keeps a dot as the decimal separator, so 43.3 and -1.98 format as
        // daddr=43.300000,-1.980000 whatever the device language; a comma-using locale would merge
        // the coordinate pair.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH,"http://maps.google.com/maps?daddr=%f,%f", event.latitude, event.longitude)));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.noticia, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            // Shares only the event title as plain text; returning true marks the item as handled.
            case R.id.action_share:

                Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Agenda")
                        .setAction("Ekitaldia elkarbanatu")
                        .setLabel(event.izenburua)
                        .build());

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, event.izenburua);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs only after getMapAsync in onCreate, which happens only with non-zero coordinates; it
     * centres the camera on the event at zoom 15, turns off the zoom buttons and adds one marker
     * titled with the event name.
     */
    @Override
    public void onMapReady(GoogleMap map) {

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(event.latitude, event.longitude), 15));
        map.getUiSettings().setZoomControlsEnabled(false);

        map.addMarker(new MarkerOptions()
                .position(new LatLng(event.latitude, event.longitude))
                .title(event.izenburua));
    }
}
