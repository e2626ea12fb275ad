/*
 * Runs a Bukkit plugin that gives players a configured item which fires a snowball from the
 * holder's eyes on right click. When any snowball shot by a player damages a living entity, a roll
 * from 1 to 10 picks a kill (3 of the 10 values) or a hitmarker, each announced with configured
 * messages and optional sounds. A kill of a non-player also spawns a firework, which a task
 * scheduled one second later detonates. The /noscope command hands out the item or, with "reload",
 * re-reads the configuration and runs settingConfig, which upper-cases enum names and refreshes
 * the cached firework power and trail.
 */
package com.renvadex.me;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{


	
	public void onEnable()
	{
	Bukkit.getServer().getLogger().info("NoScope enabled!");
	// Registering this object as its own listener is what routes interact and damage events to
	// snowballEffect and snowballHit.
	Bukkit.getServer().getPluginManager().registerEvents(this, this);
	// saveDefaultConfig writes the bundled config.yml only when no file exists yet, so a server's
	// edited values are kept.
	saveDefaultConfig();
	}
	public void onDisable()
	{
	Bukkit.getServer().getLogger().info("NoScope disabled!");
	}
	
	
	/**
	 * Every message is built as prefix() followed by a coloured config string, so the prefix is
	 * re-read from the configuration on each call.
	 */
	public String prefix()
	{
		return cc(getConfig().getString("prefix"));
	}

	
	
	
	

	
	/**
	 * lore, isMeta and is are shared instance state: getItem overwrites all three on each call,
	 * and onCommand also stores its built item in is.
	 */
	private ArrayList<String> lore = new ArrayList<String>();
	private ItemMeta isMeta;
	private ItemStack is;
	/**
	 * Builds a fresh item from the material named by noscoper-item, or a stick when that key is
	 * absent, with the coloured noscoper-name as display name and one lore line. snowballEffect
	 * recognises the item by material plus that lore line, not by display name, so changing the
	 * lore setting stops earlier items from firing.
	 */
	public ItemStack getItem()
	{

	
	if(getConfig().getString("noscoper-item") != null)
	{
		is = new ItemStack(Material.getMaterial(getConfig().getString("noscoper-item")));
	}
	else
	{
		is = new ItemStack(Material.STICK);
	}
	// setting meta
	 isMeta = is.getItemMeta();
	// setting the item name 
	isMeta.setDisplayName(cc(getConfig().getString("noscoper-name")));
	// clearing the lore
	lore.clear();
	// setting the lore
	if(!lore.contains(cc(getConfig().getString("lore")))){
	lore.add(cc(getConfig().getString("lore")));
	}
	// adding lore to item 
	isMeta.setLore(lore);
	// adding meta to item 
	is.setItemMeta(isMeta);

	// returning the item
	return is;
	
	}
	// snowball effect
	@EventHandler
	public void snowballEffect(PlayerInteractEvent e) {
				  // playing effects when they throw the snowball 
		Player p = e.getPlayer();
		  // Holders of a matching item who lack noscope.use fall to the else branch and get the
		  // no-permission message on any interaction, left clicks included.
		  if(p.hasPermission("noscope.use")){
		  
		  
		  if(p.getItemInHand().getType().equals(Material.getMaterial(getConfig().getString("noscoper-item")))&&p.getItemInHand().hasItemMeta()&&p.getItemInHand().getItemMeta().hasLore()&&p.getItemInHand().getItemMeta().getLore().contains(cc(getConfig().getString("lore"))))
	   { 
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			
			if(getConfig().getString("on-right-click") != null)
			{
			// Sound.valueOf throws IllegalArgumentException for a name that is not a Sound
			// constant, which ends the handler before the snowball is spawned.
			p.playSound(p.getLocation(),  Sound.valueOf(getConfig().getString("on-right-click")), 3.0F, 1.0F);
			}
	    // The snowball starts at eye height with the player's look direction, a unit vector,
	    // scaled to 1.5 blocks per tick; setting the shooter is what lets snowballHit credit the
	    // hit to this player.
	    Snowball snowball = p.getWorld().spawn(p.getEyeLocation(), Snowball.class);
	    snowball.setVelocity(p.getLocation().getDirection().multiply(1.5));
	   snowball.setShooter(p);    
        }
	    
	   }}else if(p.getItemInHand().getType().equals(Material.getMaterial(getConfig().getString("noscoper-item")))&&p.getItemInHand().hasItemMeta()&&p.getItemInHand().getItemMeta().hasLore()&&p.getItemInHand().getItemMeta().getLore().contains(cc(getConfig().getString("lore")))){
		   // Sent when a player without noscope.use uses the noscoper.
		   p.sendMessage(prefix()+cc(getConfig().getString("no-permission")));
	   }
	}
	
	// when they get hit by the snowball
	private Boolean fireWorkTrail = getConfig().getBoolean("firework-trail");
	/**
	 * fw holds only the most recent firework; each scheduled detonation keeps its own firework
	 * through detonate's final parameter.
	 */
	private Firework fw;
	/**
	 * fireWorkTrail and fireWorkPower are read once when the plugin object is constructed and
	 * refreshed only by settingConfig, so edits to those keys apply after /noscope reload, while
	 * flicker and type are read on every kill.
	 */
	private int fireWorkPower = getConfig().getInt("firework-power");
	/**
	 * Handles damage from any snowball whose shooter is a player, whether or not it was thrown by
	 * the noscoper item.
	 */
	@EventHandler
	public void snowballHit(EntityDamageByEntityEvent e){
		// checking it's a living entity hit by a player's snowball
		 if(e.getEntity() instanceof LivingEntity&&e.getDamager() instanceof Snowball&&((Snowball) e.getDamager()).getShooter() instanceof Player){
		 Snowball snowball = (Snowball) e.getDamager();
		 LivingEntity ent = (LivingEntity) e.getEntity();
		 double rand = Math.random();
		 // rand lies in [0, 1), so randomInt runs from 1 to 10; for example rand 0.47 gives 4 + 1
		 // = 5, a kill. Values 3, 5 and 8 kill, so about 3 hits in 10 are kills and the rest are
		 // hitmarkers.
		 int randomInt = (int) (rand * 10.0D) + 1;
		 // making it so all snowball hits aren't sniper shots, so it won't be boring
		Player p = (Player) snowball.getShooter();
		 
		 if(randomInt == 5 || randomInt == 3 || randomInt == 8    ){
			 // if it's a 5, 3 or 8 kill the target
			 ent.setHealth(0.0D);
			 // Player victims get a message and an optional sound; the firework branch below runs
			 // only for living entities that are not players.
			 if(ent instanceof Player){
			 ent.sendMessage(prefix()+cc(getConfig().getString("getting-noscoped")));
			 if(getConfig().getString("player-dies")!=null){
			 ((Player) ent).playSound(ent.getLocation(), Sound.valueOf(getConfig().getString("player-dies")), 3.0F, 1.0F);
			 }
			 }else{
				 
				 if(ent instanceof Entity){
				 // The firework spawns at the victim's location with a blue effect fading to
				 // green, its trail, flicker and shape taken from the configuration.
				 fw = ent.getWorld().spawn(ent.getLocation(), Firework.class);
				 FireworkMeta fwMet = fw.getFireworkMeta();
				 
				 try
				 {
					 // FireworkEffect.Type.valueOf throws IllegalArgumentException for an unknown
					 // type name; the catch reports it to the shooter, and the firework still gets
					 // its power, meta and detonation below, just without this effect.
					 fwMet.addEffect(FireworkEffect.builder().withColor(Color.BLUE).trail(fireWorkTrail).flicker(getConfig().getBoolean("firework-flicker")).with(FireworkEffect.Type.valueOf(getConfig().getString("firework-type"))).withFade(Color.GREEN).build());
					 
				 }catch(IllegalArgumentException f)
				 {
					 f.printStackTrace();
					 p.sendMessage(prefix() + ChatColor.RED+""+ChatColor.BOLD+"You have illegal arguments in your configuration files for the firework color!");
				 }
				 
				 // set the firework power
				 fwMet.setPower(fireWorkPower);
				 
				 
				 // setting the fireworks meta
				 fw.setFireworkMeta(fwMet);
				 
				 	// schedule the delayed detonation check
				 detonate(fw);
				}
			 }
			 
			 // sending the person a kill message
			 p.sendMessage(prefix()+cc(getConfig().getString("noscoping-entity")));
			 // The shooter's kill message and optional sound follow every kill, whether the victim
			 // is a player or not.
			 if(getConfig().getString("noscoping-entity-sound") != null)
			 {
				p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("noscoping-entity-sound")), 3.0F, 1.0F); 
			 }
		 }else {
			// any other roll is only a hitmarker
			 if(ent instanceof Player){
			 // telling the target they got hitmarkered
			 ent.sendMessage(prefix()+cc(getConfig().getString("getting-hitmarkered")));
			 if(getConfig().getString("getting-hitmarkered-sound") != null){
			 ((Player) ent).playSound(ent.getLocation(), Sound.valueOf(getConfig().getString("getting-hitmarkered-sound")), 3.0F, 1.0F);
			 }
			 }
			 
			 // The shooter gets the hitmarker message and, when getting-a-hitmarker-sound is set,
			 // its sound.
			 if(snowball.getShooter() instanceof Player)
			 {
			 p = (Player) snowball.getShooter();
			
			 snowball.setShooter(p);
			 // Send a message to the shooter
			 p.sendMessage(prefix()+cc(getConfig().getString("getting-a-hitmarker")));
			 if(getConfig().getString("getting-a-hitmarker-sound")  != null)
			 {
				p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("getting-a-hitmarker-sound")), 3.0F, 1.0F);
			 }
			 }
			 
			 
			 
			  
		 }}
	}
	/**
	 * detonate's task explodes the firework only while countDown is 0.
	 */
	private int countDown = 0;
	
	/**
	 * Schedules a task on the server thread 20 ticks later, one second at the normal tick rate,
	 * that detonates the given firework; any exception thrown there is caught and ignored.
	 */
	public void detonate(final Firework fw){
		
		// running the task 
	Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
			{
		
			public void run(){
				try{
			if(countDown == 0)
			{
				fw.detonate();
				
			}}catch(Exception e){
				
			}
			 
			}
			
			}, 20*1);
		

	}
	// re-saves the config values, normalising their case
	public void settingConfig(){
		// Plain message keys are read and written back unchanged; only the enum-name keys further
		// down are upper-cased, for example "stick" becomes "STICK".
		String gettingNoScoped = getConfig().getString("getting-noscoped");
		getConfig().set("getting-noscoped",gettingNoScoped);
		
		String noScopingEntity = getConfig().getString("noscoping-entity");
		getConfig().set("noscoping-entity",noScopingEntity);
		
		String gettingHitmarkered = getConfig().getString("getting-hitmarkered");
		getConfig().set("getting-hitmarkered",gettingHitmarkered);
		
		String gettingAHitmarker = getConfig().getString("getting-a-hitmarker");
		getConfig().set("getting-a-hitmarker",gettingAHitmarker);
		
		String noscoperName = getConfig().getString("noscoper-name");
		getConfig().set("noscoper-name",noscoperName);
		
		String noscoperReceive = getConfig().getString("noscoper-receive");
		getConfig().set("noscoper-receive",noscoperReceive);
		
		String noscoperAlreadyInInventory =  getConfig().getString("noscoper-already-in-inventory");
		getConfig().set("noscoper-already-in-inventory",noscoperAlreadyInInventory);

		String noPermission = getConfig().getString("no-permission");
		getConfig().set("no-permission",noPermission);
		
		String consoleDeny = getConfig().getString("console-deny");
		getConfig().set("console-deny",consoleDeny);
		
		String prefix = getConfig().getString("prefix");
		getConfig().set("prefix", prefix);
		
		String lore = getConfig().getString("lore");
		getConfig().set("lore",lore);
		
		String itemSlotNotAir = getConfig().getString("item-slot-not-air");
		getConfig().set("item-slot-not-air", itemSlotNotAir);
		
		String noscoperItem = getConfig().getString("noscoper-item");
		// Material.getMaterial and Sound.valueOf match enum constant names, which are upper case,
		// so these values are upper-cased; a missing sound stays unset, but a missing item or
		// firework type throws NullPointerException here and stops the values after it being set.
		getConfig().set("noscoper-item",noscoperItem.toUpperCase());
		
		String onRightClick = getConfig().getString("on-right-click");
		// Sound keys stay null when absent, which every handler reads as "play no sound".
		getConfig().set("on-right-click", onRightClick == null ? null : onRightClick.toUpperCase());
		
		String playerDies = getConfig().getString("player-dies");
		getConfig().set("player-dies",playerDies == null ? null : playerDies.toUpperCase());
		
		String noscopingEntitySound = getConfig().getString("noscoping-entity-sound");
		getConfig().set("noscoping-entity-sound", noscopingEntitySound == null ? null : noscopingEntitySound.toUpperCase());
		
		String gettingHitmarkeredSound = getConfig().getString("getting-hitmarkered-sound");
		getConfig().set("getting-hitmarkered-sound",gettingHitmarkeredSound == null ? null : gettingHitmarkeredSound.toUpperCase());
		
		String gettingAHitmarkerSound = getConfig().getString("getting-a-hitmarker-sound");
	getConfig().set("getting-a-hitmarker-sound", gettingAHitmarkerSound == null ? null : gettingAHitmarkerSound.toUpperCase());
	
	int fireWorkPower = getConfig().getInt("firework-power");
	getConfig().set("firework-power", fireWorkPower);
	// The cached fields are updated as well, because snowballHit reads power and trail from them
	// rather than from the configuration.
	this.fireWorkPower = fireWorkPower;
	
	Boolean fireWorkTrail = getConfig().getBoolean("firework-trail");
	getConfig().set("firework-trail", fireWorkTrail);
	this.fireWorkTrail = fireWorkTrail;
	
	Boolean fireWorkFlicker = getConfig().getBoolean("firework-flicker");
	getConfig().set("firework-flicker", fireWorkFlicker);
	
	String fireWorkType = getConfig().getString("firework-type");
	getConfig().set("firework-type", fireWorkType.toUpperCase());
	}
	// colorcodes
	public String cc(String str){
		// getConfig().contains tests for a configuration path, so '§' is the code character only
		// when the configuration has a '§' path and no '&' path; every other case translates '&'
		// codes, so "&cHi" becomes red "Hi".
		String multiString;
		if(getConfig().contains("&")){
       multiString = ChatColor.translateAlternateColorCodes('&', str);
		}
		else
		{
			if(getConfig().contains("\u00a7")){
				multiString = ChatColor.translateAlternateColorCodes('\u00a7', str);
					}
					else{
						multiString = ChatColor.translateAlternateColorCodes('&', str);
					}
		}
       return multiString;
	}
