/*
 * Searches the attached list fragment while the user types in one text input, skipping entries of
 * one or two characters. Any exception from that search is caught inside the watcher, including
 * the one raised when no list fragment was ever set.
 */
package com.obvodor.footballtracker.ui.searchs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.utils.Utils;

public class StandardSearchFragment extends SearchFragment {
    /**
     * Hides SearchFragment.TAG with this class's own name, so the two constants differ.
     */
    public static final String TAG = StandardSearchFragment.class.getName();

    @BindView(R.id.search_input)
    EditText searchEditText;

    @Override
    public int getIdView() {
        return R.layout.fragment_simple_search;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSearchTextChanged();
    }

    private void initSearchTextChanged() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String query = s.toString();
                    // An empty input, as after cleanParameters, searches with ""; "ab" sends
                    // nothing, and "abc" is sent as typed.
                    if (TextUtils.isEmpty(query)) {
                        getListSearchableFragment().search("");
                    } else if (query.length() > 2) {
                        getListSearchableFragment().search(query);
                    }
                } catch (Exception ex) {
                    // Search errors are ignored so typing keeps working
                }
            }
        });
        Utils.showKeyboard(getLifecycleActivity(), searchEditText);
    }

    @Override
    public void cleanParameters() {
        // setText fires afterTextChanged, so clearing the input also reruns the search with an
        // empty query.
        searchEditText.setText("");
    }
}
