/*
 * Shows a list of notifications for the stored language and region. onActivityCreated logs a
 * screen view, styles the list, attaches mAdapter, hides the list and then makes one asynchronous
 * request. The success callback adds the results to mAdapter, and both callbacks show the list
 * again if the fragment is still visible. Each row shows only a date and a title, through a
 * ViewHolder.
 */
package eu.welvilio.hitza.lib.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.AnalyticsApplication;
import eu.welvilio.hitza.lib.content.Notificacion;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;
import eu.welvilio.hitza.lib.service.NotificacionsService;
import eu.welvilio.hitza.lib.service.ServiceFactory;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificacionesFragment extends ListFragment {

    ApiListAdapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.notifications);
        // Analytics
        Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("Jakinarazpenak");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // /Analytics
        getListView().setBackgroundResource(R.color.list_background);
        // setPadding takes raw pixels, so the 20 at top and bottom is not scaled for screen
        // density.
        getListView().setPadding(0, 20, 0, 20);
        getListView().setCacheColorHint(Color.TRANSPARENT);
        getListView().setDividerHeight(0);
        setEmptyText(getString(R.string.empty));
        setHasOptionsMenu(true);
        mAdapter = new ApiListAdapter(getActivity());
        setListAdapter(mAdapter);
        // The progress indicator stays up until a callback runs. After a failure the list is shown
        // with no items, which displays the empty text.
        setListShown(false);
        NotificacionsService service = ServiceFactory.getNotificationsService();
        // Both keys are read from preferences at request time: the language's getCakeKey and the
        // region's getKey.
        service.getNotifications(MagicAppPreferenceManager.getLanguage(getActivity()).getCakeKey(),
                MagicAppPreferenceManager.getRegion(getActivity()).getKey(), new Callback<List<Notificacion>>() {
            @Override
            public void success(List<Notificacion> notificaciones, Response response) {
                mAdapter.setData(notificaciones);
                mAdapter.notifyDataSetChanged();
                if (isVisible()) setListShown(true);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isVisible()) setListShown(true);
            }
        });
    }

    class ApiListAdapter extends ArrayAdapter<Notificacion> {

        private final LayoutInflater mInflater;

        public ApiListAdapter(Context context) {
            super(context, R.layout.notificacion_item);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Adds each item after whatever the adapter already holds, without clearing it first.
         */
        public void setData(List<Notificacion> data) {
            for (Notificacion item : data) {
                add(item);
            }
        }

        /**
         * The first use inflates the row and stores its ViewHolder as the tag, and recycled rows
         * reuse that tag. With a single view type, every recycled view has the notificacion_item
         * layout.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.notificacion_item, parent, false);
                mHolder = new ViewHolder(convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            Notificacion item = getItem(position);
            mHolder.date.setText(item.date);
            mHolder.title.setText(item.title);
            return convertView;
        }

        /**
         * Both fields are set by ButterKnife.inject, which requires the date and title ids in
         * notificacion_item.
         */
        class ViewHolder {
            @InjectView(R.id.date) TextView date;
            @InjectView(R.id.title) TextView title;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
