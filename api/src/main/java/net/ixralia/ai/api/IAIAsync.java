/*
 * Callback form of IAI, whose handler receives the AIActionResponse of execute.
 */
package net.ixralia.ai.api;

import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.api.BMAsyncApi;

@BMAsyncApi(IAI.class)
public interface IAIAsync {
	void execute(String actionId, AIActionRequest request, AsyncHandler<AIActionResponse> handler);
}
