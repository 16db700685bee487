/*
 * Pairs a reason code id with its display name, both strings set by the constructor and read or
 * replaced through getters and setters.
 */
package bean;

public class ClockInReasonBEan
{
	String ReasonCodeId;
	String ReasonCodeName;

	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance needs
	 * both values up front.
	 */
	public ClockInReasonBEan(String reasonCodeId, String reasonCodeName)
	{
		super();
		ReasonCodeId = reasonCodeId;
		ReasonCodeName = reasonCodeName;

	}

	public String getReasonCodeId()
	{
		return ReasonCodeId;
	}

	public void setReasonCodeId(String reasonCodeId)
	{
		ReasonCodeId = reasonCodeId;
	}

	public String getReasonCodeName()
	{
		return ReasonCodeName;
	}

	public void setReasonCodeName(String reasonCodeName)
	{
		ReasonCodeName = reasonCodeName;
	}

}
