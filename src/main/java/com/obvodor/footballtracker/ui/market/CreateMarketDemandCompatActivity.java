/*
 * Form for a market demand linked to one of the user's teams. initFields fills the team spinner
 * and then either loads an existing item into the fields or prefills city, country and email for a
 * new one. Choosing a team overwrites city and country with that team's values and email with the
 * username. createMarketItem reads the fields back into a MarketItem with the selected team's id
 * and name, and the base class then validates and sends it.
 */
package com.obvodor.footballtracker.ui.market;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.model.MarketItem;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Calendar;

/**
 * Actividad para insertar informacion en el mercado
 */
public class CreateMarketDemandCompatActivity extends CreateMarketBaseCompatActivity {
	@BindView(R.id.my_team_spinner) Spinner myTeamSpinner;
	@BindView(R.id.title) EditText titleEditText;
	@BindView(R.id.message_edittext) EditText messageEditText;
	@BindView(R.id.city) EditText cityEditText;
	@BindView(R.id.country) EditText countryEditText;
	@BindView(R.id.email) EditText emailEditText;
	@BindView(R.id.phone) EditText phoneEditText;

	/**
	 * Copy of the base class id taken in initFields; -1 for a new demand.
	 */
	private long itemId;
	private Team myTeam;

	@Override
	public int getLayoutId() {
		return R.layout.activity_demand_create_form;
	}

	@Override
	public void initFields() {
		// Makes the base class show the demand toasts rather than the offer ones.
		setResIdOperation(R.string.demand_m);
		itemId = getItemId();

		//al seleccionar un equipo se rellenan la ciudad y el pais del equipo y el email del usuario
		myTeamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The spinner's selected item id is used as the team id for the lookup.
				myTeam = dataHelper.getTeamById(myTeamSpinner.getSelectedItemId());
				cityEditText.setText(myTeam.getCity());
				countryEditText.setText(myTeam.getCountry());
				emailEditText.setText(preferences.getUsername());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		fillSmallSpinner(myTeamSpinner, dataHelper.getTeamsCursor(""));


		//si itemId no es -1 hay un item del mercado en edicion
		if (itemId != -1) {
			MarketItem market = dataHelper.getMarketItemById(itemId);
			titleEditText.setText(market.getTitle());
			messageEditText.setText(market.getMessage());
			cityEditText.setText(market.getCity());
			countryEditText.setText(market.getCountry());
			emailEditText.setText(market.getEmail());
			phoneEditText.setText(market.getPhone());

			Element team = dataHelper.getTeamById(market.getIdTeam());
			// When no team matches the stored team id, an empty name is used to choose the spinner
			// entry.
			String teamName = (team != null) ? team.getName() : "";
			setValueInHoloSpinner(myTeamSpinner, teamName);
		}
		//si itemId es -1 hay nueva demanda del mercado
		else {
			ElementWithManager player = dataHelper.getPlayerById(preferences.getId());
			String city = preferences.getCity();
			String country = preferences.getCountry();

			// The stored preference wins, and city and country fall back to the player's own
			// record independently. For example, a preference city with an empty preference
			// country gives that city together with the player's country.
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
		// -1 for a new item. The base class chooses insert or update from its own copy of the id,
		// not from this value.
		market.setId(itemId);
		market.setIdPlayer(preferences.getId());
		market.setTitle(titleEditText.getText().toString());
		market.setMessage(messageEditText.getText().toString());
		market.setCity(cityEditText.getText().toString());
		market.setCountry(countryEditText.getText().toString());
		market.setEmail(emailEditText.getText().toString());
		market.setPhone(phoneEditText.getText().toString());

		Element team = dataHelper.getTeamById(myTeamSpinner.getSelectedItemId());
		// When no team matches the selection, the item's team id and name stay unset.
		if (team != null) {
			market.setIdTeam(team.get_id());
			market.setName(team.getName());
		}
		// Status 1 and the current time are written on every save, whether the item is new or
		// edited.
		market.setStatus(1);
		market.setLast(Utils.timeToString(Calendar.getInstance()));

		return market;
	}
}
