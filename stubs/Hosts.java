// Stand-in for the OpenAM sign-in server and the Sinequa search server that the controller calls, not them:
// sign-in hands out random tokens; search takes only those and answers with the request it got.
package stubs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Hosts {

	static final Set<String> tokens = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
		// Issues a token without checking credentials, unlike OpenAM, which authenticates first.
		server.createContext("/json/authenticate", exchange -> {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			answer(exchange, 200, "{\"tokenId\":\"" + token + "\"}");
		});
		server.createContext("/rest", exchange -> {
			String token = ("&" + exchange.getRequestURI().getQuery() + "&").replaceFirst(".*&DetectiveDogPP=([^&]*)&.*", "$1");
			if (tokens.contains(token))
				answer(exchange, 200, "{\"methodresult\":\"ok\",\"request\":"
						+ new String(exchange.getRequestBody().readAllBytes()) + "}");
			else
				answer(exchange, 401, "{\"error\":\"invalid token\"}");
		});
		server.start();
	}

	static void answer(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes();
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
