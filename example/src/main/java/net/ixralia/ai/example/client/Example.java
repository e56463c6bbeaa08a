/*
 * Runs every admin call and execute of the client library in one chained sequence, first over
 * HTTP, then over the bus. onModuleLoad builds a list of Steps, each a call that reports to a
 * handler. run starts the next step only from the previous step's success or failure, so calls
 * never overlap and a failure never stops the chain. Each transport's steps create an endpoint,
 * rename, list and test it, assign it to proofreading, execute, then unassign and delete it, so
 * later steps rely on earlier ones. The two promise-form steps are slotted in before the bus run's
 * last two steps.
 */
package net.ixralia.ai.example.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.LIElement;
import com.google.gwt.user.client.Random;
import com.google.gwt.user.client.Window;

import net.ixralia.ai.api.AIActionAssignment;
import net.ixralia.ai.api.AIActionDescriptor;
import net.ixralia.ai.api.AIActionRequest;
import net.ixralia.ai.api.AIActionResponse;
import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.ai.api.IAIAdminAsync;
import net.ixralia.ai.api.IAIAsync;
import net.ixralia.ai.api.gwt.endpoint.AIAdminGwtEndpoint;
import net.ixralia.ai.api.gwt.endpoint.AIAdminSockJsEndpoint;
import net.ixralia.ai.api.gwt.endpoint.AIGwtEndpoint;
import net.ixralia.ai.api.gwt.endpoint.AISockJsEndpoint;
import net.ixralia.core.api.AsyncHandler;

/**
 * The example of the client library: takes the session and the domain from the page address, then
 * makes each admin call and execute over HTTP, then over the rest bus, with one call of each
 * promise form, and writes each result into the page as an item whose id names the call.
 */
public class Example implements EntryPoint {

	/**
	 * The call must report to the handler it receives exactly once, since each report starts the
	 * next step.
	 */
	private static class Step {
		final String id;
		final Consumer<AsyncHandler<Object>> call;

		Step(String id, Consumer<AsyncHandler<Object>> call) {
			this.id = id;
			this.call = call;
		}
	}

	@Override
	public void onModuleLoad() {
		// Either parameter is null when absent from the page address and is passed on as is.
		String session = Window.Location.getParameter("session");
		String domain = Window.Location.getParameter("domain");
		// The bus endpoints are held in variables so the promise steps below can use the same
		// ones.
		AISockJsEndpoint busAi = new AISockJsEndpoint(session);
		AIAdminSockJsEndpoint busAdmin = new AIAdminSockJsEndpoint(session, domain);

		// The HTTP steps come first, so the HTTP run finishes with its delete before the bus run
		// starts.
		List<Step> steps = new ArrayList<>(steps("http-", new AIAdminGwtEndpoint(session, domain), new AIGwtEndpoint(session)));
		List<Step> bus = steps("bus-", busAdmin, busAi);
		// the promise forms, before the bus run unassigns and deletes its endpoint
		bus.add(bus.size() - 2, new Step("promise-listActionSystemPrompts",
				done -> settle(busAdmin.promiseApi().listActionSystemPrompts(), done)));
		// A second insert at size minus two lands after the first promise step and still ahead of
		// unassign and delete. With ten bus steps, the first goes to index 8 and this one to index
		// 9, pushing unassign and delete to 10 and 11.
		bus.add(bus.size() - 2, new Step("promise-execute",
				done -> settle(busAi.promiseApi().execute("proofreading", request("Promise me")), done)));
		steps.addAll(bus);
		// run returns after starting the first call; the rest proceeds from the callbacks.
		run(steps, 0);
	}

	/**
	 * The transport prefix goes into every step id and endpoint label, so the two runs write
	 * distinct page items and distinct endpoints.
	 */
	private static List<Step> steps(String transport, IAIAdminAsync admin, IAIAsync ai) {
		AILLMEndpoint endpoint = new AILLMEndpoint();
		endpoint.uid = uuid();
		endpoint.label = transport + "endpoint";
		endpoint.url = Window.Location.getProtocol() + "//" + Window.Location.getHost() + "/llm/v1";
		endpoint.modelName = "echo-1";
		// The renamed copy carries no uid; the update call receives the uid separately.
		AILLMEndpoint renamed = new AILLMEndpoint();
		renamed.label = transport + "renamed";
		renamed.url = endpoint.url;
		renamed.modelName = "echo-2";
		// The update, assign and delete steps all use this one uid, tying the steps of a run to
		// the same endpoint.
		String uid = endpoint.uid;
		// Wrapped in an ArrayList because Arrays.asList is fixed-size and onModuleLoad inserts
		// into the bus list.
		return new ArrayList<>(Arrays.asList( //
				new Step(transport + "createLlmEndpoint", done -> admin.createLlmEndpoint(endpoint, cast(done))),
				new Step(transport + "updateLlmEndpoint", done -> admin.updateLlmEndpoint(uid, renamed, cast(done))),
				new Step(transport + "listLlmEndpoints", done -> admin.listLlmEndpoints(cast(done))),
				new Step(transport + "testLlmEndpoint", done -> admin.testLlmEndpoint(endpoint, cast(done))),
				new Step(transport + "assignAction", done -> admin.assignAction("proofreading", uid, cast(done))),
				new Step(transport + "listActionAssignments", done -> admin.listActionAssignments(cast(done))),
				new Step(transport + "listActionSystemPrompts", done -> admin.listActionSystemPrompts(cast(done))),
				new Step(transport + "execute", done -> ai.execute("proofreading", request("Helo wrld"), cast(done))),
				new Step(transport + "unassignAction", done -> admin.unassignAction("proofreading", cast(done))),
				new Step(transport + "deleteLlmEndpoint", done -> admin.deleteLlmEndpoint(uid, cast(done)))));
	}

