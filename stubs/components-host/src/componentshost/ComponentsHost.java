/*
 * Stand-in for the host the app downloads its components from (stubs/components-host, a test
 * source, not part of the app): an HTTP server on 127.0.0.1 that serves the eight component
 * archives under the app's paths /s/<key>/<name>.zip. The archives are built at start from
 * SampleData; each puts a folder's entry before the folder's files.
 */
package componentshost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ComponentsHost {

	/** Path, then the components the archive holds. */
	static final String[][] ARCHIVES = {
		{"/s/mpbsun2lc2u76lc/134.zip", "1", "3", "4"},
		{"/s/uf1wn4hp42c5kv0/5.zip", "5"},
		{"/s/vttjhw1ymcym5ei/8.zip", "8"},
		{"/s/qw2kl0hpiz9foz8/6.zip", "6"},
		{"/s/gxpwpsu0cn4bvm2/2.zip", "2"},
		{"/s/9yg13nxjgeijr91/7-1.zip", "7-1"},
		{"/s/g2nea7yly9pr1zu/stroke.zip", "kanjiStroke.ttf"},
		{"/s/axyjp2c3p8oo0p2/tessdata.zip", "tessdata"},
	};

	private final HttpServer server;
	private final ExecutorService executor;
	private final Map<String, byte[]> archives;

	private ComponentsHost(HttpServer server, ExecutorService executor, Map<String, byte[]> archives) {
		this.server = server;
		this.executor = executor;
		this.archives = archives;
	}

	/** Builds the archives and serves them on a free port of 127.0.0.1. */
	public static ComponentsHost start() throws IOException {
		Map<String, byte[]> archives = new HashMap<String, byte[]>();
		File ext = Files.createTempDirectory("components-host").toFile();
		try {
			for (String[] archive : ARCHIVES) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
					for (String component : Arrays.copyOfRange(archive, 1, archive.length)) {
						SampleData.write(component, ext);
						add(zip, new File(ext, component), component);
					}
				}
				archives.put(archive[0], bytes.toByteArray());
			}
		} finally {
			delete(ext);
		}
		ExecutorService executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "components-host");
			t.setDaemon(true);
			return t;
		});
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		ComponentsHost host = new ComponentsHost(server, executor, archives);
		server.createContext("/", host::serve);
		// Handlers run on a pool: the app opens one connection it never reads before the one it reads.
		server.setExecutor(executor);
		server.start();
		return host;
	}

	/** A folder: its entry, then its files (flat); a file: one entry. */
	private static void add(ZipOutputStream zip, File file, String name) throws IOException {
		if (file.isDirectory()) {
			zip.putNextEntry(new ZipEntry(name + "/"));
			zip.closeEntry();
			File[] files = file.listFiles();
			Arrays.sort(files);
			for (File f : files) {
				add(zip, f, name + "/" + f.getName());
			}
		} else {
			zip.putNextEntry(new ZipEntry(name));
			Files.copy(file.toPath(), zip);
			zip.closeEntry();
		}
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] body = archives.get(exchange.getRequestURI().getPath());
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/zip");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}
}
