/*
 * Robolectric tests drive the visitor's profile screens against the event server that the tests
 * reach as server. They open the profile from the home page's drawer header, read its rows and
 * interest chips, and move on to the edit form. The helpers build on each other: openEdit starts
 * from openProfile, and pick and error work on an EditProfileActivity whose fields openEdit has
 * already seen filled. Lists and fields load asynchronously, so every check waits with waitFor.
 * Server state is changed with server.update before a screen opens and read back with server.rows
 * after a save.
 */
package com.dalnobex.event

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.design.widget.TextInputLayout
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dalnobex.event.InboxTest.Companion.home
import com.dalnobex.event.ui.product.create.CropActivity
import com.dalnobex.event.ui.profile.ProfileDetailActivity
import com.dalnobex.event.ui.profile.edit.EditProfileActivity
import com.dalnobex.iadc102019.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** My profile: reading it from the server, the interest chips, editing it with the master lists, and a new photo. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {

    /** The profile, opened from the drawer header of the signed-in visitor's home page. */
    private fun openProfile(): ProfileDetailActivity {
        // The drawer header's first child is the click target; follow then yields the
        // ProfileDetailActivity that the home page started.
        val home = home()
        home.findViewById<ViewGroup>(R.id.navigation_header_container).getChildAt(0).performClick()
        val profile = follow(home, ProfileDetailActivity::class.java)
        // The rows come from the server, so this wait is longer than the default one; returning
        // earlier would leave rows() reading an empty list.
        assertTrue(waitFor(20.0) { rows(profile).isNotEmpty() })
        return profile
    }

    /** The profile rows as "label: value". */
    private fun rows(profile: ProfileDetailActivity): List<String> {
        // Only the children the RecyclerView has laid out are read, so a row scrolled off screen
        // is missing from the result and a containsAll check on it fails.
        val rv = profile.findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.map {
            // Each row's hint label and value are joined with ": ", so a row with hint "Industry"
            // and value "Maritime" yields "Industry: Maritime", the form the assertions compare
            // against.
            it.findViewById<TextView>(R.id.text_hint).text.toString() + ": " + it.findViewById<TextView>(R.id.text_name).text
        }
    }

    /**
     * Every child is cast to TextView, so this only suits lists whose rows are bare TextViews: the
     * interest chips and the master-list dialogs.
     */
    private fun texts(rv: RecyclerView) = (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() }

    private fun openEdit(): EditProfileActivity {
        val profile = openProfile()
        profile.findViewById<View>(R.id.fab_edit_profile).performClick()
        val edit = follow(profile, EditProfileActivity::class.java)
        // Waiting for the first name to hold the profile's value shows the form has been filled;
        // typing before that could be overwritten when the loaded profile arrives.
        assertTrue(waitFor { field(edit, R.id.edit_first_name).text.toString() == "Anna" })
        return edit
    }

    private fun field(edit: Activity, id: Int) = edit.findViewById<EditText>(id)

    /** The error the field's input layout shows. */
    private fun error(edit: Activity, id: Int) = (field(edit, id).parent.parent as TextInputLayout).error?.toString()

    /** Taps a picker field and chooses [value] from the master list it opens under [title]. */
    private fun pick(edit: EditProfileActivity, id: Int, title: String, value: String) {
        field(edit, id).performClick()
        // The dialog fragment is registered under the tag given as title, which the callers take
        // from the same string resource as the field's label.
        assertTrue(waitFor { edit.supportFragmentManager.findFragmentByTag(title) != null })
        val rv = (edit.supportFragmentManager.findFragmentByTag(title) as DialogFragment).dialog.findViewById<RecyclerView>(R.id.recycler_view)
        // The master list fills asynchronously, so rows are awaited before any is looked up.
        assertTrue(waitFor { rv.childCount > 0 })
        // If value is not among the rows, indexOf returns -1, getChildAt gives null and the click
        // throws, failing the test at the wrong step.
        rv.getChildAt(texts(rv).indexOf(value)).performClick()
        // The wait confirms the dialog wrote the choice back, so the next pick starts from a
        // settled form.
        assertTrue(waitFor { field(edit, id).text.toString() == value })
    }

    @Test
    fun myProfileShowsTheServerRowsAndMyInterestsWhichTheDialogReplaces() {
        // The mobile number is changed on the server before the screen opens, so finding the new
        // number in the rows shows the profile was read from the server.
        server.update("registrations", "registration_id", 1001, "mobile", "+47 900 99 999")
        val profile = openProfile()
        assertTrue(rows(profile).containsAll(listOf("Email: visitor@example.com", "Mobile Number: +47 900 99 999",
            "Industry: Maritime", "Company Name: Fjord Logistics", "Company Business Activities: Distribution")))
        val chips = profile.findViewById<RecyclerView>(R.id.rv_interest)
        assertTrue(waitFor { texts(chips) == listOf("Mooring Equipment", "Port Software") })

        profile.findViewById<View>(R.id.img_add_interest).performClick()
        // The fragment's view is awaited rather than the fragment alone, because a dialog fragment
        // is added before its view exists.
        assertTrue(waitFor { profile.supportFragmentManager.findFragmentByTag("interest")?.view != null })
        val dialog = profile.supportFragmentManager.findFragmentByTag("interest")!!.view!!
        val all = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        // The master list has three interests: the two already chosen plus one the visitor does
        // not hold yet.
        assertTrue(waitFor { all.childCount == 3 })
        all.getChildAt(texts(all).indexOf("Pumps and Valves")).performClick()
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        // After OK the chips hold all three, with the newly picked interest appended after the two
        // already held.
        assertTrue(waitFor { texts(chips) == listOf("Mooring Equipment", "Port Software", "Pumps and Valves") })
    }

    @Test
    fun anAddressWithoutCityStateOrCountryLeavesNoEmptyPart() {
        // Each of the three place ids is set to 0; the expected row keeps the street and the zip
        // line, with no empty part for the missing places.
        for (field in listOf("city_id", "state_id", "country_id")) server.update("registrations", "registration_id", 1001, field, "0")
        assertTrue(rows(openProfile()).contains("Address: Strandgaten 5,\nZip Code: 5013"))
    }

    @Test
    fun editingMyProfileSavesItOnTheServerAndTheProfileShowsIt() {
        val edit = openEdit()
        field(edit, R.id.edit_first_name).setText("Annie")
        // Each pick waits until its field shows the choice, so these four run strictly one after
        // the other.
        pick(edit, R.id.edit_salutation, edit.getString(R.string.salutation), "Dr")
        pick(edit, R.id.edit_city, edit.getString(R.string.city), "Voss")
        pick(edit, R.id.edit_age_group, edit.getString(R.string.title_age_group), "35-44")
        pick(edit, R.id.edit_seniority, edit.getString(R.string.seniority), "Senior")

        field(edit, R.id.edit_business_activities).performClick()
        // Business activities use a multi-select dialog under the tag "select-dialog" with check
        // boxes and an OK button, so the single-choice pick helper does not fit.
        assertTrue(waitFor { edit.supportFragmentManager.findFragmentByTag("select-dialog")?.view != null })
        val dialog = edit.supportFragmentManager.findFragmentByTag("select-dialog")!!.view!!
        val activities = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { activities.childCount == 2 })
        // Checking the first of the two rows adds an activity to the one already held; the field
        // then lists both in the list's order, joined by ",\n".
        activities.getChildAt(0).findViewById<View>(R.id.check_box).performClick()
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        assertEquals("Manufacturing,\nDistribution", field(edit, R.id.edit_business_activities).text.toString())

        edit.findViewById<View>(R.id.btn_update).performClick()
        // The edit screen finishing is the sign that the update went through, so the server row is
        // read only after it.
        assertTrue(waitFor(20.0) { edit.isFinishing })
        val saved = server.rows("registrations", "registration_id", 1001).single()
        assertEquals("Annie", saved.get("first_name").asString)
        // The chosen city is stored by its id, 112, not by its name.
        assertEquals(112, saved.get("city_id").asInt)

        // After saving, a fresh profile screen is started; its rows load again, hence the long
        // wait on a row that only the edit changed.
        val profile = follow(edit, ProfileDetailActivity::class.java)
        assertTrue(waitFor(20.0) { rows(profile).contains("Age Group: 35-44") })
        // The name row joins salutation, first name and last name with single spaces.
        assertTrue(rows(profile).contains("Name: Dr Annie Lind"))
        assertTrue(rows(profile).any { it.startsWith("Address: ") && "Voss" in it })
        assertTrue(rows(profile).any { it.startsWith("Company Business Activities: ") && "Manufacturing" in it && "Distribution" in it })
    }

    @Test
    fun aRequiredFieldLeftEmptyShowsItsErrorAndOfflineNothingIsSentButListsComeFromTheCache() {
        val edit = openEdit()
        // a new country empties the state, which is then required
        pick(edit, R.id.edit_country, edit.getString(R.string.country), "Canada")
        // Picking a new country clears the state field, which the update then requires.
        assertEquals("", field(edit, R.id.edit_state).text.toString())
        edit.findViewById<View>(R.id.btn_update).performClick()
        // The update is refused with the error on the state field.
        assertTrue(waitFor { error(edit, R.id.edit_state) == "Select a state" })
        // The visitor's row on the server still has country 1, so nothing was saved.
        assertEquals(1, server.rows("registrations", "registration_id", 1001, "country_id", 1).size)

        pick(edit, R.id.edit_state, edit.getString(R.string.state), "Ontario")
        pick(edit, R.id.edit_city, edit.getString(R.string.city), "Toronto")
        // With no active network the app counts as offline; the update shows the no_internet
        // toast, the form stays open, and the server row is unchanged.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        edit.findViewById<View>(R.id.btn_update).performClick()
        assertEquals(edit.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        assertTrue(!edit.isFinishing)
        assertEquals(1, server.rows("registrations", "registration_id", 1001, "country_id", 1).size)
        // a master list loaded before comes from its cache
        pick(edit, R.id.edit_country, edit.getString(R.string.country), "Brazil")
    }

    @Test
    fun aPhotoFromTheCameraIsCroppedShownAndSentWithTheProfile() {
        val edit = openEdit()
        // as on a device, the public pictures folder lies in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // The DCIM folder is created in advance so the app can place the camera's output file in
        // it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs()
        // Both permissions are granted up front so no runtime permission prompt stands between the
        // tap and the camera intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Without a resolver for ACTION_IMAGE_CAPTURE the app would find no camera activity to
        // start.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        edit.findViewById<ImageView>(R.id.img_user).performClick()
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 0 of the chooser is the camera entry, as the camera intent started next shows.
        choice.listView.performItemClick(null, 0, 0)

        // the camera writes its picture where the app asked, through the app's FileProvider
        val camera = shadowOf(edit).nextStartedActivityForResult
        // The app passes its output Uri in EXTRA_OUTPUT; an 800×600 PNG is written through the
        // content resolver, as a camera would write it.
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(photo)!!.use {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The result carries no data intent, because the picture already lies at the Uri the app
        // supplied.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null)

        // peek reads the crop request without removing it, so follow can still start the
        // CropActivity from it.
        val cropRequest = shadowOf(edit).peekNextStartedActivityForResult().intent
        val crop = follow(edit, CropActivity::class.java)
        // The crop activity's own result code and intent are handed back to the edit screen as the
        // answer to that request.
        shadowOf(edit).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // the square crop, not the placeholder, fills the photo
        val img = edit.findViewById<ImageView>(R.id.img_user)
        // A bitmap sized exactly to the ImageView shows the cropped picture replaced the
        // placeholder.
        assertTrue(waitFor { (img.drawable as? BitmapDrawable)?.bitmap?.let { it.width == img.width && it.height == img.height } == true })

        edit.findViewById<View>(R.id.btn_update).performClick()
        assertTrue(waitFor(20.0) { edit.isFinishing })
        val image = server.rows("registrations", "registration_id", 1001).single().get("image").asString
        // The stored image name resolves under storage/ on the server, and the file is served as
        // JPEG even though the camera wrote a PNG.
        val upload = URL(server.baseUrl() + "storage/" + image).openConnection() as HttpURLConnection
        assertEquals("image/jpeg", upload.contentType)
    }
}