	private static void run(List<Step> steps, int index) {
		// After the last step, a finished item is added; the page test waits for that id.
		if (index == steps.size()) {
			show("finished", "finished");
			return;
		}
		Step step = steps.get(index);
		// Both callbacks start the next step, so a failing call is shown as an error and the run
		// goes on.
		step.call.accept(new AsyncHandler<Object>() {
			@Override
			public void success(Object value) {
				show(step.id, describe(value));
				run(steps, index + 1);
			}

			@Override
			public void failure(Throwable e) {
				show(step.id, "error " + e.getMessage());
				run(steps, index + 1);
			}
		});
	}

	private static void show(String id, String text) {
		// The step id becomes the item's DOM id, which is how the page test finds it. The text is
		// the id, a colon and a space, then the result.
		LIElement item = Document.get().createLIElement();
		item.setId(id);
		item.setInnerText(id + ": " + text);
		// Assumes the page has an element with id results.
		Document.get().getElementById("results").appendChild(item);
	}

	/**
	 * Null results, from calls that return nothing, read as done. A list becomes its items'
	 * descriptions joined by a comma and a space, each item described by these same rules.
	 */
	private static String describe(Object value) {
		if (value == null) {
			return "done";
		} else if (value instanceof List) {
			List<String> items = new ArrayList<>();
			for (Object item : (List<?>) value) {
				items.add(describe(item));
			}
			return String.join(", ", items);
		} else if (value instanceof AILLMEndpoint) {
			AILLMEndpoint endpoint = (AILLMEndpoint) value;
			// Label, model and uid separated by spaces; after the update, the HTTP endpoint reads
			// as http-renamed echo-2 followed by its uid.
			return endpoint.label + " " + endpoint.modelName + " " + endpoint.uid;
		} else if (value instanceof AIActionAssignment) {
			return ((AIActionAssignment) value).actionId + "=" + ((AIActionAssignment) value).llmEndpointUid;
		} else if (value instanceof AIActionDescriptor) {
			return ((AIActionDescriptor) value).actionId;
		} else if (value instanceof AIActionResponse) {
			return ((AIActionResponse) value).proposal;
		}
		return String.valueOf(value);
	}

	private static AIActionRequest request(String text) {
		AIActionRequest request = new AIActionRequest();
		request.referenceContent = text;
		return request;
	}

	/**
	 * Adapts a CompletableFuture to the handler form that run uses, so promise steps chain like
	 * the others.
	 */
	private static <T> void settle(CompletableFuture<T> future, AsyncHandler<Object> done) {
		future.whenComplete((value, error) -> {
			if (error == null) {
				done.success(value);
			} else {
				done.failure(error);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> AsyncHandler<T> cast(AsyncHandler<Object> handler) {
		// The cast through the wildcard lets one Object handler stand in for any result type; it
		// is unchecked, so describe must cope with whatever object arrives.
		return (AsyncHandler<T>) (AsyncHandler<?>) handler;
	}

	/** A random version 4 UUID: java.util.UUID is not in GWT. */
	private static String uuid() {
		StringBuilder uuid = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			// Digit 12 is fixed at 4, the version, and digit 16 is 8 plus 0 to 3, giving 8 to b,
			// the variant.
			int digit = i == 12 ? 4 : i == 16 ? 8 + Random.nextInt(4) : Random.nextInt(16);
			// Hyphens after digits 7, 11, 15 and 19 give the 8-4-4-4-12 layout.
			uuid.append(Integer.toHexString(digit)).append(i == 7 || i == 11 || i == 15 || i == 19 ? "-" : "");
		}
		return uuid.toString();
	}
}
