/*
 * Checks the derived display values of Player, Match and Competition, then round-trips each of
 * those three classes through an Android Parcel. For the parcel check, filled builds an instance
 * by reflection and gives each field it can a value from sample, which draws on a shared counter
 * so no two fields get the same value. roundTrip writes, rewinds and reads through the class's
 * CREATOR, and assertSameFields then walks both objects field by field. The fields helper serves
 * both the filling and the comparison, so the two cover the same set of fields.
 */
package com.obvodor.footballtracker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The computed values the screens show, and the Parcelable hand-over between activities.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * The application context under Robolectric, passed to the methods that build text from string
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playerNamesJoinWhatIsKnown() {
        Player player = new Player();
        // The padded first name is expected back trimmed in every joined form.
        player.setName(" Ana ");
        player.setLastName("Ruiz");
        player.setShirtNumber(9);
        assertEquals("Ana Ruiz", player.getWholeName());
        assertEquals("Ana Ruiz 9", player.getWholeNameWithNumber());
        assertEquals("Ana 9", player.getPlayerNameWithNumber());

        // With the last name gone only the first name remains, with no trailing space.
        player.setLastName(null);
        assertEquals("Ana", player.getWholeName());

        // With no first name the nickname stands in for the plain whole name, yet the admin forms
        // are expected to ignore it: an empty name, and only the shirt number "9" in the numbered
        // form.
        player.setName(null);
        player.setNickname("Chiqui");
        assertEquals("Chiqui", player.getWholeName());
        assertEquals("", player.getWholeNameAsAdmin());
        assertEquals("9", player.getWholeNameWithNumberAsAdmin());

        // Location is just the city while the country is unset, then joins the two with ", ".
        player.setCity("Madrid");
        assertEquals("Madrid", player.getLocation());
        player.setCountry("Spain");
        assertEquals("Madrid, Spain", player.getLocation());
    }

    @Test
    public void matchDescriptionAndStatusFollowThePlayedFlag() {
        Match match = new Match();
        match.setTeamName("Home");
        match.setOpponent("Away");
        match.setResult("2-1");
        // Until the match is marked played, the short status is the time part of the date, here
        // 18:30 from "2024-06-04 18:30:00", and the description joins the teams with " - " rather
        // than showing the result.
        match.setDate("2024-06-04 18:30:00");
        match.setStatusMatch(1);
        assertEquals("Home - Away", match.getDescription());
        assertEquals("18:30", match.getShortMatchStatus(context));

        // Marking it played switches both values: the result goes between the team names and the
        // status becomes the resource text compared here as "Finished".
        match.setPlayed(true);
        assertEquals("Home 2-1 Away", match.getDescription());
        assertEquals("Finished", match.getShortMatchStatus(context));
    }

    @Test
    public void competitionFlagsFollowItsTypeAndTables() {
        // A competition with only a name is expected to offer results and fixtures and to have no
        // group phase, knockout or table issues.
        Competition competition = new Competition();
        competition.setName("U12");
        assertEquals("U12", competition.getFullName());
        assertFalse(competition.hasGroupPhase() || competition.hasKnockout() || competition.hasTableIssues());
        assertTrue(competition.hasResults() && competition.hasFixtures());

        // These settings flip every flag, and the event name is prefixed to the full name with " -
        // ".
        competition.setEventName("Summer Cup");
        competition.setGroups(4);
        competition.setRounds(1);
        competition.setTypeTournament(15);
        TableTiedItem untied = new TableTiedItem();
        TableTiedItem tied = new TableTiedItem();
        // Only one of the two tie entries holds a tied team; the other is left empty.
        tied.setTieTeams(new ArrayList<>(Collections.singletonList(new TableTiedTeam())));
        competition.setTableTied(new ArrayList<>(java.util.Arrays.asList(untied, tied)));
        assertEquals("Summer Cup - U12", competition.getFullName());
        assertTrue(competition.hasGroupPhase() && competition.hasKnockout() && competition.hasTableIssues());
        assertFalse(competition.hasResults() || competition.hasFixtures());
        // Round 1 is expected to carry the "(Final)" suffix, and group 2 comes out as the letter
        // B.
        assertEquals("1 (Final)", competition.getFormattedRound(context, 1));
        assertEquals("B", competition.getFormattedGroup(2));
    }

    /**
     * Every field, nested lists and maps included, comes back from the parcel, and the reader
     * takes exactly what the writer wrote.
     */
    @Test
    public void parcelRoundTripKeepsEveryField() throws Exception {
        // Each instance starts at depth 0, so nested objects and lists are filled only down to the
        // depth limit in sample.
        roundTrip(filled(Player.class, 0), Player.CREATOR);
        roundTrip(filled(Match.class, 0), Match.CREATOR);
        roundTrip(filled(Competition.class, 0), Competition.CREATOR);
    }

    private static <T extends Parcelable> void roundTrip(T original, Parcelable.Creator<T> creator) throws Exception {
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // The write leaves the position at the end; without rewinding, createFromParcel would
        // start reading past the data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Zero bytes left means the reader consumed exactly what the writer wrote; a reader that
        // skips a value fails here even if the fields it did read match.
        assertEquals(original.getClass().getSimpleName() + " bytes left", 0, parcel.dataAvail());
        // The parcel goes back to the pool before the comparison, which needs only the two
        // objects.
        parcel.recycle();
        assertSameFields(original.getClass().getSimpleName(), original, copy);
    }

    /**
     * Fields their class leaves out of the parcel on purpose (first commit).
     */
    private static final List<String> NOT_PARCELED = java.util.Arrays.asList("SportStat.value", "SportStat.players");

    /**
     * Counter behind sample; it is never reset, so values keep rising across all calls and tests
     * in one run and stay distinct.
     */
    private static int seq;

    /**
     * Fields listed in NOT_PARCELED, keyed as declaring class simple name, a dot and the field
     * name, keep their defaults, so the comparison then expects those defaults back.
     */
    private static <T> T filled(Class<T> type, int depth) throws Exception {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T object = constructor.newInstance();
        for (Field field : fields(type)) {
            Object value = sample(field.getGenericType(), depth);
            if (value != null && !NOT_PARCELED.contains(field.getDeclaringClass().getSimpleName() + "." + field.getName())) {
                field.set(object, value);
            }
        }
        return object;
    }

    // A distinct value of the type, so that fields read in the wrong order don't match.
    private static Object sample(Type type, int depth) throws Exception {
        // Bumped before any return, so even calls that yield null use up a number.
        seq++;
        if (type == String.class) return "s" + seq;
        if (type == int.class || type == Integer.class) return seq;
        if (type == long.class || type == Long.class) return seq * 1000L;
        // Neighbouring boolean fields alternate: seq 4 gives true, seq 5 false.
        if (type == boolean.class) return seq % 2 == 0;
        if (type == double.class || type == Double.class) return seq + 0.5;
        if (type == float.class) return seq + 0.25f;
        // Scalars are filled at every depth; lists, maps and nested Parcelables stop beyond depth
        // 2, which bounds the recursion for types that contain themselves.
        if (depth > 2) return null;
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            // Each collection holds one element; if the element type can't be sampled, the whole
            // field stays unset.
            Object first = sample(args[0], depth + 1);
            if (first == null) return null;
            if (List.class.isAssignableFrom(raw)) return new ArrayList<>(Collections.singletonList(first));
            if (Map.class.isAssignableFrom(raw)) {
                HashMap<Object, Object> map = new HashMap<>();
                // A map gets one entry whose key and value are both sampled one level deeper.
                map.put(first, sample(args[1], depth + 1));
                return map;
            }
        }
        if (type instanceof Class && Parcelable.class.isAssignableFrom((Class<?>) type)) {
            return filled((Class<?>) type, depth + 1);
        }
        // Any other type, such as an array, an enum or a primitive not listed above, yields null
        // and the field keeps its default.
        return null;
    }

    private static void assertSameFields(String path, Object expected, Object actual) throws Exception {
        // Leaves and maps are compared with equals; a null expected value requires a null copy.
        if (expected == null || expected instanceof String || expected instanceof Number
                || expected instanceof Boolean || expected instanceof Map) {
            assertEquals(path, expected, actual);
        } else if (expected instanceof List) {
            List<?> list = (List<?>) expected;
            // Lists must match in size and then element by element; a list field f under "Player"
            // is reported as "Player.f[0]".
            assertEquals(path + " size", list.size(), ((List<?>) actual).size());
            for (int i = 0; i < list.size(); i++) {
                assertSameFields(path + "[" + i + "]", list.get(i), ((List<?>) actual).get(i));
            }
        } else {
            // Any other object is compared field by field, and the growing path names the first
            // field that differs.
            for (Field field : fields(expected.getClass())) {
                assertSameFields(path + "." + field.getName(), field.get(expected), field.get(actual));
            }
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks up the superclass chain, stopping before Object, so inherited fields are filled
        // and compared too.
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields such as CREATOR are skipped; setAccessible lets private fields be
                // read and written.
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
