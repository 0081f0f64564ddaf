/*
 * Fragment whose layout holds a recycler view bound by ButterKnife. newInstance stores the
 * tournament id in the arguments under the same extra key that GalleryCompatActivity reads from
 * its intent.
 */
package com.obvodor.footballtracker.ui.gallery;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment;

public class GalleryFragment extends BaseFragment {

    /**
     * Assigned by GalleryFragment_ViewBinding when the view is bound and set back to null on
     * unbind.
     */
    @BindView(R.id.cart_recyclerview) RecyclerView cart_recyclerview;

    public static GalleryFragment newInstance(long idTournament) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putLong("com.obvodor.footballtracker.ID_TOURNAMENT", idTournament);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_cart;
    }

}
