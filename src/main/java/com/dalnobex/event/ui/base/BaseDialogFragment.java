/*
 * Base DialogFragment that meets the ActivityView contract mostly by forwarding calls to the
 * BaseActivity it is attached to, so presenters can drive a dialog the same way they drive an
 * activity. onAttach records that host. Until a BaseActivity host is recorded, forwarded actions
 * do nothing, forwarded getters return null and isNetworkConnected returns false. String lookups
 * and theme application do not go through the host.
 */
package com.dalnobex.event.ui.base;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;

import app.auth.EventInfo;
import app.preferences.AppPreferences;
import app.preferences.EditionPreferences;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity;

public abstract class BaseDialogFragment extends DialogFragment implements
      ActivityView {
   /**
    * Assigned only in onAttach, and only when the host is a BaseActivity; every forwarding method
    * checks it for null.
    */
   public BaseActivity baseActivity;

   @Override
   public void closeActivity() {
      if (baseActivity != null) {
         baseActivity.closeActivity();
      }
   }

   @Override
   public void forceLogOut(String message) {
      if (baseActivity != null) {
         baseActivity.forceLogOut(message);
      }
   }

   @Override
   public ContentResolver getAppContentResolver() {
      return baseActivity != null ? baseActivity.getContentResolver() : null;
   }

   @Override
   public AppPreferences getAppPreferenceManager() {
      return baseActivity != null ? baseActivity.getAppPreferenceManager() : null;
   }

   @Override
   public String getAppUniqueId() {
      return baseActivity == null ? null : baseActivity.getAppUniqueId();
   }

   @Override
   public AssetManager getAssetManager() {
      return baseActivity != null ? baseActivity.getAssets() : null;
   }

   @Override
   public EditionPreferences getEditionPreferences() {
      return baseActivity != null ? baseActivity.getEditionPreferences() : null;
   }

   @Override
   public SQLiteDatabase getSQLiteDatabase() {
      return baseActivity != null ? baseActivity.getSQLiteDatabase() : null;
   }

   /**
    * Uses the fragment's own getString rather than the host, so it needs the fragment to be
    * attached, and unlike BaseActivity it does not turn a missing resource into null.
    */
   @Override
   public String getStringRes(@StringRes int stringId) {
      return getString(stringId);
   }

   @Override
   public String getStringRes(@StringRes int stringId, Object... objects) {
      return getString(stringId, objects);
   }

   @Override
   public void hideProgressDialog() {
      if (baseActivity != null) {
         baseActivity.hideProgressDialog();
      }
   }

   /**
    * With no host it reports offline, so callers that check connectivity first skip network work.
    */
   @Override
   public boolean isNetworkConnected() {
      if (baseActivity != null) {
         return baseActivity.isNetworkConnected();
      }
      return false;
   }

   /**
    * Calls the one-argument selection helper, whereas BaseActivity passes true as a second
    * argument.
    */
   @Override
   public void navigateToExSelectionAffinity() {
      if (baseActivity != null) {
         ExhibitionSelectionActivity.navigateToSelectionAffinity(baseActivity);
      }
   }

   @Override
   public void onApplyTheme(@NonNull EventInfo exhibitionInfo) {

   }

   /**
    * A host that is not a BaseActivity leaves baseActivity null, which turns the forwarding calls
    * into no-ops.
    */
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      if (context instanceof BaseActivity) {
         baseActivity = (BaseActivity) context;
      }
   }

   @Override
   public void showInfoDialog(String message) {
      if (baseActivity != null) {
         baseActivity.showInfoDialog(message);
      }
   }

   /**
    * Uses the host's single progress dialog, so hideProgressDialog here, or in the activity,
    * dismisses whichever of them opened it.
    */
   @Override
   public void showProgressDialog(@StringRes int stringId) {
      if (baseActivity != null) {
         baseActivity.showProgressDialog(stringId);
      }
   }

   @Override
   public void showProgressDialog(String message) {
      if (baseActivity != null) {
         baseActivity.showProgressDialog(message);
      }
   }

   @Override
   public void showToastMessage(@StringRes int stringId) {
      if (baseActivity != null) {
         baseActivity.showToastMessage(stringId);
      }
   }

   @Override
   public void showToastMessage(@StringRes int stringId, int length) {
      if (baseActivity != null) {
         baseActivity.showToastMessage(stringId, length);
      }
   }

   @Override
   public void showToastMessage(String message) {
      if (baseActivity != null) {
         baseActivity.showToastMessage(message);
      }
   }

   @Override
   public void showToastMessage(String message, int length) {
      if (baseActivity != null) {
         baseActivity.showToastMessage(message, length);
      }
   }
}
