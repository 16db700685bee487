package sharedpref;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ReadPref {


	Context ctx;
	String myprefs = "SER";
	private SharedPreferences prefs;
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
		prefs = this.ctx.getSharedPreferences(myprefs, mode);
	}

	public boolean getLoginToken() {
		return prefs.getBoolean("login_token", false);
	}

	public String getCustomerEmail() {
		res = "";
		res = prefs.getString("customer_email", "");
		return res;
	}


	public String getCustomerPass() {
		res = "";
		res = prefs.getString("customer_pass", "");
		return res;
	}

		public String getCustomerName() {
		res = "";
		res = prefs.getString("customer_name", "");
		return res;
	}

	public String getCustomerId() {
		res = "";
		res = prefs.getString("customer_id", "");
		return res;
	}

	public String getLoginTime() {
		res = "";
		res = prefs.getString("login_time", "");
		return res;
	}

	public String getClickedOrderId() {
		res = "";
		res = prefs.getString("click_order_id", "");
		return res;
	}

	public String getClickOrderNo() {
		res = "";
		res = prefs.getString("click_order_no", "");
		return res;
	}

	public String getClickJobNo() {
		res = "";
		res = prefs.getString("click_job_no", "");
		return res;
	}

	public String getClickJobID() {
		res = "";
		res = prefs.getString("click_job_id", "");
		return res;
	}

	public String getClickOrderIdCompleted() {
		res = "";
		res = prefs.getString("click_order_id_completed", "");
		return res;
	}

	public String getServiceHistoryData() {
		res = "";
		res = prefs.getString("service_history", "");
		return res;
	}

	public String getClickCustnameId() {
		res = "";
		res = prefs.getString("cust_nameId", "");
		return res;
	}

	public String getClickEquipid() {
		res = "";
		res = prefs.getString("equipid", "");
		return res;
	}

	public String getClickedLoationId() {
		res = "";
		res = prefs.getString("click_loatioid", "");
		return res;
	}
	public String getClickOrderdate() {
		res = "";
		res = prefs.getString("orderdate", "");
		return res;
	}

	public String getClickedDocumentNo() {
		res = "";
		res = prefs.getString("click_documnetnno", "");
		return res;
	}

	public String getParttabdata() {
		res = "";
		res = prefs.getString("parttab_data", "");
		return res;
	}

	public String getServiceJoblist() {
		res = "";
		res = prefs.getString("service_job_list", "");
		return res;
	}

	public String getDetailData() {
		res = "";
		res = prefs.getString("detail_data", "");
		return res;
	}

	public String getImagelist() {
		res = "";
		res = prefs.getString("image_list", "");
		return res;
	}

	public boolean getNetCheckVehicleDetail() {
		return prefs.getBoolean("net_check", false);
	}

	public String getNotificationCount() {
		res = "";
		res = prefs.getString("notiCount", "");
		return res;
	}

	public String getPendingjobCount() {
		res = "";
		res = prefs.getString("pending_jobCount", "");
		return res;
	}

	public String getCompleteJobCount() {
		res = "";
		res = prefs.getString("complete_jobCount", "");
		return res;
	}

	public String getImageUploadCount() {
		res = "";
		res = prefs.getString("image_uploadcount", "");
		return res;
	}

	public String getCompltedJOb() {
		res = "";
		res = prefs.getString("completed_job", "");
		return res;
	}

	public String getFromCompleted() {
		res = "";
		res = prefs.getString("from_compeleted", "");
		return res;
	}

	public String getNotificationHostory() {
		res = "";
		res = prefs.getString("noti_histry", "");
		return res;
	}

	public String getCompltedChecklist() {
		res = "";
		res = prefs.getString("completed_checklist", "");
		return res;
	}

	public String getEmpList() {
		res = "";
		res = prefs.getString("emp_list", "");
		return res;
	}

	public String getTasktypeResoncodeClockin() {
		res = "";
		res = prefs.getString("tasktype_reasoncode", "");
		return res;
	}

	public String getRecIdClockIn() {
		res = "";
		res = prefs.getString("recid_clockin", "");
		return res;
	}

	public String getRecomlistdata() {
		res = "";
		res = prefs.getString("save_recom_datalist", "");
		return res;
	}
	public String getHomeData() {
		res = "";
		res = prefs.getString("save_homedata", "");
		return res;
	}

	public String getAlreadyClockin() {
		res = "";
		res = prefs.getString("alreadyclocin", "");
		return res;
	}

	public String getAlreadyClockinJobId() {
		res = "";
		res = prefs.getString("alreadyclocin_jobId", "");
		return res;
	}

	public String getAlreadyClockinJobNo() {
		res = "";
		res = prefs.getString("alreadyclocin_jobNo", "");
		return res;
	}
	public String getClockInSelectLAstStatusID() {
		res = "";
		res = prefs.getString("select_laststatisID", "");
		return res;
	}

	public String getAlreadyClockinSYNC() {
		res = "";
		res = prefs.getString("alreadyclocin_sync", "");
		return res;
	}

	public String getAlreadyClockinOrderNo() {
		res = "";
		res = prefs.getString("alreadyclocin_orderno", "");
		return res;
	}

	public String getNotiCount() {
		res = "";
		res = prefs.getString("notification_jobCount", "");
		return res;
	}

	public String getViewNotiCount() {
		res = "";
		res = prefs.getString("notification_viewcount", "");
		return res;
	}

	public String getClockinRemrskDate() {
		res = "";
		res = prefs.getString("clockinremrks_date", "");
		return res;
	}
}
