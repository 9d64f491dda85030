/*
 * Shows news for a region as a list, with a tappable header that opens a region picker.
 * onActivityCreated styles the list, attaches mAdapter and calls updateNews if preferences already
 * hold a region. Picking a region in the dialog also calls updateNews, which hides the list, logs
 * a screen view, sets the header text and requests the news asynchronously; the callback fills
 * mAdapter and shows the list again. Tapping a row goes through getNewIntent, which either opens
 * the item's address or opens NoticiaActivity. The adapter draws "news" items with a ViewHolder
 * and all other items as a single image.
 */
package eu.welvilio.hitza.lib.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.AnalyticsApplication;
import eu.welvilio.hitza.lib.NoticiaActivity;
import eu.welvilio.hitza.lib.content.NewsResult;
import eu.welvilio.hitza.lib.content.Region;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;
import eu.welvilio.hitza.lib.service.NewsService;
import eu.welvilio.hitza.lib.service.ServiceFactory;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoticiasFragment extends ListFragment {

    /**
     * Header row built in onActivityCreated and placed above the items; tapping it opens the
     * region picker.
     */
    LinearLayout mHeaderView;
    /**
     * Text view inside mHeaderView that shows the name of the region last passed to updateNews.
     */
    TextView mRegion;
    ApiListAdapter mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.noticias);
        // Region header
        mHeaderView =  (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.news_header, null);
        // The header is inflated with no parent, and the list attaches it when it is added as a
        // header below.
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Berriak", "Clicked region");
                // Analytics
                Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                t.setScreenName("Lurraldeak (berriak)");
                t.send(new HitBuilders.ScreenViewBuilder().build());
                // /Analytics
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Because the dialog can't be cancelled, it closes only when a region is chosen.
                builder.setCancelable(false);
                // Passing -1 leaves no entry preselected. The tapped index is looked up in
                // getEntriesValues, so the entries and values arrays must match index for index;
                // tapping item 2 loads the region whose key is values[2]. The choice only reloads
                // the list and is not written to preferences here.
                builder.setSingleChoiceItems(Region.getEntries(), -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        CharSequence[] values = Region.getEntriesValues();
                        updateNews(Region.makeFromKey(values[item].toString()));
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        mRegion = (TextView) mHeaderView.findViewById(R.id.region);
        // The header takes list position 0, which shifts item positions by one, so onListItemClick
        // reads the item through l.getItemAtPosition and not straight from the adapter.
        getListView().addHeaderView(mHeaderView);
        getListView().setBackgroundResource(R.color.list_background);
        // A transparent cache hint keeps the custom background from flashing a default
        // colour while scrolling.
        getListView().setCacheColorHint(Color.TRANSPARENT);
        getListView().setDividerHeight(0);
        setEmptyText(getString(R.string.empty));
        setHasOptionsMenu(true);
        mAdapter = new ApiListAdapter(getActivity());
        setListAdapter(mAdapter);
        // Without a stored region no request is made, and the empty text shows until a region is
        // picked from the header.
        if (MagicAppPreferenceManager.hasRegion(getActivity())) {
            updateNews(MagicAppPreferenceManager.getRegion(getActivity()));
        }
    }

    /**
     * setListShown(false) puts up the progress indicator until a callback runs. Both callbacks
     * show the list again only while isVisible() is true, so a late response does not touch a
     * hidden fragment's views. A failure leaves the adapter's previous items in place.
     */
    private void updateNews(Region region) {
        setListShown(false);
        // Analytics
        Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("Berriak: " + region.getName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // /Analytics
        mRegion.setText(region.getName());
        NewsService service = ServiceFactory.getNewsService();
        service.getNews(region.getKey(), new Callback<List<NewsResult>>() {
            @Override
            public void success(List<NewsResult> newsResult, Response response) {
                // setData clears the adapter first, so loading a new region drops the previous
                // region's items.
                mAdapter.setData(newsResult);
                mAdapter.notifyDataSetChanged();
                if (isVisible()) setListShown(true);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isVisible()) setListShown(true);
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        NewsResult item = (NewsResult) l.getItemAtPosition(position);
        startActivity(getNewIntent(item));
    }

    /**
     * Items of type "publi" send a click event and open item.url with ACTION_VIEW, which lets the
     * system pick a handler. Any other type opens NoticiaActivity with the whole item under the
     * "noticia" extra, which needs NewsResult to be storable as an intent extra.
     */
    private Intent getNewIntent(NewsResult item) {
        Intent i;
        if (item.type.equals("publi")){
            // Publi
            // Analytics
            Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("Publi")
                    .setAction("Click")
                    .setLabel(item.title)
                    .build());
            // /Analytics
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(item.url));
        } else {
            i = new Intent(getActivity(), NoticiaActivity.class);
            i.putExtra("noticia", item);
        }
        return i;
    }

    class ApiListAdapter extends ArrayAdapter<NewsResult> {

        private final LayoutInflater mInflater;

        public ApiListAdapter(Context context) {
            super(context, R.layout.noticia_item);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Clears first and then adds, so the adapter ends up holding exactly the given items; a
         * null list throws in the for-each loop.
         */
        public void setData(List<NewsResult> data) {
            clear();
            for (NewsResult item : data) {
                add(item);
            }
        }

        /**
         * Two row layouts: type 0 for items whose type is "news", type 1 for everything else,
         * including "publi". The ListView recycles convertView only within the same type, so
         * getView can trust that a recycled view already has the layout it needs.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            NewsResult item = getItem(position);
            return item.type.equals("news") ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            NewsResult item = getItem(position);
            // A type 1 row is the bare publi_item view, cast to ImageView for loading, so that
            // layout's root must be an ImageView. A display event is sent each time the row is
            // bound, so scrolling back to it logs the event again. Here item.photo is used as a
            // path after a fixed host, while news rows load it as a complete address.
            if (getItemViewType(position) == 1){ // IT'S A PUBLI :(
                convertView = convertView == null ? mInflater.inflate(R.layout.publi_item, parent, false) : convertView;
                // Analytics
                Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Publi")
                        .setAction("Erakutsi")
                        .setLabel(item.title)
                        .build());
                // /Analytics
                String img = String.format("http://app.newsportal.example%s", item.photo);
                Picasso.with(getContext())
                        .load(img)
                        .placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_launcher)
                        .into((ImageView) convertView);
            } else { // NORMAL NEWS
                // A new row gets a ViewHolder stored as its tag, and a recycled row reuses that
                // tag. This works only because the view type split never hands a type 1 view to a
                // news row.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.noticia_item, parent, false);
                    mHolder = new ViewHolder(convertView);
                    convertView.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) convertView.getTag();
                }
                mHolder.author.setText(item.author);
                mHolder.date.setText(item.date);
                mHolder.title.setText(item.title);
                mHolder.description.setText(item.text);
                // Visibility is set in both branches because a recycled row may still carry the
                // previous item's image state. A null or empty photo hides the image view
                // entirely.
                if (item.photo != null && !item.photo.equals("")){
                    Picasso.with(getContext())
                            .load(item.photo)
                            .placeholder(R.drawable.ic_launcher)
                            .error(R.drawable.ic_launcher)
                            .into(mHolder.image);
                    mHolder.image.setVisibility(View.VISIBLE);
                } else {
                    mHolder.image.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * ButterKnife.inject fills the fields through the matching ViewInjector, which fails if
         * any of the five ids is missing from noticia_item.
         */
        class ViewHolder {
            @InjectView(R.id.date) TextView date;
            @InjectView(R.id.title) TextView title;
            @InjectView(R.id.description) TextView description;
            @InjectView(R.id.image) ImageView image;
            @InjectView(R.id.author) TextView author;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
