// STAND-IN for Bukkit's FileConfiguration, in YAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> map = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new HashMap<>();

	public void load(File file) {
		try {
			// A missing file is skipped here, whereas Bukkit's load throws for it.
			if (file.exists()) {
				map = new Yaml().load(Files.readString(file.toPath()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), new Yaml().dumpAsMap(map));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	//THE EMPTY PATH IS THE ROOT
	public FileConfiguration getConfigurationSection(String path) {
		FileConfiguration section = new FileConfiguration();
		section.map = (Map<String, Object>) (path.isEmpty() ? map : get(path));
		return section.map == null ? null : section;
	}

	/**
	 * deep is ignored, so only this section's own keys come back; Bukkit with true also lists
	 * nested paths.
	 */
	public Set<String> getKeys(boolean deep) { return map.keySet(); }
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
	public List<?> getList(String path) { return (List<?>) get(path); }

	public List<String> getStringList(String path) {
		return getList(path) == null ? List.of() : (List<String>) getList(path);
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	public void addDefault(String path, Object value) { defaults.put(path, value); }
	public FileConfiguration options() { return this; }

	public void copyDefaults(boolean copy) {
		defaults.forEach((path, value) -> {
			if (copy && get(path) == null) {
				set(path, value);
			}
		});
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}
}
