/*
 * Holds one selected part as strings: name, description, required quantity, price, part id and a
 * separate database key. The five-argument constructor leaves db_keyId null, so that value must be
 * set through setDb_keyId. The no-argument constructor leaves every field null so the bean can be
 * filled through its setters.
 */
package bean;

public class SelectPartBean {

	/**
	 * Quantity and price are strings, so callers have to parse them before doing any arithmetic.
	 */
	String part_name,db_keyId,part_desc,req_quantity,part_price,part_Id;

	public String getPart_name() {
		return part_name;
	}

	public void setPart_name(String part_name) {
		this.part_name = part_name;
	}

	public String getPart_desc() {
		return part_desc;
	}

	public void setPart_desc(String part_desc) {
		this.part_desc = part_desc;
	}

	public String getReq_quantity() {
		return req_quantity;
	}

	public void setReq_quantity(String req_quantity) {
		this.req_quantity = req_quantity;
	}

	public SelectPartBean(String part_name,String part_desc,
			String req_quantity,String part_price,String part_Id) {
		this.part_name = part_name;
		this.part_desc = part_desc;
		this.req_quantity = req_quantity;
		this.part_price = part_price;
		this.part_Id = part_Id;
	}
	
	public SelectPartBean() {
		
	}

	

	public String getPart_price() {
		return part_price;
	}

	public void setPart_price(String part_price) {
		this.part_price = part_price;
	}

	public String getPart_Id() {
		return part_Id;
	}

	public void setPart_Id(String part_Id) {
		this.part_Id = part_Id;
	}

	public String getDb_keyId() {
		return db_keyId;
	}

	public void setDb_keyId(String db_keyId) {
		this.db_keyId = db_keyId;
	}

}
