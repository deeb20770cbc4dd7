// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.util;

/** Thrown when the skin UI's values can't be copied to the engine. */
public class BeanBinderException extends Exception {

	public BeanBinderException(String message, Throwable cause) {
		super(message, cause);
	}
}
