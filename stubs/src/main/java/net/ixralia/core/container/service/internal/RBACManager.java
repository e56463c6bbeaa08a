/*
 * Stand-in for the Ixralia server: its access control. A session may read the containers that its
 * security context lists, and nothing else.
 */
package net.ixralia.core.container.service.internal;

import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.rest.BmContext;

public class RBACManager {
	private final BmContext context;
	private final String containerUid;

	private RBACManager(BmContext context, String containerUid) {
		this.context = context;
		this.containerUid = containerUid;
	}

	public static RBACManager forContext(BmContext context) {
		return new RBACManager(context, null);
	}

	public RBACManager forContainer(String containerUid) {
		return new RBACManager(context, containerUid);
	}

	public void check(String verb) {
		var security = context.getSecurityContext();
		if (!security.readableContainers().contains(containerUid)) {
			throw new ServerFault(security.subject() + " may not " + verb + " container " + containerUid,
					ErrorCode.PERMISSION_DENIED);
		}
	}
}
