/*
 * Stand-in for the app's two servers, which can't be had: the push-registration server and the
 * cross-sell SOAP service. It listens on 127.0.0.1 (port 8080 unless given another) and prints each
 * request it takes.
 *   POST /register                     the push-registration form; one registration per id
 *   POST /crosssell/InAppService.svc   SOAP CreateAppUser; answers the user's number
 *   GET  /                             what it keeps, a line each
 * Start: java stubs/standin/StandInServer.java [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer implements HttpHandler {
	static final String CREATE_APP_USER = "http://tempuri.org/IService1/CreateAppUser";
	private final Map<String, String> registrations = new LinkedHashMap<String, String>();
	private final List<String> users = new ArrayList<String>();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new StandInServer());
		server.start();
		return server;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange.getRequestBody());
		System.out.println("stand-in server: " + method + " " + path + " " + body);
		try {
			if ("GET".equals(method) && "/".equals(path)) {
				StringBuilder list = new StringBuilder();
				for (String registration : registrations.values()) {
					list.append("registration ").append(registration).append('\n');
				}
				for (int i = 0; i < users.size(); i++) {
					list.append("user ").append(i + 1).append(' ').append(users.get(i)).append('\n');
				}
				answer(exchange, 200, "text/plain", list.toString());
			} else if ("POST".equals(method) && "/register".equals(path)) {
				Map<String, String> form = new LinkedHashMap<String, String>();
				for (String pair : body.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				if (form.get("regId") == null) {
					answer(exchange, 400, "text/plain", "regId missing\n");
				} else {
					registrations.put(form.get("regId"), form.toString());
					answer(exchange, 200, "text/plain", "OK\n");
				}
			} else if ("POST".equals(method) && "/crosssell/InAppService.svc".equals(path)) {
				String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
				if (!CREATE_APP_USER.equals(action)) {
					answer(exchange, 500, "text/xml", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
							+ "<faultstring>Unknown action " + escape(action) + "</faultstring></soap:Fault>"));
					return;
				}
				users.add(fields(body).toString());
				answer(exchange, 200, "text/xml", envelope("<CreateAppUserResponse xmlns=\"http://tempuri.org/\">"
						+ "<CreateAppUserResult>" + users.size() + "</CreateAppUserResult></CreateAppUserResponse>"));
			} else {
				answer(exchange, 404, "text/plain", "Not found\n");
			}
		} catch (Exception e) {
			answer(exchange, 500, "text/xml", envelope("<soap:Fault><faultcode>soap:Server</faultcode>"
					+ "<faultstring>" + escape(String.valueOf(e)) + "</faultstring></soap:Fault>"));
		}
	}

	/** The fields of the CreateAppUser element, by local name. */
	private static Map<String, String> fields(String soap) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		NodeList calls = factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(soap.getBytes(StandardCharsets.UTF_8)))
				.getElementsByTagNameNS("*", "CreateAppUser");
		if (calls.getLength() == 0) {
			throw new IllegalArgumentException("no CreateAppUser element");
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (Node node = calls.item(0).getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				fields.put(node.getLocalName(), node.getTextContent());
			}
		}
		return fields;
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
