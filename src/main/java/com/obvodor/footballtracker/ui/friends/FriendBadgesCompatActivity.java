/*
 * Shows a grid of badge cells for a friend, marking each one locked or unlocked and opening a
 * details screen when a cell is tapped. onCreate reads the icon array and the friend's badges from
 * the launching intent, then gives the grid a BadgeAdapter. The adapter's getView hands each cell
 * to the activity's loadBadgeData, which looks up badge number position + 1 and draws its icon
 * through setImageBadge. The icon array and the scaled size are shared fields set in onCreate and
 * read by every cell, and the icon array is released in onDestroy.
 */
package com.obvodor.footballtracker.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Badge;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.badges.BadgeDetailsCompatActivity;

public class FriendBadgesCompatActivity extends BaseCompatActivity {

    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * Icon resource ids indexed by badge id, so entry 0 is never drawn by a cell; it is recycled
     * in onDestroy and must not be read after that.
     */
    private TypedArray imageIDs;
    private int badgeSize;
	/**
	 * The friend's badges from the intent; stays null when the extra is absent, and then each
	 * badge's own lock state from the database is used.
	 */
	private Parcelable[] arrayBadge = null;


    @Override
	public int getLayoutId() {
		return R.layout.activity_base;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageIDs = getResources().obtainTypedArray(R.array.badge_icons);
		arrayBadge = getIntent().getParcelableArrayExtra("com.obvodor.footballtracker.BADGES");

        BadgeAdapter badgeAdapter = new BadgeAdapter(this);
		// Read when getView runs rather than here, so it only has to be set before the grid lays
		// out its cells; setImageBadge scales every icon to this size.
		badgeSize = getResources().getDimensionPixelSize(R.dimen.badge_size);
		gridView.setAdapter(badgeAdapter);


	}

    @Override
	protected void onDestroy() {
		imageIDs.recycle();
		super.onDestroy();
	}


    private void loadBadgeData(final int position, TextView textView) 
    {
		boolean locked;

		// Cell position p shows badge id p + 1, so the first cell (position 0) shows badge 1.
		final Badge badge = dataHelper.getBadgeById((long) position + 1);
		if (badge == null) {
			textView.setText(R.string.badge_empty_name);
			setImageBadge(R.drawable.badgefundidocandado1, textView);
		} else {
			locked = badge.isLock();
			if (arrayBadge != null) {
				// A badge the friend does not have is shown locked
				locked = true;
				// The loop does not stop at a match, so if an id appears twice the last entry's
				// lock state wins.
				for (int i = 0; i < arrayBadge.length; i++) {
					Badge friendBadge = (Badge) arrayBadge[i];

					if (friendBadge.getId() == position + 1)
						locked = friendBadge.isLock();
				}
			}

			if (locked) {
				setImageBadge(R.drawable.badgefundidocandado1, textView);
			} else {
				// The icon index equals the badge id, so position 3 uses icon entry 4; -1 is the
				// fallback when that entry holds no resource reference.
				setImageBadge(imageIDs.getResourceId(position + 1, -1),
						textView);
			}

			textView.setText(badge.getName());
		}

		textView.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FriendBadgesCompatActivity.this,
						BadgeDetailsCompatActivity.class);
					// Without a badge the details screen is started with no ID_BADGE extra.
					if (badge != null) {
					intent.putExtra("ID_BADGE", badge.getId());
				}
				startActivity(intent);
			}
		});
	}


    /**
     * Scales the drawable to a badgeSize square and sets it as the cell text's top drawable; the
     * cast means the resource must be a bitmap drawable, or a ClassCastException is thrown.
     */
    private void setImageBadge(int i, TextView textView) {
		BitmapDrawable originalImage = (BitmapDrawable) getResources()
				.getDrawable(i);
		Bitmap originalBitmap = originalImage.getBitmap();
		BitmapDrawable resizedImage = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(originalBitmap, badgeSize,
						badgeSize, true));
		textView.setCompoundDrawablesWithIntrinsicBounds(null, resizedImage, null, null);
	}


    public class BadgeAdapter extends BaseAdapter {
	
		private Context context;
		private LayoutInflater layoutInflater = null;

		BadgeAdapter(Context context) {
			this.context = context;
			layoutInflater =(LayoutInflater.from(context));

		}

        @Override
        public int getCount() {
			// The number of cells is the number of icon entries less entry 0, which no cell uses,
			// not the number of badges in the database.
			return imageIDs.length() - 1;
		}

        @Override
		public Object getItem(int position) {
			// Uses the raw position, without the + 1 offset that loadBadgeData applies.
			return imageIDs.getResourceId(position, -1);
		}

        @Override
		public long getItemId(int position) {
			return position;
		}

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as is, because loadBadgeData sets its text, icon and click
			// listener again, so nothing from the previous position remains.
			if(convertView == null)
				convertView = layoutInflater.inflate(R.layout.layout_badge, null);
			TextView textView = (TextView)convertView.findViewById(R.id.text);
			loadBadgeData(position, textView);
	
			return convertView;
		}		
	}
}
