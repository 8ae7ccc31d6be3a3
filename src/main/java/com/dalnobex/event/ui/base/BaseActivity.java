/*
 * Shared base for the app's activities: it implements the ActivityView callbacks that presenters
 * call, so subclasses get progress dialogs, toasts, navigation, logout and per-edition theming.
 * onCreate fixes the font scale, requests dark status-bar icons and loads AppPreferences plus the
 * current EditionPreferences. getAppEditionDetail then loads an EventInfo asynchronously, and
 * onApplyTheme stores it, rebuilding editionPreferences and the colour fields for that edition's
 * row id. The toast and progress helpers post through runOnUiThread, and forceLogOut does its
 * network and storage work on its own thread before it returns to the login screen.
 */
package com.dalnobex.event.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.auth.EventInfo;
import app.auth.PushTokenRequest;
import app.preferences.AppPreferences;
import app.preferences.EditionPreferences;

import com.dalnobex.event.application.MyApp;
import com.dalnobex.event.dao.api.ApiService2;
import com.dalnobex.event.dao.api.ApiService;
import com.dalnobex.event.dao.db.DBHelper;
import com.dalnobex.event.dao.local.ExhibitionDao;
import com.dalnobex.event.dao.local.LoginDao;
import com.dalnobex.event.helper.MyHandlerImpl;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity;
import com.dalnobex.event.ui.login.LoginActivity;
import com.dalnobex.event.utils.FileUtil;
import com.dalnobex.event.utils.UiUtils;
import com.dalnobex.event.utils.WebUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity implements ActivityView {
	private static final String TAG = "BaseActivity";
	/**
	 * Edition last passed to onApplyTheme; it stays null until then, and the colour fields are
	 * read from it.
	 */
	public EventInfo mAppEdition;
	/**
	 * Row id of the current edition: it is set from preferences in getAppEditionDetail() and
	 * overwritten in onApplyTheme, where a null row id becomes 0. forceLogOut uses it to pick the
	 * registration id and the tables to clear.
	 */
	public int appEditionId;
	public EditionPreferences editionPreferences;
	public int mPrimaryColor;
	protected boolean isLoggedIn;
	protected int mActionColor;
	/**
	 * Set to true when getAppEditionDetail(int) starts and back to false only after a successful
	 * load has been applied.
	 */
	public boolean fetchingEditionDetail = false;
	/**
	 * Created in onCreate, so getAppPreferenceManager() and getAppUniqueId() depend on onCreate
	 * having run.
	 */
	private AppPreferences appPreferences;
	/**
	 * The one progress dialog shared by showProgressDialog and hideProgressDialog; it is null when
	 * none has been created.
	 */
	private ProgressDialog dialog;
	/**
	 * Set in onCreate; showInfoDialog shows nothing while it is null.
	 */
	private Context mContext;


	static {
		//Enable backward compatibility of vector drawable images below api_level 21
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		}
	}

	/**
	 * Sets or clears one bit in a window-attribute field that is found by reflection; the bit is
	 * read from a static field, hence getInt(null). If a field is missing or inaccessible, the
	 * exception is swallowed and false is returned, so statusBarLightMode moves on to its next
	 * approach.
	 */
	private static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
		boolean result = false;
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				// Example: with value 0b0101 and bit 0b0010, dark gives 0b0111 and light gives
				// 0b0101.
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				// The edited LayoutParams take effect only once they are written back to the
				// window.
				window.setAttributes(lp);
				result = true;
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * 设置MIUI状态栏图标为深色
	 *
	 * @param darkmode 是否把状态栏字体及图标颜色设置为深色
	 * @return boolean 成功执行返回true
	 */
	private static boolean MIUISetStatusBarLightMode(Activity activity, boolean darkmode) {
		boolean result = false;
		Window window = activity.getWindow();
		if (window != null) {
			Class clazz = window.getClass();
			try {
				int darkModeFlag;
				// The flag constant and the setExtraFlags(int, int) method are both looked up by
				// reflection; if either is absent, the exception is caught and false is returned.
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				if (darkmode) {
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
				} else {
					extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
				}
				result = true;

				// On API 23 and above the decor view is also set, and setSystemUiVisibility
				// replaces all flags: dark mode sets LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR, and
				// light mode resets everything to SYSTEM_UI_FLAG_VISIBLE.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (darkmode) {
						activity.getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					} else {
						activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Pins the font scale to 1.0, so the system font-size setting no longer changes text size
	 * here. scaledDensity is recomputed from it; for example, density 2.0 gives scaledDensity 2.0.
	 * If the configuration, resources or window manager is null, nothing changes.
	 */
	private void adjustFontScale(Configuration configuration) {
		if (configuration == null) {
			return;
		}

		Resources resources = getResources();
		if (resources == null) {
			return;
		}

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (windowManager == null) {
			return;
		}

		configuration.fontScale = 1.0f; //0.85 small size, 1 normal size, 1,15 bigger etc
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Metrics are refreshed from the default display before scaledDensity is derived from
		// their density.
		windowManager.getDefaultDisplay().getMetrics(metrics);
		metrics.scaledDensity = configuration.fontScale * metrics.density;
		getBaseContext().getResources().updateConfiguration(configuration, metrics);
	}

	/**
	 * Below API 16 the window FULLSCREEN flag is used; from 16 on, the decor view's system-UI flag
	 * is used. showStatusBar reverses each path.
	 */
	@SuppressLint("ObsoleteSdkInt")
	private void hideStatusBar() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// Hide the status bar.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	@SuppressLint("ObsoleteSdkInt")
	private void showStatusBar() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// Show the status bar.
			int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}

	/**
	 * Sets the color of the status bar icons, trying MIUI, then Flyme, then the
	 * system flag on api_level 23 and above.
	 *
	 * @param activity     The activity.
	 * @param flagDarkText True if want to use darkText color for system icons.
	 * @return 1 for MIUI, 2 for Flyme, 3 for the system flag, 0 if nothing was applied.
	 */
	public static int statusBarLightMode(Activity activity, boolean flagDarkText) {
		int result = 0;
		Window window = activity.getWindow();
		// Below API 19 nothing is tried and the result stays 0.
		if (Build.VERSION.SDK_INT >= 19) {
			// The reflective helpers are tried first, and the generic API 23 path runs only if
			// both return false. The first helper may already set the system light-status-bar flag
			// itself.
			if (MIUISetStatusBarLightMode(activity, flagDarkText)) {
				result = 1;
			} else if (FlymeSetStatusBarLightMode(activity.getWindow(), flagDarkText)) {
				result = 2;
			} else if (Build.VERSION.SDK_INT >= 23) {
				View decorView = window.getDecorView();
				if (flagDarkText) {
					UiUtils.INSTANCE.setLightStatusBar(decorView);
				} else {
					UiUtils.INSTANCE.clearLightStatusBar(decorView);
				}
				result = 3;
			}
		}
		return result;
	}

	@Override
	public void closeActivity() {
		finish();
	}

	/**
	 * Runs the server logout only when online, then deletes the FloorPlan folder, then clears
	 * edition preferences and user tables. Each step has its own catch, so one failure does not
	 * skip the later steps. A non-null message reaches LoginActivity with the force_log_out flag;
	 * finishAffinity then closes this activity and those below it in the task that share its
	 * affinity.
	 */
	@Override
	@MainThread
	public void forceLogOut(final String message) {
		showProgressDialog("Logging Out");
		new Thread(() -> {
			if (isNetworkConnected()) {
				try {
					ApiService service = ApiService2.getInstance().createService(ApiService.class);
					//Logout From server
					PushTokenRequest pushTokenRequest = new PushTokenRequest();
					pushTokenRequest.setAccessToken(editionPreferences.getToken());
					pushTokenRequest.setFcmToken(getAppPreferenceManager().getFcmToken());
					pushTokenRequest.setRegistrationId(
							new LoginDao(this).getRegistrationId(appEditionId));

					// Only the status code is logged; a non-success code is not treated as a
					// failure.
					Log.e("LogOut", "####ResponseCode = " + service.logout(pushTokenRequest).execute().code());
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// getExternalFilesDir(null) can return null when external storage is unavailable;
				// that case is thrown as an IOException so it goes through the same log path as a
				// failed delete.
				File dir = getExternalFilesDir(null);
				if (dir != null) {
					File filePlan =
							new File(dir + File.separator + "FloorPlan");
					FileUtil.deleteRecursively(filePlan);
				} else {
					throw new IOException("File directory not found");
				}
			} catch (Exception e) {
				Log.e(TAG, "####File delete ->" + e.getMessage());
				e.printStackTrace();
			}
			try {
				// Both calls use editionPreferences and appEditionId as they are when this thread
				// reaches them, so they act on the edition loaded in onCreate or last applied by
				// onApplyTheme.
				editionPreferences.removeAll();
				DBHelper.clearUserTables(getSQLiteDatabase(), appEditionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Dismissing the dialog and starting an activity are UI work, so they are posted back
			// to the main thread.
			runOnUiThread(() -> {
				hideProgressDialog();
				Bundle bundle = new Bundle();
				if (message != null) {
					bundle.putBoolean("force_log_out", true);
					bundle.putString("force_log_out_msg", message);
				}
				Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finishAffinity();
			});
		}).start();
	}

	void fullScreenVisibility() {
		getWindow().getDecorView()
				.setOnSystemUiVisibilityChangeListener(visibility -> {
				});
	}

	public int getActionColor() {
		return mActionColor;
	}

	@Override
	public ContentResolver getAppContentResolver() {
		return getContentResolver();
	}

	/**
	 * Reads the selected edition id from preferences and loads that edition; if reading the id
	 * throws, the user is sent to edition selection and this activity finishes.
	 */
	protected void getAppEditionDetail() {
		try {
			appEditionId = getAppPreferenceManager()
					.getSelectedAppEditionId();
			getAppEditionDetail(appEditionId);
		} catch (Exception e) {
			showToastMessage(e.getMessage());
			navigateToExSelectionAffinity();
			finish();
		}
	}

	/**
	 * ExhibitionDao loads the edition asynchronously. The Handler is bound to the main looper, so
	 * receiveMessage, and with it onApplyTheme or the toast-and-finish failure path, runs on the
	 * UI thread. isSuccess() and getMessage() are read only after super.receiveMessage(msg) has
	 * handled the message.
	 */
	protected void getAppEditionDetail(int appId) {
		fetchingEditionDetail = true;
		new ExhibitionDao(this).loadAppEditionAsync(appId, new Handler(Looper.getMainLooper(), new MyHandlerImpl(this) {
			@Override
			protected void receiveMessage(@NonNull Message msg) {
				super.receiveMessage(msg);
				if (isSuccess()) {
					EventInfo edition = (EventInfo) msg.obj;
					BaseActivity.this.onApplyTheme(edition);
					BaseActivity.this.fetchingEditionDetail = false;
				} else {
					BaseActivity.this.showToastMessage(getMessage());
					BaseActivity.this.navigateToExSelectionAffinity();
					BaseActivity.this.finish();
				}
			}
		}));
	}

	@Override
	public AppPreferences getAppPreferenceManager() {
		return this.appPreferences;
	}

	@Override
	public String getAppUniqueId() {
		return appPreferences.getAppUniqueId(this);
	}

	@Override
	public AssetManager getAssetManager() {
		return getAssets();
	}

	@Override
	public EditionPreferences getEditionPreferences() {
		return editionPreferences;
	}

	public int getPrimaryColor() {
		return mPrimaryColor;
	}

	@Override
	public SQLiteDatabase getSQLiteDatabase() {
		// The database comes from the MyApp application object and is not opened here.
		return ((MyApp) getApplicationContext()).getSQLiteDatabase();
	}

	/**
	 * A bad resource id or format error returns null instead of throwing; the same holds for the
	 * overload with format arguments.
	 */
	@Override
	public String getStringRes(@StringRes int stringId) {
		try {
			return getString(stringId);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String getStringRes(@StringRes int stringId, Object... objects) {
		try {
			return getString(stringId, objects);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Dismisses the dialog only if it is showing, but always drops the reference, so the next
	 * showProgressDialog builds a new dialog.
	 */
	@Override
	public void hideProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	@Override
	public boolean isNetworkConnected() {
		return WebUtil.isNetworkAvailable(this);
	}

	public void logOut() {
		// Same as forceLogOut with no message, so LoginActivity receives no force_log_out extras.
		forceLogOut(null);
	}

	/**
	 * Each navigateTo overload builds an explicit Intent for destination. Overloads with a
	 * requestCode start for result, overloads with a Bundle copy it into the extras, and overloads
	 * with ActivityOptionsCompat pass its toBundle() as launch options, so those options must be
	 * non-null.
	 */
	public void navigateTo(Class<?> destination) {
		Intent intent = new Intent(BaseActivity.this, destination);
		startActivity(intent);
	}

	public void navigateTo(Class<?> destination, int requestCode) {
		Intent intent = new Intent(BaseActivity.this, destination);
		startActivityForResult(intent, requestCode);
	}

	public void navigateTo(Class<?> destination, Bundle data) {
		Intent intent = new Intent(BaseActivity.this, destination);
		intent.putExtras(data);
		startActivity(intent);
	}

	public void navigateTo(Class<?> destination, Bundle data, int requestCode) {
		Intent intent = new Intent(BaseActivity.this, destination);
		intent.putExtras(data);
		startActivityForResult(intent, requestCode);
	}

	public void navigateTo(Class<?> destination, Bundle data,
	                       ActivityOptionsCompat activityOptionsCompat) {
		Intent intent = new Intent(BaseActivity.this, destination);
		intent.putExtras(data);
		ContextCompat.startActivity(this, intent, activityOptionsCompat.toBundle());
	}

	public void navigateTo(Class<?> destination, Bundle data,
	                       ActivityOptionsCompat activityOptionsCompat, int requestCode) {
		Intent intent = new Intent(BaseActivity.this, destination);
		intent.putExtras(data);
		ActivityCompat.startActivityForResult(this, intent, requestCode,
				activityOptionsCompat.toBundle());
	}

	/**
	 * Passes true to the selection helper; BaseDialogFragment calls the one-argument overload
	 * instead.
	 */
	@Override
	public void navigateToExSelectionAffinity() {
		ExhibitionSelectionActivity.navigateToSelectionAffinity(this, true);
	}

	/**
	 * Makes exhibitionInfo the current edition: appEditionId becomes its row id,
	 * editionPreferences is rebuilt for that id and isLoggedIn is read again. The colour fields
	 * are set after the try, so they update even if the login check or the tint throws.
	 */
	@Override
	public void onApplyTheme(@NonNull EventInfo exhibitionInfo) {
		this.mAppEdition = exhibitionInfo;
		Integer rowId = exhibitionInfo.getRowId();
		appEditionId = rowId != null ? rowId : 0;
		editionPreferences = new EditionPreferences(this, appEditionId);
		try {
			isLoggedIn = editionPreferences.isUserLoggedIn();
			// setStatusBarColor needs API 21 and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; this tint is
			// applied only on API 21 and 22.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(mAppEdition.getPrimaryColorInt());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mPrimaryColor = mAppEdition.getPrimaryColorInt();
		mActionColor = mAppEdition.getExhibitorColor();
	}

   /**
    * appPreferences must exist before getAppPreferenceManager() is called below. If reading the
    * edition preferences throws, editionPreferences may stay null and isLoggedIn false until
    * onApplyTheme runs.
    */
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Done right after super.onCreate, before subclasses go on to inflate their layouts.
      adjustFontScale(getResources().getConfiguration());
      statusBarLightMode(BaseActivity.this, true);
      appPreferences = new AppPreferences(this);
      mContext = this;
      try {
         editionPreferences = getAppPreferenceManager().getEditionPreferences();
         isLoggedIn = editionPreferences.isUserLoggedIn();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow acts as back, but the event is still passed to super and its result
		// is returned.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets visibility on every item except currentItem, compared by reference; with a null
	 * currentItem, all items change.
	 */
	protected void setMenuItemsVisibility(Menu menu, MenuItem currentItem,
	                                      boolean visible) {
		for (int index = 0; index < menu.size(); index++) {
			MenuItem item = menu.getItem(index);
			if (item != currentItem) {
				item.setVisible(visible);
			}
		}
	}

   /**
    * Turns on the up arrow, which onOptionsItemSelected then handles as back.
    */
   protected void setUpToolbar(Toolbar toolbar) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayShowHomeEnabled(true);
         actionBar.setDisplayHomeAsUpEnabled(true);
      }
   }

   /**
    * Shows a non-cancelable warning only when mContext is set, the activity is not finishing and
    * the message is non-empty; otherwise nothing happens. Unlike the toast and progress helpers,
    * it is not posted through runOnUiThread.
    */
   @Override
   public void showInfoDialog(String message) {
      if (mContext != null && !((Activity) mContext).isFinishing() && !TextUtils.isEmpty(message)) {
         final Dialog textentryDialog =  new AlertDialog.Builder(BaseActivity.this)
                 .setTitle("Warning")
                 .setMessage(message)
                 .setPositiveButton("OK",null).create();
         textentryDialog.setCanceledOnTouchOutside(false);
         textentryDialog.setCancelable(false);
         textentryDialog.show();
      }
   }

	/**
	 * The string is resolved on the UI thread; an unknown id shows the fallback text instead.
	 */
	@Override
	public void showProgressDialog(@StringRes final int stringId) {
		runOnUiThread(() -> {
			String message = "Some error occurred";
			try {
				message = getString(stringId);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			showProgressDialog(message);
		});
	}

	/**
	 * A dialog that is already showing only gets its text changed, so repeated calls do not stack
	 * dialogs; a null or empty message shows "Processing...".
	 */
	@Override
	public void showProgressDialog(final String message) {
		runOnUiThread(() -> {
			if (dialog != null && dialog.isShowing()) {
				dialog.setMessage(TextUtils.isEmpty(message) ? "Processing..."
						: message);
				return;
			}

			dialog = new ProgressDialog(BaseActivity.this);
			dialog.setMessage(TextUtils.isEmpty(message) ? "Processing..."
					: message);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		});
	}

	/**
	 * Both one-argument toast helpers use Toast.LENGTH_LONG.
	 */
	@Override
	public void showToastMessage(@StringRes final int stringId) {
		showToastMessage(stringId, Toast.LENGTH_LONG);
	}

	/**
	 * Any failure to resolve the id or show the toast is caught and only printed.
	 */
	@Override
	public void showToastMessage(@StringRes final int stringId,
	                             final int length) {
		runOnUiThread(() -> {
			try {
				Toast.makeText(BaseActivity.this, getString(stringId),
						length).show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
	}

	@Override
	public void showToastMessage(final String message) {
		showToastMessage(message, Toast.LENGTH_LONG);
	}

	/**
	 * A null or empty message shows nothing.
	 */
	@Override
	public void showToastMessage(final String message, final int length) {
		runOnUiThread(() -> {
			if (!TextUtils.isEmpty(message)) {
				Toast.makeText(BaseActivity.this, message, length).show();
			}
		});
	}
}
