/*
 * Shows the agenda of the region stored in preferences as a list of events. When the activity is
 * created, it records an analytics screen view, styles the list and hides it behind the progress
 * indicator. It then asks AgendaService for the region's key. The Retrofit callback fills the
 * shared adapter and reveals the list; on failure the list shows its empty text. A tapped row
 * sends its AgendaResult as a Parcelable extra to AgendaActivity.
 */
package eu.welvilio.hitza.lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.AgendaActivity;
import eu.welvilio.hitza.lib.AnalyticsApplication;
import eu.welvilio.hitza.lib.content.AgendaResult;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;
import eu.welvilio.hitza.lib.service.AgendaService;
import eu.welvilio.hitza.lib.service.ServiceFactory;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the events of the stored region. A row opens AgendaActivity with its event.
 */
public class AgendaFragment extends ListFragment {

    /**
     * The network callback fills this adapter and row clicks read it, so both see the same items
     * at the same positions.
     */
    ApiListAdapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.agenda);
        // Analytics
        Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("Agenda");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // /Analytics
        getListView().setBackgroundResource(R.color.list_background);
        getListView().setCacheColorHint(Color.TRANSPARENT);
        getListView().setDividerHeight(0);
        setEmptyText(getString(R.string.empty));
        setHasOptionsMenu(true);
        mAdapter = new ApiListAdapter(getActivity());
        setListAdapter(mAdapter);
        // The progress indicator stays in place of the list until a callback calls
        // setListShown(true).
        setListShown(false);
        AgendaService service = ServiceFactory.getAgendaService();
        // The call returns at once; success or failure arrives later. The isVisible checks leave
        // the list hidden if the fragment is not visible at that moment.
        service.getAgenda(MagicAppPreferenceManager.getRegion(getActivity()).getKey(), new Callback<List<AgendaResult>>() {
            @Override
            public void success(List<AgendaResult> events, Response response) {
                mAdapter.addAll(events);
                if (isVisible()) setListShown(true);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list is reshown empty, which shows the empty text.
                if (isVisible()) setListShown(true);
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent i = new Intent(getActivity(), AgendaActivity.class);
        // The tapped item travels as a Parcelable under the key "event" and is rebuilt through
        // AgendaResult's CREATOR on the other side.
        i.putExtra("event", mAdapter.getItem(position));
        startActivity(i);
    }

    class ApiListAdapter extends ArrayAdapter<AgendaResult> {

        private final LayoutInflater mInflater;

        public ApiListAdapter(Context context) {
            super(context, R.layout.agenda_item);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the list has no recycled view to offer. A reused row has
            // all three texts overwritten, so no old event shows through.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.agenda_item, parent, false);
            }
            AgendaResult item = getItem(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(item.izenburua);
            ((TextView) convertView.findViewById(R.id.date)).setText(item.getDetailDate());
            ((TextView) convertView.findViewById(R.id.place)).setText(item.kokalekua);
            return convertView;
        }
    }
}
