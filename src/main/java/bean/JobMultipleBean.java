/*
 * Carries one task of a job as six strings: id, name, description, time and the in and out HMR
 * readings. The constructor fills all six, and getters and setters expose them. No arithmetic is
 * done between the in and out readings.
 */
package bean;

public class JobMultipleBean
{
	String TaskId;
	String TaskName;
	String TaskDescription;
	String TaskTime;
	String InHMR;
	String OUTHMR;

	/**
	 * Parameter names differ from the field names: tasktime feeds TaskTime, inHrm feeds InHMR and
	 * outHrm feeds OUTHMR. Each value is stored as given.
	 */
	public JobMultipleBean(String taskId, String taskName, String taskDescription,String tasktime,String inHrm,String outHrm)
	{
		super();
		TaskId = taskId;
		TaskName = taskName;
		TaskDescription = taskDescription;
		TaskTime=tasktime;
		InHMR=inHrm;
		OUTHMR=outHrm;
	}

	public String getTaskName()
	{
		return TaskName;
	}

	public void setTaskName(String taskName)
	{
		TaskName = taskName;
	}

	public String getTaskDescription()
	{
		return TaskDescription;
	}

	public void setTaskDescription(String taskDescription)
	{
		TaskDescription = taskDescription;
	}

	public String getTaskId()
	{
		return TaskId;
	}

	public void setTaskId(String taskId)
	{
		TaskId = taskId;
	}

	public String getTaskTime() {
		return TaskTime;
	}

	public void setTaskTime(String taskTime) {
		TaskTime = taskTime;
	}

	public String getInHMR() {
		return InHMR;
	}

	public void setInHMR(String inHMR) {
		InHMR = inHMR;
	}

	public String getOUTHMR() {
		return OUTHMR;
	}

	public void setOUTHMR(String OUTHMR) {
		this.OUTHMR = OUTHMR;
	}

	

}
