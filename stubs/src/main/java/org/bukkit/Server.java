// STAND-IN for Bukkit's Server and a Minecraft server, with a console.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server implements CommandSender {
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Set<String> ops = new HashSet<>();
	private final PrintStream out;

	public Server(File folder, PrintStream out) throws Exception {
		this.out = out;
		for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
			plugin.init(this, description, new File(folder, description.getName()));
			plugins.add(plugin);
			plugin.onEnable();
		}
	}

	//FALSE ONCE STOPPED
	public boolean console(String line) throws Exception {
		String[] player = line.split(": ", 2);
		if (line.equals("stop")) {
			plugins.forEach(JavaPlugin::onDisable);
			return false;
		} else if (line.startsWith("op ")) {
			ops.add(line.substring(3));
		} else if (!line.matches("\\w+: .*")) {
			dispatchCommand(this, line);
		} else if (player[1].startsWith("/")) {
			dispatchCommand(online(player[0]), player[1].substring(1));
		} else {
			PlayerChatEvent event = new PlayerChatEvent(online(player[0]), player[1]);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				out.println("<" + player[0] + "> " + player[1]);
			}
		}
		return true;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getCommands().containsKey(words[0])) {
				return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		// An unknown command is only echoed and counts as handled; Bukkit tells the sender it is
		// unknown and returns false.
		out.println(sender.getName() + " ran: /" + commandLine);
		return true;
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public CommandSender getConsoleSender() { return this; }
	public String getName() { return "CONSOLE"; }
	public boolean hasPermission(String permission) { return true; }
	public void sendMessage(String message) { out.println(message); }

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		Scanner in = new Scanner(System.in);
		while (server.console(in.hasNextLine() ? in.nextLine() : "stop")) {
		}
	}

	private Player online(String name) {
		return new Player() {
			public String getName() { return name; }
			// Any permission is granted exactly to operators, the argument ignored; Bukkit checks
			// each node and its default.
			public boolean hasPermission(String permission) { return ops.contains(name); }
			public void sendMessage(String message) { out.println("[to " + name + "] " + message); }
		};
	}
}
