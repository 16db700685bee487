package bean;

/**
 * One operation of the local clock-in log of a job (table tableallclockin). All values are kept as
 * the Strings they were stored with.
 */
public class ClockInBean {
	String operation, date, time, operationId, jobId, orderNo, reasonId, jobNo;

	/**
	 * Argument order is operation, date, time, operation (task type) id, job id, order no, reason
	 * id, job no; all are Strings, so a swapped argument still compiles.
	 */
	public ClockInBean(String operation, String date, String time, String operationId,
			String jobId, String orderNo, String reasonId, String jobNo) {
		super();
		// No argument is checked. Null or empty Strings are stored as given, and ClockInAdapter
		// shows them as they are.
		this.operation = operation;
		this.date = date;
		this.time = time;
		this.operationId = operationId;
		this.jobId = jobId;
		this.orderNo = orderNo;
		this.reasonId = reasonId;
		this.jobNo = jobNo;
	}

	public String getOperation() {
		return operation;
	}

	/**
	 * The value is returned as stored. No date parsing or format check happens here.
	 */
	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	/**
	 * The task type id of this operation; the newest row's value is the last status of the job.
	 */
	public String getOperationId() {
		return operationId;
	}

}
