/*
 * Implements the AI administration calls as HTTP requests built with GWT's RequestBuilder. Each
 * method fills its path template and appends it to the domain-scoped base path from the
 * constructor, with the configurable root in front. It then sets the session id header, serializes
 * any body to JSON text and sends. The result or error reaches the caller only through the
 * supplied AsyncHandler. An EndpointRequestCallback subclass maps the JSON reply to the result
 * type in handleResponse, or to null for calls with no result.
 */
package net.ixralia.ai.api.gwt.endpoint;

import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONValue;

import java.util.List;

import net.ixralia.ai.api.AIActionAssignment;
import net.ixralia.ai.api.AIActionDescriptor;
import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.ai.api.IAIAdminAsync;
import net.ixralia.ai.api.IAIAdminPromise;
import net.ixralia.ai.api.gwt.serder.AIActionAssignmentGwtSerDer;
import net.ixralia.ai.api.gwt.serder.AIActionDescriptorGwtSerDer;
import net.ixralia.ai.api.gwt.serder.AILLMEndpointGwtSerDer;
import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.commons.gwt.EndpointRequestCallback;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;

public class AIAdminGwtEndpoint implements IAIAdminAsync {
  /**
   * Domain-scoped prefix fixed at construction, e.g. /mgmt/ai/d1 for domain uid d1; each method's
   * path is appended to it.
   */
  private String baseUri;
  private String sessionId;
  /**
   * Placed before baseUri in every URL; defaults to /api and is read each time a request is built,
   * so withRoot must come before the calls it should affect.
   */
  private String root = "/api";

  /**
   * Only ids[0] is used, as the domain uid; calling with no ids throws
   * ArrayIndexOutOfBoundsException.
   */
  public AIAdminGwtEndpoint(String sessionId, String... ids) {
    String uri = "/mgmt/ai/{domainUid}";
    this.sessionId = sessionId;
          
            // Path-segment encoding keeps characters such as / or spaces from splitting the path:
            // a uid of "a b" becomes a%20b.
            uri = uri.replace("{domainUid}", URL.encodePathSegment(ids[0]));
    
    this.baseUri = uri;
  }

  /**
   * Mutates this instance and returns it for chaining, so the new root applies to every later
   * call, including those made through promiseApi wrappers.
   */
  public AIAdminGwtEndpoint withRoot(String root) {
    this.root = root;
    return this;
  }


  /**
   * POSTs value as the JSON body to .../actions/{actionId}/assign. With the default root, domain
   * d1 and actionId x, the URL is /api/mgmt/ai/d1/actions/x/assign? with a trailing ? and no
   * parameters. "" + actionId turns a null id into the text null before encoding.
   */
  @Override
  public void assignAction(String actionId ,String value,final AsyncHandler<Void> asyncHandler)  {
        String uri = "/actions/{actionId}/assign";
          uri = uri.replace("{actionId}", URL.encodePathSegment("" + actionId));
        
      uri = baseUri + uri;
      String url = uri + "?";
      String body = null;


    RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, root + url);
    builder.setHeader("X-BM-ApiKey", sessionId);

    // The uid goes out as a JSON string literal rather than raw text; if the serializer yields
    // null, body stays null.
    JSONValue body_js = GwtSerDerUtils.STRING.serialize(value);
    if (body_js != null) {
      body = body_js.toString();
    }
    
    builder.setRequestData(body);
    // The reply content is ignored; handleResponse returns null as the Void result.
    builder.setCallback(new EndpointRequestCallback<Void>(asyncHandler) {
      @Override
      protected Void handleResponse(JSONValue response) {
        return null;
      }
    });

