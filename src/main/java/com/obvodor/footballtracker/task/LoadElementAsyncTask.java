/*
 * Loads one element in the background and hands it to subclass hooks. onPreExecute may show a
 * progress dialog with the loading text. doInBackground calls searchElement off the UI thread,
 * keeps the result in json and takes the status from it. onPostExecute then runs on the UI thread:
 * on 200 it calls loadElement, closes the dialog and calls onPostExecuteOk. Any other status, or
 * an exception from loadElement, closes the dialog and shows the error alert instead.
 */
package com.obvodor.footballtracker.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * Generic Async task to load a particular element.
 *
 */
@SuppressWarnings("ConstantConditions")
public class LoadElementAsyncTask extends AsyncTask<String, Void, Integer> {

    /**
     * log cat tag.
     */
    private static final String TAG = LoadElementAsyncTask.class.getName();

    /**
     * Written on the background thread and read in onPostExecute, which runs after doInBackground
     * returns.
     */
    protected JSONObject json;
    private Activity activity;
    private int resIdLoading;
    private int resIdError;
    private ProgressDialog dialog;
    private boolean withProgress;


    public LoadElementAsyncTask(Activity activity, int resIdLoading, int resIdError, boolean withProgress) {
        this.activity = activity;
        this.resIdLoading = resIdLoading;
        this.resIdError = resIdError;
        this.withProgress = withProgress;
    }

    /**
     * @return true if with progress dialog
     */
    public boolean isWithProgres() {
        return withProgress;
    }

    @Override
    protected void onPreExecute() {
        if (withProgress) {
            dialog = new ProgressDialog(activity,R.style.TransparentProgressDialog);
            dialog.setMessage( activity.getString(resIdLoading));
            dialog.show();
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Starts at 500, so an exception from searchElement or from the status lookup reports
        // failure.
        int status = HttpStatus.SC_INTERNAL_SERVER_ERROR;
        try {
            json = searchElement();
            status = Api.getStatusJson(json);
        } catch (Exception ex) {
            Log.e(TAG, "Error getting the element " + ex.getMessage());
        }
        return status;
    }

    @Override
    protected void onPostExecute(Integer status) {
        // The dialog is closed before onPostExecuteOk, so a hook that starts another activity does
        // not leave it showing.
        if (status == HttpStatus.SC_OK) {
            try {
                loadElement(json);
                if (withProgress) {
                    Utils.dismissDialog(activity, dialog);
                }
                onPostExecuteOk();
            } catch (Exception ex) {
                Log.e(TAG, "Error getting the element " + ex.getMessage());
                showError();
            }
        } else {
            showError();
        }
    }


    /**
     * Shows a new alert
     */
    private void showError() {
        if (withProgress) {
            Utils.dismissDialog(activity, dialog);
        }
        DialogManager.showAlert(activity, resIdError);
    }


    /**
     * Runs on the background thread and is called with no arguments, so the task's execute
     * parameters never reach it.
     */
    public JSONObject searchElement(String... values) throws Exception {
        return null;
    }

    public void loadElement(JSONObject json) throws Exception {
    }

    public void onPostExecuteOk() {

    }

    public void clearElement() {
    }
}
