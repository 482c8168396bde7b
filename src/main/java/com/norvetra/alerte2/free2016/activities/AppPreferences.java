/*
 * Builds the settings screen: the activity only places MyPreferenceFragment into its content area,
 * and the fragment loads the preference XML and ties the controls together. The flash checkbox
 * gates the incoming call and SMS checkboxes, each of those gates its mode list, and each mode
 * list decides which of its text fields can be edited. These links are set once from saved values
 * in onCreate and then kept up by change listeners that read the fragment's fields. The ring and
 * vibrate checkboxes show and change the system ringer mode through AudioManager. The fragment's
 * own view adds a banner ad.
 */
package com.norvetra.alerte2.free2016.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvetra.alerte2.free2016.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Application preferences activity
 * Simple activity which display option of the application
 * 
 */
@SuppressLint("InflateParams")
public class AppPreferences extends PreferenceActivity {

	/**
	 * Fragments of the PreferenceActivity
	 *
	 */
	@SuppressWarnings("deprecation")
	public static class MyPreferenceFragment extends PreferenceFragment {

		/**
		 * These fields are shared with the anonymous listeners below, which read them whenever the
		 * user changes a value, long after onCreate has returned.
		 */
		ListPreference callModes;
		ListPreference smsModes;
		CheckBoxPreference vibrateChekBoxPreference;
		CheckBoxPreference ringChekBoxPreference;
		EditTextPreference modeZeroCallPreference;
		EditTextPreference modeZeroSmsOnePreference;
		EditTextPreference modeZeroSmsTwoPreference;
		EditTextPreference modeTwoCallPreference;
		EditTextPreference modeTwoSmsPreference;
		EditTextPreference turnOffEditTextPreference;
		/**
		 * Assigned in onCreate before the ring and vibrate listeners are set, and used by both of
		 * them to read and change the ringer mode.
		 */
		AudioManager audio;
		
		
		//Ads
		private AdView adView;
		
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must run before any findPreference lookup below, because the preferences only exist
			// once the XML has been loaded.
			addPreferencesFromResource(R.xml.preferences);
			
			
	
			
			//return the call modes listPrefernce
			callModes = (ListPreference) getPreferenceManager().findPreference("incomming_call_key_mode");
			
			//get the value of the call modes
			String mode=callModes.getValue();
			
			//get the edit preference of the call modes
			modeZeroCallPreference = (EditTextPreference) getPreferenceManager().findPreference("mode_zero_call");
			// Both call fields are looked up first so that the startup branch below can disable
			// either one.
			modeTwoCallPreference = (EditTextPreference) getPreferenceManager().findPreference("mode_two_call");

			// Startup state for the call fields. "0" leaves only the mode-zero field editable, "1"
			// disables both, and "2" leaves only the mode-two field. Any other value leaves both
			// enabled. For example, a saved "2" means only mode_two_call can be edited.
			if(mode.equals("0"))
			{
				modeTwoCallPreference.setEnabled(false);
				
			}
			else if(mode.equals("1"))
			{
				modeTwoCallPreference.setEnabled(false);
				modeZeroCallPreference.setEnabled(false);
			}
			else if(mode.equals("2"))
			{
				modeZeroCallPreference.setEnabled(false);
				
			}
			
			//set the call modes listener
			callModes.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

				// Applies the same mapping as at startup, but also re-enables the field that the
				// mode allows, since a field disabled earlier stays disabled until something turns
				// it back on.
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					//get the value
					String mode=(String) newValue;
					
