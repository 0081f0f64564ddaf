/*
 * Exercises news and comments end to end through the app's screens against the backend replacement
 * from ContentJobsBase. Each test signs in, seeds an event with news through server calls, builds
 * the screen under test with Robolectric and checks both its views and what the server stored.
 * Started activities are only recorded, so tests inspect the recorded intent and its parcelled
 * News instead of following it. newsList digs the news list out of nested fragments for the
 * scroll-to-news test.
 */
package com.obvodor.footballtracker.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.ui.ContentJobsBase;
import com.obvodor.footballtracker.ui.events.EventCompatActivity;
import com.obvodor.footballtracker.ui.events.EventNewsFragment;
import com.obvodor.footballtracker.ui.events.admin.EventNewsActivity;
import com.obvodor.footballtracker.ui.news.comments.PanelCommentsActivity;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** News and comments through their screens against the backend replacement. */
public class NewsJobsTest extends ContentJobsBase {

    /**
     * The caller must already have seeded a news item headed "Final tonight", since the method
     * waits for that headline before returning.
     */
    private MainCompatActivity openMainNews() throws Exception {
        Intent intent = new Intent(context, MainCompatActivity.class)
                .putExtra(KEY + "navegation_position", R.id.news);
        MainCompatActivity main = Robolectric.buildActivity(MainCompatActivity.class, intent).setup().get();
        await(() -> shows(main.findViewById(R.id.element_recycler_view), "Final tonight"));
        return main;
    }

    @Test
    public void mainFeedShowsNewsAndAGoalToggles() throws Exception {
        signIn("ann@example.com", "Ann");
        addEventWithNews("Final tonight");
        MainCompatActivity main = openMainNews();
        RecyclerView list = main.findViewById(R.id.element_recycler_view);
        assertTrue(shows(list, "Text of Final tonight"));

        // Child 0 is the only card, as a single news item was seeded.
        View card = list.getChildAt(0);
        // The publish button stays hidden on the card in the feed.
        assertFalse(card.findViewById(R.id.btn_publish).isShown());
        card.findViewById(R.id.container_news).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PanelCommentsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Final tonight", opened.<News>getParcelableExtra(KEY + "NEWS").getHeadline());
        // A like toggles: the first tap stores one reaction and shows a count of 1, the second
        // deletes it and hides the count.
        card.findViewById(R.id.icon_like).performClick();
        assertTrue(await(() -> shows(card.findViewById(R.id.like_content), "1")));
        assertEquals(1, server.stored("reaction").size());
        card.findViewById(R.id.icon_like).performClick();
        assertTrue(await(() -> server.stored("reaction").isEmpty() && !card.findViewById(R.id.like_content).isShown()));
    }

    @Test
    public void eventNewsOpensAnItemAndItsComments() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = addEventWithNews("Draw made");
        // The event is read back from the server and parcelled whole, since the activity takes an
        // Event extra rather than an id.
        long eventId = server.stored("event").get(0).path("_id").asLong();
        Event event = JSON.treeToValue(server.call("getEvent", asUser().put("_id", eventId)), Event.class);
        EventNewsActivity activity = Robolectric.buildActivity(EventNewsActivity.class,
                new Intent(context, EventNewsActivity.class).putExtra(KEY + "EXTRA_EVENT", event))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.element_recycler_view);
        assertTrue(await(() -> shows(list, "Draw made")));

        list.getChildAt(0).findViewById(R.id.container_news).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.<News>getParcelableExtra(KEY + "NEWS").get_id());
        // The comment icon opens the comments panel rather than the news screen.
        list.getChildAt(0).findViewById(R.id.icon_comment).performClick();
        assertEquals(PanelCommentsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOpenedNewsTakesACardAndHandsItBack() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = addEventWithNews("Draw made");
        News news = JSON.treeToValue(server.call("getNews", asUser().put("_id", id)), News.class);
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class,
                new Intent(context, NewsActivity.class).putExtra(KEY + "NEWS", news)).setup().get();
        assertTrue(shows(screen.findViewById(R.id.title_text_view), "Draw made"));

        // A dislike is stored as a reaction of kind card and counted as one card.
        screen.findViewById(R.id.dislike).performClick();
        assertTrue(await(() -> shows(screen.findViewById(R.id.dislike_content), "1")));
        assertEquals("card", server.stored("reaction").get(0).path("kind").asText());
        // Back returns the updated news, with its card count of 1, as the activity result.
        screen.onBackPressed();
        assertEquals(1, shadowOf(screen).getResultIntent().<News>getParcelableExtra(KEY + "NEWS").getCards());
    }

    @Test
    public void commentIsSentAndAnEmptyOneIgnored() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = addEventWithNews("Draw made");
        News news = JSON.treeToValue(server.call("getNews", asUser().put("_id", id)), News.class);
        PanelCommentsActivity panel = Robolectric.buildActivity(PanelCommentsActivity.class,
                new Intent(context, PanelCommentsActivity.class).putExtra(KEY + "NEWS", news))
                .setup().get();
        // Idling first lets the panel finish its setup work before the send tap.
        idle();
        // An empty comment box sends nothing to the server.
        panel.findViewById(R.id.send_comment).performClick();
        assertTrue(server.stored("comment").isEmpty());

        ((EditText) panel.findViewById(R.id.new_comment)).setText("Great news");
        panel.findViewById(R.id.send_comment).performClick();
        assertTrue(await(() -> shows(panel.findViewById(R.id.comments_recycler), "Great news")));
        assertEquals("Great news", server.stored("comment").get(0).path("comment").asText());
        assertTrue(shows(panel.findViewById(R.id.num_comments), "1"));
    }

    @Test
    public void aNewsNotificationOpensTheEventScrolledToThatNews() throws Exception {
        ObjectNode owner = asNewUser("olga@example.com", "Olga");
        long event = server.call("addEvent", owner.deepCopy().put("name", "Cup")).get("_id").asLong();
        // Six published items are added so that the one listed at index 5 is the scroll target
        // when the event screen opens with its id.
        for (int i = 0; i < 6; i++) {
            server.call("addNews", owner.deepCopy().put("_id", event).put("headline", "News " + i)
                    .put("content", "Text " + i).put("published", 1));
        }
        JsonNode listed = server.call("getEventNews", owner.deepCopy().put("_id", event)).get(5);
        long target = listed.get("news").get("_id").asLong();
        signIn("ann@example.com", "Ann");
        EventCompatActivity screen = Robolectric.buildActivity(EventCompatActivity.class, new Intent(context, EventCompatActivity.class)
                .putExtra(KEY + "EXTRA_ID_EVENT", event)
                .putExtra(KEY + "EXTRA_ID_NEWS", target)).setup().get();
        assertTrue(await(() -> newsList(screen) != null && newsList(screen).getAdapter().getItemCount() == 6));
        // A first visible position above 0 shows the list scrolled toward the target rather than
        // left at the top.
        assertTrue(await(() -> ((GridLayoutManager) newsList(screen).getLayoutManager()).findFirstVisibleItemPosition() > 0));
        assertTrue(shows(newsList(screen), listed.get("news").get("headline").asText()));
    }

    /**
     * Looks through each top-level fragment's child fragments for an EventNewsFragment with a
     * view, and returns null until one exists, which the polling caller allows for.
     */
    private static RecyclerView newsList(EventCompatActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                if (tab instanceof EventNewsFragment && tab.getView() != null) {
                    return tab.getView().findViewById(R.id.element_recycler_view);
                }
            }
        }
        return null;
    }
}
