/*
 * Implements the same AI administration calls as AIAdminGwtEndpoint, but sends each one as a
 * message over the rest bus instead of direct HTTP. Each method builds its path the same way, then
 * wraps the verb, root-prefixed path, an empty header map, an optional JavaScript body and the
 * session id in a GwtRestRequest. It hands that request to the instance RestBusImpl.get() returns,
 * with an AsyncHandlerAdapter that maps the JSON reply to the result type. Bodies travel as
 * JavaScript values rather than JSON text, and no trailing ? is added to the path.
 */
package net.ixralia.ai.api.gwt.endpoint;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsonUtils;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixralia.ai.api.AIActionAssignment;
import net.ixralia.ai.api.AIActionDescriptor;
import net.ixralia.ai.api.AILLMEndpoint;
import net.ixralia.ai.api.IAIAdminAsync;
import net.ixralia.ai.api.IAIAdminPromise;
import net.ixralia.ai.api.gwt.serder.AIActionAssignmentGwtSerDer;
import net.ixralia.ai.api.gwt.serder.AIActionDescriptorGwtSerDer;
import net.ixralia.ai.api.gwt.serder.AILLMEndpointGwtSerDer;
import net.ixralia.core.api.AsyncHandler;
import net.ixralia.core.commons.gwt.GwtSerDerUtils;
import net.ixralia.restbus.api.gwt.AsyncHandlerAdapter;
import net.ixralia.restbus.api.gwt.GwtRestRequest;
import net.ixralia.restbus.api.gwt.RestBusImpl;

public class AIAdminSockJsEndpoint implements IAIAdminAsync {
  /**
   * Domain-scoped prefix computed once in the constructor, such as /mgmt/ai/d1 for domain d1.
   */
  private String baseUri;

  /**
   * Prepended to baseUri on every request; withRoot replaces it for all later calls on this
   * instance.
   */
  private String rootUri = "/api";

  /**
   * Given to GwtRestRequest.create on each call rather than put into the header map.
   */
  private String sessionId;

  /**
   * Reads only ids[0] as the domain uid; an empty ids array throws ArrayIndexOutOfBoundsException.
   */
  public AIAdminSockJsEndpoint(String sessionId, String... ids) {
    String uri = "/mgmt/ai/{domainUid}";
    this.sessionId = sessionId;
          
            uri = uri.replace("{domainUid}", URL.encodePathSegment(ids[0]));
    
    this.baseUri = uri;
  }

  public AIAdminSockJsEndpoint withRoot(String rootUri) {
    this.rootUri = rootUri;
    return this;
  }


  /**
   * With the default root, domain d1 and actionId x, this POSTs to
   * /api/mgmt/ai/d1/actions/x/assign; "" + actionId turns a null id into the text null.
   */
  @Override
  public void assignAction(String actionId ,String value,final AsyncHandler<Void> asyncHandler) {
        String uri = "/actions/{actionId}/assign";
          uri = uri.replace("{actionId}", URL.encodePathSegment("" + actionId));
        
      uri = baseUri + uri;

      Map<String,String> headers = new HashMap<>();
      JavaScriptObject body = null;
      
      // The uid serializes to a JSON string, not an object, so its text is evaluated back into a
      // JavaScript value with JsonUtils.safeEval instead of the isObject route used for endpoint
      // bodies.
      JSONValue body_js = GwtSerDerUtils.STRING.serialize(value);
      if (body_js != null) {
        body = JsonUtils.safeEval(body_js.toString());
      }
    

    GwtRestRequest request = GwtRestRequest.create(sessionId, "POST", rootUri + uri,  headers, body);
    // The reply is ignored; handleResponse yields null as the Void result.
    RestBusImpl.get().sendMessage(request,new AsyncHandlerAdapter<Void>(asyncHandler) {
      @Override
      protected Void handleResponse(JSONValue response) {
        return null;
      }
    });

  }

  @Override
  public void createLlmEndpoint(AILLMEndpoint value,final AsyncHandler<Void> asyncHandler) {
        String uri = "/llm_endpoints";
        
      uri = baseUri + uri;

      Map<String,String> headers = new HashMap<>();
      JavaScriptObject body = null;
      
      JSONValue body_js = new AILLMEndpointGwtSerDer().serialize(value);
      if (body_js != null) {
        // The serialized endpoint is taken as a JSON object, and its underlying JavaScript object
        // is sent directly as the body.
        body = body_js.isObject().getJavaScriptObject();
      }
    

    GwtRestRequest request = GwtRestRequest.create(sessionId, "POST", rootUri + uri,  headers, body);
    RestBusImpl.get().sendMessage(request,new AsyncHandlerAdapter<Void>(asyncHandler) {
      @Override
      protected Void handleResponse(JSONValue response) {
        return null;
      }
    });

  }

  /**
   * DELETE with a null body; uid is path-encoded the same way as actionId.
   */
  @Override
  public void deleteLlmEndpoint(String uid ,final AsyncHandler<Void> asyncHandler) {
        String uri = "/llm_endpoints/{uid}";
          uri = uri.replace("{uid}", URL.encodePathSegment("" + uid));
        
      uri = baseUri + uri;

      Map<String,String> headers = new HashMap<>();
      JavaScriptObject body = null;
      
    

    GwtRestRequest request = GwtRestRequest.create(sessionId, "DELETE", rootUri + uri,  headers, body);
    RestBusImpl.get().sendMessage(request,new AsyncHandlerAdapter<Void>(asyncHandler) {
      @Override
      protected Void handleResponse(JSONValue response) {
        return null;
      }
    });

  }

