/*
 * Holds one clock-in record as nine plain strings: the repair job, the clock-in and clock-out date
 * and time, a duration, a task type, a reason code and a productive marker. Values go in through
 * the constructor or the setters and come out through matching getters. Nothing is parsed, checked
 * or derived, so the duration is stored as given and is not computed from the dates.
 */
package bean;

public class ClockInHistoryBean
{
	/**
	 * Fields have package access, so other classes in package bean can read or change them without
	 * going through the setters.
	 */
	String RepairJob;
	String ClockInDate;
	String ClockInTime;
	String ClockOutDate;
	String ClockOutTime;
	String Duration;
	String TaskType;
	String ReasonCode;
	String Productive;

	public String getRepairJob()
	{
		return RepairJob;
	}

	public void setRepairJob(String repairJob)
	{
		RepairJob = repairJob;
	}

	public String getClockInDate()
	{
		return ClockInDate;
	}

	public void setClockInDate(String clockInDate)
	{
		ClockInDate = clockInDate;
	}

	public String getClockInTime()
	{
		return ClockInTime;
	}

	public void setClockInTime(String clockInTime)
	{
		ClockInTime = clockInTime;
	}

	public String getClockOutDate()
	{
		return ClockOutDate;
	}

	public void setClockOutDate(String clockOutDate)
	{
		ClockOutDate = clockOutDate;
	}

	public String getClockOutTime()
	{
		return ClockOutTime;
	}

	public void setClockOutTime(String clockOutTime)
	{
		ClockOutTime = clockOutTime;
	}

	public String getDuration()
	{
		return Duration;
	}

	public void setDuration(String duration)
	{
		Duration = duration;
	}

	public String getTaskType()
	{
		return TaskType;
	}

	public void setTaskType(String taskType)
	{
		TaskType = taskType;
	}

	public String getReasonCode()
	{
		return ReasonCode;
	}

	public void setReasonCode(String reasonCode)
	{
		ReasonCode = reasonCode;
	}

	public String getProductive()
	{
		return Productive;
	}

	public void setProductive(String productive)
	{
		Productive = productive;
	}

	/**
	 * Takes the nine values in the same order as the fields are declared; null or empty strings
	 * are stored unchanged.
	 */
	public ClockInHistoryBean(String repairJob, String clockInDate, String clockInTime, String clockOutDate, String clockOutTime, String duration, String taskType, String reasonCode, String productive)
	{
		super();
		RepairJob = repairJob;
		ClockInDate = clockInDate;
		ClockInTime = clockInTime;
		ClockOutDate = clockOutDate;
		ClockOutTime = clockOutTime;
		Duration = duration;
		TaskType = taskType;
		ReasonCode = reasonCode;
		Productive = productive;
	}

}
