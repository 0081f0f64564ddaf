/*
 * Form for a market offer from the signed-in player, with no team attached. initFields either
 * loads an existing item into the text fields or prefills city, country and email for a new offer.
 * createMarketItem reads the fields back into a MarketItem named after the player, and the base
 * class then checks and sends it.
 */
package com.obvodor.footballtracker.ui.market;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.model.MarketItem;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Calendar;

public class CreateMarketOfferCompatActivity extends CreateMarketBaseCompatActivity {
	@BindView(R.id.title) EditText titleEditText;
	@BindView(R.id.message_edittext) EditText messageEditText;
	@BindView(R.id.city) EditText cityEditText;
	@BindView(R.id.country) EditText countryEditText;
	@BindView(R.id.email) EditText emailEditText;
	@BindView(R.id.phone) EditText phoneEditText;

	private long itemId;

	@Override
	public int getLayoutId() {
		return R.layout.activity_offer_create_form;
	}

	@Override
	public void initFields() {
		// Any value other than demand_m makes the base class show the offer toasts.
		setResIdOperation(R.string.offer_m);
		itemId = getItemId();

		//si itemId no es -1 hay un item del mercado en edicion
		if (itemId != -1) {
			MarketItem market = dataHelper.getMarketItemById(itemId);
			titleEditText.setText(market.getTitle());
			messageEditText.setText(market.getMessage());
			cityEditText.setText(market.getCity());
			countryEditText.setText(market.getCountry());
			emailEditText.setText(market.getEmail());
			phoneEditText.setText(market.getPhone());
		}
		//si itemId es -1 hay nueva oferta del mercado
		else {
			ElementWithManager player = dataHelper.getPlayerById(preferences.getId());
			String city = preferences.getCity();
			String country = preferences.getCountry();

			// Preference values win, and the player's stored city or country is used only where
			// the matching preference is empty.
			if (TextUtils.isEmpty(city)) {
				city = player.getCity();
			}
			if (TextUtils.isEmpty(country)) {
				country = player.getCountry();
			}

			cityEditText.setText(city);
			countryEditText.setText(country);
			emailEditText.setText(preferences.getUsername());
		}
	}


	@Override
	public MarketItem createMarketItem() {
		MarketItem market = new MarketItem();
		// -1 for a new offer, otherwise the id of the item being edited.
		market.setId(itemId);
		market.setIdPlayer(preferences.getId());
		market.setTitle(titleEditText.getText().toString());
		market.setMessage(messageEditText.getText().toString());
		market.setCity(cityEditText.getText().toString());
		market.setCountry(countryEditText.getText().toString());
		market.setEmail(emailEditText.getText().toString());
		market.setPhone(phoneEditText.getText().toString());
		market.setStatus(1);
		// The item name comes from the local player record for the signed-in id, not from any form
		// field.
		market.setName(dataHelper.getPlayerById(preferences.getId()).getName());
		market.setLast(Utils.timeToString(Calendar.getInstance()));

		return market;
	}
}
