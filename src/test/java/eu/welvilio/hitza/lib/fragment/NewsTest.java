/*
 * Robolectric tests of the news section of the main activity. Each test calls openNews first,
 * which sets up a device for bizkaia, launches the activity and waits for three stories, and fills
 * the two fields that openRow and the assertions read. The tests check the region shown in the
 * header and switching it from a dialog, the detail screen a story row opens with its link and
 * share intents, how that screen looks without photo or link, and a row that opens its own URL.
 */
package eu.welvilio.hitza.lib.fragment;

import static eu.welvilio.hitza.lib.TestSupport.context;
import static eu.welvilio.hitza.lib.TestSupport.launch;
import static eu.welvilio.hitza.lib.TestSupport.section;
import static eu.welvilio.hitza.lib.TestSupport.setUpDevice;
import static eu.welvilio.hitza.lib.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.MainActivity;
import eu.welvilio.hitza.lib.NoticiaActivity;
import eu.welvilio.hitza.lib.content.NewsResult;
import eu.welvilio.hitza.lib.content.Region;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Set by openNews; JUnit makes a new test instance per test method, so these fields never
     * carry over between tests.
     */
    private MainActivity activity;
    private NoticiasFragment news;

    private void openNews() throws Exception {
        setUpDevice("bizkaia");
        activity = launch(null).get();
        news = (NoticiasFragment) section(activity);
        // The tests click rows right after this, so the wait makes sure the adapter holds its
        // three items before any click.
        waitFor(() -> news.getListAdapter().getCount() == 3);
    }

    /**
     * Clicks a ListView position and reads the intent that the main activity started. It asserts
     * that the intent targets NoticiaActivity, then builds that activity with the same intent;
     * setup() runs it through create, start and resume so its views hold the story's data. List
     * positions are not adapter indexes: position 1 shows the title of adapter item 0.
     */
    private NoticiaActivity openRow(int position) {
        news.getListView().performItemClick(null, position, 0);
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticiaActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(NoticiaActivity.class, detail).setup().get();
    }

    /**
     * Casts the view to TextView, so the id must belong to a text view or the cast throws.
     */
    private static String text(NoticiaActivity noticia, int id) {
        return ((TextView) noticia.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheStoredRegionAndTheHeaderLoadsAnother() throws Exception {
        openNews();
        assertEquals("Bizkaia", news.mRegion.getText().toString());
        assertEquals("Bilboko zubi berria zabaldu dute", ((NewsResult) news.getListAdapter().getItem(0)).title);

        news.mHeaderView.performClick();
        // The dialog item is picked by the enum's ordinal, so the dialog must list regions in
        // Region's declaration order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Region.GIPUZKOA.ordinal());
        waitFor(() -> news.getListAdapter().getCount() == 1);
        assertEquals("Gipuzkoa", news.mRegion.getText().toString());
        assertEquals("Donostiako portuan arrantza jaitsi da", ((NewsResult) news.getListAdapter().getItem(0)).title);
        // Picking a region from the header only reloads the list; the stored region stays Bizkaia.
        assertEquals(Region.BIZKAIA, MagicAppPreferenceManager.getRegion(context()));
    }

    @Test
    public void newsRowOpensTheDetailWithItsLinkAndShare() throws Exception {
        openNews();
        NoticiaActivity noticia = openRow(1);
        assertEquals("Bilboko zubi berria zabaldu dute", text(noticia, R.id.title));
        assertEquals("2026-12-16", text(noticia, R.id.date));
        assertEquals("Ane Etxeberria", text(noticia, R.id.author));
        assertEquals("Zubiak bi auzo lotzen ditu.", text(noticia, R.id.description));
        // With a photo the image view is VISIBLE; the next test expects GONE when there is none.
        assertEquals(View.VISIBLE, noticia.findViewById(R.id.image).getVisibility());

        noticia.findViewById(R.id.view).performClick();
        Intent open = shadowOf(noticia).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://app.newsportal.example/berriak/zubia", open.getDataString());

        // The view intent was already taken by the previous call, so this one returns the share
        // intent.
        shadowOf(noticia).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(noticia).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://app.newsportal.example/berriak/zubia", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newsWithoutPhotoOrLinkHidesThem() throws Exception {
        openNews();
        // Position 3 is adapter item 2, a story with neither photo nor link.
        NoticiaActivity noticia = openRow(3);
        assertEquals("Udal batzarra ostegunean", text(noticia, R.id.title));
        assertEquals(View.GONE, noticia.findViewById(R.id.image).getVisibility());
        // GONE rather than INVISIBLE, so the hidden views take no space.
        assertEquals(View.GONE, noticia.findViewById(R.id.view).getVisibility());
    }

    @Test
    public void publiRowOpensItsUrl() throws Exception {
        openNews();
        // Position 2 (adapter item 1) is an ad row: it starts an ACTION_VIEW intent from the main
        // activity directly instead of opening NoticiaActivity.
        news.getListView().performItemClick(null, 2, 0);
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("http://azoka.example/", ad.getDataString());
    }
}
