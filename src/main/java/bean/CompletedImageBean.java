package bean;

/**
 * One stored image of a completed order, given as the URL the server serves it from.
 */
public class CompletedImageBean {
	String imageUrl;

	/**
	 * The URL is stored as given; nothing here loads or checks it.
	 */
	public CompletedImageBean(String imageUrl) {
		super();
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
