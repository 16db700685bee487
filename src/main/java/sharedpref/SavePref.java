/*
 * Writes app state into the private preferences file "SER", which ReadPref reads back under the
 * same key strings. Each save method opens a fresh editor, puts one value, commits synchronously,
 * records commit's success in result and logs through printlog. Every call commits on its own, so
 * saving several related keys means several disk writes with no atomicity between them. clearall
 * wipes the whole "SER" file in one commit.
 */
package sharedpref;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SavePref {
	Context ctx;
	/**
	 * Must equal ReadPref.myprefs, or the saved values land in a file the reader never opens.
	 */
	String myprefs = "SER";
	private SharedPreferences prefs;
	int mode = Activity.MODE_PRIVATE;
	/**
	 * Holds only the outcome of the most recent commit. Each save resets it to false first, so an
	 * edit that throws leaves false instead of an earlier success.
	 */
	boolean result = false;
	String TAG = "SavePref";

	public SavePref(Context ctx) {
		this.ctx = ctx;
		prefs = this.ctx.getSharedPreferences(myprefs, mode);
	}

	/**
	 * Logs at info level under the tag "SavePref". Most save methods pass the saved value itself,
	 * so it appears in the device log.
	 */
	void printlog(String res) {
		Log.i(TAG, res);
	}

	/**
	 * commit blocks the calling thread until the write finishes and returns true on success,
	 * unlike apply, which returns at once without a result.
	 */
	public void saveLoginToken(boolean res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("login_token", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * Removes every key in "SER", including the login token and all cached job data, but not the
	 * separate "ez" file, so the last email id survives. Getting prefs again returns the same
	 * cached instance for this name. The clear takes effect through one commit and is visible
	 * right away to ReadPref instances.
	 */
	public void clearall() {
		prefs = ctx.getSharedPreferences(myprefs, mode);
		prefs.edit();
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Passing null to putString removes the key, so ReadPref then returns "". printlog would log
	 * the text "null" in that case.
	 */
	public void saveCustomerEmail(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("customer_email", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveCustomerPass(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("customer_pass", res);
		result = editor.commit();
		// Logs only whether the commit succeeded, not the value passed in, unlike the other save
		// methods.
		printlog("customer_pass saved: " + result);
	}

	public void saveCustomerName(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("customer_name", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveCustomerId(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("customer_id", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveLoginTime(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("login_time", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * Overwrites the previous selection; only one clicked order id is kept at a time.
	 */
	public void saveClickOrderId(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("click_order_id", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveClickOrderNo(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("click_order_no", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveClickJobNo(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("click_job_no", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveClickJobID(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("click_job_id", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveClickOrderIdCompleted(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("click_order_id_completed", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveServiceHistoryData(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("service_history", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveClickCustnameId(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cust_nameId", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveClickEquipid(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("equipid", res);
		result = editor.commit();
		printlog("" + res);
	}
	public void saveClickOrderdate(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("orderdate", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * The misspelled key must stay identical to the one in ReadPref.getClickedLoationId.
	 */
	public void saveClickedLoationId(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("click_loatioid", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveClickedDocumentNo(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("click_documnetnno", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * Stored under "checklist_tabdata", a key separate from "completed_checklist", which
	 * saveCompltedChecklist writes.
	 */
	public void saveChecklisttabData(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("checklist_tabdata", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveParttabdata(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("parttab_data", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveDetailData(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("detail_data", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveServiceJoblist(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("service_job_list", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveCompltedJOb(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("completed_job", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * Stored as a boolean, so it must be read with getBoolean; reading this key with getString
	 * throws ClassCastException.
	 */
	public void saveNetCheckVehicleDetail(boolean res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("net_check", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveImagelist(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("image_list", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * Despite the name, this stores a boolean under "travel_start_date", not a date string.
	 */
	public void saveTravelStartDate(boolean res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("travel_start_date", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * Writes "notiCount", which is independent of the "notification_jobCount" key used by
	 * saveNotiCount.
	 */
	public void saveNotificationCount(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("notiCount", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * Counts are stored as strings, so the caller does any number formatting and ReadPref returns
	 * the text unchanged.
	 */
	public void savePendingjobCount(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pending_jobCount", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveCompleteJobCount(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("complete_jobCount", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveImageUploadCount(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("image_uploadcount", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveFromCompleted(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("from_compeleted", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveNotificationHostory(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("noti_histry", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveCompltedChecklist(String  res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("completed_checklist", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveEmpList(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("emp_list", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveTasktypeResoncodeClockin(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("tasktype_reasoncode", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveRecIdClockIn(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("recid_clockin", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveRecomlistdata(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("save_recom_datalist", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveHomeData(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("save_homedata", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * This key and the four alreadyclocin_* keys after it each get their own commit. A caller that
	 * records a clock-in through several of them makes one write per key, and a read in between
	 * can see a mixed set.
	 */
	public void saveAlreadyClockin(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("alreadyclocin", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveAlreadyClockinJobId(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("alreadyclocin_jobId", res);
		result = editor.commit();
		printlog("" + res);
	}
	public void saveAlreadyClockinJobNo(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("alreadyclocin_jobNo", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * The key "select_laststatisID" must match ReadPref.getClockInSelectLAstStatusID character for
	 * character.
	 */
	public void saveClockInSelectLAstStatusID(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("select_laststatisID", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveAlreadyClockinSYNC(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("alreadyclocin_sync", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveAlreadyClockinOrderNo(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("alreadyclocin_orderno", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * Writes "notification_jobCount", read back by ReadPref.getNotiCount.
	 */
	public void saveNotiCount(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("notification_jobCount", res);
		result = editor.commit();
		printlog("" + res);
	}

	public void saveViewNotiCount(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("notification_viewcount", res);
		result = editor.commit();
		printlog("" + res);
	}

	/**
	 * The last key in "SER"; it is cleared along with the rest by clearall.
	 */
	public void saveClockinRemrskDate(String res) {
		result = false;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("clockinremrks_date", res);
		result = editor.commit();
		printlog("" + res);
	}
}
