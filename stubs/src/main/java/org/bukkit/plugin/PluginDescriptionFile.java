// STAND-IN for Bukkit's PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream stream) { yaml = new Yaml().load(stream); }

	/**
	 * A missing key gives the text null, where Bukkit rejects the file.
	 */
	public String getName() { return "" + yaml.get("name"); }
	public String getVersion() { return "" + yaml.get("version"); }
	public String getMain() { return "" + yaml.get("main"); }
	public Map<?, ?> getCommands() { return (Map<?, ?>) yaml.get("commands"); }
}
