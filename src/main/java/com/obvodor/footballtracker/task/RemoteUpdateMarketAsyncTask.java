/*
 * Remote update task for a market item. The action and element labels come from resource ids, it
 * sends the competitions update broadcast and it asks the same-competition confirm question.
 */
package com.obvodor.footballtracker.task;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.MarketItem;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

@SuppressWarnings("ConstantConditions")
public class RemoteUpdateMarketAsyncTask extends RemoteUpdateAsyncTask {

    private MarketItem item;

    public RemoteUpdateMarketAsyncTask(BaseCompatActivity activity, MarketItem item,
                                       int elementId,
                                       int actionId) {
        // The ids are turned into strings here, because the base class shows them in its progress,
        // success and error messages.
        super(activity, activity.getString(actionId), activity.getString(elementId),
                "com.obvodor.footballtracker.UPDATE_COMPETITIONS", R.string.confirm_same_competition);
        this.item = item;
    }


    public MarketItem getItem() {
        return item;
    }

}
