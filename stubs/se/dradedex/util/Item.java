// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.util;

/** A choice of a combo box: a stored value shown by its text. */
public class Item {

	private final Object value;
	private final String text;

	public Item(Object value, String text) {
		this.value = value;
		this.text = text;
	}

	/** An Item of the same value and text as another Item, else of the object itself. */
	public Item(Object o) {
		this(o instanceof Item ? ((Item) o).value : o, String.valueOf(o));
	}

	public Object getValue() {
		return value;
	}

	/** Equal to an Item of the same value, or to the value itself. */
	public boolean equals(Object o) {
		Object other = o instanceof Item ? ((Item) o).value : o;
		return value == null ? other == null : value.equals(other);
	}

	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	public String toString() {
		return text;
	}
}
