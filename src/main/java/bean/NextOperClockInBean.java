/*
 * Holds an id and name pair for a next-operation type as two strings, filled by the constructor
 * and read or replaced through getters and setters.
 */
package bean;

public class NextOperClockInBean
{
	String NexTypeId;
	String NextTypeName;

	public String getNexTypeId()
	{
		return NexTypeId;
	}

	public void setNexTypeId(String nexTypeId)
	{
		NexTypeId = nexTypeId;
	}

	public String getNextTypeName()
	{
		return NextTypeName;
	}

	public void setNextTypeName(String nextTypeName)
	{
		NextTypeName = nextTypeName;
	}

	public NextOperClockInBean(String nexTypeId, String nextTypeName)
	{
		super();
		NexTypeId = nexTypeId;
		NextTypeName = nextTypeName;
	}

}
