package bean;

/**
 * One mechanic remark of an order. remarksId is the server id ("" for a remark not yet synced);
 * dbPrimaryId is the local row id, set only for rows read from the database (0 otherwise).
 */
public class RemarksClockInBean {
	String orderId, jobId, jobName, remarks, time, date, remarksId;
	/**
	 * Left 0 by the constructor; only setDbPrimaryId sets it.
	 */
	int dbPrimaryId;

	/**
	 * Time comes before date here, the reverse of the database insert.
	 */
	public RemarksClockInBean(String orderId, String jobId, String jobName, String remarks,
			String time, String date, String remarksId) {
		super();
		this.orderId = orderId;
		this.jobId = jobId;
		this.jobName = jobName;
		this.remarks = remarks;
		this.time = time;
		this.date = date;
		this.remarksId = remarksId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getJobName() {
		return jobName;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getTime() {
		return time;
	}

	/**
	 * "" when the remark follows another of the same date, so the date is shown once per group.
	 */
	public String getDate() {
		return date;
	}

	/**
	 * Overwrites the stored date; once set to "" the bean no longer holds its own date.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public String getRemarksId() {
		return remarksId;
	}

	public int getDbPrimaryId() {
		return dbPrimaryId;
	}

	public void setDbPrimaryId(int dbPrimaryId) {
		this.dbPrimaryId = dbPrimaryId;
	}

}
