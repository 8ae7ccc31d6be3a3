/*
 * Lets the user pick a gender from a dialog that lists the R.array.gender strings, and writes the
 * choice into the activity's gender field.
 */
package com.dalnobex.event.ui.profile.edit

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import com.dalnobex.event.custom.MyAppCompatEditText
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class GenderFieldClickListener(
    private val text: MyAppCompatEditText,
    private val activity: EditProfileActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        //pass array of values to display to the user
        val genderList = text.resources.getStringArray(R.array.gender)
        //create dialog passing the array and context
        val alertDialog = AlertDialog.Builder(activity)
            .setTitle("Select a gender")
            .setItems(
                genderList
            ) { dialog: DialogInterface, which: Int ->
                activity.editGender.setText(genderList[which])
                ViewUtil.getInstance().setTextError(activity.editGender, null)
            }.create()
        //show the dialog
        alertDialog.show()
    }
}
