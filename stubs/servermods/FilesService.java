// Stand-in for the files service that the update check asks: lists the files of one folder.
package servermods;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FilesService {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
	}

	/** Port 0 takes a free one. */
	public static HttpServer start(int port, Path folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// Ignores the query, so projectids selects nothing, unlike the real service.
		server.createContext("/servermods/files", ex -> {
			byte[] body = list(folder).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	@SuppressWarnings("unchecked")
	private static String list(Path folder) throws IOException {
		JSONArray files = new JSONArray();
		try (Stream<Path> paths = Files.list(folder)) {
			// Each entry holds only a name, sorted; the real service gives more fields per file.
			paths.map(p -> p.getFileName().toString()).sorted().forEach(name -> {
				JSONObject file = new JSONObject();
				file.put("name", name);
				files.add(file);
			});
		}
		return files.toJSONString();
	}
}
