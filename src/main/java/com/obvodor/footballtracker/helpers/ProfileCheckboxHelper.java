/*
 * Wires groups of row views into single-choice check lists. Each setup method looks up a fixed
 * series of rows in the given view, sets each row's title and checkbox, and registers one shared
 * CheckBoxListener on all of them, with the first row starting checked. The listener keeps the
 * group's checkboxes in the order they were added, so the positions reported by getCheckBoxChecked
 * and accepted by checkBoxInPosition follow that order. A click unchecks every box, checks the
 * clicked one, then notifies the caller's OnCheckBoxSelectedListener.
 */
package com.obvodor.footballtracker.helpers;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.obvodor.footballtracker.R;

import java.util.ArrayList;

public class ProfileCheckboxHelper {

    public CheckBoxListener setRoleCheckBoxes(View view, OnCheckBoxSelectedListener listener){

        ArrayList<CheckedTextView> checks = new ArrayList<>();
        // The listener is built around the still-empty list and holds that same list, so the
        // checks added below are the ones it later clears and scans.
        CheckBoxListener checkBoxListener = new CheckBoxListener(checks, listener);

        // player

        boolean checked = true;
        // Positions follow add order: player 0, coach 1, referee 2, supporter 3.
        checks.add(getCheck(view, R.id.player, R.string.title_role_player, checked, checkBoxListener));

        // coach
        checked = false;
        checks.add(getCheck(view, R.id.couch, R.string.title_role_couch, checked, checkBoxListener));

        //referee
        checks.add(getCheck(view, R.id.referee, R.string.title_role_referee, checked, checkBoxListener));

        //supporter
        checks.add(getCheck(view, R.id.supporter, R.string.title_role_hincha, checked, checkBoxListener));

        return checkBoxListener;

    }

    public CheckBoxListener setPositionCheckBoxes(View view, OnCheckBoxSelectedListener listener){

        ArrayList<CheckedTextView> checks = new ArrayList<>();
        CheckBoxListener checkBoxListener = new CheckBoxListener(checks, listener);

        boolean checked = true;
        // Positions run from 0 for this first row to 10 for the last one added.
        checks.add(getCheck(view, R.id.delantero, R.string.title_position_delantero, checked, checkBoxListener));
        checked = false;
        checks.add(getCheck(view, R.id.extremo_derecho, R.string.title_position_extremo_derecho, checked, checkBoxListener));
        checks.add(getCheck(view, R.id.extremo_izquierdo, R.string.title_position_extremo_izquierdo, checked, checkBoxListener));
        checks.add(getCheck(view, R.id.falso_delantero, R.string.title_position_segundo_delantero, checked, checkBoxListener));
        checks.add(getCheck(view, R.id.mediano, R.string.title_position_mediocentro, checked, checkBoxListener));
        checks.add(getCheck(view, R.id.mediocentro_derecho, R.string.title_position_mediocentro_defensivo, checked, checkBoxListener));
        checks.add(getCheck(view, R.id.mediocentro_izquierdo, R.string.title_position_extremo_ofensivo, checked, checkBoxListener));
        checks.add(getCheck(view, R.id.midfielder, R.string.title_position_mediocentro_ofensivo, checked, checkBoxListener));
        checks.add(getCheck(view, R.id.lateral_derecho, R.string.title_position_lateral_derecho, checked, checkBoxListener));
        checks.add(getCheck(view, R.id.lateral_izquierdo, R.string.title_position_lateral_izquierdo, checked, checkBoxListener));
        checks.add(getCheck(view, R.id.central, R.string.title_position_defensa_central, checked, checkBoxListener));

        return checkBoxListener;
    }

    /**
     * Each row must contain child views with the ids title and checkbox; the checkbox gets the
     * group's shared listener.
     */
    private CheckedTextView getCheck(View view, int idView, int idText, boolean checked, CheckBoxListener listener){
        View checkParent = view.findViewById(idView);
        TextView title = checkParent.findViewById(R.id.title);
        title.setText(idText);
        CheckedTextView check = checkParent.findViewById(R.id.checkbox);
        check.setChecked(checked);
        check.setOnClickListener(listener);
        return check;
    }

    public class CheckBoxListener implements View.OnClickListener{

        private ArrayList<CheckedTextView> checkedTextViewArrayList;
        private OnCheckBoxSelectedListener listener;

        CheckBoxListener(ArrayList<CheckedTextView> checkedTextViewArrayList, OnCheckBoxSelectedListener listener){
            this.checkedTextViewArrayList = checkedTextViewArrayList;
            this.listener = listener;

        }
        @Override
        public void onClick(View view) {

            // The cast relies on the listener being attached only to checkboxes, which getCheck
            // guarantees for the groups built here.
            CheckedTextView check = (CheckedTextView) view;
            updateCheckBox(check);
            listener.onCheckBoxChange();
        }

        /**
         * Clearing every box before checking the given one leaves exactly one checked whenever
         * that box belongs to the list.
         */
        private void updateCheckBox(CheckedTextView check){

            for(CheckedTextView item : checkedTextViewArrayList){
                item.setChecked(false);
            }

            check.setChecked(true);
        }

        /**
         * Returns the index of the first checked box, e.g. 2 when referee is checked; with none
         * checked it also returns 0, the same as the first row.
         */
        public int getCheckBoxChecked(){

            int order = 0;
            for(CheckedTextView item : checkedTextViewArrayList){
                if(item.isChecked())
                    return order;
                order++;
            }

            return 0;
        }

        /**
         * Positions at or past the list size are ignored. Unlike onClick, this does not notify the
         * listener.
         */
        public void checkBoxInPosition(int position){
            if(checkedTextViewArrayList != null && checkedTextViewArrayList.size() > position){
                CheckedTextView checkedTextView = checkedTextViewArrayList.get(position);

                if(checkedTextView != null)
                    updateCheckBox(checkedTextView);
            }
        }
    }

    /**
     * The callback passes no value; receivers call getCheckBoxChecked on the returned
     * CheckBoxListener to learn the choice.
     */
    public interface OnCheckBoxSelectedListener{
        void onCheckBoxChange();
    }
}
