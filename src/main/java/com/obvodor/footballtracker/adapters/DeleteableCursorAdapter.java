/*
 * Base for cursor-backed list adapters whose rows can be selected and then deleted after a
 * confirmation dialog. Row views are tracked in selectedItems by id. deleteItems shows the dialog,
 * and either button ends the selection: the views are deselected, the map is emptied and an
 * action-mode status of false is broadcast through the hosting activity. doDelete performs the
 * deletion and getDeleteMessage gives the dialog text.
 */
package com.obvodor.footballtracker.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.cursoradapter.widget.CursorAdapter;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.DialogManager;

import java.util.HashMap;
import java.util.Map;

public abstract class DeleteableCursorAdapter extends CursorAdapter {

    public BaseCompatActivity parentActivity;

    protected Api api;
    protected DataHelper dataHelper;
    protected FootballtrackerPreferences preferences;

    /**
     * Selected row ids mapped to their row views, so those views can be deselected when the
     * selection ends; adding an id again replaces the earlier view.
     */
    public HashMap<Long, View> selectedItems = new HashMap<>();

    public DeleteableCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);

        // The context must be a BaseCompatActivity, otherwise this cast throws ClassCastException;
        // it is kept for the dialog, strings and the broadcast.
        parentActivity = (BaseCompatActivity) context;
        preferences = new FootballtrackerPreferences(context);
        api = new Api(preferences);
        dataHelper = new DataHelper(context);
    }

    public void deleteItems() {
        AlertDialog.Builder dialogBuilder = DialogManager.createConfirm(parentActivity, getDeleteMessage());
        // Accept deletes first and only then ends the action mode, so doDelete can still read the
        // selection through getArraySelected before finishActionMode clears it.
        dialogBuilder.setPositiveButton(R.string.accept, (dialog, id) -> {
            dialog.cancel();
            doDelete();

            finishActionMode();
        });
        dialogBuilder.setNegativeButton(R.string.cancel, (dialog, id) -> {
            dialog.cancel();

            finishActionMode();
        });
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    /**
     * Runs only after the user accepts the dialog; this default removes nothing.
     */
    public void doDelete() {

    }

    /**
     * String resource id for the dialog message; this default returns 0.
     */
    public int getDeleteMessage() {
        return 0;
    }

    /**
     * Shared by both dialog buttons: the selection is cleared before the broadcast tells receivers
     * that the action mode is off.
     */
    private void finishActionMode() {
        cleanSelectedItems();

        Intent broadCast = new Intent("com.obvodor.footballtracker.ACTION_MODE_RECEIVER");
        broadCast.putExtra("com.obvodor.footballtracker.STATUS_ACTION_MODE", false);
        parentActivity.sendBroadcast(broadCast);
    }

    public void cleanSelectedItems() {
        for (Map.Entry<Long, View> entry : selectedItems.entrySet()) {
            View view = entry.getValue();
            view.setSelected(false);
        }

        selectedItems.clear();
    }

    /**
     * Ids come out in HashMap iteration order, which is unspecified; with nothing selected the
     * array has length 0.
     */
    public long[] getArraySelected() {
        long[] arraySelected = new long[selectedItems.size()];
        int i = 0;
        for(Map.Entry<Long, View> entry : selectedItems.entrySet()) {
            arraySelected[i] = entry.getKey();
            i++;
        }

        return arraySelected;
    }

}
