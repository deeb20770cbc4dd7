// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.tags;

/** Thrown when a template expression can't be evaluated. */
public class ElementException extends Exception {

	public ElementException(String message, Throwable cause) {
		super(message, cause);
	}
}
