package bean;

/**
 * One drawer row: a title and the drawable resource id of its icon.
 */
public class NavDrawerItem {
	String title;
	/**
	 * A drawable resource id stored as given; nothing here checks it.
	 */
	int icon;

	public NavDrawerItem(String title, int icon) {
		super();
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

}
