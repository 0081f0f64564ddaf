/*
 * Shows every badge in a grid. The item count comes from the misc_badges array, minus entry 0. The
 * cell at position p shows badge id p+1 from the database, with image entry p+1 or the locked
 * image. When a badge array was passed in, lock state comes from that array instead of the
 * database. The action bar is set up only when the screen opens from a notification. imageIDs is
 * read in onViewCreated and released in onDestroy.
 */
package com.obvodor.footballtracker.ui.badges;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Badge;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.tabs.MainFragment;

public class BadgesFragment extends MainFragment {

    @BindView(R.id.gridview)
    GridView gridView;

    /**
     * Stays null when no list was passed; the database lock state is then used.
     */
    private Parcelable[] arrayBadge = null;

    /**
     * Read before the adapter is attached; getCount returns 0 while this is null.
     */
    private TypedArray imageIDs;

    /**
     * Pixel size used for both the width and the height of each scaled badge image.
     */
    private int badgeSize;

    private DataHelper dataHelper;

    private BaseCompatActivity parentActivity;

    private boolean fromNotification;

    /**
     * Stored as each cell's tag so a reused cell does not search for its TextView again.
     */
    public static class ViewHolder {
        TextView nameTextView;
    }

    /**
     * The values travel in the arguments bundle, which onViewCreated reads.
     */
    public static BadgesFragment newInstance(Parcelable[] arrayBadges, boolean fromNotification) {
        BadgesFragment fragmentBadges = new BadgesFragment();
        Bundle args = new Bundle();
        args.putParcelableArray("com.obvodor.footballtracker.BADGES", arrayBadges);
        args.putBoolean("com.obvodor.footballtracker.FROM_NOTIF", fromNotification);
        fragmentBadges.setArguments(args);

        return fragmentBadges;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataHelper = new DataHelper(getLifecycleActivity());
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears every item already in the menu, so this screen shows no options.
        menu.clear();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_badges, container, false);

		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		parentActivity = (BaseCompatActivity) getLifecycleActivity();

        badgeSize = getResources().getDimensionPixelSize(R.dimen.badgeSize);
        // The array must be loaded before setAdapter below, or the grid would count zero cells.
        imageIDs = getResources().obtainTypedArray(R.array.misc_badges);

        // The arguments are read here rather than in onCreate; newInstance always sets them.
        arrayBadge = getArguments().getParcelableArray("com.obvodor.footballtracker.BADGES");
        fromNotification = getArguments().getBoolean("com.obvodor.footballtracker.FROM_NOTIF");

		gridView.setAdapter(new BadgeAdapter());

		initActionbar();
        setHasOptionsMenu(true);
	}

	private void initActionbar() {
		Toolbar toolbar = (Toolbar) parentActivity.findViewById(R.id.toolbar);
		if(toolbar == null) {
			return;
		}

		// The action bar is wired only when opened from a notification; otherwise the toolbar is
		// hidden.
		if(fromNotification) {
			parentActivity.setSupportActionBar(toolbar);
			parentActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
			parentActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
			parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			toolbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		// The null check covers a fragment destroyed before onViewCreated ran.
		if(imageIDs != null) {
			imageIDs.recycle();
		}
		super.onDestroy();
	}

	public class BadgeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero until the array is loaded. Entry 0 of misc_badges is no badge (see loadBadgeData).
			return imageIDs != null ? imageIDs.length() - 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			return imageIDs.getResourceId(position, -1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only new cells are inflated; reused cells keep their holder tag.
			if(convertView == null) {
				convertView = inflateView();
			}

			ViewHolder holder = (ViewHolder)convertView.getTag();

			loadBadgeData(position, holder.nameTextView);

			return convertView;

		}

		private View inflateView() {	
			LayoutInflater inflater = (LayoutInflater) parentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.main_tab_badge_item, null);

			ViewHolder holder = new ViewHolder();

			holder.nameTextView = (TextView)v.findViewById(butterknife.R.id.text);

			v.setTag(holder);

			return v;
		}
	}

	private void loadBadgeData(int position, TextView badgeText) {
		String badgeName = "";
		boolean lock = true;
        // Positions start at 0 and badge ids at 1; for example, position 2 loads badge 3.
        long idBadge = position + 1L;

        Badge badge = dataHelper.getBadgeById(idBadge);
        if(badge == null) {
			// A badge missing from the database shows the lock image and the empty name. Its click
			// opens details with no id.
			badgeText.setText(R.string.badge_empty_name);
			setImageBadge(R.drawable.badge_locked, badgeText);
		} else {
            lock = badge.isLock();

            // When a badge list was passed in, only badges unlocked in that list are shown as unlocked
            if (arrayBadge != null) {
                // With a list, a badge counts as locked unless the list has it unlocked. For
                // example, if the list holds only badge 3 unlocked, badge 5 shows as locked. If an
                // id appears twice, the last entry wins.
                lock = true;
                for(int i=0 ; i<arrayBadge.length ; i++) {
                    Badge b = (Badge) arrayBadge[i];
                    if(b.getId() == idBadge) {
                        lock = b.isLock();
                    }
                }
            }

			if (lock) {
				setImageBadge(R.drawable.badge_locked, badgeText);
			} else {
				// The image index equals the badge id, so entry 0 of the array is never shown.
				setImageBadge(imageIDs.getResourceId(position + 1, -1), badgeText);
			}
			badgeName = badge.getName();
			badgeText.setText(badgeName);
		}

		// The listener is set again on every bind, so a reused cell opens the badge it now shows.
		badgeText.setOnClickListener(view -> {
            Intent intent = new Intent(parentActivity, BadgeDetailsCompatActivity.class);
            if(badge != null) {
                intent.putExtra("ID_BADGE", badge.getId());
            }
            startActivity(intent);
        });
	}

	/**
	 * Scales a bitmap drawable to a badgeSize square and puts it above the text. The cast requires
	 * ID to be a bitmap drawable.
	 */
	private void setImageBadge(final int ID, TextView badgeText) {
		Bitmap image = ((BitmapDrawable) getResources().getDrawable(ID)).getBitmap();
		image = Bitmap.createScaledBitmap(image, badgeSize, badgeSize, true);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), image);
		
		badgeText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}
}
