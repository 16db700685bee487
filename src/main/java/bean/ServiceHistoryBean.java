/*
 * Holds one service-history row as strings: an order number and id, repair type, transaction date,
 * equipment id, document number and customer id, all set by the constructor.
 */
package bean;

public class ServiceHistoryBean
{
	/**
	 * orderNo is read and written through getDocument_Numer and setDocument_Numer, not through a
	 * getOrderNo pair. DocumentNo is a separate field with its own accessors.
	 */
	String orderNo;
	String OrderId;
	String RepairType;
	String Transaction_Date;
	String EquipmentId;
	String DocumentNo;
	String CustId;
	
	/**
	 * The first argument, OrderNo, feeds the field orderNo. The parameters EquipmentId, DocumentNo
	 * and CustId shadow their fields, which is why those assignments need the this. prefix.
	 */
	public ServiceHistoryBean(String OrderNo, String orderId, String repairType, String transaction_Date, String EquipmentId,
			String DocumentNo,String CustId)
	{
		super();
		this.orderNo = OrderNo;
		OrderId = orderId;
		RepairType = repairType;
		Transaction_Date = transaction_Date;
		this.EquipmentId = EquipmentId;
		this.DocumentNo = DocumentNo;
		this.CustId = CustId;
	}

	public String getDocument_Numer()
	{
		return orderNo;
	}

	public void setDocument_Numer(String document_Numer)
	{
		this.orderNo = document_Numer;
	}

	public String getOrderId()
	{
		return OrderId;
	}

	public void setOrderId(String orderId)
	{
		OrderId = orderId;
	}

	public String getRepairType()
	{
		return RepairType;
	}

	public void setRepairType(String repairType)
	{
		RepairType = repairType;
	}

	public String getTransaction_Date()
	{
		return Transaction_Date;
	}

	public void setTransaction_Date(String transaction_Date)
	{
		Transaction_Date = transaction_Date;
	}

	public String getEquipmentId()
	{
		return EquipmentId;
	}

	public void setEquipmentId(String equipmentId)
	{
		EquipmentId = equipmentId;
	}

	public String getDocumentNo()
	{
		return DocumentNo;
	}

	public void setDocumentNo(String documentNo)
	{
		DocumentNo = documentNo;
	}

	public String getCustId()
	{
		return CustId;
	}

	public void setCustId(String custId)
	{
		CustId = custId;
	}

}
