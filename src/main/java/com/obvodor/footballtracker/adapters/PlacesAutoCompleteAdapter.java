/*
 * Supplies address suggestions to an autocomplete text field from the Google Places Autocomplete
 * web service. The Filter calls autocomplete on its worker thread for each typed constraint.
 * publishResults then stores the returned list in resultList on the main thread. getCount and
 * getItem read only from resultList, not from ArrayAdapter's own list. The type string given at
 * construction is added to each request as an extra query parameter.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesAutoCompleteAdapter extends ArrayAdapter<String>
        implements Filterable {
    private static final String TAG = PlacesAutoCompleteAdapter.class.getName();

    private ArrayList<String> resultList;
    private String type;

    public PlacesAutoCompleteAdapter(Context context, int textView, String type) {
        super(context, textView);
        this.type = type;
    }

    @Override
    public int getCount() {
        // resultList is null until the first filter result is published, and a failed request also
        // publishes null; both cases report zero items.
        return resultList != null ? resultList.size() : 0;
    }

    @Override
    public String getItem(int index) {
        // Indexes past the end give an empty string instead of throwing.
        if(index<resultList.size()){
            return resultList.get(index);
        }else {
            return "";
        }
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves the results empty: values null and count 0.
                if (constraint != null) {
                    // Retrieve the autocomplete results.
                    ArrayList<String> list = autocomplete(constraint.toString());

                    // Assign the data to the FilterResults
                    filterResults.values = list;
                    filterResults.count = list != null ? list.size() : 0;
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // resultList is replaced only for a non-null constraint. A failed request gives
                // null here, which getCount then reports as 0 items.
                if (constraint != null && results != null) {
                    resultList = (ArrayList<String>) results.values;
                }
                // With no results the list is invalidated, so the dropdown shows nothing instead
                // of stale suggestions.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    /**
     * Returns an autocomplete list.
     */
    private ArrayList<String> autocomplete(String input) {
        ArrayList<String> resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/autocomplete/json?key=" + "YOUR_API_KEY");
            // Appended without encoding, so type must already be a complete key=value fragment.
            sb.append("&"+type);
            // Encoded as UTF-8 form data; for example, "New York" becomes "New+York".
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            // Reads the response 1024 chars at a time using the platform default charset.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on success and on both error returns, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<String>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            // Keep whatever descriptions were parsed before the error
        }

        return resultList;
    }
}
