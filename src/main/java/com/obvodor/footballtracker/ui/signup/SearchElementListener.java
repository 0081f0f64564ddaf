package com.obvodor.footballtracker.ui.signup;

import com.obvodor.footballtracker.model.Element;

/**
 * Told about the rows of an element search (teams, competitions, organisers): a tap on the row,
 * and a tap on its follow/add control that selects or unselects it.
 */
public interface SearchElementListener {

    void onElementClicked(Element element);

    /**
     * @return true when the selection is taken, so the row shows its element as added
     */
    boolean onElementSelected(Element element);

    void onElementUnSelected(Element element);
}
