/*
 * Carries one row of a service job list: order, customer, vehicle, repair, location, document,
 * delivery and status details, twenty-four strings in all. The full constructor sets every field
 * from positional arguments, the empty one leaves all of them null, and getters and setters expose
 * each field. Nothing is validated or converted, so dates, the viewed flag and the statuses keep
 * whatever text the caller passes.
 */
package bean;

public class ServiceJobListBean {
	/**
	 * All fields share one declaration and have package access. Because the names mix cases, the
	 * getters keep the declared spelling, for example getVIN, getStock_No and getDiliveryDate.
	 */
	String orderId, OrderNo, OrderDate, CustNameID, CustName, CustEmail,
			CustPhone, VehBrandID, VehBrand, VehModelID, VehModel, VIN,
			Stock_No, RepairType, time, ModelYear, Location_ID, DocumentNo,
			color_code, DiliveryDate, veh_category, viewed,ServiceAppStatus,WorkshopAction;

	/**
	 * The twenty-four parameters follow the field order and are passed by position only. Swapping
	 * two adjacent strings, such as vehBrand and vehModelID, still compiles but stores each value
	 * in the other field. The parameters locationid, Color, diliverdate, veh_cat and Viewed map to
	 * Location_ID, color_code, DiliveryDate, veh_category and viewed.
	 */
	public ServiceJobListBean(String orderId, String orderNo,
			String orderDate, String custNameID, String custName,
			String custEmail, String custPhone, String vehBrandID,
			String vehBrand, String vehModelID, String vehModel, String VIN,
			String stock_No, String repairType, String time, String modelYear,String locationid,String documentNo,String Color,
			String diliverdate,String veh_cat,String Viewed,String ServiceAppStatus,String WorkshopAction) {
		super();
		this.orderId = orderId;
		OrderNo = orderNo;
		OrderDate = orderDate;
		CustNameID = custNameID;
		CustName = custName;
		CustEmail = custEmail;
		CustPhone = custPhone;
		this.VehBrandID = vehBrandID;
		this.VehBrand = vehBrand;
		this.VehModelID = vehModelID;
		this.VehModel = vehModel;
		// The parameter VIN shadows its field, as do time, ServiceAppStatus and WorkshopAction
		// below. Without this. these assignments would set each parameter to itself and leave the
		// field null.
		this.VIN = VIN;
		Stock_No = stock_No;
		RepairType = repairType;
		this.time = time;
		ModelYear = modelYear;
		Location_ID=locationid;
		DocumentNo=documentNo;
		color_code=Color;
		DiliveryDate=diliverdate;
		veh_category=veh_cat;
		viewed=Viewed;
		this.ServiceAppStatus=ServiceAppStatus;
		this.WorkshopAction=WorkshopAction;

	}
	/**
	 * Leaves all twenty-four fields null, for callers that fill the bean through its setters.
	 */
	public ServiceJobListBean() {
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getCustNameID() {
		return CustNameID;
	}

	public void setCustNameID(String custNameID) {
		CustNameID = custNameID;
	}

	public String getCustName() {
		return CustName;
	}

	public void setCustName(String custName) {
		CustName = custName;
	}

	public String getCustEmail() {
		return CustEmail;
	}

	public void setCustEmail(String custEmail) {
		CustEmail = custEmail;
	}

	public String getCustPhone() {
		return CustPhone;
	}

	public void setCustPhone(String custPhone) {
		CustPhone = custPhone;
	}

	public String getVehBrandID() {
		return VehBrandID;
	}

	public void setVehBrandID(String vehBrandID) {
		VehBrandID = vehBrandID;
	}

	public String getVehBrand() {
		return VehBrand;
	}

	public void setVehBrand(String vehBrand) {
		VehBrand = vehBrand;
	}

	public String getVehModelID() {
		return VehModelID;
	}

	public void setVehModelID(String vehModelID) {
		VehModelID = vehModelID;
	}

	public String getVehModel() {
		return VehModel;
	}

	public void setVehModel(String vehModel) {
		VehModel = vehModel;
	}

	public String getVIN() {
		return VIN;
	}

	public void setVIN(String VIN) {
		this.VIN = VIN;
	}

	public String getStock_No() {
		return Stock_No;
	}

	public void setStock_No(String stock_No) {
		Stock_No = stock_No;
	}

	public String getRepairType() {
		return RepairType;
	}

	public void setRepairType(String repairType) {
		RepairType = repairType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getModelYear() {
		return ModelYear;
	}

	public void setModelYear(String modelYear) {
		ModelYear = modelYear;
	}
	public String getDocumentNo() {
		return DocumentNo;
	}
	public void setDocumentNo(String documentNo) {
		DocumentNo = documentNo;
	}
	public String getLocation_ID() {
		return Location_ID;
	}
	public void setLocation_ID(String location_ID) {
		Location_ID = location_ID;
	}
	public String getColor_code() {
		return color_code;
	}
	public void setColor_code(String color_code) {
		this.color_code = color_code;
	}
	public String getDiliveryDate() {
		return DiliveryDate;
	}
	public void setDiliveryDate(String diliveryDate) {
		DiliveryDate = diliveryDate;
	}
	public String getVeh_category() {
		return veh_category;
	}
	public void setVeh_category(String veh_category) {
		this.veh_category = veh_category;
	}
	/**
	 * viewed is a string rather than a boolean, and it holds whatever text the caller stored.
	 */
	public String getViewed() {
		return viewed;
	}
	public void setViewed(String viewed) {
		this.viewed = viewed;
	}
	public String getServiceAppStatus() {
		return ServiceAppStatus;
	}
	public void setServiceAppStatus(String serviceAppStatus) {
		ServiceAppStatus = serviceAppStatus;
	}
	public String getWorkshopAction() {
		return WorkshopAction;
	}
	public void setWorkshopAction(String workshopAction) {
		WorkshopAction = workshopAction;
	}

}
