/*
 * Checks the badges screen against badges written straight into the local database: the grid's
 * cell count, the name shown for a stored and for a missing badge, and the details screen opened
 * by tapping a name. Cells are read at position id minus one, and one view is reused across
 * getView calls so the same TextView reflects each rebinding.
 */
package com.obvodor.footballtracker.ui.badges;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obvodor.footballtracker.BackendTest;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The badges job: the badge grid from the database, and a badge's details. */
public class BadgeJobsTest extends BackendTest {

    /**
     * Inserts one row into the badges table, storing the lock flag as 1 or 0.
     */
    private void storeBadge(long id, String name, String description, boolean lock) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", name);
        values.put("description", description);
        values.put("lock", lock ? 1 : 0);
        new DbHelper(context).getWritableDatabase().insert("badges", null, values);
    }

    @Test
    public void viewMyBadges() throws Exception {
        signIn("ann@example.com", "Ann");
        storeBadge(1, "First match", "You played your first match", false);
        storeBadge(2, "Scorer", "Score ten goals", true);
        storeBadge(12, "Veteran", "Play a hundred matches", false);
        BadgesCompatActivity badges = Robolectric.buildActivity(BadgesCompatActivity.class,
                new Intent(context, BadgesCompatActivity.class)).setup().get();
        // Lets the screen finish loading before the grid is read.
        idle();
        GridView grid = badges.findViewById(R.id.gridview);
        // Twelve cells are expected though only three badges are stored; position 11 holds badge
        // 12.
        assertEquals(12, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(11, null, grid);
        TextView name = first.findViewById(R.id.text);
        assertEquals("Veteran", name.getText().toString());
        // Passing the earlier view as convertView rebinds it in place, so name now shows cell 2,
        // whose badge 3 was never stored.
        grid.getAdapter().getView(2, first, grid);
        assertEquals(context.getString(R.string.badge_empty_name), name.getText().toString());
        grid.getAdapter().getView(0, first, grid);
        assertEquals("First match", name.getText().toString());
        name.performClick();
        Intent details = shadowOf(badges).getNextStartedActivity();
        // The tap on the name asks for the details of badge 1 by its id.
        assertEquals(1, details.getLongExtra("ID_BADGE", -1));
        BadgeDetailsCompatActivity detail = Robolectric.buildActivity(BadgeDetailsCompatActivity.class, details)
                .setup().get();
        assertEquals("First match", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("You played your first match",
                ((TextView) detail.findViewById(R.id.description)).getText().toString());
        // For badge 1 the detail image is expected to be the drawable badge_1.
        assertEquals(R.drawable.badge_1, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.badgeImage))
                .getDrawable()).getCreatedFromResId());
    }
}
