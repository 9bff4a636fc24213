// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	/**
	 * Keeps top-level keys only, so dotted paths find nothing here, unlike Bukkit, which walks
	 * nested sections.
	 */
	private final Map<String, Object> values = new HashMap<>();

	public FileConfiguration(InputStream defaults, File file) {
		read(defaults);
		if (!file.exists()) return;
		try (InputStream in = Files.newInputStream(file.toPath())) {
			read(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void read(InputStream in) {
		Map<String, Object> yml = new Yaml().load(in);
		if (yml != null) values.putAll(yml);
	}

	public String getString(String key) {
		return Objects.toString(values.get(key), null);
	}

	public int getInt(String key) {
		Object v = values.get(key);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public boolean getBoolean(String key) { return Boolean.TRUE.equals(values.get(key)); }

	public List<String> getStringList(String key) {
		Object v = values.getOrDefault(key, List.of());
		return ((List<?>) v).stream().map(String::valueOf).collect(Collectors.toList());
	}
}
