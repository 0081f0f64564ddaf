/*
 * Collects a name, city and country from three text inputs and, when the search button is tapped,
 * hides the keyboard and passes them to the attached list fragment as one comma-separated query.
 * The click handler is installed once the view exists, and the keyboard is then opened on the name
 * input.
 */
package com.obvodor.footballtracker.ui.searchs;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.utils.Utils;

public class FriendsSearchFragment extends SearchFragment {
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
        return R.layout.fragment_friends_search;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSearch();
    }

    private void initSearch() {
        searchButton.setOnClickListener(v -> {
            Utils.hideKeyboard(getLifecycleActivity());
            // Empty inputs keep their slot, so name "Ann", a blank city and country "Spain" give
            // "Ann,,Spain".
            String query =  String.format("%s,%s,%s",
                    searchEditText.getText().toString(),
                    searchCityEditText.getText().toString(),
                    searchCountryEditText.getText().toString());
            // setListSearchableFragment must have been called before the tap, since the getter
            // returns null until then; cleanParameters empties only the name input.
            getListSearchableFragment().search(query);
        });

        Utils.showKeyboard(getLifecycleActivity(), searchEditText);
    }

    @Override
    public void cleanParameters() {
        searchEditText.setText("");
    }
}
