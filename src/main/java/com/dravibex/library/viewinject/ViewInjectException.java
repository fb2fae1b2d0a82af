/*
 * An unchecked exception with a message, so callers need not declare it.
 */
package com.dravibex.library.viewinject;

public class ViewInjectException extends RuntimeException {

	private static final long serialVersionUID = -3957558668444762668L;

	public ViewInjectException(String detailMessage) {
		super(detailMessage);
	}
}
