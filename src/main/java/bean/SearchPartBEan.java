/*
 * Holds one catalogue search hit as six Strings set once by the constructor. Five have getters;
 * DisplayName has none, but the fields have package access, so code in the bean package can read
 * any of them directly.
 */
package bean;

/**
 * One part of a catalogue search result. Quantity and price stay Strings, as the server sends
 * them.
 */
public class SearchPartBEan {
	String ItemInternalId, ItemName, DisplayName, ItemDescription, AvailableLocationQuantity, Price;

	public SearchPartBEan(String itemInternalId, String itemName, String displayName,
			String itemDescription, String availableLocationQuantity, String price) {
		super();
		// The fields start with a capital letter and the parameters do not, so these assignments
		// need no this prefix.
		ItemInternalId = itemInternalId;
		ItemName = itemName;
		DisplayName = displayName;
		ItemDescription = itemDescription;
		AvailableLocationQuantity = availableLocationQuantity;
		Price = price;
	}

	public String getItemInternalId() {
		return ItemInternalId;
	}

	public String getItemName() {
		return ItemName;
	}

	public String getItemDescription() {
		return ItemDescription;
	}

	public String getAvailableLocationQuantity() {
		return AvailableLocationQuantity;
	}

	public String getPrice() {
		return Price;
	}

}
