/* Stand-in for the Ixralia server: the error codes that a ServerFault carries. */
package net.ixralia.core.api.fault;

public enum ErrorCode {
	UNKNOWN, AUTHENTICATION_FAIL, INVALID_PARAMETER, NOT_FOUND, PERMISSION_DENIED, SQL_ERROR
}
