/* Stand-in for the Ixralia server: its unchecked fault, with an error code. */
package net.ixralia.core.api.fault;

import java.sql.SQLException;

@SuppressWarnings("serial")
public class ServerFault extends RuntimeException {
	private final ErrorCode code;

	public ServerFault(String message) {
		this(message, ErrorCode.UNKNOWN);
	}

	public ServerFault(String message, ErrorCode code) {
		super(message);
		this.code = code;
	}

	public ErrorCode getCode() {
		return code;
	}

	public static ServerFault sqlFault(SQLException e) {
		ServerFault fault = new ServerFault(e.getMessage(), ErrorCode.SQL_ERROR);
		fault.initCause(e);
		return fault;
	}
}
