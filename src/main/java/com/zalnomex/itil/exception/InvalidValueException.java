package com.zalnomex.itil.exception;

/**
 * Exception thrown when a parameter contains an invalid (or no) value.
 */
public class InvalidValueException extends Exception
{
	/**
	 * Fixed serial id. The class adds no state beyond Exception's.
	 */
	private static final long serialVersionUID = 1L;

	public InvalidValueException()
	{
		super();
	}

	public InvalidValueException(String errMsg)
	{
		super(errMsg);
	}
}
