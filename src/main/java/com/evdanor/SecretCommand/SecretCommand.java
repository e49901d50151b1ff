/*
 * Bukkit plugin that runs configured console commands when a player types a matching chat phrase.
 * onEnable fills two caches from config.yml, or writes an example config on first start. Commands
 * maps each lower-cased top-level key to its OneUse flag, and Players records one-use phrases a
 * player has already spent. The chat listener registered at the end reads both caches and the live
 * config. The /sc reload command clears and rebuilds the same caches, and onDisable writes the
 * config back to disk.
 */
package com.evdanor.SecretCommand;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SecretCommand extends JavaPlugin {

	private Logger log = Logger.getLogger("Minecraft");
	public FileConfiguration config;
	
	public SecretCommandListener Listener = new SecretCommandListener(this);
	/**
	 * Keyed by the phrase in lower case so chat can be matched case-insensitively; the value is
	 * true when each player may trigger that phrase only once.
	 */
	public Map<String, Boolean> Commands = new HashMap<String, Boolean>();
	/**
	 * Holds "playerName|configKey" strings; the value is always true and only the key's presence
	 * is checked.
	 */
	public Map<String, Boolean> Players = new HashMap<String, Boolean>();
    
    @Override
    public void onEnable(){ 
        logMessage("Starting up...");
        
        //SAVE/GET CONFIG FILE
        config = getConfig();
        File configs = new File(getDataFolder() + "/config.yml");
        
        // Only an existing file is parsed; on first start the else branch writes the example
        // config instead.
        if(configs.exists()){
     	  //GET COMMANDS
     	   for(String Cmd : config.getConfigurationSection("").getKeys(false)){
     		   // A key with no OneUse entry yields false, so that phrase is repeatable.
     		   Commands.put(Cmd.toLowerCase(), config.getBoolean(Cmd + ".OneUse"));
     	   }
     	   //GET USED COMMANDS
     	   if(config.getConfigurationSection("UsedCommands") != null){
     		   for(String Cmd : config.getConfigurationSection("UsedCommands").getKeys(false)){
     			   for(Object playerName : config.getList("UsedCommands." + Cmd)){
     				   // Entries use the key as spelled under UsedCommands, while the listener
     				   // builds its lookup from the top-level key's spelling, so both must match
     				   // exactly.
     				   Players.put(playerName + "|" + Cmd, true);
     			   }
     		   }
     	   }
        }else{
     	   //CREATE CONFIG FILE: EXAMPLE COMMAND
     	    //BASIC SETTINGS
     	    config.addDefault("example.OneUse", true);
     	    String[] commands = new String[]{
     	    		"say This is command1",
     	    		"say This is command2",
     	    		"say %P is you!",
     	    };
     	    config.set("example.Commands", Arrays.asList(commands));
     	   //BASIC USED COMMANDS
     	   String[] used = new String[]{"ExamplePlayer"};
     	   // ExamplePlayer is only written to the file here; it reaches Players the next time the
     	   // config is loaded.
     	   config.set("UsedCommands.example", Arrays.asList(used));
     	    
     	   //INITIAL CONFIG SETUP
     	   config.options().copyDefaults(true);
     	   // Added by hand because this branch never parses the config into the cache.
     	   Commands.put("example", true);
     	   this.saveConfig();
        }
        
        //EVENT LISTENERS
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(Listener, this);
    }
    
    @Override
    public void onDisable(){
    	saveConfig();
        logMessage("Disabled");
    }
    
    //COMMANDS
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    	if (commandLabel.equalsIgnoreCase("sc")){
    		// Console and other non-player senders skip the permission check.
    		if(sender instanceof Player && !sender.hasPermission("SecretCommands.config")){
    			sender.sendMessage(ChatColor.RED + "[SecretCommands]: Sorry, I can't allow you to do that.");
    			return false;
    		}
    		try{
    			// With no arguments, args[0] throws, and the catch below turns that into the usage
    			// hint; any other argument falls through and returns true without a reply.
    			if (args[0].equalsIgnoreCase("reload")) {
    				//CLEARING OLD CACHE
    				Commands.clear();
    				// Both caches are emptied first so that keys removed from the file stop
    				// matching.
    				Players.clear();
    				
    				//GETTING NEW CONFIG AND PUSHING TO CACHE
    				reloadConfig();
    				config = this.getConfig();
    				//GET COMMANDS
    				for(String Cmd : config.getConfigurationSection("").getKeys(false)){
    					Commands.put(Cmd.toLowerCase(), config.getBoolean(Cmd + ".OneUse"));
    				}
    				   //GET USED COMMANDS
    				if(config.getConfigurationSection("UsedCommands") != null){
    					for(String Cmd : config.getConfigurationSection("UsedCommands").getKeys(false)){
    						for(Object playerName : config.getList("UsedCommands." + Cmd)){
    							Players.put(playerName + "|" + Cmd, true);
    						}
    					}
    				}

    				sender.sendMessage(ChatColor.GREEN + "[SecretCommands]: Config file reloaded!");
    				return true;
    			}
    		}catch(Exception ex){
    			sender.sendMessage(ChatColor.RED + "[SecretCommands]: Error reading your command!");
    			sender.sendMessage(ChatColor.RED + "[SecretCommands]: Do '/sc reload' to reload the config file.");
    		}
    	}
    	return true;
    }
    
    //LOG MESSAGE
    protected void logMessage(String msg){
	   	 PluginDescriptionFile pdfFile = this.getDescription(); 
	   	 // Prefixes every log line with the plugin's name and version from its description file.
	   	 log.info("[" + pdfFile.getName() + " " + pdfFile.getVersion() + "]: " + msg);
    }
}
