/*
 * Saves the last email id into the private preferences file "ez", which ReadPrefForLocatioon
 * reads. Because it is a separate file, SavePref.clearall leaves it untouched. The write commits
 * synchronously and logs the value.
 */
package sharedpref;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SavePrefForLocation {
	Context ctx;
	String myprefs = "ez";
	private SharedPreferences prefss;
	int modee = Activity.MODE_PRIVATE;
	boolean result = false;
	/**
	 * Shares the "SavePref" log tag, so its entries mix with SavePref's in the log.
	 */
	String TAG = "SavePref";

	public SavePrefForLocation(Context ctx) {
		this.ctx = ctx;
		prefss = this.ctx.getSharedPreferences(myprefs, modee);
	}

	void printlog(String res) {
		Log.i(TAG, res);
	}

	public void saveLastEmailId(String res) {
		result = false;
		SharedPreferences.Editor editor = prefss.edit();
		editor.putString("lastemailid", res);
		result = editor.commit();
		printlog("" + res);
	}


}
