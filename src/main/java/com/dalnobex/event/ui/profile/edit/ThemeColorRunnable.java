/*
 * Recolours the edit-profile form with the activity's primary colour when run. It reads the
 * activity's fields only at that moment, so mPrimaryColor and every listed view must already be
 * set, or a null field throws.
 */
package com.dalnobex.event.ui.profile.edit;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.dalnobex.event.custom.MyAppCompatEditText;
import com.dalnobex.event.utils.ColorUtils;

final class ThemeColorRunnable implements Runnable {
    /**
     * Kept so that run can reach the form fields and the colour, which are read when run executes,
     * not at construction.
     */
    final EditProfileActivity activity;

    ThemeColorRunnable(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only the pick-list fields get MyAppCompatEditText's setTintColor; free-text fields such
        // as the name and email fields are not in this array.
        for (MyAppCompatEditText compatEditText : new MyAppCompatEditText[]{activity.editSalutation, activity.editAgeGroup, activity.editGender, activity.editNationality, activity.editCountry, activity.editState, activity.editCity, activity.editIndustry, activity.editJobFunction, activity.editJobTitle, activity.editCompanyType, activity.editCompanyIndustry, activity.editBusinessActivities}) {
            compatEditText.setTintColor(activity.mPrimaryColor);
        }
        for (View view : new View[]{activity.editSalutation, activity.editFirstName, activity.editMiddleName, activity.editLastName, activity.editEmail, activity.editPhone, activity.editMobNo, activity.editAgeGroup, activity.editGender, activity.editNationality, activity.editZipCode, activity.editPoBox, activity.editCountry, activity.editState, activity.editCity, activity.editIndustry, activity.editJobFunction, activity.editJobTitle, activity.editOtherTitle, activity.editCompanyName, activity.editCompanyType, activity.editCompanyPhoneNo, activity.editCompanyFax, activity.editCompanyIndustry, activity.editBusinessActivities}) {
            // Every form field, whether free-text or pick-list, gets a background tint from the
            // same colour, and a new ColorStateList is built for each view.
            ViewCompat.setBackgroundTintList(view, ColorUtils.createTintColorStateList(activity, activity.mPrimaryColor));
        }
        // The footer background uses the same primary colour, so it matches the tinted fields.
        activity.layoutFooter.setBackgroundColor(activity.mPrimaryColor);
    }
}