					//if mode 0
					if(mode.equals("0"))
					{
						modeTwoCallPreference.setEnabled(false);
						modeZeroCallPreference.setEnabled(true);
						
					}
					//if mode 1
					else if(mode.equals("1"))
					{
						modeZeroCallPreference.setEnabled(false);
						modeTwoCallPreference.setEnabled(false);
					}
					//if mode 2
					else if(mode.equals("2"))
					{
						modeZeroCallPreference.setEnabled(false);
						modeTwoCallPreference.setEnabled(true);
						
					}
					// Returning true accepts the new mode so that it is saved.
					return true;
				}
			});
			//End setting call  modes
			
			//get the sms mode value
			smsModes = (ListPreference) getPreferenceManager().findPreference("incomming_sms_key_mode");
			// The saved SMS mode decides which SMS fields start editable.
			String smsMode=smsModes.getValue();
			modeZeroSmsOnePreference = (EditTextPreference) getPreferenceManager().findPreference("mode_zero_sms_one");
			modeZeroSmsTwoPreference = (EditTextPreference) getPreferenceManager().findPreference("mode_zero_sms_two");
			modeTwoSmsPreference = (EditTextPreference) getPreferenceManager().findPreference("mode_two_sms");

			// Only "0" and "1" are handled here. Under "0" both mode-zero SMS fields keep their
			// enabled state, and any other value leaves all three fields as they are.
			if(smsMode.equals("0"))
			{
				modeTwoSmsPreference.setEnabled(false);
				
			}
			else if(smsMode.equals("1"))
			{
				modeZeroSmsOnePreference.setEnabled(false);
				modeZeroSmsTwoPreference.setEnabled(false);
			}
			
			//set the change listener 
			smsModes.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

				// "0" enables both mode-zero SMS fields and disables the mode-two field, and "1"
				// does the reverse. Any other value changes nothing.
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					//return the new value
					String mode=(String) newValue;
					
					//if mode 0
					if(mode.equals("0"))
					{
						modeTwoSmsPreference.setEnabled(false);
						modeZeroSmsOnePreference.setEnabled(true);
						modeZeroSmsTwoPreference.setEnabled(true);
					}
					//if mode 1
					else if(mode.equals("1"))
					{
						modeZeroSmsOnePreference.setEnabled(false);
						modeZeroSmsTwoPreference.setEnabled(false);
						modeTwoSmsPreference.setEnabled(true);
						
					}
					return true;
				}
			});
			//End setting sms modes
			
			final CheckBoxPreference flashChekBoxPreference = (CheckBoxPreference) getPreferenceManager().findPreference("flash_alert");
			
			//get shared preferences of the activated flash
			flashChekBoxPreference.setChecked(MainActivity.ReadFromSharedPreferencesBoolean(getActivity(),"flash_alert", true));
			
			//if the flash option is disabled
			if(flashChekBoxPreference.isChecked()==false)
			{
				// This runs after the mode branches, so an unchecked flash option disables every
				// call and SMS control whatever the saved modes are.
				CheckBoxPreference incommingCallPreference = (CheckBoxPreference) findPreference("incomming_call_key");
				incommingCallPreference.setEnabled(false);
				
				ListPreference incommingCallModePreference = (ListPreference) findPreference("incomming_call_key_mode");
				incommingCallModePreference.setEnabled(false);
				
				CheckBoxPreference incommingSmsPreference = (CheckBoxPreference) findPreference("incomming_sms_key");
				incommingSmsPreference.setEnabled(false);
				
				ListPreference incommingSmsModePreference = (ListPreference) findPreference("incomming_sms_key_mode");
				incommingSmsModePreference.setEnabled(false);
				
				
				modeZeroCallPreference.setEnabled(false);
				modeTwoCallPreference.setEnabled(false);
				modeZeroSmsOnePreference.setEnabled(false);
				modeZeroSmsTwoPreference.setEnabled(false);
				modeTwoSmsPreference.setEnabled(false);
			}
			
			
			flashChekBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					CheckBoxPreference incommingCallPreference = (CheckBoxPreference) findPreference("incomming_call_key");
					// For a checkbox the new value is a Boolean, so String.valueOf followed by
					// parseBoolean gives back true or false.
					incommingCallPreference.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)));
					
					ListPreference incommingCallModePreference = (ListPreference) findPreference("incomming_call_key_mode");
					// A mode list is enabled only if flash is now on and its incoming checkbox is
					// checked. For example, turning flash on with calls checked and SMS unchecked
					// enables the call list and the mode-zero call field, while the SMS list stays
					// disabled.
					incommingCallModePreference.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)) && incommingCallPreference.isChecked());
					
					CheckBoxPreference incommingSmsPreference = (CheckBoxPreference) findPreference("incomming_sms_key");
					incommingSmsPreference.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)));
					
					ListPreference incommingSmsModePreference = (ListPreference) findPreference("incomming_sms_key_mode");
					incommingSmsModePreference.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)) && incommingSmsPreference.isChecked());
					

					// Mode lists and mode-zero fields follow the new checkbox value while their
					// incoming option is on. Mode-two fields are always disabled here, to match the
					// lists being reset to their first entry below.
					modeZeroCallPreference.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)) && incommingCallPreference.isChecked());
					modeTwoCallPreference.setEnabled(false);
					modeZeroSmsOnePreference.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)) && incommingSmsPreference.isChecked());
					modeZeroSmsTwoPreference.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)) && incommingSmsPreference.isChecked());
					modeTwoSmsPreference.setEnabled(false);
					
					callModes.setValueIndex(0);
					smsModes.setValueIndex(0);
					// Returning true saves the new flash state.
					return true;
				}
			});
			
			//End Flash Pref
			
			
			//preference activated incomming preference
			final CheckBoxPreference incommingCallChekBoxPreference = (CheckBoxPreference) getPreferenceManager().findPreference("incomming_call_key");
			
			//get the saved option
			incommingCallChekBoxPreference.setChecked(MainActivity.ReadFromSharedPreferencesBoolean(getActivity(),"incomming_call_key", true));
			// This runs after the flash block and only disables controls, so a call field ends up
			// disabled if either checkbox is off.
			if(incommingCallChekBoxPreference.isChecked()==false)
			{
				ListPreference pre = (ListPreference) findPreference("incomming_call_key_mode");
				pre.setEnabled(false);
				modeZeroCallPreference.setEnabled(false);
				modeTwoCallPreference.setEnabled(false);
			}
			
			//preference listener
			incommingCallChekBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					
					
					// The list and the mode-zero call field follow newValue alone. The mode-two
					// field is disabled because the list is then reset to its first entry.
					ListPreference pre = (ListPreference) findPreference("incomming_call_key_mode");
					pre.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)));
					modeZeroCallPreference.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)));
					modeTwoCallPreference.setEnabled(false);
					
					// Turning incoming calls on or off puts the call mode back on its first entry.
					callModes.setValueIndex(0);
					
					// Returning true saves the new checkbox state.
					return true;
				}});
			
			//End Call
			
			
			
			//preference activated incomming preference
			final CheckBoxPreference incommingSmsChekBoxPreference = (CheckBoxPreference) getPreferenceManager().findPreference("incomming_sms_key");
			
			//get the saved option
			incommingSmsChekBoxPreference.setChecked(MainActivity.ReadFromSharedPreferencesBoolean(getActivity(),"incomming_sms_key", true));
			// This is the SMS counterpart of the call block above. It only disables controls, and
			// it also puts the SMS list back on its first entry.
			if(incommingSmsChekBoxPreference.isChecked()==false)
			{
				ListPreference pre = (ListPreference) findPreference("incomming_sms_key_mode");
				pre.setEnabled(false);
				modeZeroSmsOnePreference.setEnabled(false);
				modeZeroSmsTwoPreference.setEnabled(false);
				modeTwoSmsPreference.setEnabled(false);
				// Resets the SMS mode to its first entry when incoming SMS is unchecked at
				// startup.
				smsModes.setValueIndex(0);
			
			}
			
			//preference listener
			incommingSmsChekBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					
					
					// The list and both mode-zero SMS fields follow newValue, and the mode-two
					// field is disabled to match the reset list.
					ListPreference pre = (ListPreference) findPreference("incomming_sms_key_mode");
					pre.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)));
					
					modeZeroSmsOnePreference.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)));
					modeZeroSmsTwoPreference.setEnabled(Boolean.parseBoolean(String.valueOf(newValue)));
					modeTwoSmsPreference.setEnabled(false);
					
					smsModes.setValueIndex(0);
					return true;
				}});
			
			//End incomming sms
			
			//preference activated ring
			ringChekBoxPreference = (CheckBoxPreference) getPreferenceManager().findPreference("ring_alert");
			
			//audio
			audio = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			
			//get the status of ring
			ringChekBoxPreference.setChecked(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
			
			//set new listener for preference
			ringChekBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

				// The ring checkbox reads as checked when the ringer is silent. Checking it
				// silences the ringer, and unchecking it restores normal ringing.
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					if(Boolean.parseBoolean(String.valueOf(newValue))==false)
					{
						audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL); 
						
					}
					else{
						audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						// Unchecks vibrate so that the two checkboxes never both show checked. The
						// field is assigned further down in onCreate, before any user change can
						// reach this listener.
						vibrateChekBoxPreference.setChecked(false);
					}
					
					
					return true;
				}});
			//End ring
			
			
			//preference activated vibrate
			vibrateChekBoxPreference = (CheckBoxPreference) getPreferenceManager().findPreference("vibrate_alert");
			
			//get the status of vibrate
			vibrateChekBoxPreference.setChecked(audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
			
			// Checking vibrate puts the ringer in vibrate mode and unchecks ring, and unchecking
			// it returns the ringer to normal.
			vibrateChekBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					if(Boolean.parseBoolean(String.valueOf(newValue))==true)
					{
						audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						ringChekBoxPreference.setChecked(false);
						
					}else
					{
						audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
					
					return true;
				}
			});
			
			//End Sound
			Preference aboutPrefernce = getPreferenceManager().findPreference("dev_by");
			// Opens AboutActivity. Returning true marks the click as handled.
			aboutPrefernce.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					
					//go to about page
					Intent intent = new Intent(getActivity(),AboutActivity.class);
					getActivity().startActivity(intent);
					return true;
				}
			});
			//End about Page
			
			//For video tutorial
			Preference videoPreference = getPreferenceManager().findPreference("video_key");
			videoPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					
					// Opens the address stored in the youtube string resource with whatever app
					// handles ACTION_VIEW for it.
					Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.youtube)));
					startActivity(appIntent);

					
					return true;
				}
			});
			//end youtube
			
			turnOffEditTextPreference = (EditTextPreference) getPreferenceManager().findPreference("turn_off_percentage");
			// Checks the battery turn-off percentage before it is saved. Returning false rejects
			// the typed value.
			turnOffEditTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					
					// Empty or non-numeric text is not saved, so the field keeps its last value.
					int value;
					try {
						// Parsing fails with NumberFormatException on empty text or text like
						// "abc".
						value = Integer.valueOf(((String)newValue));
					} catch (NumberFormatException e) {
						return false;
					}
					
					//Prevent the turn off percentage of the battery to be over the 100
					if(value>100)
					{
						// Out-of-range input is not saved as typed. setText stores the clamped
						// bound instead, so "150" saves 100 and "-5" saves 0, while "40" is
						// accepted as it is.
						turnOffEditTextPreference.setText("100");
						return false;
					}
					//Prevent the turn off percentage of the battery to be less the 0
					else if(value<0)
					{
						turnOffEditTextPreference.setText("0");
						return false;
					}
					
					return true;
				}
			});
			
			
		}
	/*
	 *Return a View 
	 */	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		
			   
			   // Inflates with no parent, which is why the class carries
			   // @SuppressLint("InflateParams"). The ad view is found in this layout and loaded
			   // each time the view is created.
			   final View v = inflater.inflate(R.layout.preferences_layout, null);
	     	   adView = (AdView) v.findViewById(R.id.adview);
	     	   adView.loadAd(new AdRequest.Builder().build());
	       
	       return v;
	   }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		//Replace the Pref view with a frgament view.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
		
		
	}
	

}
