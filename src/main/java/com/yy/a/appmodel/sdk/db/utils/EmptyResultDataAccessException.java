/*
 * An IncorrectResultSizeDataAccessException whose second size argument is always 0, so callers
 * give only the expected size and an optional message.
 */
package com.yy.a.appmodel.sdk.db.utils;

public class EmptyResultDataAccessException extends IncorrectResultSizeDataAccessException {

	private static final long serialVersionUID = -3639391939718268362L;

	public EmptyResultDataAccessException(int expectedSize) {
		super(expectedSize, 0);
	}
	
	public EmptyResultDataAccessException(String message, int expectedSize) {
		super(message, expectedSize, 0);
	}


}
