/*
 * Boots the app under Robolectric, resolves the launcher's activity from the package manager,
 * starts it visible and prints its title and one line per top-level row of its preference screen.
 * Each line shows whether the row is disabled and its state: a checkbox mark, a list entry or an
 * edit text. main runs this single test through JUnitCore and exits with 0 on success and 1
 * otherwise.
 */
package com.norvetra.alerte2.free2016;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: boots Robolectric, opens the launcher activity as a device would and prints the
 * settings screen as text. Run with `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		System.exit(new JUnitCore().run(AppStart.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	@SuppressWarnings("deprecation")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher component is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
		shadowOf(getMainLooper()).idle();
		System.out.println("== " + activity.getTitle() + " (" + cls.getSimpleName() + ")");
		PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		PreferenceScreen screen = fragment.getPreferenceScreen();
		// Only top-level rows are listed; children of a category or sub-screen are not visited.
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference p = screen.getPreference(i);
			// Row types other than the three below keep an empty value.
			String value = "";
			// A getEntry of null prints as "= null"; an EditTextPreference with null text prints
			// no value.
			if (p instanceof CheckBoxPreference) value = ((CheckBoxPreference) p).isChecked() ? "[x]" : "[ ]";
			else if (p instanceof ListPreference) value = "= " + ((ListPreference) p).getEntry();
			else if (p instanceof EditTextPreference && ((EditTextPreference) p).getText() != null) value = "= " + ((EditTextPreference) p).getText();
			// Enabled rows get three spaces and disabled rows " - ", so all titles start in the
			// same column.
			System.out.println((p.isEnabled() ? "   " : " - ") + p.getTitle() + " " + value);
		}
		System.out.println("(\" - \" marks a disabled row; banner: " + (fragment.getView().findViewById(R.id.adview) != null) + ")");
	}
}
