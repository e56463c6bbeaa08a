/*
 * Stand-in for the Ixralia server, the start: serves on loopback over HTTP (port ixralia.http.port,
 * 8090 by default) /api/... dispatched to the registered services by the JAX-RS annotations of their
 * interfaces (session from the X-BM-ApiKey header, body and result as JSON, a ServerFault as an
 * error status with its message), the LLM stand-in under /llm/ (API key ixralia.llm.apiKey, none by
 * default), the token counters under /metrics and the files of ixralia.web under /.
 */
package net.ixralia.server;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.ws.rs.HttpMethod;
import jakarta.ws.rs.PathParam;
import net.ixralia.core.api.fault.ErrorCode;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.rest.BmContext;
import net.ixralia.core.rest.IServerSideServiceFactory;
import net.ixralia.core.rest.ServiceProvider;
import net.ixralia.metrics.registry.MetricsRegistry;

public class HostServer {
	private static final ObjectMapper JSON = new ObjectMapper();
	private static final Pattern PATH_PARAM = Pattern.compile("\\{(\\w+)\\}");

	private interface Call {
		Object run() throws Exception;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(Host.setting("ixralia.http.port", "8090"));
		HttpServer server = start(Host.start(), port, Host.setting("ixralia.llm.apiKey", null),
				Host.setting("ixralia.web", null));
		System.out.println("Ixralia host stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpServer start(Host host, int port, String llmApiKey, String webRoot) throws IOException {
		// Binds only to the loopback address. A backlog of 0 leaves the queue length to the system
		// default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/", exchange -> answer(exchange, () -> api(host, exchange)));
		server.createContext("/llm/", new LlmStandIn(llmApiKey));
		server.createContext("/metrics", exchange -> answer(exchange, HostServer::counters));
		if (webRoot != null) {
			Path root = Paths.get(webRoot).toAbsolutePath().normalize();
			server.createContext("/", exchange -> file(root, exchange));
		}
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private static Object api(Host host, HttpExchange exchange) throws Exception {
		BmContext context = host.context(exchange.getRequestHeaders().getFirst("X-BM-ApiKey"));
		if (context == null) {
			throw new ServerFault("Unknown or missing session (X-BM-ApiKey)", ErrorCode.AUTHENTICATION_FAIL);
		}
		String path = exchange.getRequestURI().getRawPath().substring("/api".length());
		for (IServerSideServiceFactory<?> factory : ServiceProvider.FACTORIES) {
			Class<?> api = factory.factoryClass();
			jakarta.ws.rs.Path root = api.getAnnotation(jakarta.ws.rs.Path.class);
			// An interface with no @Path of its own is never routed, and neither is a method with
			// no @Path or no HTTP verb annotation.
			for (Method method : root == null ? new Method[0] : api.getMethods()) {
				jakarta.ws.rs.Path sub = method.getAnnotation(jakarta.ws.rs.Path.class);
				if (sub == null || !exchange.getRequestMethod().equals(httpMethod(method))) {
					continue;
				}
				List<String> names = new ArrayList<>();
				Matcher matcher = template(root.value() + "/" + sub.value(), names).matcher(path);
				if (!matcher.matches()) {
					continue;
				}
				Map<String, String> values = new LinkedHashMap<>();
				for (int i = 0; i < names.size(); i++) {
					values.put(names.get(i), URLDecoder.decode(matcher.group(i + 1), StandardCharsets.UTF_8));
				}
				// the parameters of the interface's own path go to the factory, in their order
				String[] factoryParams = values.values().stream().limit(PATH_PARAM.matcher(root.value()).results().count())
						.toArray(String[]::new);
				Parameter[] parameters = method.getParameters();
				Object[] args = new Object[parameters.length];
				for (int i = 0; i < parameters.length; i++) {
					PathParam param = parameters[i].getAnnotation(PathParam.class);
					// Any parameter without @PathParam reads the whole request body, and an empty
					// body gives null.
					args[i] = param != null ? values.get(param.value()) : body(exchange, parameters[i].getParameterizedType());
				}
				try {
					return method.invoke(context.provider().instance(api, factoryParams), args);
				} catch (InvocationTargetException e) {
					// Unwraps the service's exception so that answer can map a ServerFault to its
					// status.
					throw e.getCause() instanceof Exception cause ? cause : e;
				}
			}
		}
		throw new ServerFault("No API for " + exchange.getRequestMethod() + " /api" + path, ErrorCode.NOT_FOUND);
	}

	private static Pattern template(String template, List<String> names) {
		String path = template.replaceAll("/+", "/");
		StringBuilder regex = new StringBuilder();
		Matcher param = PATH_PARAM.matcher(path);
		int last = 0;
		while (param.find()) {
			regex.append(Pattern.quote(path.substring(last, param.start()))).append("([^/]+)");
			names.add(param.group(1));
			last = param.end();
		}
		return Pattern.compile(regex.append(Pattern.quote(path.substring(last))).toString());
	}

	private static String httpMethod(Method method) {
		for (Annotation annotation : method.getAnnotations()) {
			HttpMethod verb = annotation.annotationType().getAnnotation(HttpMethod.class);
			if (verb != null) {
				return verb.value();
			}
		}
		return null;
	}

	private static Object body(HttpExchange exchange, Type type) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		return body.length == 0 ? null : JSON.readValue(body, JSON.constructType(type));
	}

	private static Object counters() {
		return MetricsRegistry.get().counters().map(counter -> {
			Map<String, String> tags = new LinkedHashMap<>();
			counter.id().tags().forEach(tag -> tags.put(tag.key(), tag.value()));
			return Map.of("name", counter.id().name(), "tags", tags, "count", counter.count());
		}).toList();
	}

	private static void answer(HttpExchange exchange, Call call) throws IOException {
		int status = 200;
		Object result;
		try {
			result = call.run();
		} catch (ServerFault fault) {
			status = switch (fault.getCode()) {
			case AUTHENTICATION_FAIL -> 401;
			case PERMISSION_DENIED -> 403;
			case NOT_FOUND -> 404;
			case INVALID_PARAMETER -> 400;
			default -> 500;
			};
			result = Map.of("errorCode", fault.getCode(), "message", String.valueOf(fault.getMessage()));
		} catch (Exception e) {
			status = 500;
			result = Map.of("errorCode", ErrorCode.UNKNOWN, "message", String.valueOf(e));
		}
		// A null result becomes 204 with no body, whatever status was set.
		send(exchange, result == null ? 204 : status, "application/json",
				result == null ? new byte[0] : JSON.writeValueAsBytes(result));
	}

	private static void file(Path root, HttpExchange exchange) throws IOException {
		Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		if (Files.isDirectory(file)) {
			file = file.resolve("index.html");
		}
		if (!file.startsWith(root) || !Files.isRegularFile(file)) {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = file.getFileName().toString();
		// Only .html and .js get their own content type.
		String type = name.endsWith(".html") ? "text/html" : name.endsWith(".js") ? "application/javascript" : "application/octet-stream";
		try (InputStream in = Files.newInputStream(file)) {
			send(exchange, 200, type, in.readAllBytes());
		}
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// For the JDK server, a length of -1 means no response body.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
