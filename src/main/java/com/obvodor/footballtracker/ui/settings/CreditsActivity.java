/*
 * Shows a fixed list of credits, each a title plus a web address, in a vertical RecyclerView, and
 * opens a row's address when the row is tapped. initFields needs recyclerView already bound to the
 * layout returned by getLayoutId by the time super.onCreate returns. It then attaches a
 * LinearLayoutManager and an adapter that builds its list once, in its constructor. Each row's
 * holder keeps its two text views and is itself the row's click listener.
 */
package com.obvodor.footballtracker.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Credit;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class CreditsActivity extends BaseCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credits;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because initFields dereferences recyclerView and would fail
        // if the field were still unbound.
        initFields();

    }

    public void initFields() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CreditsRecyclerAdapter());
    }

    /**
     * The adapter is raw (non-generic), so onBindViewHolder receives a plain ViewHolder and casts
     * it. The cast holds because onCreateViewHolder only ever creates CreditsHolder instances.
     */
    private class CreditsRecyclerAdapter extends RecyclerView.Adapter {
        private List<Credit> data = new ArrayList<>();

        /**
         * Filled once per adapter instance with thirteen entries in display order, so list index n
         * is row n.
         */
        CreditsRecyclerAdapter() {
            data.add(new Credit("Competize", "https://competize.com"));
            data.add(new Credit("Android-crop", "https://github.com/jdamcd/android-crop"));
            data.add(new Credit("AndroidStaggeredGrid", "https://github.com/etsy/AndroidStaggeredGrid"));
            data.add(new Credit("Android-Times-Square", "https://github.com/square/android-times-square"));
            data.add(new Credit("Butterknife", "http://jakewharton.github.io/butterknife/"));
            data.add(new Credit("Dagger", "https://google.github.io/dagger/"));
            data.add(new Credit("Facebook", "https://github.com/facebook/facebook-android-sdk"));
            data.add(new Credit("Jackson", "https://github.com/FasterXML/jackson"));
            data.add(new Credit("Okhttp", "http://square.github.io/okhttp/"));
            data.add(new Credit("Otto", "http://square.github.io/otto/"));
            data.add(new Credit("Picasso", "http://square.github.io/picasso/"));
            data.add(new Credit("PrettyTime", "http://www.ocpsoft.org/prettytime/"));
            data.add(new Credit("ViewPagerIndicator", "https://github.com/JakeWharton/ViewPagerIndicator"));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; passing parent
            // still lets the row's layout params be resolved against it.
            return new CreditsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credits, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CreditsHolder creditsHolder = (CreditsHolder) holder;
            Credit credit = data.get(position);
            creditsHolder.title.setText(credit.title);
            creditsHolder.body.setText(credit.body);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class CreditsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            TextView body;


            CreditsHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                body = itemView.findViewById(R.id.body);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Uses the text the body view currently shows, which onBindViewHolder set to the
                // credit's body, its web address. openWebsite is called on the enclosing
                // CreditsActivity.
                openWebsite(body.getText().toString());
            }
        }
    }

}
