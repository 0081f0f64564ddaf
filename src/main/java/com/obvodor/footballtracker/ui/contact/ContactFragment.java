/*
 * Shows an element's contact name, email, phone, web address and place, with a map of that place
 * in a child fragment. newInstance stores the element in the arguments, and onViewCreated reads it
 * back and fills the views. Email, phone and web rows that hold text become clickable and pass
 * their value to Utils helpers that send an email, place a call or open a browser.
 */
package com.obvodor.footballtracker.ui.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.CustomMapFragment;
import com.obvodor.footballtracker.utils.Utils;

public class ContactFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = ContactFragment.class.getName();

    /**
     * Set in initFields; onClick reads it, and clicks can only happen after initFields has added
     * the listeners.
     */
    private ElementWithManager element;

    @BindView(R.id.contact_details)
    TextView contactTextView;
    @BindView(R.id.email_details)
    TextView emailTextView;
    @BindView(R.id.cellphone_details)
    TextView phoneTextView;
    @BindView(R.id.web_details)
    TextView webTextView;
    @BindView(R.id.location_details)
    TextView locationTextView;

    @Override
    public int getIdView(){
        return R.layout.fragment_contact;
    }

    public static ContactFragment newInstance(ElementWithManager elementWithManager) {

        ContactFragment contactFragment = new ContactFragment();

        Bundle bundle = new Bundle();
        // Same key ContactCompatActivity uses to read the element from its intent.
        bundle.putParcelable("com.obvodor.footballtracker.ELEMENT", elementWithManager);
        contactFragment.setArguments(bundle);
        return contactFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is created, refilling the fields and replacing the map
        // fragment.
        initFields();
    }

    private void initFields() {

        element = getArguments().getParcelable("com.obvodor.footballtracker.ELEMENT");
        emailTextView.setText(element.getEmail());
        webTextView.setText(element.getWeb());
        phoneTextView.setText(element.getPhone());
        contactTextView.setText(element.getContactName());

        String city = element.getCity();

        // City and country are merged once, and the same string labels the location and drives the
        // map.
        String place = Utils.getPlace(city, element.getCountry());
        locationTextView.setText(place);

        // Called after setText, so the emptiness check sees the values just set.
        setClickableElement(emailTextView);
        setClickableElement(webTextView);
        setClickableElement(phoneTextView);

        CustomMapFragment customMapFragment = CustomMapFragment.newInstance(place);
        // The child fragment manager ties the map to this fragment's lifecycle; replace keeps a
        // single map in the container even if initFields runs again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Show the map for the place in the map container
        transaction.replace(R.id.map_fragment, customMapFragment, TAG);
        transaction.commit();
    }

    private void setClickableElement(TextView textView){

        String text = textView.getText().toString();

        // Rows with empty text get no listener and stay unclickable. Setting a listener makes the
        // others clickable.
        if(TextUtils.isEmpty(text)) {
            textView.setClickable(false);
        } else {
            textView.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Contact and location rows never get this listener, so they have no case here.
        switch (v.getId()) {
            case R.id.email_details:
                Utils.sendEmail(getLifecycleActivity(), element.getEmail());
                break;
            case R.id.cellphone_details:
                Utils.makeCall(getLifecycleActivity(), element.getPhone());
                break;
            case R.id.web_details:
                Utils.openUrlInBrowser(getLifecycleActivity(), element.getWeb());
                break;
        }
    }
}
