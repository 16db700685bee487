package bean;

/**
 * One recommendation of a completed order with its date and time.
 */
public class CompleteRecomBean {
	String recom, date, time;

	/**
	 * Arguments are stored as given; date and time stay text and are never parsed here.
	 */
	public CompleteRecomBean(String recom, String date, String time) {
		super();
		this.recom = recom;
		this.date = date;
		this.time = time;
	}

	public String getRecom() {
		return recom;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

}