/**
 * Every path returns true, so Bukkit never prints the command's usage text; non-player senders get
 * only the console-deny message.
 */
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
// checking if it's from console
 	if(sender instanceof Player){
 	Player p = (Player) sender;
if (cmd.getName().equalsIgnoreCase("noscope")) {
	
    if (args.length == 0) {
    	if(sender.hasPermission("noscope.spawn")){
    	 Inventory i = p.getInventory();
    	 is = getItem();
    	 // The item just built always carries the lore line, so in effect it is handed out only
    	 // when no stack in the inventory matches it, and only into an empty hand.
    	 if(!i.contains(is)||!is.getItemMeta().getLore().contains(cc(getConfig().getString("lore")))){
         if(p.getItemInHand().getType().equals(Material.AIR)){
         p.setItemInHand(getItem());
         p.sendMessage(prefix()+cc(getConfig().getString("noscoper-receive")));
         }else{
        	 p.sendMessage(prefix()+cc(getConfig().getString("item-slot-not-air")));
         }
         
    	 }else{
    		 p.sendMessage(prefix()+cc(getConfig().getString("noscoper-already-in-inventory")));
    	 }
        }else{
           sender.sendMessage(prefix()+cc(getConfig().getString("no-permission"))); 
        }
       return true;              
        
    }else if(args[0].equalsIgnoreCase("reload")){
    	if(sender.hasPermission("noscope.reload")){
    		// first reload the config file
    		this.reloadConfig();
    		// then normalise the config values
    		settingConfig();
    		sender.sendMessage(prefix()+cc(getConfig().getString("reload-command")));
    		return true;
    	}else{
    		// Without permission, or with an argument other than reload, control falls through to
    		// the final return true; other arguments get no reply.
    		sender.sendMessage(prefix()+cc(getConfig().getString("no-permission")));
    	}
    	
    }
}
	
}else {
    sender.sendMessage(prefix()+cc(getConfig().getString("console-deny")));
}
return true;
}
}