    // A RequestException from send is not rethrown but passed to asyncHandler.failure
    // synchronously, so callers see every error through the handler.
    try {
      builder.send();
    } catch (RequestException e) {
      asyncHandler.failure(e);
    }
  }

  @Override
  public void createLlmEndpoint(AILLMEndpoint value,final AsyncHandler<Void> asyncHandler)  {
        String uri = "/llm_endpoints";
        
      uri = baseUri + uri;
      String url = uri + "?";
      String body = null;


    RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, root + url);
    builder.setHeader("X-BM-ApiKey", sessionId);

    JSONValue body_js = new AILLMEndpointGwtSerDer().serialize(value);
    if (body_js != null) {
      body = body_js.toString();
    }
    
    builder.setRequestData(body);
    builder.setCallback(new EndpointRequestCallback<Void>(asyncHandler) {
      @Override
      protected Void handleResponse(JSONValue response) {
        return null;
      }
    });

    try {
      builder.send();
    } catch (RequestException e) {
      asyncHandler.failure(e);
    }
  }

  /**
   * DELETE with no body; uid is path-encoded like actionId in assignAction.
   */
  @Override
  public void deleteLlmEndpoint(String uid ,final AsyncHandler<Void> asyncHandler)  {
        String uri = "/llm_endpoints/{uid}";
          uri = uri.replace("{uid}", URL.encodePathSegment("" + uid));
        
      uri = baseUri + uri;
      String url = uri + "?";
      String body = null;


    RequestBuilder builder = new RequestBuilder(RequestBuilder.DELETE, root + url);
    builder.setHeader("X-BM-ApiKey", sessionId);

    
    builder.setRequestData(body);
    builder.setCallback(new EndpointRequestCallback<Void>(asyncHandler) {
      @Override
      protected Void handleResponse(JSONValue response) {
        return null;
      }
    });

    try {
      builder.send();
    } catch (RequestException e) {
      asyncHandler.failure(e);
    }
  }

  /**
   * GETs .../actions and decodes the reply as a JSON array, each element through
   * AIActionAssignmentGwtSerDer inside a ListSerDer.
   */
  @Override
  public void listActionAssignments(final AsyncHandler<List<AIActionAssignment>> asyncHandler)  {
        String uri = "/actions";
        
      uri = baseUri + uri;
      String url = uri + "?";
      String body = null;


    RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root + url);
    builder.setHeader("X-BM-ApiKey", sessionId);

    
    // Accept is set only on calls that decode a reply; the Void calls leave it out.
    builder.setHeader("Accept", "application/json");
    builder.setRequestData(body);
    builder.setCallback(new EndpointRequestCallback<List<AIActionAssignment>>(asyncHandler) {
      @Override
      protected List<AIActionAssignment> handleResponse(JSONValue response) {
        return new GwtSerDerUtils.ListSerDer<AIActionAssignment>(new AIActionAssignmentGwtSerDer()).deserialize(response);
      }
    });

    try {
      builder.send();
    } catch (RequestException e) {
      asyncHandler.failure(e);
    }
  }

  @Override
  public void listActionSystemPrompts(final AsyncHandler<List<AIActionDescriptor>> asyncHandler)  {
        String uri = "/actions/system-prompts";
        
      uri = baseUri + uri;
      String url = uri + "?";
      String body = null;


    RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root + url);
    builder.setHeader("X-BM-ApiKey", sessionId);

    
    builder.setHeader("Accept", "application/json");
    builder.setRequestData(body);
    builder.setCallback(new EndpointRequestCallback<List<AIActionDescriptor>>(asyncHandler) {
      @Override
      protected List<AIActionDescriptor> handleResponse(JSONValue response) {
        return new GwtSerDerUtils.ListSerDer<AIActionDescriptor>(new AIActionDescriptorGwtSerDer()).deserialize(response);
      }
    });

    try {
      builder.send();
    } catch (RequestException e) {
      asyncHandler.failure(e);
    }
  }

  @Override
  public void listLlmEndpoints(final AsyncHandler<List<AILLMEndpoint>> asyncHandler)  {
        String uri = "/llm_endpoints";
        
      uri = baseUri + uri;
      String url = uri + "?";
      String body = null;


    RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, root + url);
    builder.setHeader("X-BM-ApiKey", sessionId);

    
    builder.setHeader("Accept", "application/json");
    builder.setRequestData(body);
    builder.setCallback(new EndpointRequestCallback<List<AILLMEndpoint>>(asyncHandler) {
      @Override
      protected List<AILLMEndpoint> handleResponse(JSONValue response) {
        return new GwtSerDerUtils.ListSerDer<AILLMEndpoint>(new AILLMEndpointGwtSerDer()).deserialize(response);
      }
    });

    try {
      builder.send();
    } catch (RequestException e) {
      asyncHandler.failure(e);
    }
  }

  /**
   * POSTs the endpoint definition to .../llm_endpoints/test. Unlike the other POSTs it decodes the
   * reply, as a JSON string, so it also sends Accept.
   */
  @Override
  public void testLlmEndpoint(AILLMEndpoint value,final AsyncHandler<String> asyncHandler)  {
        String uri = "/llm_endpoints/test";
        
      uri = baseUri + uri;
      String url = uri + "?";
      String body = null;


    RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, root + url);
    builder.setHeader("X-BM-ApiKey", sessionId);

    JSONValue body_js = new AILLMEndpointGwtSerDer().serialize(value);
    if (body_js != null) {
      body = body_js.toString();
    }
    
    builder.setHeader("Accept", "application/json");
    builder.setRequestData(body);
    builder.setCallback(new EndpointRequestCallback<String>(asyncHandler) {
      @Override
      protected String handleResponse(JSONValue response) {
        return GwtSerDerUtils.STRING.deserialize(response);
      }
    });

    try {
      builder.send();
    } catch (RequestException e) {
      asyncHandler.failure(e);
    }
  }

  /**
   * Same path as assignAction; only the DELETE verb and the missing body tell the two apart.
   */
  @Override
  public void unassignAction(String actionId ,final AsyncHandler<Void> asyncHandler)  {
        String uri = "/actions/{actionId}/assign";
          uri = uri.replace("{actionId}", URL.encodePathSegment("" + actionId));
        
      uri = baseUri + uri;
      String url = uri + "?";
      String body = null;


    RequestBuilder builder = new RequestBuilder(RequestBuilder.DELETE, root + url);
    builder.setHeader("X-BM-ApiKey", sessionId);

    
    builder.setRequestData(body);
    builder.setCallback(new EndpointRequestCallback<Void>(asyncHandler) {
      @Override
      protected Void handleResponse(JSONValue response) {
        return null;
      }
    });

    try {
      builder.send();
    } catch (RequestException e) {
      asyncHandler.failure(e);
    }
  }

  /**
   * PUT where uid chooses the path segment and value is serialized as the body.
   */
  @Override
  public void updateLlmEndpoint(String uid ,AILLMEndpoint value,final AsyncHandler<Void> asyncHandler)  {
        String uri = "/llm_endpoints/{uid}";
          uri = uri.replace("{uid}", URL.encodePathSegment("" + uid));
        
      uri = baseUri + uri;
      String url = uri + "?";
      String body = null;


    RequestBuilder builder = new RequestBuilder(RequestBuilder.PUT, root + url);
    builder.setHeader("X-BM-ApiKey", sessionId);

    JSONValue body_js = new AILLMEndpointGwtSerDer().serialize(value);
    if (body_js != null) {
      body = body_js.toString();
    }
    
    builder.setRequestData(body);
    builder.setCallback(new EndpointRequestCallback<Void>(asyncHandler) {
      @Override
      protected Void handleResponse(JSONValue response) {
        return null;
      }
    });

    try {
      builder.send();
    } catch (RequestException e) {
      asyncHandler.failure(e);
    }
  }


    /**
     * Returns a new future-based wrapper around this instance on each call, sharing its root and
     * session id.
     */
    public IAIAdminPromise promiseApi() {
        return new AIAdminEndpointPromise(this);
    }

}
