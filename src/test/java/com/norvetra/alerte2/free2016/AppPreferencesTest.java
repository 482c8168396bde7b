/*
 * Drives the settings activity under Robolectric as a user would: each test seeds the default
 * shared preferences with save, starts the launcher's activity with launch, then taps rows, picks
 * list entries or types text. It then checks checkbox states, list values, enabled flags, the
 * ringer mode and the intents that were started. The fragment that launch stores is read by pref,
 * tap, pick, type and every assert helper, so launch must come first. Calling launch again builds
 * a fresh activity, which shows what the first one saved.
 */
package com.norvetra.alerte2.free2016;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import com.norvetra.alerte2.free2016.activities.AboutActivity;
import com.norvetra.alerte2.free2016.activities.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen and what it opens, driven as a user does, on the activity the launcher starts. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class AppPreferencesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;
	private PreferenceFragment fragment;

	/**
	 * commit writes synchronously, so the value is stored before launch reads it; any non-Boolean
	 * value is cast to String, and another type throws ClassCastException.
	 */
	private void save(String key, Object value) {
		if (value instanceof Boolean) PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, (Boolean) value).commit();
		else PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, (String) value).commit();
	}

	/**
	 * Uses the package's launch intent rather than naming the class, so the first test can also
	 * prove that the launcher resolves to AppPreferences.
	 */
	private void launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = Robolectric.buildActivity(AppPreferences.class, intent).setup().visible().get();
		// Idling lets the pending fragment transaction run; without it findFragmentById below can
		// return null.
		shadowOf(getMainLooper()).idle();
		fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/**
	 * Unchecked cast: the caller's target type decides, so a wrong type fails with
	 * ClassCastException where the result is used; an unknown key gives null.
	 */
	private <T extends Preference> T pref(String key) {
		return (T) fragment.findPreference(key);
	}

	/**
	 * Clicks the row through the list view so the preference's own click handling runs (a checkbox
	 * toggles, a dialog opens, an intent starts) instead of the value being set directly.
	 */
	private void tap(String key) {
		ListAdapter adapter = fragment.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Identity comparison: the adapter holds the same Preference objects that
			// findPreference returns.
			if (adapter.getItem(i) == pref(key)) {
				fragment.getListView().performItemClick(null, i, adapter.getItemId(i));
				shadowOf(getMainLooper()).idle();
				return;
			}
		}
		// Reached when the key is not a row of the root adapter, for example a key that is
		// misspelled or not on this screen.
		throw new AssertionError("no row " + key);
	}

	/**
	 * index is the entry's position in the dialog list; picking 1 on the call mode leaves the
	 * value "1".
	 */
	private void pick(String key, int index) {
		tap(key);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * The text goes into the preference's own EditText before OK is pressed, so it passes the same
	 * change path as typed input.
	 */
	private void type(String key, String text) {
		tap(key);
		((EditTextPreference) pref(key)).getEditText().setText(text);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * The key is the assertion message, so a failure names the row.
	 */
	private void assertEnabled(boolean enabled, String... keys) {
		for (String key : keys) assertEquals(key, enabled, pref(key).isEnabled());
	}

	private String mode(String key) {
		return ((ListPreference) pref(key)).getValue();
	}

	private boolean checked(String key) {
		return ((CheckBoxPreference) pref(key)).isChecked();
	}

	/**
	 * A second launch reads back the saved uncheck; with incoming calls off, the call mode and
	 * both of its fields are disabled.
	 */
	@Test
	public void launcherOpensSettingsWithBannerAndKeepsChangedValues() {
		launch();
		assertEquals(AppPreferences.class.getName(), activity.getIntent().getComponent().getClassName());
		assertNotNull(fragment.getView().findViewById(R.id.adview));
		assertTrue(checked("incomming_call_key"));
		tap("incomming_call_key");
		launch();
		assertFalse(checked("incomming_call_key"));
		assertEnabled(false, "incomming_call_key_mode", "mode_zero_call", "mode_two_call");
	}

	/**
	 * Call mode "2" enables only mode_two_call, "1" enables neither field, and "0" enables only
	 * mode_zero_call, both at start and after a change.
	 */
	@Test
	public void callModeEnablesItsFieldAtStartAndOnChange() {
		save("incomming_call_key_mode", "2");
		launch();
		assertEnabled(false, "mode_zero_call");
		assertEnabled(true, "mode_two_call");
		pick("incomming_call_key_mode", 1);
		assertEquals("1", mode("incomming_call_key_mode"));
		assertEnabled(false, "mode_zero_call", "mode_two_call");
		pick("incomming_call_key_mode", 0);
		assertEnabled(true, "mode_zero_call");
		assertEnabled(false, "mode_two_call");
	}

	/**
	 * SMS mode "1" enables mode_two_sms; "0" enables the two zero fields and disables
	 * mode_two_sms.
	 */
	@Test
	public void smsModeEnablesItsFieldsAtStartAndOnChange() {
		save("incomming_sms_key_mode", "1");
		launch();
		assertEnabled(false, "mode_zero_sms_one", "mode_zero_sms_two");
		assertEnabled(true, "mode_two_sms");
		pick("incomming_sms_key_mode", 0);
		assertEquals("0", mode("incomming_sms_key_mode"));
		assertEnabled(true, "mode_zero_sms_one", "mode_zero_sms_two");
		assertEnabled(false, "mode_two_sms");
		pick("incomming_sms_key_mode", 1);
		assertEnabled(false, "mode_zero_sms_one", "mode_zero_sms_two");
		assertEnabled(true, "mode_two_sms");
	}

	/**
	 * With flash off, all nine dependent rows start greyed; turning it on resets both modes to
	 * "0", so only the zero-mode fields come back.
	 */
	@Test
	public void flashOffGreysEverythingAndTogglingResetsModes() {
		save("flash_alert", false);
		save("incomming_call_key_mode", "2");
		save("incomming_sms_key_mode", "1");
		launch();
		assertFalse(checked("flash_alert"));
		assertEnabled(false, "incomming_call_key", "incomming_call_key_mode", "incomming_sms_key", "incomming_sms_key_mode",
				"mode_zero_call", "mode_two_call", "mode_zero_sms_one", "mode_zero_sms_two", "mode_two_sms");
		tap("flash_alert");
		assertTrue(checked("flash_alert"));
		assertEnabled(true, "incomming_call_key", "incomming_call_key_mode", "incomming_sms_key", "incomming_sms_key_mode",
				"mode_zero_call", "mode_zero_sms_one", "mode_zero_sms_two");
		assertEnabled(false, "mode_two_call", "mode_two_sms");
		assertEquals("0", mode("incomming_call_key_mode"));
		assertEquals("0", mode("incomming_sms_key_mode"));
	}

	/**
	 * Unchecking an incoming checkbox greys its mode and fields; checking it again resets the mode
	 * to "0" even though it was saved as "2" or "1".
	 */
	@Test
	public void incomingCheckboxesDisableTheirModesAndTogglingResetsThem() {
		save("incomming_call_key_mode", "2");
		save("incomming_sms_key_mode", "1");
		launch();
		tap("incomming_call_key");
		assertEnabled(false, "incomming_call_key_mode", "mode_zero_call", "mode_two_call");
		tap("incomming_call_key");
		assertEnabled(true, "incomming_call_key_mode", "mode_zero_call");
		assertEquals("0", mode("incomming_call_key_mode"));

		tap("incomming_sms_key");
		assertEnabled(false, "incomming_sms_key_mode", "mode_zero_sms_one", "mode_zero_sms_two", "mode_two_sms");
		tap("incomming_sms_key");
		assertEnabled(true, "incomming_sms_key_mode", "mode_zero_sms_one", "mode_zero_sms_two");
		assertEnabled(false, "mode_two_sms");
		assertEquals("0", mode("incomming_sms_key_mode"));
	}

	/**
	 * From a silent ringer the expected sequence is: vibrate on gives VIBRATE and unchecks ring;
	 * ring on gives SILENT and unchecks vibrate; ring off gives NORMAL; vibrate on then off leaves
	 * NORMAL.
	 */
	@Test
	public void ringAndVibrateSetTheRingerAndExcludeEachOther() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		launch();
		assertTrue(checked("ring_alert"));
		assertFalse(checked("vibrate_alert"));
		tap("vibrate_alert");
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertFalse(checked("ring_alert"));
		tap("ring_alert");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertFalse(checked("vibrate_alert"));
		tap("ring_alert");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		tap("vibrate_alert");
		tap("vibrate_alert");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void turnOffPercentageKeepsZeroToHundred() {
		launch();
		// The same preference object is kept across the four dialogs, so each getText shows the
		// value that was stored last.
		EditTextPreference turnOff = pref("turn_off_percentage");
		type("turn_off_percentage", "50");
		assertEquals("50", PreferenceManager.getDefaultSharedPreferences(app).getString("turn_off_percentage", null));
		// Values are clamped: 150 becomes "100", -5 becomes "0", and empty text becomes "0".
		type("turn_off_percentage", "150");
		assertEquals("100", turnOff.getText());
		type("turn_off_percentage", "-5");
		assertEquals("0", turnOff.getText());
		type("turn_off_percentage", "");
		assertEquals("0", turnOff.getText());
	}

	@Test
	public void aboutRowOpensAboutScreenThatSurvivesPauseAndResume() {
		launch();
		tap("dev_by");
		// Robolectric only records the started intent, so the test builds AboutActivity from it by
		// itself.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, started).setup();
		// Pausing and resuming checks that the banner view is still found afterwards.
		about.pause().resume();
		assertNotNull(about.get().findViewById(R.id.adView));
	}

	@Test
	public void videoRowViewsTheTutorial() {
		launch();
		tap("video_key");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The expected URI comes from the string resource, so the test follows any change to that
		// resource.
		assertEquals(Uri.parse(app.getString(R.string.youtube)), started.getData());
	}
}
