/*
 * Base screen for creating, editing or deleting one market item. onCreate reads the item id from
 * the launching intent, where -1 means a new item, and then lets the subclass fill its form
 * through initFields. The Save menu action asks the subclass for a MarketItem through
 * createMarketItem and checks the required fields. It then starts an insert task for a new item or
 * an update task for an existing one. Remove starts a delete task. Each task sends its request
 * through api and applies the result to the local dataHelper store. It then shows a toast chosen
 * by resIdOperation and closes the screen.
 */
package com.obvodor.footballtracker.ui.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.MarketItem;
import com.obvodor.footballtracker.task.RemoteUpdateMarketAsyncTask;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actividad base para las ficheros de creación de los item del mercado
 */
public abstract class CreateMarketBaseCompatActivity extends BaseCompatActivity {
	/**
	 * String resource id set by subclasses that only decides which toast text the tasks show:
	 * demand_m selects the demand messages, and any other value, including the default 0, selects
	 * the offer messages.
	 */
	private int resIdOperation;
	/**
	 * -1 marks a new item and any other value is the id being edited. It decides whether Remove is
	 * shown and whether Save inserts or updates.
	 */
	private long itemId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initFields so that subclasses can call getItemId while they fill the form.
		itemId = getIntent().getLongExtra("com.obvodor.footballtracker.market_item_id", -1);

		initFields();
	}

	/**
	 * Método para inicializar los campos de los ficheros que heredan de esta clase
	 */
	public abstract void initFields();

	/**
	 * Devuelve el objeto item del mercado a insertar o actualizar en local y remoto
	 *
	 * @return item
	 */
	public abstract MarketItem createMarketItem();

	/**
	 * Returns false when any of title, message, city, country or email is null or empty, since
	 * TextUtils.isEmpty covers both cases. Phone is not checked, so a form whose only blank field
	 * is the phone still passes.
	 */
	public boolean checkFields(MarketItem item) {
		boolean go = true;
		if (TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getMessage())
				|| TextUtils.isEmpty(item.getCity()) || TextUtils.isEmpty(item.getCountry())
				|| TextUtils.isEmpty(item.getEmail())) {
			go = false;
		}

		return go;
	}

	public long getItemId() {
		return itemId;
	}

	public void setResIdOperation(int resIdOperation) {
		this.resIdOperation = resIdOperation;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.market_form_menu, menu);
		// A new item has nothing to delete yet, so the Remove action is hidden.
		if (itemId == -1) {
			MenuItem removeButton = menu.findItem(R.id.action_remove);
			removeButton.setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case R.id.action_save:
				// A preferences id of -1 means no signed-in user. Save and Remove both stop here
				// with a dialog and contact no server.
				if (preferences.getId() == -1) {
					showCustomDialog(R.string.err_saving_data_nologin_dialog,
							R.string.operation_not_permited_message);
					return true;
				}

				// Built fresh from the current form contents on every press.
				final MarketItem market = createMarketItem();
				if (checkFields(market)) {
					if (itemId == -1) {
						new InsertMarketItemAsyncTask(this, resIdOperation, market).execute();
					} else {
						new UpdateMarketItemAsyncTask(this, resIdOperation, market).execute();
					}
				} else {
					DialogManager.showAlert(this, R.string.not_all_data_filled);
				}
				return true;

			case R.id.action_remove:
				if (preferences.getId() == -1) {
					showCustomDialog(R.string.err_saving_data_nologin_dialog,
							R.string.operation_not_permited_message);
					return true;
				}

				// Deletes by the id read from the intent, which is never -1 here because Remove is
				// hidden for new items.
				new DeleteMarketAsyncTask(this, resIdOperation, itemId).execute();
				return true;

			default:
				// Any other action goes to the base handler, but this method still reports it as
				// handled.
				super.onOptionsItemSelected(item);
				return true;
		}
	}

	/**
	 * Sends the new item to the server and, on an OK reply, stores it locally under the id the
	 * server returned.
	 */
	private class InsertMarketItemAsyncTask extends RemoteUpdateMarketAsyncTask {

		public InsertMarketItemAsyncTask(BaseCompatActivity context, int resId,
										 MarketItem marketItem) {
			super(context, marketItem, resId, R.string.insert_ok);
		}

		@Override
		public JSONObject getJSONFromAction() throws JSONException, JsonProcessingException {
			return api.insertMarketItemHttpPost(getItem());
		}

		@Override
		public void onOkReceived(JSONObject json) {
			MarketItem item = getItem();
			// The server assigns the id, and it is copied into the item before the local insert so
			// the local row uses the same id.
			long _id = Api.getIdFromJson(json);
			item.setId(_id);
			dataHelper.insertMarketItem(item);
		}


		@Override
		public void onPostExecuteOk() {
			// resIdOperation here is the activity's field, set by the subclass, and only chooses
			// the message text.
			if (resIdOperation == R.string.demand_m) {
				Toast.makeText(CreateMarketBaseCompatActivity.this, R.string.insert_demand_ok,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CreateMarketBaseCompatActivity.this, R.string.insert_offer_ok,
						Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}

	private class UpdateMarketItemAsyncTask extends RemoteUpdateMarketAsyncTask {
		public UpdateMarketItemAsyncTask(BaseCompatActivity context, int resId,
										 MarketItem marketItem) {
			super(context, marketItem, resId, R.string.update_ok);
		}

		@Override
		public JSONObject getJSONFromAction() throws JSONException, JsonProcessingException {
			return api.updateMarketItemHttpPost(getItem());
		}

		@Override
		public void onOkReceived(JSONObject json) {
			// The local row is changed only after the server has answered OK.
			dataHelper.updateMarketItem(getItem());
		}

		@Override
		public void onPostExecuteOk() {
			if (resIdOperation == R.string.demand_m) {
				Toast.makeText(CreateMarketBaseCompatActivity.this, R.string.update_demand_ok,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CreateMarketBaseCompatActivity.this, R.string.update_offer_ok,
						Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}

	private class DeleteMarketAsyncTask extends RemoteUpdateMarketAsyncTask {
		private long idItem;

		public DeleteMarketAsyncTask(BaseCompatActivity context, int resId, long itemId) {
			// No MarketItem is passed, because deleting needs only the id kept in idItem.
			super(context, null, resId, R.string.update);
			this.idItem = itemId;
		}

		@Override
		public JSONObject getJSONFromAction() throws JSONException {
			return api.deleteMarketItemHttpPost(idItem);
		}

		@Override
		public void onOkReceived(JSONObject json) {
			dataHelper.deleteMarketItem(idItem);
		}

		@Override
		public void onNoDataReceived() {
			// The local row is removed in this case too, just as on an OK reply.
			dataHelper.deleteMarketItem(idItem);
		}

		@Override
		public void onPostExecuteOk() {
			if (resIdOperation == R.string.demand_m) {
				Toast.makeText(CreateMarketBaseCompatActivity.this, R.string.remove_demand_ok,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CreateMarketBaseCompatActivity.this, R.string.remove_offer_ok,
						Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}
}
