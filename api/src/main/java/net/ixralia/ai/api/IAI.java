/*
 * Exposes action execution as a REST resource under /ai.
 */
package net.ixralia.ai.api;

import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;

import net.ixralia.core.api.BMApi;
import net.ixralia.core.api.SafeInVirtualThread;

@BMApi(version = "3")
@Path("/ai")
public interface IAI {

	/**
	 * Takes the action id from the URL path, while the unannotated request parameter is read from
	 * the POST body.
	 */
	@Path("actions/{actionId}/_execute")
	@POST
	@SafeInVirtualThread
	public AIActionResponse execute(@PathParam("actionId") String actionId, AIActionRequest request);
}
