/*
 * Reads back the values that SavePref writes into the app-private preferences file "SER", with one
 * getter per key. Each getter looks up a fixed key string. When the key was never written or
 * clearall has wiped it, it returns "" for strings and false for booleans. A key must match
 * SavePref's spelling exactly, or the getter quietly returns the default. Counts and flags such as
 * the clock-in values are stored as strings, so callers convert them.
 */
package sharedpref;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ReadPref {


	Context ctx;
	/**
	 * File name of the preference store, which must equal SavePref.myprefs so both classes see the
	 * same key-value data.
	 */
	String myprefs = "SER";
	private SharedPreferences prefs;
	/**
	 * MODE_PRIVATE limits the file to this app.
	 */
	int mode = Activity.MODE_PRIVATE;
	boolean result = false;
	String TAG = "ReadPref";

	/******************* Integer *******************/
	int resInt;
	int z;

	/******************* String *******************/
	String res = "";

	public ReadPref(Context ctx) {
		this.ctx = ctx;
		// The instance is fetched once here. Android hands back the same cached object for the
		// same file name within the process, so values committed later by a SavePref are still
		// seen by this reader.
		prefs = this.ctx.getSharedPreferences(myprefs, mode);
	}

	/**
	 * Returns false both when false was saved and when nothing was ever saved, so callers cannot
	 * tell a fresh install from an explicit logout.
	 */
	public boolean getLoginToken() {
		return prefs.getBoolean("login_token", false);
	}

	public String getCustomerEmail() {
		// The value passes through the shared field res, which every string getter overwrites, so
		// res only ever holds the last value read.
		res = prefs.getString("customer_email", "");
		return res;
	}


	public String getCustomerPass() {
		res = prefs.getString("customer_pass", "");
		return res;
	}

		public String getCustomerName() {
		res = prefs.getString("customer_name", "");
		return res;
	}

	public String getCustomerId() {
		res = prefs.getString("customer_id", "");
		return res;
	}

	public String getLoginTime() {
		res = prefs.getString("login_time", "");
		return res;
	}

	public String getClickedOrderId() {
		res = prefs.getString("click_order_id", "");
		return res;
	}

	public String getClickOrderNo() {
		res = prefs.getString("click_order_no", "");
		return res;
	}

	public String getClickJobNo() {
		res = prefs.getString("click_job_no", "");
		return res;
	}

	public String getClickJobID() {
		res = prefs.getString("click_job_id", "");
		return res;
	}

	public String getClickOrderIdCompleted() {
		res = prefs.getString("click_order_id_completed", "");
		return res;
	}

	public String getServiceHistoryData() {
		res = prefs.getString("service_history", "");
		return res;
	}

	public String getClickCustnameId() {
		res = prefs.getString("cust_nameId", "");
		return res;
	}

	public String getClickEquipid() {
		res = prefs.getString("equipid", "");
		return res;
	}

	/**
	 * The key is spelled "click_loatioid" to match saveClickedLoationId; changing the spelling on
	 * one side alone makes this always return "".
	 */
	public String getClickedLoationId() {
		res = prefs.getString("click_loatioid", "");
		return res;
	}
	public String getClickOrderdate() {
		res = prefs.getString("orderdate", "");
		return res;
	}

	/**
	 * "click_documnetnno" must stay identical to the key in saveClickedDocumentNo.
	 */
	public String getClickedDocumentNo() {
		res = prefs.getString("click_documnetnno", "");
		return res;
	}

	public String getParttabdata() {
		res = prefs.getString("parttab_data", "");
		return res;
	}

	public String getServiceJoblist() {
		res = prefs.getString("service_job_list", "");
		return res;
	}

	public String getDetailData() {
		res = prefs.getString("detail_data", "");
		return res;
	}

	public String getImagelist() {
		res = prefs.getString("image_list", "");
		return res;
	}

	public boolean getNetCheckVehicleDetail() {
		return prefs.getBoolean("net_check", false);
	}

	/**
	 * Reads "notiCount", which is a different value from the "notification_jobCount" returned by
	 * getNotiCount below.
	 */
	public String getNotificationCount() {
		res = prefs.getString("notiCount", "");
		return res;
	}

	/**
	 * The count comes back as a string and is "" when unset, which Integer.parseInt rejects, so a
	 * caller that parses it must handle that case.
	 */
	public String getPendingjobCount() {
		res = prefs.getString("pending_jobCount", "");
		return res;
	}

	public String getCompleteJobCount() {
		res = prefs.getString("complete_jobCount", "");
		return res;
	}

	public String getImageUploadCount() {
		res = prefs.getString("image_uploadcount", "");
		return res;
	}

	public String getCompltedJOb() {
		res = prefs.getString("completed_job", "");
		return res;
	}

	public String getFromCompleted() {
		res = prefs.getString("from_compeleted", "");
		return res;
	}

	public String getNotificationHostory() {
		res = prefs.getString("noti_histry", "");
		return res;
	}

	public String getCompltedChecklist() {
		res = prefs.getString("completed_checklist", "");
		return res;
	}

	public String getEmpList() {
		res = prefs.getString("emp_list", "");
		return res;
	}

	public String getTasktypeResoncodeClockin() {
		res = prefs.getString("tasktype_reasoncode", "");
		return res;
	}

	public String getRecIdClockIn() {
		res = prefs.getString("recid_clockin", "");
		return res;
	}

	public String getRecomlistdata() {
		res = prefs.getString("save_recom_datalist", "");
		return res;
	}
	public String getHomeData() {
		res = prefs.getString("save_homedata", "");
		return res;
	}

	/**
	 * This value and the four alreadyclocin_* values after it are written by separate SavePref
	 * commits, so together they are not updated atomically.
	 */
	public String getAlreadyClockin() {
		res = prefs.getString("alreadyclocin", "");
		return res;
	}

	public String getAlreadyClockinJobId() {
		res = prefs.getString("alreadyclocin_jobId", "");
		return res;
	}

	public String getAlreadyClockinJobNo() {
		res = prefs.getString("alreadyclocin_jobNo", "");
		return res;
	}
	public String getClockInSelectLAstStatusID() {
		res = prefs.getString("select_laststatisID", "");
		return res;
	}

	public String getAlreadyClockinSYNC() {
		res = prefs.getString("alreadyclocin_sync", "");
		return res;
	}

	public String getAlreadyClockinOrderNo() {
		res = prefs.getString("alreadyclocin_orderno", "");
		return res;
	}

	/**
	 * Reads "notification_jobCount", not "notiCount"; the two counters are independent.
	 */
	public String getNotiCount() {
		res = prefs.getString("notification_jobCount", "");
		return res;
	}

	public String getViewNotiCount() {
		res = prefs.getString("notification_viewcount", "");
		return res;
	}

	/**
	 * Returns "" until saveClockinRemrskDate has stored a value.
	 */
	public String getClockinRemrskDate() {
		res = prefs.getString("clockinremrks_date", "");
		return res;
	}
}
