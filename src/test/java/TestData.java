import backend.BackEndServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** Back ends for the tests that need other data than stubs/data holds. */
public class TestData {
	/** A back end on a copy of stubs/data whose index JSON has `from` replaced by `to`. */
	public static BackEndServer serverWith(String from, String to) throws IOException {
		Path source = Paths.get("stubs/data");
		Path copy = Files.createTempDirectory("data");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = copy.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file))
					Files.createDirectories(target);
				else
					Files.copy(file, target);
			}
		}
		Path index = copy.resolve("apps/SampleApp/indexJSON.json");
		String json = Files.readString(index);
		if (!json.contains(from))
			throw new IllegalArgumentException(from);
		Files.writeString(index, json.replace(from, to));
		return BackEndServer.start(0, copy.toFile());
	}

	/** A port that nothing listens on. */
	public static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
