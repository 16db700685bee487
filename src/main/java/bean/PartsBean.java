package bean;

/**
 * One part already on an order. Quantity is kept as text.
 */
public class PartsBean {
	String item, description, quantity, taskJob;

	/**
	 * Argument order is item, description, quantity, taskJob; quantity is never parsed, so any
	 * text is kept.
	 */
	public PartsBean(String item, String description, String quantity, String taskJob) {
		super();
		this.item = item;
		this.description = description;
		this.quantity = quantity;
		this.taskJob = taskJob;
	}

	public String getItem() {
		return item;
	}

	public String getDescription() {
		return description;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getTaskJob() {
		return taskJob;
	}

}
