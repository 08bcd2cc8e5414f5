package com.zalnomex.itil.exception;

/**
 * Exception thrown when a database access (connection, statement or transaction) fails.
 */
public class DAOException extends Exception
{
	/**
	 * Fixed serial id. The class adds no state beyond Exception's.
	 */
	private static final long serialVersionUID = 1L;

	public DAOException(String errMsg)
	{
		super(errMsg);
	}

	public DAOException(String errMsg, Throwable cause)
	{
		super(errMsg, cause);
	}

	public DAOException(Throwable cause)
	{
		super(cause);
	}
}
