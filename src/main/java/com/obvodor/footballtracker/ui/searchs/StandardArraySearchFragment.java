/*
 * Sends the text of one input to the attached list fragment as a search while the user types, and
 * inflates its layout itself in onCreateView. Clearing the input through cleanParameters also
 * fires the watcher, which then sends an empty query.
 */
package com.obvodor.footballtracker.ui.searchs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.utils.Utils;

public class StandardArraySearchFragment extends SearchFragment {
    @BindView(R.id.search_input)
    EditText searchEditText;

    @Override
    public int getIdView() {
        return R.layout.fragment_simple_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_simple_search, container, false);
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
                String query = s.toString();
                // Empty text searches with "", while texts of one or two characters send nothing:
                // "a" and "ab" are skipped, and "abc" is searched.
                if (TextUtils.isEmpty(query)) {
                    getListSearchableFragment().search("");
                } else if (query.length() > 2) {
                    getListSearchableFragment().search(query);
                }
            }
        });
        // Opens the keyboard on the input once the watcher is in place.
        Utils.showKeyboard(getLifecycleActivity(), searchEditText);
    }

    @Override
    public void cleanParameters() {
        searchEditText.setText("");
    }
}
