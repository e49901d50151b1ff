// STAND-IN for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File file;
	private FileConfiguration config;

	public void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		file = new File(dataFolder, "config.yml");
		reloadConfig();
	}

	public abstract void onEnable();
	public abstract void onDisable();
	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public FileConfiguration getConfig() { return config; }

	/**
	 * Unlike Bukkit, the jar's bundled config.yml is not applied as defaults.
	 */
	public void reloadConfig() {
		config = new FileConfiguration();
		config.load(file);
	}

	public void saveConfig() { config.save(file); }
	public File getDataFolder() { return file.getParentFile(); }
	public PluginDescriptionFile getDescription() { return description; }
	public Server getServer() { return server; }
}
