/*
 * Shows a settings screen with a push-notification switch and a logout row. On creation it sets
 * the switch from the stored preference. It then asks ExhibitionDao for the event info: if that
 * succeeds it applies the event's colours, otherwise it navigates away. When the user flips the
 * switch, a registration request goes through InboxDao. The reply, handled on the main thread,
 * sets both the switch and the stored preference to the STATUS it carries and then hides the
 * progress dialog. The logout row is shown only when logged in, and it becomes clickable only
 * after a theme has been applied.
 */
package com.dalnobex.event.ui.setting

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.SwitchCompat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.dalnobex.iadc102019.R
import com.dalnobex.event.dao.local.ExhibitionDao
import com.dalnobex.event.dao.local.InboxDao
import app.auth.EventInfo
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.ui.base.BaseActivity

class SettingActivity : BaseActivity() {

    private lateinit var layoutLogout: ViewGroup
    private lateinit var layoutNotification: ViewGroup
    private lateinit var switchNotification: SwitchCompat

    private val onCheckedChangedListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Only changes made while the user is pressing the switch go on. Changes made in code
            // while it is not pressed, such as the one the registration reply makes, return here
            // and start no new request.
            if (!buttonView.isPressed) return

            val isNetwork = isNetworkConnected()
            if (!isNetwork) {
                // Offline: undo the toggle
                buttonView.isChecked = !isChecked
                showToastMessage(R.string.no_internet)
            } else {
                // The dialog shown here is hidden only by the registration reply handler.
                showProgressDialog(R.string.loading)
                inValidateRegNotification(isChecked)
            }
        }
    }

    private fun inValidateRegNotification(isSet: Boolean) {
        val inboxDao = InboxDao(this)
        // The handler is bound to the main looper, so the reply can touch views directly.
        inboxDao.registerForPush(editionPreferences, isSet, Handler(Looper.getMainLooper(),
                object : MyHandlerImpl(this) {
                    override fun receiveMessage(msg: Message) {
                        val bundle = msg.data
                        Log.i("Settings", "####RegisterNotificationUser = " + bundle.getString("MESSAGE"))
                        // A missing STATUS reads as false. For example, if the user turns the
                        // switch on and the reply lacks STATUS, the switch flips back off and
                        // false is saved. The final state follows the reply, not the tap.
                        val isSet = bundle.getBoolean("STATUS", false)
                        switchNotification.isChecked = isSet
                        editionPreferences.isNotificationEnabled = isSet
                        hideProgressDialog()
                    }
                }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        setUpToolbar(findViewById(R.id.toolbar))

        layoutLogout = findViewById(R.id.layout_logout)
        layoutNotification = findViewById(R.id.layout_notification)
        switchNotification = findViewById(R.id.switch_notification)

        val editionDao = ExhibitionDao(this)
        // Runs asynchronously. The theme and the logout click listener are applied only when this
        // reply arrives.
        editionDao.loadAppListAsync(Handler(Looper.getMainLooper(),
                object : MyHandlerImpl(this) {
                    override fun receiveMessage(msg: Message) {
                        // isSuccess is read only after the base handler has taken the message.
                        // msg.obj is cast to EventInfo only on the success path.
                        super.receiveMessage(msg)
                        if (isSuccess) {
                            onApplyTheme(msg.obj as EventInfo)
                        } else {
                            // On failure the screen leaves for the selection flow, and no theme is
                            // applied.
                            navigateToExSelectionAffinity()
                        }
                    }
                }))

        val isByDefaultSetNotification = editionPreferences.isNotificationEnabled
        // The state is set before the listener is attached, so this first assignment sends no
        // registration request.
        switchNotification.isChecked =isByDefaultSetNotification
        switchNotification.setOnCheckedChangeListener(onCheckedChangedListener)

        if (isLoggedIn)
            layoutLogout.visibility = View.VISIBLE
        else
            layoutLogout.visibility = View.GONE
    }

    /**
     * Tints both icons and the switch thumb with the event's primary colour, and attaches the
     * logout click listener.
     */
    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)

        val accentColor = appEdition.getPrimaryColorInt()

        val imgIconNotification = findViewById<AppCompatImageView>(R.id.ic_notification)
        // API 21 and above can use imageTintList. Older versions fall back to a colour filter in
        // SRC_ATOP mode, which gives the same visible tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            imgIconNotification.imageTintList = ColorStateList.valueOf(accentColor)
        else
            imgIconNotification.colorFilter = PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)


        val imgIconLogout = findViewById<AppCompatImageView>(R.id.ic_logout)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            imgIconLogout.imageTintList = ColorStateList.valueOf(accentColor)
        else
            imgIconLogout.colorFilter = PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)

        // ColorStateList picks the first matching state set. Checked gives the accent colour, and
        // not checked (the negated attribute) gives grey 200.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))

        val colors = intArrayOf(accentColor,  ContextCompat.getColor(this, R.color.md_grey_200))
        val thumbStates = ColorStateList(states, colors)
        switchNotification.thumbTintList = thumbStates

        // The listener is attached only here, so the row does nothing if the event info failed to
        // load.
        layoutLogout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onLogoutClick()
            }
        })
    }

    private fun onLogoutClick() {
        val alertDialog = AlertDialog.Builder(this)
                .setMessage(R.string.logout_confirmation)
                .setPositiveButton(R.string.sure, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Logout happens only after confirmation. The negative button has a null
                        // listener, so it just closes the dialog.
                        logOut()
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()

        // An outside touch cannot dismiss the dialog, so the user must pick one of the two
        // buttons.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

}
