/*
 * Reads the last saved email id from the separate preferences file "ez", written by
 * SavePrefForLocation, and returns "" if none. Because it lives outside "SER", SavePref.clearall
 * leaves it in place.
 */
package sharedpref;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ReadPrefForLocatioon {


	Context ctx;
	String myprefs = "ez";
	private SharedPreferences prefs;
	int mode = Activity.MODE_PRIVATE;
	boolean result = false;
	String TAG = "ReadPref";

	/******************* Integer *******************/
	int resInt;
	int z;

	/******************* String *******************/
	String res = "";

	public ReadPrefForLocatioon(Context ctx) {
		this.ctx = ctx;
		prefs = this.ctx.getSharedPreferences(myprefs, mode);
	}

	public String getLastEmailId() {
		res = prefs.getString("lastemailid", "");
		return res;
	}
}
