/*
 * Describes a task type for clock-in as an id, a name and a reason-check string, all set together
 * by the single constructor.
 */
package bean;

public class RepairTaskClockinBEan
{
	String TaskTypeId;
	String TaskTypeName;
	/**
	 * Kept as a string, not a boolean; nothing in this class gives its value any meaning.
	 */
	String ReasonCheck;

	public RepairTaskClockinBEan(String taskTypeId, String taskTypeName, String reasonCheck)
	{
		super();
		TaskTypeId = taskTypeId;
		TaskTypeName = taskTypeName;
		ReasonCheck = reasonCheck;
	}

	public String getTaskTypeId()
	{
		return TaskTypeId;
	}

	public void setTaskTypeId(String taskTypeId)
	{
		TaskTypeId = taskTypeId;
	}

	public String getTaskTypeName()
	{
		return TaskTypeName;
	}

	public void setTaskTypeName(String taskTypeName)
	{
		TaskTypeName = taskTypeName;
	}

	public String getReasonCheck()
	{
		return ReasonCheck;
	}

	public void setReasonCheck(String reasonCheck)
	{
		ReasonCheck = reasonCheck;
	}

}
