/*
 * Builds the settings screen from pref_general and sets up its region, language and notification
 * preferences. The region and language lists take their entries and values from Region and
 * Language. A region change updates the summary, logs an event and stores the region through
 * MagicAppPreferenceManager. Turning notifications on or off sends the new state to the GCM
 * service and flips the checkbox back if that update is refused or fails. onCreateView only gives
 * the superclass's view a white background.
 */
package eu.welvilio.hitza.lib.fragment;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.AnalyticsApplication;
import eu.welvilio.hitza.lib.content.GcmResult;
import eu.welvilio.hitza.lib.content.Region;
import eu.welvilio.hitza.lib.preferences.Language;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;
import eu.welvilio.hitza.lib.service.GcmService;
import eu.welvilio.hitza.lib.service.ServiceFactory;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Analytics
        Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("Ezarpenak");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // /Analytics
        addPreferencesFromResource(R.xml.pref_general);
        // Entries and values are set from Region at run time, so the list offers the keys that
        // makeFromKey accepts; the summary starts as the stored region's name.
        ListPreference region = (ListPreference) findPreference("region");
        region.setEntries(Region.getEntries());
        region.setEntryValues(Region.getEntriesValues());
        region.setSummary(MagicAppPreferenceManager.getRegion(getActivity()).getName());
        region.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the selected entry value, a region key, and it is turned into a
                // Region for the summary, the event label and the stored setting.
                preference.setSummary(Region.makeFromKey(newValue.toString()).getName());
                // Analytics
                Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Lurraldeak")
                        .setAction("Lurraldea aldatu")
                        .setLabel(Region.makeFromKey(newValue.toString()).getName())
                        .build());
                // /Analytics
                MagicAppPreferenceManager.setRegion(getActivity(), Region.makeFromKey(newValue.toString()));
                // Returning true also lets the ListPreference save the key under "region" by
                // itself.
                return true;
            }
        });

        // With no change listener, a new language is saved only by the preference itself.
        ListPreference language = (ListPreference) findPreference("language");
        language.setEntries(Language.getEntries());
        language.setEntryValues(Language.getEntriesValues());

        CheckBoxPreference notify = (CheckBoxPreference) findPreference("notify");
        notify.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            // Sends the stored registration id, the device's ANDROID_ID, a fixed 0 and the new
            // state as 1 or 0, then accepts the change before the server replies.
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Analytics
                Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                // The label reads "Jaso: 1" when notifications are switched on and "Jaso: 0" when
                // switched off.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Ezarpenak")
                        .setAction("Jakinarazpenak jaso")
                        .setLabel("Jaso: " + ((Boolean) newValue ? 1:0))
                        .build());
                // /Analytics
                GcmService service = ServiceFactory.getGcmService();
                // When the server update fails or is refused, the checkbox goes back to the value
                // that the server still holds.
                service.update(
                        MagicAppPreferenceManager.getRegistrationId(getActivity()),
                        Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID),
                        0,
                        (Boolean) newValue ? 1:0,
                        new retrofit.Callback<GcmResult>() {
                            @Override
                            public void success(GcmResult gcmResult, Response response) {
                                // A null body, or any result other than "ok", counts as refused.
                                // Putting "ok" first keeps a null result field from throwing.
                                if (gcmResult == null || !"ok".equals(gcmResult.result)) {
                                    ((CheckBoxPreference) preference).setChecked(!(Boolean) newValue);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Gcm Server update error
                                ((CheckBoxPreference) preference).setChecked(!(Boolean) newValue);
                            }
                        });
                // The checkbox shows the new state right away until a callback reverts it.
                // setChecked changes the value directly without going back through this listener,
                // so a revert sends no second update.
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        return view;
    }
}
