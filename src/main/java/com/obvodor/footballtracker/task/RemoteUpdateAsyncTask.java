package com.obvodor.footballtracker.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic AsyncTask to communicate with foso server and update
 * the data accordingly.
 *
 */
@SuppressWarnings("ConstantConditions")
public class RemoteUpdateAsyncTask extends AsyncTask<Object, Void, Integer> {

    /**
     * log cat tag.
     */
    private static final String TAG = RemoteUpdateAsyncTask.class.getName();

    private ProgressDialog dialog;
    private BaseCompatActivity activity;
    private String action;
    private String element;
    private String broadcastAction;
    private int confirmMessage;
    private JSONObject json;

    /**
     * Generic AsyncTask to communicate with foso server and update the data accordingly.
     *
     * @param activity          the activity calling the task
     * @param action            the action performed, for example update or create
     * @param element           the element, for example competition
     * @param broadcastAction   the broadcast action to be send after updating
     * @param confirmQuestionId the confirmation question, asked when the same type of element is inserted
     */
    public RemoteUpdateAsyncTask(BaseCompatActivity activity, String action, String element,
                                 String broadcastAction, int confirmQuestionId) {
        this.activity = activity;
        this.element = element;
        this.action = action;
        this.confirmMessage = confirmQuestionId;
        this.broadcastAction = broadcastAction;
        // Created here and shown in onPreExecute; onPostExecute dismisses it for every status.
        dialog = new ProgressDialog(activity,R.style.TransparentProgressDialog);
    }

    /**
     * Send the broadcast action accordingly.
     */
    public void sendBroadcastUpdate() {
        // Sent only after a 200 or 204 status, so receivers of broadcastAction can reload their
        // data.
        Intent intent = new Intent(broadcastAction);
        activity.sendBroadcast(intent);
    }

    /**
     * Hook, called once the value is updated.
     */
    public void onPostExecuteOk() {
        if(activity == null) {
            return;
        }
        int resourceMsg;
        // The action is compared with the localized create and save_changes strings; any other
        // action is reported as deleted.
        if(activity.getString(R.string.create).equals(action)) {
            resourceMsg = R.string.created;
        } else if(activity.getString(R.string.save_changes).equals(action)) {
            resourceMsg=  R.string.updated;
        } else {
            resourceMsg = R.string.deleted;
        }
        // Fills action_completed with the element and the result word, e.g. the team label and the
        // created string.
        String message = activity.getString(R.string.action_completed, element, activity.getString(resourceMsg));
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // Closes the calling screen on success; the broadcast is sent right after this returns.
        activity.finish();
    }


    /**
     * Create the JsonNode to be sent to the foso server to update.
     *
     * @return the json to be sent to the foso server.
     * @throws JSONException
     * @throws JsonProcessingException
     */
    public JSONObject getJSONFromAction()  throws JSONException, JsonProcessingException {
        // Hook run on the background thread; it performs the request and returns the response
        // whose status drives onPostExecute.
        return null;
    }

    /**
     * @return the json
     */
    public JSONObject getJson() {
        return json;
    }

    /**
     * Hook to be called once the same type of element is inserted.
     */
    public void onDataExistYesAnswer() {

    }

    /**
     * Hook to be called once a no data response is received from foso server
     */
    public void onNoDataReceived() {
    }

    /**
     * Hook to be called once an ok response is received from foso server
     * @param json the response
     */
    public void onOkReceived(JSONObject json) {
    }

    /**
     * If same type of  element is inserted in the foso server, show a confirm dialog.
     */
    private void onDataExist() {
        AlertDialog.Builder builder = DialogManager.createConfirm(activity, confirmMessage);
        // Only the yes answer runs the hook; no negative button is set, so closing the dialog does
        // nothing.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> onDataExistYesAnswer());
        builder.show();
    }

    @Override
    protected void onPreExecute() {
        Utils.hideKeyboard(activity);
        // loading_info takes the action first and the element second.
        String operation = activity.getString(R.string.loading_info, action, element);
        dialog.setMessage(operation);
        dialog.show();
    }

    @Override
    protected Integer doInBackground(Object... arg0) {
        // Defaults to 500, so an exception ends in the generic_update_error alert.
        int status = HttpStatus.SC_INTERNAL_SERVER_ERROR;
        try {
            json = getJSONFromAction();
            status = Api.getStatusJson(json);
            if (status == HttpStatus.SC_OK) {
                // These hooks run on the background thread, before onPostExecute, so they must not
                // touch views.
                onOkReceived(json);
            } else if (status == HttpStatus.SC_NO_CONTENT) {
                onNoDataReceived();
            }
        } catch (Exception e) {
            Log.e(TAG, "updating the " + element);
            e.printStackTrace();
        }
        return status;
    }

    @Override
    protected void onPostExecute(Integer status) {
        // Dismissed first for every status, before any alert or confirmation is shown.
        Utils.dismissDialog(activity, dialog);
        // 206 means the same type of element already exists; the user is asked to confirm instead
        // of being shown an error.
        if (status == HttpStatus.SC_PARTIAL_CONTENT) {
            onDataExist();
        } else if (status == HttpStatus.SC_UNAUTHORIZED) {
            DialogManager.showAlert(activity, R.string.auth_error);
        } else if (status == HttpStatus.SC_FORBIDDEN) {
            String msg = activity.getString(R.string.update_no_auth, action, element);
            DialogManager.showAlert(activity, msg);
        } else if (status == HttpStatus.SC_OK || status == HttpStatus.SC_NO_CONTENT) {
            onPostExecuteOk();
            sendBroadcastUpdate();
        } else {
            String msg = activity.getString(R.string.generic_update_error, action, element);
            DialogManager.showAlert(activity, msg);
        }
    }


}