  @Override
  public void listActionAssignments(final AsyncHandler<List<AIActionAssignment>> asyncHandler) {
        String uri = "/actions";
        
      uri = baseUri + uri;

      Map<String,String> headers = new HashMap<>();
      JavaScriptObject body = null;
      
    

    GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri,  headers, body);
    // Accept is added through the request's header map after creation; only calls that decode a
    // reply set it.
    request.getHeaders().put("Accept", "application/json");
    RestBusImpl.get().sendMessage(request,new AsyncHandlerAdapter<List<AIActionAssignment>>(asyncHandler) {
              @Override
              protected List<AIActionAssignment> handleResponse(JSONValue response) {
                // Decodes the reply as an array, each element through AIActionAssignmentGwtSerDer.
                return new GwtSerDerUtils.ListSerDer<AIActionAssignment>(new AIActionAssignmentGwtSerDer()).deserialize(response);
              }
            });

  }

  @Override
  public void listActionSystemPrompts(final AsyncHandler<List<AIActionDescriptor>> asyncHandler) {
        String uri = "/actions/system-prompts";
        
      uri = baseUri + uri;

      Map<String,String> headers = new HashMap<>();
      JavaScriptObject body = null;
      
    

    GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri,  headers, body);
    request.getHeaders().put("Accept", "application/json");
    RestBusImpl.get().sendMessage(request,new AsyncHandlerAdapter<List<AIActionDescriptor>>(asyncHandler) {
              @Override
              protected List<AIActionDescriptor> handleResponse(JSONValue response) {
                return new GwtSerDerUtils.ListSerDer<AIActionDescriptor>(new AIActionDescriptorGwtSerDer()).deserialize(response);
              }
            });

  }

  @Override
  public void listLlmEndpoints(final AsyncHandler<List<AILLMEndpoint>> asyncHandler) {
        String uri = "/llm_endpoints";
        
      uri = baseUri + uri;

      Map<String,String> headers = new HashMap<>();
      JavaScriptObject body = null;
      
    

    GwtRestRequest request = GwtRestRequest.create(sessionId, "GET", rootUri + uri,  headers, body);
    request.getHeaders().put("Accept", "application/json");
    RestBusImpl.get().sendMessage(request,new AsyncHandlerAdapter<List<AILLMEndpoint>>(asyncHandler) {
              @Override
              protected List<AILLMEndpoint> handleResponse(JSONValue response) {
                return new GwtSerDerUtils.ListSerDer<AILLMEndpoint>(new AILLMEndpointGwtSerDer()).deserialize(response);
              }
            });

  }

  /**
   * POSTs the endpoint definition to .../llm_endpoints/test and yields the reply decoded as a JSON
   * string.
   */
  @Override
  public void testLlmEndpoint(AILLMEndpoint value,final AsyncHandler<String> asyncHandler) {
        String uri = "/llm_endpoints/test";
        
      uri = baseUri + uri;

      Map<String,String> headers = new HashMap<>();
      JavaScriptObject body = null;
      
      JSONValue body_js = new AILLMEndpointGwtSerDer().serialize(value);
      if (body_js != null) {
        body = body_js.isObject().getJavaScriptObject();
      }
    

    GwtRestRequest request = GwtRestRequest.create(sessionId, "POST", rootUri + uri,  headers, body);
    request.getHeaders().put("Accept", "application/json");
    RestBusImpl.get().sendMessage(request,new AsyncHandlerAdapter<String>(asyncHandler) {
              @Override
              protected String handleResponse(JSONValue response) {
                return GwtSerDerUtils.STRING.deserialize(response);
              }
            });

  }

  /**
   * Same path as assignAction, told apart only by the DELETE verb and the absent body.
   */
  @Override
  public void unassignAction(String actionId ,final AsyncHandler<Void> asyncHandler) {
        String uri = "/actions/{actionId}/assign";
          uri = uri.replace("{actionId}", URL.encodePathSegment("" + actionId));
        
      uri = baseUri + uri;

      Map<String,String> headers = new HashMap<>();
      JavaScriptObject body = null;
      
    

    GwtRestRequest request = GwtRestRequest.create(sessionId, "DELETE", rootUri + uri,  headers, body);
    RestBusImpl.get().sendMessage(request,new AsyncHandlerAdapter<Void>(asyncHandler) {
      @Override
      protected Void handleResponse(JSONValue response) {
        return null;
      }
    });

  }

  /**
   * PUT where uid selects the path segment and value becomes the body.
   */
  @Override
  public void updateLlmEndpoint(String uid ,AILLMEndpoint value,final AsyncHandler<Void> asyncHandler) {
        String uri = "/llm_endpoints/{uid}";
          uri = uri.replace("{uid}", URL.encodePathSegment("" + uid));
        
      uri = baseUri + uri;

      Map<String,String> headers = new HashMap<>();
      JavaScriptObject body = null;
      
      JSONValue body_js = new AILLMEndpointGwtSerDer().serialize(value);
      if (body_js != null) {
        body = body_js.isObject().getJavaScriptObject();
      }
    

    GwtRestRequest request = GwtRestRequest.create(sessionId, "PUT", rootUri + uri,  headers, body);
    RestBusImpl.get().sendMessage(request,new AsyncHandlerAdapter<Void>(asyncHandler) {
      @Override
      protected Void handleResponse(JSONValue response) {
        return null;
      }
    });

  }


    /**
     * Each call returns a new future wrapper over this instance.
     */
    public IAIAdminPromise promiseApi() {
        return new AIAdminEndpointPromise(this);
    }

}
