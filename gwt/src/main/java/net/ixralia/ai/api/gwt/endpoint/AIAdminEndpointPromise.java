/*
 * Adapts a callback-based IAIAdminAsync into futures. Each method creates a new CompletableFuture
 * and passes the wrapped call an AsyncHandler: success completes the future with the value, and
 * failure completes it exceptionally. The method then returns the future at once. The only state
 * is the delegate, set in the constructor and used by every call. Nothing is cached, so every
 * invocation issues its own call through the delegate. The future completes whenever the delegate
 * invokes the handler, which can happen before the method returns if the delegate reports a
 * failure synchronously.
 */
package net.ixralia.ai.api.gwt.endpoint;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.ixralia.ai.api.AIActionAssignment;
import net.ixralia.ai.api.AIActionDescriptor;
import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.ai.api.IAIAdminAsync;
import net.ixralia.ai.api.IAIAdminPromise;
import net.ixralia.core.api.AsyncHandler;

public class AIAdminEndpointPromise implements IAIAdminPromise {

	/**
	 * Delegate that does the actual work; each method forwards its arguments unchanged to the
	 * same-named method here.
	 */
	private IAIAdminAsync impl;

	public AIAdminEndpointPromise(IAIAdminAsync impl) {
		this.impl = impl;
	}

	/**
	 * The future is returned without waiting for a reply. With AIAdminGwtEndpoint as the delegate,
	 * a RequestException from send reaches failure inside the call, so the future is already
	 * completed exceptionally when returned. Only the first completion counts: CompletableFuture
	 * ignores later complete calls.
	 */
	public CompletableFuture<Void> assignAction(String actionId, String uid) {
		CompletableFuture<Void> ret = new CompletableFuture<>();
        AsyncHandler<Void> handler = new AsyncHandler<Void>() {
			public void success(Void value) {
				ret.complete(value);
			}

			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
        };
        
        impl.assignAction(actionId, uid, handler);
		return ret;
    }

	public CompletableFuture<Void> createLlmEndpoint(AILLMEndpoint value) {
		CompletableFuture<Void> ret = new CompletableFuture<>();
        AsyncHandler<Void> handler = new AsyncHandler<Void>() {
			public void success(Void value) {
				ret.complete(value);
			}

			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
        };
        
        impl.createLlmEndpoint(value, handler);
		return ret;
    }

	public CompletableFuture<Void> deleteLlmEndpoint(String uid) {
		CompletableFuture<Void> ret = new CompletableFuture<>();
        AsyncHandler<Void> handler = new AsyncHandler<Void>() {
			public void success(Void value) {
				ret.complete(value);
			}

			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
        };
        
        impl.deleteLlmEndpoint(uid, handler);
		return ret;
    }

	/**
	 * The list goes into the future exactly as the handler received it, with no copy or null
	 * check, so an empty or null list from the delegate reaches the caller as is.
	 */
	public CompletableFuture<List<AIActionAssignment>> listActionAssignments() {
		CompletableFuture<List<AIActionAssignment>> ret = new CompletableFuture<>();
        AsyncHandler<List<AIActionAssignment>> handler = new AsyncHandler<List<AIActionAssignment>>() {
			public void success(List<AIActionAssignment> value) {
				ret.complete(value);
			}

			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
        };
        
        impl.listActionAssignments(handler);
		return ret;
    }

	public CompletableFuture<List<AIActionDescriptor>> listActionSystemPrompts() {
		CompletableFuture<List<AIActionDescriptor>> ret = new CompletableFuture<>();
        AsyncHandler<List<AIActionDescriptor>> handler = new AsyncHandler<List<AIActionDescriptor>>() {
			public void success(List<AIActionDescriptor> value) {
				ret.complete(value);
			}

			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
        };
        
        impl.listActionSystemPrompts(handler);
		return ret;
    }

	public CompletableFuture<List<AILLMEndpoint>> listLlmEndpoints() {
		CompletableFuture<List<AILLMEndpoint>> ret = new CompletableFuture<>();
        AsyncHandler<List<AILLMEndpoint>> handler = new AsyncHandler<List<AILLMEndpoint>>() {
			public void success(List<AILLMEndpoint> value) {
				ret.complete(value);
			}

			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
        };
        
        impl.listLlmEndpoints(handler);
		return ret;
    }

	/**
	 * Completes with the string the delegate reports; with the HTTP endpoint this is the reply
	 * decoded as a JSON string.
	 */
	public CompletableFuture<String> testLlmEndpoint(AILLMEndpoint value) {
		CompletableFuture<String> ret = new CompletableFuture<>();
        AsyncHandler<String> handler = new AsyncHandler<String>() {
			public void success(String value) {
				ret.complete(value);
			}

			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
        };
        
        impl.testLlmEndpoint(value, handler);
		return ret;
    }

	public CompletableFuture<Void> unassignAction(String actionId) {
		CompletableFuture<Void> ret = new CompletableFuture<>();
        AsyncHandler<Void> handler = new AsyncHandler<Void>() {
			public void success(Void value) {
				ret.complete(value);
			}

			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
        };
        
        impl.unassignAction(actionId, handler);
		return ret;
    }

	public CompletableFuture<Void> updateLlmEndpoint(String uid, AILLMEndpoint value) {
		CompletableFuture<Void> ret = new CompletableFuture<>();
        AsyncHandler<Void> handler = new AsyncHandler<Void>() {
			public void success(Void value) {
				ret.complete(value);
			}

			public void failure(Throwable e) {
				ret.completeExceptionally(e);
			}
        };
        
        impl.updateLlmEndpoint(uid, value, handler);
		return ret;
    }

}
