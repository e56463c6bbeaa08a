/*
 * Future form of IAIAsync: execute returns a CompletableFuture of the response rather than taking
 * a handler.
 */
package net.ixralia.ai.api;

import java.util.concurrent.CompletableFuture;

import net.ixralia.core.api.BMPromiseApi;

@BMPromiseApi(IAIAsync.class)
public interface IAIPromise {
	CompletableFuture<AIActionResponse> execute(String actionId, AIActionRequest request);
}
