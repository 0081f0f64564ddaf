/*
 * Maps age-group categories between AgeGroup objects and rows of the categories table. Reads go
 * through the owning DataHelper, which builds the selection and opens the cursor. Each row becomes
 * an AgeGroup through one shared column reader, and this class closes every cursor it opens.
 * Country lookups fall back to the rows stored under the "all" code.
 */
package com.obvodor.footballtracker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obvodor.footballtracker.model.AgeGroup;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

public class CategoryDataHelper {

    /**
     * Builds selection strings and opens cursors for every query in this class; it is set once by
     * the package-private constructor.
     */
    private DataHelper dataHelper;

    CategoryDataHelper(DataHelper dataHelper) {
        this.dataHelper = dataHelper;
    }

    /**
     * The name column of categories has no matching field here, so it is not part of these values.
     */
    public ContentValues getCategoryValues(AgeGroup ageGroup) {
        ContentValues cv = new ContentValues();
        cv.put("_id", ageGroup.getId());
        cv.put("age", ageGroup.getAge());
        cv.put("spanish", ageGroup.getSpanish());
        cv.put("english", ageGroup.getEnglish());
        cv.put("portuguese", ageGroup.getPortuguese());
        cv.put("country_code", ageGroup.getCountryCode());
        cv.put("id_sport", ageGroup.getIdSport());
        return cv;
    }

    /**
     * Returns null when no row has this _id; the finally block closes the cursor even if reading a
     * column throws.
     */
    AgeGroup getCategoryById(long _id) {
        String selection = dataHelper.createSelection("_id", String.valueOf(_id));
        Cursor cursor = dataHelper.getCursor("categories", selection, null);
        AgeGroup ageGroup = null;
        try {
            if (cursor.moveToFirst()) {
                ageGroup = fillAgeGroupByCursor(cursor);
            }
        } finally {
            Utils.closeCursor(cursor);
        }
        return ageGroup;
    }

    /**
     * Needs the cursor already positioned on a row; columns are looked up by name, so column order
     * in the query does not matter.
     */
    private AgeGroup fillAgeGroupByCursor(Cursor cursor) {
        AgeGroup ageGroup = new AgeGroup();
        ageGroup.setId(Utils.getLongColumn(cursor, "_id"));
        ageGroup.setAge(Utils.getIntColumn(cursor, "age"));
        ageGroup.setSpanish(Utils.getStringColumn(cursor, "spanish"));
        ageGroup.setEnglish(Utils.getStringColumn(cursor, "english"));
        ageGroup.setPortuguese(Utils.getStringColumn(cursor, "portuguese"));
        ageGroup.setCountryCode(Utils.getStringColumn(cursor, "country_code"));
        ageGroup.setIdSport(Utils.getIntColumn(cursor, "id_sport"));
        return ageGroup;
    }


    /**
     * Returns categories sorted by age ascending. A null or empty code becomes "all". For example,
     * "BR" with no rows makes one recursive call with "all", whose list may itself be empty; that
     * call cannot recurse again because its code is "all".
     */
    ArrayList<AgeGroup> getAgeGroupsArray(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "all";
        }
        String selection = TextUtils.isEmpty(countryCode) ? null : dataHelper.createSelection("country_code", countryCode);
        Cursor cursor = dataHelper.getCursor("categories", selection, "age ASC");
        ArrayList<AgeGroup> ageGroupList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ageGroupList.add(fillAgeGroupByCursor(cursor));
        }
        Utils.closeCursor(cursor);
        // Fall back to the generic categories when the country has none
        if (ageGroupList.isEmpty() && !"all".equals(countryCode)) {
            return getAgeGroupsArray("all");
        }
        return ageGroupList;
    }
}
