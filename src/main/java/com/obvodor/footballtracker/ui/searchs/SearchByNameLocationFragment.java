/*
 * Gathers a name, city and country from three text inputs and, on a tap of the search button,
 * hides the keyboard and sends them to the attached list fragment as one comma-separated query. It
 * matches the friends search except for the layout it reports. The keyboard is opened on the name
 * input once the view exists.
 */
package com.obvodor.footballtracker.ui.searchs;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.utils.Utils;

public class SearchByNameLocationFragment extends SearchFragment {
    @BindView(R.id.search_input)
    EditText searchEditText;
    @BindView(R.id.search_city_input)
    EditText searchCityEditText;
    @BindView(R.id.search_country_input)
    EditText searchCountryEditText;
    @BindView(R.id.search_button)
    ImageButton searchButton;

    @Override
    public int getIdView() {
        return R.layout.fragment_affco_search;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSearch();
    }

    private void initSearch() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(getLifecycleActivity());
                // Blank inputs keep their position, so name "Leeds", an empty city and country
                // "UK" give "Leeds,,UK".
                String query =  String.format("%s,%s,%s",
                        searchEditText.getText().toString(),
                        searchCityEditText.getText().toString(),
                        searchCountryEditText.getText().toString());
                getListSearchableFragment().search(query);
            }
        });

        Utils.showKeyboard(getLifecycleActivity(), searchEditText);
    }

    @Override
    public void cleanParameters() {
        // Only the name input is emptied; the city and country inputs keep their text.
        searchEditText.setText("");
    }
}
