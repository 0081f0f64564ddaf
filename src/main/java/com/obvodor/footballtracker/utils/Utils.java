/*
 * Static helpers shared by the app's screens for text formatting, date parsing and display, cursor
 * reads, icon and crest drawables, image loading, permissions, intents and small UI effects. The
 * class has no fields, so calls share no state beyond the Android objects passed in and the
 * application context from FootballTrackerApplication.getContext(). A few call chains matter. Date
 * strings are parsed with fixed patterns in the default locale, and most parsers fall back to the
 * current time when the input is empty or unparseable. Crest display runs from setTeamCrest into
 * either loadImage or initDefaultCrest, which ends in getInitials. Icon builders funnel into
 * getStandardIconicBasic, and requestPermission may show a confirmation dialog before asking the
 * system.
 */
package com.obvodor.footballtracker.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.Icon;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.obvodor.footballtracker.BuildConfig;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {

    /**
     * Null-safe close, so callers can use it in a finally block even when the query produced no
     * cursor.
     */
    public static void closeCursor(final Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    /**
     * The resource ids of an array resource's entries (0 for an entry that is not a resource);
     * the typed array is recycled.
     */
    public static int[] getResourceIds(final TypedArray array) {
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = array.getResourceId(i, 0);
        array.recycle();
        return ids;
    }

    /**
     * Joins venue, city and country with ", " and skips empty parts. For example, ("Stadium",
     * "Madrid", "Spain") gives "Stadium, Madrid, Spain", ("Stadium", "", "") gives "Stadium", and
     * ("", "Madrid", "Spain") gives "Madrid, Spain".
     */
    public static String getPlace(String venue, final String city, final String country) {
        final String defaultPlace = getPlace(city, country);
        if (TextUtils.isEmpty(venue)) {
            return defaultPlace;
        } else {
            // The city and country part is rebuilt by a second call to the two-argument overload,
            // which gives the same value as defaultPlace.
            final String placeWithoutDelimiter = TextUtils.isEmpty(defaultPlace) ? venue : venue + ", " + getPlace(city, country);
            return placeWithoutDelimiter;
        }
    }

    /**
     * A literal "null" string is treated like a missing value, so a city of "null" never reaches
     * the output text.
     */
    public static String getPlace(String city, String country) {
        if (TextUtils.isEmpty(city) || city.equals("null")) {
            city = "";
        }
        if (TextUtils.isEmpty(country) || country.equals("null")) {
            country = "";
        }
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(country)) {
            return "";
        } else if (TextUtils.isEmpty(city) || TextUtils.isEmpty(country)) {
            // With only one part present there is no comma and no space separator. For
            // example, ("", "Spain") gives "Spain".
            return String.format("%s%s", city, country);
        }
        // Both parts are present here, so they are joined with a comma and a space, for example
        // "Madrid, Spain".
        return String.format("%s, %s", city, country);
    }

    /**
     * Coverts a list of values to a coma separated string
     * @param list list of string values
     * @return  coma separated string
     */
    static String listToComaSeparatedString(List<String> list) {

        // Each value is appended followed by ", ", and the last separator is cut off afterwards.
        // For example, ["a", "b"] builds "a, b, " and returns "a, b". An empty list returns "".
        StringBuilder builder = new StringBuilder();

        for (String value : list) {
            builder.append(value);
            builder.append(", ");
        }

        // The length check keeps substring from getting a negative end index when the list is
        // empty.
        if (builder.length() > 0) {
            return builder.substring(0, builder.length() - 2);
        } else {
            return "";
        }
    }

    /**
     * Builds the two display names of a match: index 0 for the match's team and index 1 for its
     * opponent. Whichever side has the id idTeam shows the caller's teamName instead of the name
     * stored on the match.
     */
    public static String[] getMatchParticipants(Match match, String teamName, long idTeam) {
        String[] matchParticipants = { "", "" };
        matchParticipants[0] = (idTeam == match.getIdTeam()) ? teamName : match.getTeamName();
        matchParticipants[1] = (idTeam == match.getOpponentId()) ? teamName : match.getOpponent();
        return matchParticipants;
    }

    /**
     * Hashes the string's bytes (platform default charset) with MD5 and returns the digest as
     * lowercase hex. If the MD5 algorithm is unavailable, the stack trace is printed and "" is
     * returned.
     */
    public static String stringToMD5(String encodeString) {

        String Md5Key = "";
        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            final byte[] bytes = encodeString.getBytes();
            e.update(bytes, 0, bytes.length);
            // BigInteger with signum 1 reads the digest as a positive number, so toString(16)
            // drops leading zero nibbles, and the loop below pads the text back to the full 32 hex
            // characters of a 128-bit digest.
            Md5Key = (new BigInteger(1, e.digest())).toString(16);
            while (Md5Key.length() < 32) {
                Md5Key = "0" + Md5Key;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return Md5Key;
    }

    /**
     * Check if is a well formatted email
     *
     * @param email The email to be validated
     * @return {@code true} if {@code  email} is correct, {@code false} otherwise
     */
    public static boolean isValidEmail(final String email) {
        // Local part of allowed characters, then "@", then either a bracketed dotted group of four
        // 1–3 digit numbers or one or more dotted labels ending in a top-level part of at least
        // two letters.
        final String REG_EMAIL =
                "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        // The pattern is compiled on every call, and matches() requires the whole string to fit.
        final Pattern pattern = Pattern.compile(REG_EMAIL);
        final Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Checks email domain against the white list set in build configuration.
     * Accepts any domain if the list is empty
     *
     * @param email The email to be validated
     * @return {@code true} if {@code  email} domain is included in white list, {@code false} otherwise
     */
    public static boolean isValidDomain(final String email) {
        // An empty accepted-domain list in the build configuration turns the check off, so every
        // address passes.
        final String[] VALID_EMAIL_DOMAINS = BuildConfig.REGISTRATION_ACCEPTED_EMAILS;
        if (VALID_EMAIL_DOMAINS.length == 0) {
            return true;
        }
        // The domain is everything after the first '@'. If the text holds no '@', indexOf returns
        // -1 and the whole string is compared.
        final String domain = email.substring(email.indexOf("@") + 1);
        for (String VALID_DOMAIN : VALID_EMAIL_DOMAINS) {
            // The comparison is exact and case-sensitive, so a domain typed in different letter
            // case is rejected.
            if (VALID_DOMAIN.equals(domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines whether a CURP is well formatted
     *
     * @param value The CURP to be validated
     * @return {@code true} if {@code  value} is correct, {@code false} otherwise
     */
    public static boolean isValidCurp(String value) {
        // The anchored pattern requires exactly 18 characters: letters in the first four places,
        // six digit places with month and day style ranges, a one-letter class, five more letter
        // places, then one letter or digit and a final digit. Only uppercase letters match.
        final String REG_CURP =
                "^[A-Z][A,E,I,O,U,X][A-Z]{2}[0-9]{2}[0-1][0-9][0-3][0-9][M,H][A-Z]{2}[B,C,D,F,G,H,J,K,L,M,N,\u00d1,P,Q,R,S,T,V,W,X,Y,Z]{3}[0-9,A-Z][0-9]$";
        final Pattern pattern = Pattern.compile(REG_CURP);
        final Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    /**
     * Skips the dismiss while the activity is finishing. The activity must not be null.
     */
    public static void dismissDialog(final Activity activity, final Dialog dialog) {
        if (!activity.isFinishing() && dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus. If no
     * view has focus, nothing happens.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        final InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getWindow().getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * Forces the soft keyboard open for the edit text's window, then moves focus to the field so
     * typed text lands there. Nothing happens if either argument is null or the input service is
     * missing.
     */
    public static void showKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        final InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0);
            editText.requestFocus();
        }
    }

    /**
     * Writes a full timestamp as "yyyy-MM-dd HH:mm:ss", the same pattern stringToTimeCalendar
     * parses, so the two round-trip. A null calendar gives null.
     */
    public static String timeToString(Calendar calendar) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return calendar != null ? dateFormat.format(calendar.getTime()) : null;
    }

    /**
     * Returns "HH:mm", or "" when the year is after 2090. The calendar must not be null.
     */
    public static String hoursToString(Calendar calendar) {

        if (calendar.get(Calendar.YEAR) > 2090) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Keeps only the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value becomes its
     * date part. Text without a space is returned unchanged.
     */
    public static String showDateNoTime(String textDate) {
        String  finalDate = textDate;

        if  (textDate.contains(" ")) {
            finalDate = textDate.split(" ")[0];
        }

        return finalDate;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale. Empty input gives a calendar at the
     * current time.
     */
    public static Calendar stringToTimeCalendar(String strDate) {
        if (TextUtils.isEmpty(strDate)) {
            return Calendar.getInstance();
        }
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            // DateFormat.parse(String) does not need to use the whole text, so any characters
            // after the seconds field are ignored.
            cal.setTime(dateFormat.parse(strDate));

        } catch (ParseException e) {
            // On a parse failure the calendar keeps the current time it was created with, so
            // callers get "now" and cannot tell it apart from a real value.
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * Checks if current system time is after given String time format (yyyy-MM-dd)
     *
     * @param date The String to compare with {@code Calendar.getInstance().getTime()}
     * @return {@code true} if current time is after {@code date}
     */
    public static boolean isDueDate(final String date) {
        // The date is parsed as midnight at the start of that day in the default time zone. The
        // result is true once the current instant is strictly later, which already holds during
        // the named day itself.
        Calendar kickoffDate = Utils.stringToCalendarDate(date);
        return (kickoffDate.getTime().compareTo(Calendar.getInstance().getTime()) < 0);
    }

    public static boolean isColorDark(final int color) {
        final double r = Color.red(color);
        final double g = Color.green(color);
        final double b = Color.blue(color);
        // Perceived lightness uses the weights 0.299, 0.587 and 0.114 for red, green and blue, and
        // l is its inverse on a 0–1 scale. White gives l = 0 (not dark), black gives l = 1 (dark),
        // and grey 128,128,128 gives l ≈ 0.498, so it just misses the 0.5 threshold.
        final double l = 1 - (0.299 * r + 0.587 * g + 0.114 * b) / 255;
        return l >= 0.5d;
    }

    /**
     * Date-only "yyyy-MM-dd", the first pattern stringToCalendarDate accepts. A null calendar
     * gives null.
     */
    public static String dateToString(Calendar calendar) {
        String format = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return calendar != null ? dateFormat.format(calendar.getTime()) : null;
    }

    /**
     * Uses the locale's LONG date style. stringToMediumCalendarBirth parses this style back.
     */
    public static String birthToStringMedium(Calendar calendar) {
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(
                DateFormat.LONG, Locale.getDefault());
        return calendar != null ? dateFormat.format(calendar.getTime()) : null;
    }

    /**
     * Uses the locale's MEDIUM date style. getDefaultFromDate and getDefaultToDate build their
     * values with it, and stringToMediumDate parses it back.
     */
    private static String birthToStringSmall(Calendar calendar) {
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(
                DateFormat.MEDIUM, Locale.getDefault());
        return calendar != null ? dateFormat.format(calendar.getTime()) : null;
    }

    /**
     * Returns a date for headers in format &quot;d MMMM&quot;
     * @param date matching date
     * @return  The formatted date, or the not available text when the year is after 2090
     */
    public static String getHeaderDate(final String date) {
        // Parses a full timestamp and shows day and full month name. Empty or unparseable input
        // shows today, because stringToTimeCalendar falls back to the current time.
        Calendar calendar = Utils.stringToTimeCalendar(date);
        if (calendar.get(Calendar.YEAR) > 2090) {
            return FootballTrackerApplication.getContext().getString(R.string.information_not_available);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Unlike getHeaderDate, there is no year guard here, so every parsed value shows its month
     * name.
     */
    public static String getHeaderMonthDate(final String date) {
        Calendar calendar = Utils.stringToTimeCalendar(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Weekday, day and month name, for example "Saturday 5 March" in an English locale, with the
     * same after-2090 guard as getHeaderDate.
     */
    public static String getMatchViewDate(final String date) {
        Calendar calendar = Utils.stringToTimeCalendar(date);
        if (calendar.get(Calendar.YEAR) > 2090) {
            return FootballTrackerApplication.getContext().getString(R.string.information_not_available);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE d MMMM", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Returns a string of the given localized date in a format of {@code "dd MMM"}
     *
     * @param date the given date
     * @return The formatted date, the not available text when the year is after 2090,
     * or {@code null} if {@code date} is null
     */
    public static String birthToStringExtraSmall(Calendar date) {
        // The formatter is built before the null check but is used only when a date is present.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
        if (date == null) {
            return null;
        }
        if (date.get(Calendar.YEAR) > 2090) {
            return FootballTrackerApplication.getContext().getString(R.string.information_not_available);
        }
        return dateFormat.format(date.getTime());
    }

    /**
     * Full timestamp string to "dd MMM". Empty or unparseable input shows today's day and month.
     */
    public static String formatStringDateToExtraSmall(final String date) {
        return birthToStringExtraSmall(stringToTimeCalendar(date));
    }

    /**
     * Date-only string (either "yyyy-MM-dd" or "dd/MM/yyyy") to the locale's LONG style.
     */
    public static String formatStringDateToMedium(final String date) {
        return birthToStringMedium(stringToCalendarDate(date));
    }

    /**
     * Transform date String to Calendar using LONG FORMAT
     *
     * @param strDate String date
     * @return Calendar representation of strDate
     */
    public static Calendar stringToMediumCalendarBirth(String strDate) {
        // Reverse of birthToStringMedium: parses the locale's LONG date style, so the text must
        // have been produced under the same default locale. Empty or unparseable input gives the
        // current time.
        if (TextUtils.isEmpty(strDate)) {
            return Calendar.getInstance();
        }
        final SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(
                DateFormat.LONG, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(strDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * A null date gives null. Otherwise it is formatted in MEDIUM style, the same style
     * stringToMediumDate reads.
     */
    public static String dateToStringMedium(Date date) {
        SimpleDateFormat dateFormat =
                (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        return date != null ? dateFormat.format(date.getTime()) : null;
    }

    /**
     * Parses MEDIUM-style text, such as the values from getDefaultFromDate, getDefaultToDate or
     * dateToStringMedium. Empty or unparseable input gives the current time.
     */
    public static Calendar stringToMediumDate(String strDate) {
        if (TextUtils.isEmpty(strDate)) {
            return Calendar.getInstance();
        }
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(
                DateFormat.MEDIUM, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(strDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * Accepts "yyyy-MM-dd" first and "dd/MM/yyyy" as a fallback. Because parse may stop before the
     * end of the text, a full "yyyy-MM-dd HH:mm:ss" string also parses here, and its time part is
     * dropped. Empty input, or input that fits neither pattern, gives the current time.
     */
    public static Calendar stringToCalendarDate(String strDate) {
        if (TextUtils.isEmpty(strDate)) {
            return Calendar.getInstance();
        }
        String format = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            // A slash-separated value fails here at the first separator and falls through to the
            // second pattern.
            cal.setTime(dateFormat.parse(strDate));

        } catch (ParseException e) {
            //May come from custom data with format "dd/MM/yyyy"
            SimpleDateFormat dateFormatCustom = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {
                cal.setTime(dateFormatCustom.parse(strDate));

               } catch (ParseException nex) {
                nex.printStackTrace();
            }
        }
        return cal;
    }

    /**
     * Checks whether both calendars fall on the same day
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Compares era, year and day of year as each calendar reports them in its own time zone.
        // Null arguments throw instead of returning false.
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Minute-precision pattern. A value that also has seconds still parses, with the seconds
     * ignored, because parse does not need the whole string.
     */
    public static Calendar stringToCalendar(String strDate) {
        if (TextUtils.isEmpty(strDate)) {
            return Calendar.getInstance();
        }
        String format = "yyyy-MM-dd HH:mm";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(strDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * Returns the integer value at the specified
     * column
     * @param cursor the current position
     * @param coulumnName
     * @return Integer, the default value will be -1 if no integer value found.
     */
    public static int getIntColumn(Cursor cursor, String coulumnName) {
        // Any exception thrown while looking up or reading the column yields -1, so a stored -1
        // cannot be told apart from a failed read.
        try {
            return cursor.getInt(cursor.getColumnIndex(coulumnName));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the long value at the specified
     * column
     * @param cursor the cursor position
     * @param coulumnName
     * @return Long, the default value will be -1 if no valid value was found
     */
    public static long getLongColumn(Cursor cursor, String coulumnName) {
        // Same contract as getIntColumn, for long values.
        try {
            return cursor.getLong(cursor.getColumnIndex(coulumnName));
        } catch (Exception e) {
            return -1L;
        }
    }

    public static String getStringColumn(Cursor cursor, String columnName) {
        try {
            // Failures yield "" instead of null. A column that holds SQL NULL may still come back
            // as null from getString.
            return cursor.getString(cursor.getColumnIndex(columnName));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Open the dialing option in order to make a call
     * to a phone number
     *
     * @param phoneNumber The phone number
     */
    public static void makeCall(final Context context, final String phoneNumber) {
        // With no number, a short toast is shown and no intent is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(context, context.getString(R.string.phone_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in. The user still has to start the
        // call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        context.startActivity(callIntent);
    }

    /**
     * Open a chooser in order to send an email
     * to the given address
     *
     * @param email The email address
     */
    public static void sendEmail(final Context context, final String email) {
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(context, context.getString(R.string.hint_email), Toast.LENGTH_SHORT).show();
            return;
        }
        // The "message/rfc822" type limits the chooser to apps that handle mail, and the address
        // goes in EXTRA_EMAIL as a one-element array.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        // When no app can take the intent, the exception is turned into a toast instead of a
        // crash.
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_option_for_email)));
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(context, context.getString(R.string.no_app_available_for_mail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Open the browser in order to see an url
     *
     * @param url The url
     */
    public static void openUrlInBrowser(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, context.getString(R.string.web_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        String finalUrl = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)));
    }

    /**
     * Geocodes a place name to coordinates from the first match. No match, or any exception from
     * the geocoder (such as an I/O failure), gives null, so callers must handle null.
     */
    public static LatLng getLocation(Activity activity, String locationName) {
        Geocoder coder = new Geocoder(activity);
        List<Address> address;
        LatLng p1;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        try {
            // The second argument caps the results at one, so only the best match is looked at.
            address = coder.getFromLocationName(locationName, 1);
            if (address.size() > 0) {
                address.get(0).getLatitude();
                p1 = new LatLng(address.get(0).getLatitude(), address.get(0).getLongitude());
            } else {
                p1 = null;
            }
        } catch (Exception ex) {
            p1 = null;
        }
        return p1;
    }

    /**
     * Scales by densityDpi / 160, the baseline density. For example, 10 dp at 480 dpi gives 10 × 3
     * = 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     *
     * @param context based context
     * @param dips {@code Integer} dip to convert
     * @return {@code int} if provided {@code dips} is ok
     */
    private static int pixelsFromDips(final Context context, final int dips) {
        // applyDimension returns a float, and the cast truncates it, so fractional pixels are
        // dropped rather than rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Icon in the black_87 color at the default icon size, built through the same path as
     * generateDefaultDrawable.
     */
    public static Drawable settingsDefaultDrawable(Context context, Icon icon) {
        int galleryNavigationColor = ContextCompat.getColor(context, R.color.black_87);
        return getStatsIconicBasic(icon, galleryNavigationColor, context);
    }

    /**
     * Icon in colorPrimaryDark at the ic_size_default dimension.
     */
    public static Drawable generateDefaultDrawable(Context context, Icon icon) {
        int defaultIconColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        return getStandardIconicBasic(icon, defaultIconColor, context);
    }

    /**
     * Caller-chosen color and pixel size. The padding still comes from ic_padding_default.
     */
    public static Drawable generateDrawableWitColor(Context context, Icon icon, int color,
                                                    int size) {
        return getStandardIconicBasic(icon, color, context, size);
    }

    /**
     * Reads the default size in pixels and hands off to the sized overload.
     */
    private static Drawable getStandardIconicBasic(Icon icon, int color, Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.ic_size_default);
        return getStandardIconicBasic(icon, color, context, size);
    }

    private static Drawable getStandardIconicBasic(Icon icon, int color, Context context, int size) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.ic_padding_default);
        IconicFontDrawable footballPlayedDrawable = new IconicFontDrawable(context);
        footballPlayedDrawable.setIcon(icon);
        footballPlayedDrawable.setIconColor(color);
        // setBounds fixes the drawn area as a square of size pixels, so the drawable draws
        // correctly even where its intrinsic size is not used.
        footballPlayedDrawable.setBounds(0, 0, size, size);
        footballPlayedDrawable.setIconPadding(padding);
        return footballPlayedDrawable;
    }

    /**
     * Currently the same as the standard icon with the given color.
     */
    private static Drawable getStatsIconicBasic(Icon icon, int color, Context context) {
        return getStandardIconicBasic(icon, color, context);
    }

    public static Drawable getIconicImage(final Icon icon, final int iconColor,
                                          final Context context) {
        // The size comes from an integer resource read as dips and converted to pixels. It is set
        // as the intrinsic height and width, so views that size themselves from the drawable lay
        // it out at that size.
        final int heightWidth =
                pixelsFromDips(context, context.getResources().getInteger(R.integer.dimen_24));
        final IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(context);
        iconicFontDrawable.setIcon(icon);
        iconicFontDrawable.setIconColor(iconColor);
        iconicFontDrawable.setIntrinsicHeight(heightWidth);
        iconicFontDrawable.setIntrinsicWidth(heightWidth);
        iconicFontDrawable.setIconPadding(5);
        return iconicFontDrawable;
    }

    /**
     * Three stacked layers: a filled oval in hollowColor, the icon in the middle, and the
     * hollow_border drawable on top.
     */
    public static Drawable getMediumHollowIcon(Icon icon, int color, int hollowColor,
                                               Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.ic_size_default_medium);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.ic_padding_default_medium);
        IconicFontDrawable drawable = new IconicFontDrawable(context);
        drawable.setIcon(icon);
        drawable.setIconColor(color);
        drawable.setIntrinsicHeight(size);
        drawable.setIntrinsicWidth(size);
        drawable.setIconPadding(padding);
        final Drawable borderDrawable =
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.hollow_border, null);

        // Layer order sets drawing order: index 0 is drawn first (bottom), so the border at index
        // 2 is drawn over the icon.
        Drawable[] layers = new Drawable[3];
        layers[0] = getHollowDrawable(hollowColor);
        layers[1] = drawable;
        layers[2] = borderDrawable;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Insetting the icon by half its size on every side makes the layer stack at least twice
        // the icon size. For example, a 24 px icon gets 12 px on each side, giving 48 px, and the
        // oval fills all of it.
        int offset = size / 2; //Offset half for round background
        layerDrawable.setLayerInset(1, offset, offset, offset, offset);

        return layerDrawable;
    }

    /**
     * Same as getMediumHollowIcon but with the default size, the small padding and no border
     * layer.
     */
    public static Drawable getHollowIcon(Icon icon, int color, int hollowColor, Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.ic_size_default);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.ic_padding_default_small);
        IconicFontDrawable drawable = new IconicFontDrawable(context);
        drawable.setIcon(icon);
        drawable.setIconColor(color);
        drawable.setIntrinsicHeight(size);
        drawable.setIntrinsicWidth(size);
        drawable.setIconPadding(padding);

        Drawable[] layers = new Drawable[2];
        layers[0] = getHollowDrawable(hollowColor);
        layers[1] = drawable;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        int offset = size / 2; //Offset half for round background
        layerDrawable.setLayerInset(1, offset, offset, offset, offset);

        return layerDrawable;
    }

    /**
     * An oval with no intrinsic size, so it stretches to whatever bounds the enclosing
     * LayerDrawable gives it.
     */
    private static ShapeDrawable getHollowDrawable(int color) {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(color);
        return shape;
    }

    /**
     * Returns the first last known location found among all providers
     */
    public static Location getLocation(Context context) {

        // Walks every provider in the order LocationManager lists them and returns the first
        // cached fix, or null if none has one. getLastKnownLocation throws SecurityException
        // unless a location permission has been granted.
        Location location = null;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            // Only cached fixes are read; no new location request is started, so the result may be
            // old.
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                break;
            }
        }

        return location;
    }

    /**
     * @param crestUrl String representing the crest, or a color starting with "#".
     *                 If it holds two comma separated values, the first one is used
     *                 for the home crest and the second one otherwise
     * @param teamName String representing the team name, used for the initials
     *                 when no crest image is shown
     */
    public static void setTeamCrest(Context context, final ImageView crestView,
                                    TextView crestTextView, String crestUrl, String teamName, boolean homeCrest) {

        // A value such as "homeUrl,awayUrl" holds two crests: index 0 is taken for the home side
        // and index 1 otherwise. Either part may be a "#" color instead of an image address.
        if (!TextUtils.isEmpty(crestUrl) && crestUrl.contains(",")) {
            crestUrl = crestUrl.split(",")[homeCrest ? 0 : 1];
        }
        setTeamCrest(context, crestView, crestTextView, crestUrl, teamName);
    }

    /**
     * typeId 0 turns a 1-based group number into a letter: 1 gives "A" and 3 gives "C". Any other
     * typeId returns the number as text.
     */
    public static String getFormattedGroup(final int group, final int typeId) {
        if (typeId == 0) {
            return (String.valueOf((char) ('A' + group - 1)));
        } else {
            return (String.valueOf(group));
        }
    }

    /**
     *
     * @param textView  The crest {@code TextView}
     * @param crestUrl  String representing the crest
     */
    private static void setTeamCrest(Context context, final ImageView crestView,
                                     TextView textView, String crestUrl, String teamName) {

        // A value that starts with "#" is a color, so the initials crest is used. Any other
        // non-empty value is loaded as an image.
        if (!TextUtils.isEmpty(crestUrl) && !crestUrl.startsWith("#")) {

            crestView.setVisibility(View.VISIBLE);
            // The text view is passed as the placeholder background: it stays as it was until the
            // image loads, and is then hidden. Picasso has no placeholder drawable here (-1).
            Utils.loadImage(context, crestUrl, crestView, -1, new CircleTransform(), textView);
        } else {
            crestView.setVisibility(View.INVISIBLE);
            // Color.parseColor needs a valid color string such as "#RRGGBB" or it throws
            // IllegalArgumentException. An empty value falls back to grey_500.
            int defColor = TextUtils.isEmpty(crestUrl) ? ContextCompat.getColor(context,
                    R.color.grey_500) : Color.parseColor(crestUrl);
            Utils.initDefaultCrest(textView, teamName, true, defColor);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initials in grey_500 with the smaller text sizes (setBackground false).
     */
    public static void initDefaultCrest(final TextView tvView, final String text) {
        final int defColor = ContextCompat.getColor(FootballTrackerApplication.getContext(),
                R.color.grey_500);
        initDefaultCrest(tvView, text, false, defColor);
    }

    public static void initDefaultCrest(final TextView tvView, final String text,
                                        final boolean setBackground) {
        final int defColor = ContextCompat.getColor(FootballTrackerApplication.getContext(),
                R.color.grey_500);
        initDefaultCrest(tvView, text, setBackground, defColor);
    }

    /**
     * setBackground only picks the larger text sizes. The background tint below is applied
     * whenever the view's background is a GradientDrawable, whatever the flag says.
     */
    public static void initDefaultCrest(final TextView tvView, final String text,
                                        final boolean setBackground, final int color) {
        if (tvView == null) {
            return;
        }
        float textSize = 0;
        final String initials = getInitials(text);
        // Two initials get the dimension listed first for each mode, and a single initial or none
        // gets the other one.
        if (initials.length() > 1) {
            //Text size for 2 chars
            textSize = tvView.getContext()
                    .getResources()
                    .getDimension(setBackground ? R.dimen.dim_32 : R.dimen.text_size_mini_1);
        } else {
            //Text size for 1 char
            textSize = tvView.getContext()
                    .getResources()
                    .getDimension(setBackground ? R.dimen.text_size_overline : R.dimen.text_size_mini_xs_2);
        }

        final Drawable drawable = tvView.getBackground();
        // Only a GradientDrawable background can take a solid color here. Any other background
        // keeps its look.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        }
        initTableDefaultCrest(tvView, text, textSize);
    }

    public static void initTableDefaultCrest(final TextView tView, final String text) {
        final float textSize =
                tView.getContext().getResources().getDimension(R.dimen.text_size_mini_xs);
        initTableDefaultCrest(tView, text, textSize);
    }

    /**
     * The initials are uppercased, and setTextSize uses COMPLEX_UNIT_PX because the sizes come
     * from getDimension, which already returns pixels.
     */
    private static void initTableDefaultCrest(final TextView tView, final String text,
                                              final float textSize) {
        final String initials = getInitials(text);
        tView.setText(initials.toUpperCase());
        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public static void loadImage(final Context context, final String imageUrl,
                                 final ImageView imageView, final int resourcePlaceholder,
                                 final View placeHolderBackground) {
        // No transformation. The placeholder background is hidden once the image loads.
        loadImage(context, imageUrl, imageView, resourcePlaceholder, null, placeHolderBackground);
    }

    public static void loadImage(final Context context, final String imageUrl, final Target target,
                                 final int resourcePlaceholder, final Transformation transform) {
        loadImage(context, imageUrl, target, resourcePlaceholder, transform, false);
    }

    /**
     * Loads into a Picasso Target. An empty URL returns at once without calling the target, and -1
     * means no placeholder.
     */
    public static void loadImage(final Context context, final String imageUrl, final Target target,
                                 final int resourcePlaceholder, final Transformation transform,
                                 final boolean noCache) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        RequestCreator creator = Picasso.with(context).load(imageUrl);

        if (transform != null) {
            creator.transform(transform);
        }
        if (resourcePlaceholder != -1) {
            creator.placeholder(resourcePlaceholder);
        }
        // NO_CACHE skips reading the HTTP disk cache, so the image is fetched from the network
        // again.
        if (noCache) {
            creator.networkPolicy(NetworkPolicy.NO_CACHE);
        }
        creator.into(target);
    }

    public static void loadImage(final Context context, final String imageUrl,
                                 final ImageView imageView, final int placeHolderId,
                                 final Transformation transform, final View placeholderBackground) {

        // For an empty or blank URL the view shows the placeholder drawable straight away, or is
        // cleared when placeHolderId is -1, and Picasso is not called.
        if (TextUtils.isEmpty(imageUrl) || imageUrl.trim().length() == 0) {
            Drawable placeholder = placeHolderId != -1 ? ResourcesCompat.getDrawable(
                    context.getResources(), placeHolderId, null) : null;
            imageView.setImageDrawable(placeholder);
            return;
        }
        RequestCreator creator = Picasso.with(context).load(imageUrl);
        if (transform != null) {
            creator.transform(transform);
        }
        if (placeHolderId != -1) {
            creator.placeholder(placeHolderId);
        }
        // On success the placeholder background view is hidden. On error it stays visible, so the
        // initials crest remains the fallback.
        creator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (placeholderBackground != null) {
                    placeholderBackground.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Returns initials of a full name
     *
     * @param strName The full name
     * @return The initials of {@code strName}
     */
    public static String getInitials(String strName) {
        // Takes the first character of each space-separated word and keeps at most two. For
        // example, "Real Madrid" gives "RM" and "A B C" gives "AB".
        if (TextUtils.isEmpty(strName)) {
            return "";
        }
        String strInitials = "";
        // The split is on single spaces, so a run of spaces yields empty parts, which add nothing
        // to the initials.
        String[] strArr = strName.trim().split(" ");
        for (String s : strArr) {
            strInitials +=
                    s.length() > 1 ? s.substring(0, 1) : s; //Parts of one or no char are kept as they are
        }
        // Only the first two collected characters are kept, which limits crests to two letters.
        return strInitials.length() > 2 ? strInitials.substring(0, 2) : strInitials;
    }

    /**
     * Returns the default start date for tracking report
     * generation filters.
     * @return September 1st of the current year, in medium date format
     */
    public static String getDefaultFromDate() {
        // Day 1 of September of the current year in MEDIUM style. The time fields keep the current
        // time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        return birthToStringSmall(calendar);
    }

    /**
     * Day 1 of June of the next year, which pairs with getDefaultFromDate to span a season across
     * the year change.
     */
    public static String getDefaultToDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, Calendar.JUNE);
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + 1);
        return birthToStringSmall(calendar);
    }

    /**
     * Requests without the rationale dialog.
     */
    public static boolean requestPermission(Activity activity, String permission,
                                            final int MY_PERMISSION) {
        return requestPermission(activity, permission, MY_PERMISSION, false);
    }

    public static boolean requestPermission(final Activity activity, final String permission,
                                            int myPermission, boolean showRationale) {
        // Returns true only if the permission is already granted. Otherwise it returns false, and
        // the answer arrives later through the activity's permission result callback with
        // myPermission as the request code.
        if (PermissionChecker.checkSelfPermission(activity, permission) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            //Accounts permission shows an explanation first when asked to
            if (!"android.permission.GET_ACCOUNTS".equals(permission) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ||
                    !showRationale) {
                ActivityCompat.requestPermissions(activity,
                        new String[] { permission },
                        myPermission);
                return false;
            } else {
                // Reached only for GET_ACCOUNTS when the system says no rationale is due and the
                // caller asked for one. The dialog's OK button then makes the same request, and
                // Cancel makes none.
                final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity,
                                new String[] { permission },
                                myPermission);
                    }
                };
                final String message = activity.getString(R.string.manage_account_permission_rationale);
                showMessageOKCancel(activity, message, clickListener);
                return false;
            }
        }
    }

    private static void showMessageOKCancel(final Activity activity, String message,
                                            DialogInterface.OnClickListener okListener) {
        // Cancel has no listener, so it only dismisses the dialog and no request is made.
        new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * The isAdded check comes before getString, which needs the fragment to be attached.
     */
    public static void showSnackBarFeedback(final Fragment fragment, int resIdMessage) {
        if (fragment.isAdded()) {
            showSnackBarFeedback(fragment, fragment.getString(resIdMessage));
        }
    }

    /**
     * getView can still be null for an attached fragment with no view, and the View overload
     * ignores null.
     */
    public static void showSnackBarFeedback(final Fragment fragment, final String message) {

        if (fragment.isAdded()) {
            showSnackBarFeedback(fragment.getView(), message);
        }
    }

    /**
     * Long-duration snackbar with a white background and centered grey_6 text. Nothing happens for
     * a null view.
     */
    public static void showSnackBarFeedback(final View view, final String message) {

        if (view != null) {
            final Snackbar snackBar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            snackBar.setBackgroundTint(ContextCompat.getColor(view.getContext(),
                    R.color.white));
            // snackbar_text is the message view id in the material snackbar layout. The null check
            // leaves the default styling if that view is not found.
            TextView tv =
                    (android.widget.TextView) snackBar.getView().findViewById(R.id.snackbar_text);
            if (tv != null) {
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextColor(ContextCompat.getColor(view.getContext(),
                        R.color.grey_6));
                tv.setBackgroundColor(ContextCompat.getColor(view.getContext(),
                        R.color.white));
            }
            snackBar.show();
        }
    }

    /**
     * The alpha runs from transparent to opaque and back without end, so the view keeps blinking
     * until its animation is cleared.
     */
    public static void blinkView(View view) {
        //Blinking animation
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // Each fade lasts 100 ms, and the 350 ms start offset delays the animation before it runs.
        animation.setDuration(100);
        animation.setStartOffset(350);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    /**
     * Looks a drawable up by resource name in the app's package. getIdentifier returns 0 when no
     * such drawable exists.
     */
    public static int getDrawableResId(String drawableName, Context context) {
        int resId = context.getResources()
                .getIdentifier(drawableName, "drawable", context.getPackageName());
        return resId;
    }

    /**
     * Returns null for unknown names instead of throwing.
     */
    public static Drawable getDrawable(String drawableName, Context context) {
        Resources res = context.getResources();
        int resId = getDrawableResId(drawableName, context);
        if (resId > 0) {
            return res.getDrawable(resId);
        } else {
            return null;
        }
    }
    /**
     * The id of the root content container that holds an activity's layout.
     */
    public static int getContentViewCompat() {
        return android.R.id.content;
    }

    /**
     * Returns an array of the screen size, where the first element
     * is the screen width, the second one is the screen height.
     * <p>If none of the retrievals work, the result will be an array of zeros.</p>
     *
     * @param context Context
     * @return {@code int[2]}
     */
    public static int[] getScreenSize(Context context) {

        // Three sources are tried in order, and each later one runs only if width or height is
        // still zero. If all fail, the result stays {0, 0}.
        int[] size = new int[]{ 0, 0 };

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // All tests have an order to be performed

        Point point = new Point();
        display.getSize(point);

        size[0] = point.x;
        size[1] = point.y;

        // Display metrics are the first fallback when getSize reports a zero dimension.
        if (!isScreenSizeRetrieved(size)) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            size[0] = metrics.widthPixels;
            size[1] = metrics.heightPixels;
        }

        // The older getWidth and getHeight calls are the last fallback.
        if (!isScreenSizeRetrieved(size)) {
            size[0] = display.getWidth();
            size[1] = display.getHeight();
        }

        return size;
    }

    private static boolean isScreenSizeRetrieved(int[] size) {
        return size[0] != 0 && size[1] != 0;
    }

    /**
     * The plan description is used as a string resource name. A null plan, an empty description or
     * an unknown name gives "".
     */
    public static String getPlanName(final Context context, final Plan plan) {
        String nameResult = "";
        if (plan != null && !TextUtils.isEmpty(plan.getDescription())) {
            String packageName = context.getPackageName();
            final int resourceId = context.getResources()
                    .getIdentifier(plan.getDescription(), "string", packageName);
            if (resourceId > 0) {
                nameResult = context.getString(resourceId);
            }
        }

        return nameResult;
    }

    /**
     * Banner height is the full device width divided by the aspect ratio, which is read as a float
     * from a dimension resource with resolveRefs set. For example, 1080 px with a ratio of 6.4
     * gives 168 (168.75 truncated).
     */
    public static int getBannerHeight(final Context context) {
        final TypedValue typedValue = new TypedValue();
        context.getResources().getValue(R.dimen.banner_aspect_ratio, typedValue, true);
        final float aspectRatio = typedValue.getFloat();
        return (int) (Resources.getSystem().getDisplayMetrics().widthPixels / aspectRatio);
    }

    /**
     * Turns an encoded round number into a label. The first checks are the final and group stage,
     * then a resource lookup for rounds between 200 and 400, then a switch on a computed key that
     * picks a phase label. Keys not listed give the regular-season text.
     */
    public static String getRoundFormatted(final Context context,
                                           final Competition competition,
                                           final int round,
                                           String roundName,
                                           int totalRounds) {

        String resolvedRound = "";

        if (competition == null) {
            return "";
        }

        // The final is matched when round + 1 equals (rounds + 1) × 100. With 3 rounds that is
        // round 399. Rounds 49 and 50 are always labeled as the group stage.
        if (round + 1 == (competition.getRounds() + 1) * 100) {
            return context.getString(R.string.round_final);
        } else if (round == 50 || round == 49) {
            return context.getString(R.string.round_group);
        }

        int roundsNumber = competition.getRounds();
        // Rounds 201–399 map to a "round_" string resource named by the round count, minus the
        // last digit of the round, plus its hundreds. For example, 5 rounds and round 302 give 5 −
        // 2 + 300 = "round_303". When typeTournament is 12, one is subtracted from the round count
        // first.
        if (round > 200 && round < 400) {

            String roundIdentifier = "round_"
                    //Remove out of range number
                    + ((competition.getTypeTournament() == 12 ? roundsNumber - 1 : roundsNumber)
                    - (round % 10)
                    //Add round number according to each tournament phase
                    + ((round / 100) * 100));
            // getIdentifier returns 0 for an unknown name, and getString(0) throws, so a missing
            // resource falls back to the group-stage label.
            try {
                return context.getString(context.getResources()
                        .getIdentifier(roundIdentifier, "string",
                                context.getPackageName()));

            } catch (Exception ex) {
                final String title = "Round " + roundIdentifier + " not found";
                return context.getString(R.string.round_group);
            }
        }

        // Without a round name, the competition's round count replaces the caller's totalRounds.
        if (TextUtils.isEmpty(roundName)) {
            totalRounds = competition.getRounds();
        }

        int roundTotal = 100;

        // The size band of round sets the offset that picks the case group: above 1000000, 100000,
        // 10000 or 1000 use that value, 101–1000 keep 100, and 100 or less use 0.
        if (round > 1000000)
            roundTotal = 1000000;
        else if (round > 100000)
            roundTotal = 100000;
        else if (round > 10000)
            roundTotal = 10000;
        else if (round > 1000)
            roundTotal = 1000;
        else if (round <= 100)
            roundTotal = 0;

        // When a round name is given, it prefixes the label with " - " between.
        roundName = TextUtils.isEmpty(roundName) ? "" : roundName + " - ";

        // Key = totalRounds − ((round + 1) mod 10) + 2 + band. For example, totalRounds 6 and
        // round 104 give 6 − 5 + 2 + 100 = 103, and totalRounds 10 and round 1003 give 10 − 4 + 2
        // + 1000 = 1008.
        switch ((totalRounds - ((round + 1) % 10)) + 2 + roundTotal) {
            // Keys 1–6 are the band-0 phase labels: with totalRounds 6 and round 5, the key is 6 −
            // 6 + 2 = 2.
            case 1:
                resolvedRound = roundName + context.getString(R.string.cuartos_final);
                break;
            case 2:
                resolvedRound = roundName + context.getString(R.string.quinto_octavos);
                break;
            case 3:
                resolvedRound = roundName + context.getString(R.string.cuarto_decimo_sexto);
                break;
            case 4:
                resolvedRound = roundName + context.getString(R.string.tercer_treintaidosavos);
                break;
            case 5:
                resolvedRound = roundName + context.getString(R.string.segundo_sesentaycuatroavos);
                break;
            case 6:
                resolvedRound = roundName + context.getString(R.string.primer_ciento_veintiochoavos);
                break;
            // Keys 101–106 come from the 101–1000 band and use the intergroup variants.
            case 101:
                resolvedRound = roundName + context.getString(R.string.cuartos_final_intergroup);
                break;
            case 102:
                resolvedRound =
                        roundName + context.getString(R.string.quinto_octavos_intergroup);
                break;
            case 103:
                resolvedRound =
                        roundName + context.getString(R.string.cuarto_decimo_sexto_intergroup);
                break;
            case 104:
                resolvedRound = roundName
                        + context.getString(R.string.tercer_treintaidosavos_intergroup);
                break;
            case 105:
                resolvedRound =
                        roundName
                                + context.getString(R.string.segundo_sesentaycuatroavos_intergroup);
                break;
            case 106:
                resolvedRound =
                        roundName
                                + context.getString(R.string.primer_ciento_veintiochoavos_intergroup);
                break;
            // Keys 1001–1010 come from the 1001–10000 band.
            case 1001:
                resolvedRound =
                        roundName + context.getString(R.string.primer_grupo);
                break;
            case 1002:
                resolvedRound = roundName + context.getString(R.string.segundo_grupo);
                break;
            case 1003:
                resolvedRound = roundName + context.getString(R.string.tercer_grupo);
                break;
            case 1004:
                resolvedRound = roundName + context.getString(R.string.cuarto_grupo);
                break;
            case 1005:
                resolvedRound = roundName + context.getString(R.string.quinto_grupo);
                break;
            case 1006:
                resolvedRound = roundName + context.getString(R.string.sexto_grupo);
                break;
            case 1007:
                resolvedRound = roundName + context.getString(R.string.septimo_grupo);
                break;
            case 1008:
                resolvedRound = roundName + context.getString(R.string.octavo_grupo);
                break;
            case 1009:
                resolvedRound = roundName + context.getString(R.string.noveno_grupo);
                break;
            case 1010:
                resolvedRound = roundName + context.getString(R.string.decimo_grupo);
                break;
            // Keys 10001–10006 come from the 10001–100000 band.
            case 10001:
                resolvedRound =
                        roundName + context.getString(R.string.cuartos_final_intergroup_2);
                break;
            case 10002:
                resolvedRound =
                        roundName + context.getString(R.string.quinto_octavos_intergroup_2);
                break;
            case 10003:
                resolvedRound =
                        roundName + context.getString(R.string.cuarto_decimo_sexto_intergroup_2);
                break;
            case 10004:
                resolvedRound = roundName
                        + context.getString(R.string.tercer_treintaidosavos_intergroup_2);
                break;
            case 10005:
                resolvedRound =
                        roundName
                                + context.getString(R.string.segundo_sesentaycuatroavos_intergroup_2);
                break;
            case 10006:
                resolvedRound =
                        roundName
                                + context.getString(R.string.primer_ciento_veintiochoavos_intergroup_2);
                break;
            // Keys 100001–100006 come from the 100001–1000000 band.
            case 100001:
                resolvedRound =
                        roundName + context.getString(R.string.cuartos_final_intergroup_3);
                break;
            case 100002:
                resolvedRound =
                        roundName + context.getString(R.string.quinto_octavos_intergroup_3);
                break;
            case 100003:
                resolvedRound =
                        roundName + context.getString(R.string.cuarto_decimo_sexto_intergroup_3);
                break;
            case 100004:
                resolvedRound = roundName
                        + context.getString(R.string.tercer_treintaidosavos_intergroup_3);
                break;
            case 100005:
                resolvedRound =
                        roundName
                                + context.getString(R.string.segundo_sesentaycuatroavos_intergroup_3);
                break;
            case 100006:
                resolvedRound =
                        roundName
                                + context.getString(R.string.primer_ciento_veintiochoavos_intergroup_3);
                break;
            // Keys 1000001–1000010 come from rounds above 1000000. This band alone has ten labels.
            case 1000001:
                resolvedRound =
                        roundName + context.getString(R.string.cuartos_final_intergroup_4);
                break;
            case 1000002:
                resolvedRound = roundName + context.getString(R.string.quinto_octavos_intergroup_4);
                break;
            case 1000003:
                resolvedRound = roundName + context.getString(R.string.cuarto_decimo_sexto_intergroup_4);
                break;
            case 1000004:
                resolvedRound = roundName + context.getString(R.string.tercer_treintaidosavos_intergroup_4);
                break;
            case 1000005:
                resolvedRound = roundName + context.getString(R.string.segundo_sesentaycuatroavos_intergroup_4);
                break;
            case 1000006:
                resolvedRound = roundName + context.getString(R.string.primer_ciento_veintiochoavos_intergroup_4);
                break;
            case 1000007:
                resolvedRound = roundName + context.getString(R.string.septimo_grupo_intergroup_4);
                break;
            case 1000008:
                resolvedRound = roundName + context.getString(R.string.octavo_grupo_intergroup_4);
                break;
            case 1000009:
                resolvedRound = roundName + context.getString(R.string.noveno_grupo_intergroup_4);
                break;
            case 1000010:
                resolvedRound = roundName + context.getString(R.string.fase_grupos);
                break;
            // Any other key falls back to the regular-season text, still with the round name
            // prefix.
            default:
                resolvedRound = roundName + context.getString(R.string.round_regular_season);
        }
        return resolvedRound;
    }

    /**
     * Up to two decimals with trailing zeros dropped and a dot separator in every locale. For
     * example, 3.14159 gives "3.14" and 2.0 gives "2".
     */
    public static String formatFloat(double d) {
        DecimalFormat df =
                new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        df.setMaximumFractionDigits(2);
        return df.format(d);
    }

    /**
     * Display names of every available locale's country in the current default language, without
     * duplicates or blanks, in the order the locales are listed.
     */
    public static ArrayList<String> getCountryList() {
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<String>();
        for (Locale locale : locales) {
            String country = locale.getDisplayCountry();
            if (country.trim().length() > 0 && !countries.contains(country)) {
                countries.add(country);
            }
        }
        return countries;
    }

    /**
     * Reverse of getCountryList: the first locale whose display country matches the name, ignoring
     * case, gives its country code. No match gives "". Both methods use the same default language
     * for display names.
     */
    public static String getCountryCode(String country) {
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale locale : locales) {
            String iteratedCountry = locale.getDisplayCountry();
            if (iteratedCountry.equalsIgnoreCase(country)) {
                return locale.getCountry();
            }
        }
        return "";
    }

    /**
     * Tints every compound drawable of the text view (start, top, end, bottom) with grey_50 and
     * skips empty slots.
     */
    public static void initPlaceholder(final TextView tv) {
        for (final Drawable drawable : tv.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(),
                        R.color.grey_50), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * The same row layout serves both the closed spinner and its drop-down list, and the action
     * bar's themed context makes the text follow the bar's theme.
     */
    public static ArrayAdapter<String> getNavigationSpinnerAdapter(final ActionBar actionBar,
                                                                   final String[] stringArray) {
        final ArrayAdapter<String> adp =
                new ArrayAdapter<String>(actionBar.getThemedContext(),
                        R.layout.actionbar_spinner_text, R.id.spinner_text, stringArray);
        adp.setDropDownViewResource(R.layout.actionbar_spinner_text);
        return adp;
    }

    /**
     * SRC_ATOP keeps the drawable's alpha and replaces its colors with the accent color.
     */
    public static void initDrawable(final ImageView imageView, final Drawable drawable) {

        int color = ContextCompat.getColor(FootballTrackerApplication.getContext(),
                R.color.accent);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageView.setImageDrawable(drawable);
    }

    public static void performCrop(Fragment context, Uri intentUri, int rc) {

        try {
            // Asks a crop activity for a 1:1 crop of the image at intentUri, scaled to 128 × 128
            // and returned in the result data. The result goes to the fragment's onActivityResult
            // with request code rc. If no app handles the action, the exception is caught and no
            // result arrives.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(intentUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", true);
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            //start the activity
            context.startActivityForResult(cropIntent, rc);
        }
        catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Whole values get exactly one decimal place, so 3.0 gives "3.0", with the default locale's
     * decimal separator. Fractional values use the default double text, so 2.25 gives "2.25".
     */
    public static String formatDouble(final double num) {
        if (num % 1 != 0) {
            return String.format("%s", num);
        }
        return String.format("%.1f", num);
    }
}
