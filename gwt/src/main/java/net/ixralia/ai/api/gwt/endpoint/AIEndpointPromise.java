/*
 * Turns the callback-based execute of an IAIAsync into a CompletableFuture: each call creates a
 * new future, which the handler completes on success or failure, and returns it before the
 * delegate replies.
 */
package net.ixralia.ai.api.gwt.endpoint;

import java.util.concurrent.CompletableFuture;

import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.AIActionResponse;
import net.ixralia.ai.api.IAIAsync;
import net.ixralia.ai.api.IAIPromise;
import net.ixralia.core.api.AsyncHandler;

public class AIEndpointPromise implements IAIPromise {

	/**
	 * Delegate set once in the constructor; every execute call goes through it.
	 */
	private IAIAsync impl;

	public AIEndpointPromise(IAIAsync impl) {
		this.impl = impl;
	}

	public CompletableFuture<AIActionResponse> execute(String actionId, AIActionRequest value) {
		CompletableFuture<AIActionResponse> ret = new CompletableFuture<>();
        AsyncHandler<AIActionResponse> handler = new AsyncHandler<AIActionResponse>() {
			public void success(AIActionResponse value) {
				ret.complete(value);
			}

			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
        };
        
        impl.execute(actionId, value, handler);
		return ret;
    }

}
