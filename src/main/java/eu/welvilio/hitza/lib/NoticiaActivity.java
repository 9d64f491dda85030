/*
 * Shows one news item passed in the intent under the key noticia: title, date, author, text, an
 * optional photo and an optional button that opens the article link. onCreate binds the views,
 * reads the item, logs a screen view and fills the texts, then hides or wires the button and image
 * depending on whether url and photo are empty. Opening and sharing each send an Analytics event
 * labelled with the news title before starting an outside intent.
 */
package eu.welvilio.hitza.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.content.NewsResult;

public class NoticiaActivity extends ActionBarActivity {

    @InjectView(R.id.image)
    ImageView imageView;

    @InjectView(R.id.date)
    TextView date;

    @InjectView(R.id.author)
    TextView author;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.description)
    TextView description;

    @InjectView(R.id.view)
    Button view;

    /**
     * Set once in onCreate; the button listener and the share action read its title and url.
     */
    private NewsResult noticia;


    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);

        setContentView(R.layout.activity_noticia);

        ButterKnife.inject(this);

        // A missing extra leaves noticia null, and the title lookup just below would throw.
        noticia = getIntent().getParcelableExtra("noticia");

        Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        t.setScreenName("Berria: " + noticia.title);
        t.send(new HitBuilders.ScreenViewBuilder().build());

        setTitle(noticia.title);
        date.setText(noticia.date);
        author.setText(noticia.author);
        title.setText(noticia.title);
        description.setText(noticia.text);

        // An empty url hides the button; any other url makes it open the link in whatever app
        // handles ACTION_VIEW.
        if (noticia.url.equals("")) {
            view.setVisibility(View.GONE);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("Berriak")
                            .setAction("Berria ikusi")
                            .setLabel(noticia.title)
                            .build());

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(noticia.url));
                    startActivity(intent);
                }
            });
        }

        // Both null and empty photos hide the image; otherwise Picasso loads it in the background,
        // showing the launcher icon while loading and if loading fails.
        if (noticia.photo == null || noticia.photo.equals("")) {
            imageView.setVisibility(View.GONE);
        } else {
            Picasso
                    .with(this)
                    .load(noticia.photo)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(imageView);
        }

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
            case R.id.action_share:

                Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Berriak")
                        .setAction("Berria elkarbanatu")
                        .setLabel(noticia.title)
                        .build());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Unlike the agenda screen, which shares its title, this shares the article url as
                // plain text, so an empty url shares empty text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, noticia.url);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
