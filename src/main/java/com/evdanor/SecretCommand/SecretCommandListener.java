/*
 * Chat listener that turns a matching chat line into console commands. It checks the sender's
 * per-phrase permission and enforces one-use phrases through the plugin's Players cache and the
 * UsedCommands list in config.yml. It then dispatches the phrase's command list with %P replaced
 * by the player's name, so "say %P is you!" from ExamplePlayer runs "say ExamplePlayer is you!".
 * Finally it cancels the chat line.
 */
package com.evdanor.SecretCommand;

import java.util.ArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class SecretCommandListener implements Listener {

	private SecretCommand plugin;
	
	public SecretCommandListener(SecretCommand instance) {
		plugin = instance;
	}
	
    @SuppressWarnings("deprecation")
	@EventHandler
	public void Talk(PlayerChatEvent event) {
    	//CANCELED?
    	if(event.isCancelled()){
    		// Messages already cancelled by another listener are left alone.
    		return;
    	}
    	
    	//COMMAND?
    	if(plugin.Commands.containsKey(event.getMessage().toLowerCase())){
    		// The permission node is built from the key with spaces turned into underscores, so
    		// the phrase "Secret Word" needs SecretCommands.secret_word.
    		String msg = event.getMessage();
    		//CONFIG KEY AS WRITTEN
    		for(String Cmd : plugin.config.getConfigurationSection("").getKeys(false)){
    			if(Cmd.equalsIgnoreCase(msg)){
    				// Restores the key's original case, which the used-entry key and the config
    				// paths below depend on.
    				msg = Cmd;
    			}
    		}
    		///PERMISSION?
    		if(event.getPlayer().hasPermission("SecretCommands." + msg.replace(" ", "_").toLowerCase())){
    			//ONE-USE? (keys are stored lower-case)
    			if(plugin.Commands.get(msg.toLowerCase())){
    				String playerName = event.getPlayer().getName();
    				//PLAYER USED?
    				if(plugin.Players.containsKey(playerName + "|" + msg)){
    					// A repeat use returns before cancelling, so the text is shown as ordinary
    					// chat and no commands run.
    					return;
    				}
    				//PLAYER IS VALID
    				plugin.Players.put(playerName + "|" + msg, true);
    				ArrayList<String> temp = new ArrayList<String>();
    				for(String OldPlayer : plugin.config.getStringList("UsedCommands." + msg)){
    					temp.add(OldPlayer);
    				}
    				temp.add(playerName);
    				// Reloading before set and save keeps other edits made to the file on disk,
    				// though the used list above was read from the config as it stood before the
    				// reload.
    				plugin.reloadConfig();
    				plugin.config = plugin.getConfig();
    				plugin.config.set("UsedCommands." + msg, temp);
    				plugin.saveConfig();
    			}
    			
    			//PERFORM COMMANDS
    			for(String Cmd : plugin.getConfig().getStringList(msg + ".Commands")){
    				//COMMAND
    				plugin.getServer().dispatchCommand(
    						plugin.getServer().getConsoleSender(),
    						Cmd.replaceAll("%P", event.getPlayer().getName()));
    			}
    			//CANCEL CHAT MESSAGE
    			event.setCancelled(true);
    		}
    	}
    }
}
