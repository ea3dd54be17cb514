package ru.prineno.csupport;

import fr.xephi.authme.events.LoginEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class CS_MainClass extends JavaPlugin implements Listener
{
	public final Logger CS_Logger = Logger.getLogger("Minecraft");
	public static CS_MainClass CSupport;
	
	@Override
	public void onDisable()
	{
		PluginDescriptionFile CP_Description = this.getDescription();
		
		CS_Logger.info(CP_Description.getName() + " has been disabled!");
		this.saveConfig();
	}
	 
	public void TickerEvent() //every minute counts checks of answered and read tickets, after 5 checks the ticket is removed from the system
	{
		//Make and register new ticker
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() 
		{
			@Override
            public void run() 
			{
				Set<String> TicketsSet = getConfig().getConfigurationSection("Tickets").getKeys(false);
				List<String> TicketsList = new ArrayList<String>(TicketsSet);
				
				for(String ticketid: TicketsList) //it's going to check all answered and read tickets (1 check = 1 minute. If ticket got old, ticket is going to remove from the system [from data :)])
				{
					if(getConfig().getString("Tickets." + ticketid + ".answer") != null && getConfig().getString("Tickets." + ticketid + ".readed") != null)
					{
						if(getConfig().getString("Tickets." + ticketid + ".timer") != null)
						{							
							Integer fortimer = getConfig().getInt("Tickets." + ticketid + ".timer") ;
							if (fortimer >= 5) //if timer >= 5 then ticket is old and will be removed
							{	
								getConfig().set("Tickets." + ticketid, null); //ticket is been old. Removing his
							}
							else //timer is not >= 5. adding +1 to him
							{
								getConfig().set("Tickets." + ticketid + ".timer", getConfig().getInt("Tickets." + ticketid + ".timer") + 1);
							}
						}
						else //timer not found (ticket just been read). making his for 1
						{
							getConfig().set("Tickets." + ticketid + ".timer", 1);
						}
					}
				}
			}
		}, 0, 20*60);
	}
	
	@Override
	public void onEnable()
	{
		PluginDescriptionFile CP_Description = this.getDescription();
		
		CS_Logger.info(CP_Description.getName() + " Version:" + CP_Description.getVersion() + " has been enabled!");
		
		//Registering as listener to events
		Bukkit.getPluginManager().registerEvents(this, this);
		
		//Adding default values for config if it not exists at the moment
		{
			//Messages
			this.getConfig().addDefault("CSupport.TicketCreated", "&2Ticket successfully created! Id: <id>");
			this.getConfig().addDefault("CSupport.TicketTopic", "Topic:");
			this.getConfig().addDefault("CSupport.TicketSender", "Sender:");
			this.getConfig().addDefault("CSupport.TicketAnswerExist", "&2[Answered!]");
			this.getConfig().addDefault("CSupport.Ticket", "Ticket");
			this.getConfig().addDefault("CSupport.TicketQuestion", "Question:");
			this.getConfig().addDefault("CSupport.TicketAnswer", "Answer:");
			this.getConfig().addDefault("CSupport.TicketAnswerNE", "&cThe answer has not been given!");
			this.getConfig().addDefault("CSupport.TicketNE", "&cTicket not found!");
			this.getConfig().addDefault("CSupport.TicketReaded", "&2[Readed!]");
			this.getConfig().addDefault("CSupport.TicketHNPTR", "&cYou can't read another tickets, because its not yours!"); //HNPTR - Have not permission to read
			this.getConfig().addDefault("CSupport.TicketHNPTRe", "&cYou can't remove another tickets, because its not yours!"); //HNPTRe - Have not permission to remove
			this.getConfig().addDefault("CSupport.TicketRemoved", "&aYou successfully remove ticket with id:<id>!");
			this.getConfig().addDefault("CSupport.TicketAnswered", "&aYou answer on ticket with id:<id>");
			this.getConfig().addDefault("CSupport.TicketHasUT", "&cYou has unreaded tickets!");
			this.getConfig().addDefault("CSupport.TicketAnswerWarn", "&cServer administration gave the answer to your ticket! Write /support read <id>");
			//Options.MaxTickets, Options.TicketsPerPlayer
			this.getConfig().addDefault("Options.MaxTickets", 100); //Max tickets 100
			this.getConfig().addDefault("Options.TicketsPerPlayer", 2); //2 tickets per player
			this.getConfig().addDefault("CSupport.TicketLimit", "&cYou have exceeded the number of tickets for you or support is full!"); //ticket limit
			//CSupport.NoPerm
			this.getConfig().addDefault("CSupport.NoPerm", "&cYou don't have permissions to do this!"); //No permission to do this action!
			//CSupport.ConfigReloaded
			this.getConfig().addDefault("CSupport.ConfigReloaded", "&2&o[Support]: &7Config reloaded!");
			//Help
			this.getConfig().addDefault("CSupport.SupHelp", "/sup <text> - Send question to administration"); //Help
			this.getConfig().addDefault("CSupport.SupHelp1", "/sup list - View list of tickets");
			this.getConfig().addDefault("CSupport.SupHelp2", "/sup read <id> - View ticket");
			this.getConfig().addDefault("CSupport.SupHelp3", "/sup remove <id> - Remove ticket");
			this.getConfig().addDefault("CSupport.SupHelp4", "/sup info - Information about plugin");
			this.getConfig().addDefault("CSupport.SupHelpAdm", "/sup answer <id> <text> - Answer on ticket");
			this.getConfig().addDefault("CSupport.SupHelpAdm1", "/sup reloadconfig - Reload plugin config");
			//Copy default values to configuration file
			this.getConfig().options().copyDefaults(true); //default true if default values wanted to got placed to file
			//Autocheck for ticket answers
			TickerEvent();
		}
	}
	
	@EventHandler
	public void onConnect(LoginEvent e)
	{
		Set<String> TicketsSet = getConfig().getConfigurationSection("Tickets").getKeys(false);
		List<String> TicketsList = new ArrayList<String>(TicketsSet);
		boolean HasUnreadedTickets = false;
		for(String TicketId: TicketsList)
		{
			if(getConfig().getString("Tickets." + TicketId + ".sender").equals(e.getPlayer().getName()))
			{
				if(getConfig().getString("Tickets." + TicketId + ".answer") != null && getConfig().getString("Tickets." + TicketId + ".readed") == null)
				{
		    		HasUnreadedTickets = true;
				}
			}
	    }
		if(HasUnreadedTickets)
		{
			e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketHasUT", "&cYou has unreaded tickets!")));
		}
    }
	
	private void SendToOppedAndPermited(CommandSender sender) //if this is player send message to all opped or with permission players
	{
		if(!(sender.getName().equals(Bukkit.getConsoleSender().getName())))
		{
			Bukkit.getConsoleSender().sendMessage("Player " + sender.getName() + " reload config for CSupport plugin");
			for (Player play : Bukkit.getOnlinePlayers())
			{
				if(play.getName() != sender.getName())
				{
					if(play.isOp() || play.hasPermission("CSupport.reloadconfig"))
					{
						play.sendMessage(ChatColor.ITALIC + sender.getName() + ": " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.ConfigReloaded", "&2&o[Support]: &7Config reloaded!")));
					}
				}
			}
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		//My plugin command
		if(commandLabel.equalsIgnoreCase("support") || commandLabel.equalsIgnoreCase("sup"))
		{
			boolean ReloadConfig = false;
			if(args.length > 0)
			{
				if(args[0].equals("reloadconfig") && args.length > 1)
				{
					return false;
				}
				if(args[0].equals("info") && args.length == 1) //INFO Command
				{
					sender.sendMessage("-----CSupport Plugin-----");
					sender.sendMessage("Author: Alex Sample (as known Sample_A, Sample.Site)");
					sender.sendMessage("Plugin version: 1.0");
					sender.sendMessage("About: This plugin adds tech support for server");
					sender.sendMessage("Contact me: Skype - sample.user, Email - support@mail.example");
					return true;
				}
				if(args[0].equals("reloadconfig") && args.length == 1) //Reload config command
				{
					if(sender.hasPermission("CSupport.reloadconfig"))
					{
						ReloadConfig = true;
					}
					else
					{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.NoPerm", "&cYou don't have permissions to do this!"))); //No permission to do this action!
						return true;
					}
				}
			}
			else
			{
				sender.sendMessage("-----CSupport-----");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.SupHelp", "/sup <text> - Send question to administration"))); //Help
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.SupHelp1", "/sup list - View list of tickets")));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.SupHelp2", "/sup read <id> - View ticket")));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.SupHelp3", "/sup remove <id> - Remove ticket")));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.SupHelp4", "/sup info - Information about plugin")));
				if(sender.hasPermission("CSupport.Answer"))
				{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.SupHelpAdm", "/sup answer <id> <text> - Answer on ticket")));
				}
				if(sender.hasPermission("CSupport.reloadconfig"))
				{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.SupHelpAdm1", "/sup reloadconfig - Reload plugin config")));
				}
			}
			if(ReloadConfig) //if reloadconfig command allowed
			{
					Object Tickets = getConfig().get("Tickets"); //tickets are saved only on disable, so the ones in memory are kept over the reload
					reloadConfig();
					getConfig().set("Tickets", Tickets);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.ConfigReloaded", "&2&o[Support]: &7Config reloaded!"))); //send reload config message to player
					SendToOppedAndPermited(sender);
					return true;
			}
		}
		
		if(sender instanceof Player)
		{
			Player player = (Player)sender; //casting player
			if(commandLabel.equalsIgnoreCase("support") || commandLabel.equalsIgnoreCase("sup"))
			{
				final String hnptr = ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketHNPTR", "&cYou can't read another tickets, because its not yours!")); //Have not permission to read string
				final String hnptRe = ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketHNPTRe", "&cYou can't remove another tickets, because its not yours!")); //Have not permission to remove string
				if(args.length > 0)
				{
					if(args[0].equals("read") && args.length < 2)
					{
						return false;
					}
					if(args[0].equals("remove") && args.length < 2)
					{
						return false;
					}
					
					if(!player.hasPermission("CSupport.remove")) 
					{
						if(args[0].equals("remove") && args.length == 2) //start remove algiritm without permission
						{
							if(getConfig().getString("Tickets." + args[1]) != null) //ticket exist
							{
								if(getConfig().getString("Tickets." + args[1] + ".sender").equals(sender.getName()) || sender.hasPermission("CSupport.remove")) //is your ticket
								{
									getConfig().set("Tickets." + args[1], null); //removing ticket
									String MsgR = ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketRemoved", "&aYou successfully remove ticket with id:<id>!"));
									MsgR = MsgR.replaceAll("<id>", args[1]);
									player.sendMessage(MsgR); //got message for player about success ticket removing
								}
								else
								{
									sender.sendMessage(hnptRe);
									return false;
								}
							}
							else
							{
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketNE", "&cTicket not found!"))); //Ticket not found!
							}
							return true;
						}
					}
					else //player > have permission to remove ticket
					{
						if(args[0].equals("remove")) //start remove algiritm with permission
						{	
							if(getConfig().getString("Tickets." + args[1]) != null) //ticket exist
							{
								if(getConfig().getString("Tickets." + args[1] + ".sender").equals(sender.getName()) || sender.hasPermission("CSupport.remove")) //is your ticket
								{
									getConfig().set("Tickets." + args[1], null); //removing ticket
									String MsgR = ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketRemoved", "&aYou successfully remove ticket with id:<id>!"));
									MsgR = MsgR.replaceAll("<id>", args[1]);
									player.sendMessage(MsgR); //got message for player about success ticket removing
								}
								else
								{
									sender.sendMessage(hnptRe);
									return false;
								}
							}
							else
							{
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketNE", "&cTicket not found!"))); //Ticket not found!
							}
							return true;
						}
					}
					
					if(!player.hasPermission("CSupport.read")) 
					{
						if(args[0].equals("read") && args.length == 2) //reading command algoritm
						{
							if(getConfig().getString("Tickets." + args[1]) != null) //if ticket exist
							{
								if(getConfig().getString("Tickets." + args[1] + ".sender").equals(sender.getName()) || sender.hasPermission("CSupport.read"))
								{
									//on the start, we send info about ticket
									String topc = getConfig().getString("CSupport.Ticket", "Ticket"); //Ticket
									String topic = getConfig().getString("Tickets." + args[1] + ".question");
									
									final String questionstr = "-----" + topc + " #" + args[1] + "-----";
									player.sendMessage(questionstr);
									
									String sendername = getConfig().getString("Tickets." + args[1] + ".sender"); //get sender name
									String sendernamefinal = PermissionsEx.getUser(sendername).getPrefix() + PermissionsEx.getUser(sendername).getName() + PermissionsEx.getUser(sendername).getSuffix() + "&r"; //make it colored fully
									sendernamefinal = ChatColor.translateAlternateColorCodes('&', sendernamefinal); //making colored
									sendernamefinal = getConfig().getString("CSupport.TicketQuestion", "Question:") + " " + sendernamefinal;
									
									//we send message with ticket text and ticket text
									final String askstring = sendernamefinal + ": " + topic;
									player.sendMessage(askstring);
									
									String answer = "";
									//Now checking ticket answer
									if(getConfig().getString("Tickets." + args[1] + ".answer") != null)
									{
										answer = getConfig().getString("Tickets." + args[1] + ".answer"); //get anwer
										String receivername = getConfig().getString("Tickets." + args[1] + ".receiver");
										String receivernamefinal = PermissionsEx.getUser(receivername).getPrefix() + PermissionsEx.getUser(receivername).getName() + PermissionsEx.getUser(receivername).getSuffix() + "&r";
										receivernamefinal = ChatColor.translateAlternateColorCodes('&', receivernamefinal); //making answer sender name colored
										receivernamefinal = getConfig().getString("CSupport.TicketAnswer", "Answer:") + " " + receivernamefinal;
										player.sendMessage(receivernamefinal + ": " + answer); //send anwer to player
										//When the ticket sender reads the answer, the ticket is marked as read and can be removed later
										if(getConfig().getString("Tickets." + args[1] + ".readed") == null)
										{
											if(getConfig().getString("Tickets." + args[1] + ".sender").equals(sender.getName()))
											{
												getConfig().set("Tickets." + args[1] + ".readed", true);
											}
										}
									}
									else
									{
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketAnswerNE", "&cThe answer has not been given!")));
									}
								}
								else
								{
									sender.sendMessage(hnptr);
									return false;
								}
							}
							else
							{
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketNE", "&cTicket not found!")));
							}
							return true;
						}
					}
					else //player has permission
					{
						if(args.length == 2 && args[0].equals("read")) //reading command algoritm
						{
							if(getConfig().getString("Tickets." + args[1]) != null) //if ticket exist
							{
								if(getConfig().getString("Tickets." + args[1] + ".sender").equals(sender.getName()) || sender.hasPermission("CSupport.read"))
								{
									//on the start, we send info about ticket
									String topc = getConfig().getString("CSupport.Ticket", "Ticket"); //Ticket
									String topic = getConfig().getString("Tickets." + args[1] + ".question");
									
									final String questionstr = "-----" + topc + " #" + args[1] + "-----";
									player.sendMessage(questionstr);
									
									String sendername = getConfig().getString("Tickets." + args[1] + ".sender"); //get sender name
									String sendernamefinal = PermissionsEx.getUser(sendername).getPrefix() + PermissionsEx.getUser(sendername).getName() + PermissionsEx.getUser(sendername).getSuffix() + "&r"; //make it colored fully
									sendernamefinal = ChatColor.translateAlternateColorCodes('&', sendernamefinal); //making colored
									sendernamefinal = getConfig().getString("CSupport.TicketQuestion", "Question:") + " " + sendernamefinal;
									
									//we send message with ticket text and ticket text
									final String askstring = sendernamefinal + ": " + topic;
									player.sendMessage(askstring);
									
									String answer = "";
									//Now checking ticket answer
									if(getConfig().getString("Tickets." + args[1] + ".answer") != null)
									{
										answer = getConfig().getString("Tickets." + args[1] + ".answer"); //get anwer
										String receivername = getConfig().getString("Tickets." + args[1] + ".receiver");
										String receivernamefinal = PermissionsEx.getUser(receivername).getPrefix() + PermissionsEx.getUser(receivername).getName() + PermissionsEx.getUser(receivername).getSuffix() + "&r";
										receivernamefinal = ChatColor.translateAlternateColorCodes('&', receivernamefinal); //making answer sender name colored
										receivernamefinal = getConfig().getString("CSupport.TicketAnswer", "Answer:") + " " + receivernamefinal;
										player.sendMessage(receivernamefinal + ": " + answer); //send anwer to player
										
										//When the ticket sender reads the answer, the ticket is marked as read and can be removed later
										if(getConfig().getString("Tickets." + args[1] + ".readed") == null)
										{
											if(getConfig().getString("Tickets." + args[1] + ".sender").equals(sender.getName()))
											{
												getConfig().set("Tickets." + args[1] + ".readed", true);
											}
										}										
									}
									else
									{
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketAnswerNE", "&cThe answer has not been given!"))); //answer not given!
									}
								}
								else
								{
									sender.sendMessage(hnptr); //See another tickets warn.
									return false;
								}
							}
							else
							{
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketNE", "&cTicket not found!"))); //Ticket not found!
							}
							return true;
						}
					}
					
					if(!player.hasPermission("CSupport.list")) 
					{
						if(args[0].equals("list")) //all tickets
						{
							int Page = 0; //Page scalar
							if(args.length > 1)
							{
								try
								{
									Page = Integer.parseInt(args[1]); //only one arg
								}
								catch(NumberFormatException ex) //page is not a number
								{
									return false;
								}
							}
							player.sendMessage("-----Tickets-----");
							Set<String> TicketsSet = getConfig().getConfigurationSection("Tickets").getKeys(false); //get keys
							List<String> TicketsList = new ArrayList<String>(TicketsSet);
							String MsgForm = "";
							int i = 0;
							for(String TicketId: TicketsList)
							{
								String topicstring = getConfig().getString("Tickets." + TicketId + ".question");
								int endindex = 32;
								if(topicstring.length() < 32)
								{
									endindex = topicstring.length();
								}
								topicstring = topicstring.substring(0, endindex);
								MsgForm = "Id: " + TicketId + " " + getConfig().getString("CSupport.TicketTopic", "Topic:") + topicstring; //Add 32 symbols to ticket
								if(getConfig().getString("Tickets." + TicketId + ".sender").equals(sender.getName()) || sender.hasPermission("CSupport.read"))
								{
									i++;
								}
								if(getConfig().getString("Tickets." + TicketId + ".answer") != null)
								{
									String ansed = ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketAnswerExist"));
									MsgForm += " " + ansed;
								}
								if(getConfig().getString("Tickets." + TicketId + ".readed") != null)
								{
									String readed = ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketReaded", "&2[Readed!]"));	
									MsgForm += " " + readed;
								}
								int fl = 0;
								int sl = 9;
								for(int pr = Page; pr > 0; pr--)
								{
									fl = sl;
									sl += 10;
								}
								if(i > fl && i <= sl)
								{
									if(getConfig().getString("Tickets." + TicketId + ".sender").equals(sender.getName()) || sender.hasPermission("CSupport.read"))
									{
										player.sendMessage(MsgForm); //if it is it page we got ticket id
									}
								}
							}
							player.sendMessage("-----Page " + Page + "-----");
							return true;	
						}
					}
					else //has permission
					{
						if(args[0].equals("list")) //all tickets with permission
						{
							int Page = 0;
							if(args.length > 1)
							{
								try
								{
									Page = Integer.parseInt(args[1]);
								}
								catch(NumberFormatException ex) //page is not a number
								{
									return false;
								}
							}
							player.sendMessage("-----Tickets-----");
							Set<String> TicketsSet = getConfig().getConfigurationSection("Tickets").getKeys(false);
							List<String> TicketsList = new ArrayList<String>(TicketsSet);
							String MsgForm = "";
							int i = 0;
							for(String TicketId: TicketsList)
							{
								String topicstring = getConfig().getString("Tickets." + TicketId + ".question");
								int endindex = 32;
								if(topicstring.length() < 32)
								{
									endindex = topicstring.length();
								}
								topicstring = topicstring.substring(0, endindex);
								MsgForm = "Id: " + TicketId + " " + getConfig().getString("CSupport.TicketSender", "Sender:") + getConfig().getString("Tickets." + TicketId + ".sender") + " " + getConfig().getString("CSupport.TicketTopic", "Topic:") + topicstring; //Add 32 symbols to ticket
								i++;
								if(getConfig().getString("Tickets." + TicketId + ".answer") != null)
								{
									String ansed = ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketAnswerExist"));
									MsgForm += " " + ansed;
								}
								if(getConfig().getString("Tickets." + TicketId + ".readed") != null)
								{
									String readed = ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketReaded", "&2[Readed!]"));	
									MsgForm += " " + readed;
								}
								
								int fl = 0; //first line
								int sl = 9; //second line
								for(int pr = Page; pr > 0; pr--)
								{
									fl = sl;
									sl += 10;
								}
								if(i > fl && i <= sl)
								{
									if(getConfig().getString("Tickets." + TicketId + ".sender").equals(sender.getName()) || sender.hasPermission("CSupport.read"))
									{
										player.sendMessage(MsgForm); //if it is it page we got ticket id with sender
									}
								}
							}
							player.sendMessage("-----Page " + Page + "-----");
							return true;
						}
					}
					
					if(!player.hasPermission("CSupport.Answer")) 
					{
						//We do check about Options.TicketsPerPlayer and Options.MaxTickets
						Set<String> TicketsSet = getConfig().getConfigurationSection("Tickets").getKeys(false);
						List<String> TicketsList = new ArrayList<String>(TicketsSet);
						int TicketsCount = 0;
						int TotalTickets = 0;
						for(String TicketId: TicketsList)
						{
							TotalTickets++;
							if(getConfig().getString("Tickets." + TicketId + ".sender").equals(sender.getName()))
							{
								TicketsCount++;
							}
						}
						
						if(TicketsCount < getConfig().getInt("Options.TicketsPerPlayer") && TotalTickets < getConfig().getInt("Options.MaxTickets"))
						{
							Random rand = new Random();
							int genrndticketid = rand.nextInt(999999);
							while(getConfig().getString("Tickets." + genrndticketid) != null)
							{
								genrndticketid = rand.nextInt(999999); //get random ticket id
							}
							String question = ""; //make string from all arguments (and yes spaces...)
							for(String argstr : args)
							{
								question = question + " " + argstr;
							}
							question = question.substring(1); //removing first space from string
							getConfig().set("Tickets." + genrndticketid + ".question", question); //теперь добавляем новый тикет с вопросом
							getConfig().set("Tickets." + genrndticketid + ".sender", player.getName()); //add ticket sender to the list
							String msgFPlayer = getConfig().getString("CSupport.TicketCreated", "&2Ticket successfully created! Id: <id>"); //send message to player
							msgFPlayer = msgFPlayer.replaceAll("<id>", String.valueOf(genrndticketid)); //with ticket id
							msgFPlayer = ChatColor.translateAlternateColorCodes('&', msgFPlayer); //got colored
							sender.sendMessage(msgFPlayer); //sending message about creating new ticket
						}
						else
						{
							String str = getConfig().getString("CSupport.TicketLimit", "&cYou have exceeded the number of tickets for you or support is full!");
							str = ChatColor.translateAlternateColorCodes('&', str);
							sender.sendMessage(str);
							return false;
						}
					}
					else //has permission
					{
						if(args.length >= 3)
						{
							if (args[0].equals("answer")) //answer command
							{
								if(getConfig().getString("Tickets." + args[1]) != null) //if ticket exist
								{
									if(getConfig().getString("Tickets." + args[1] + ".answer") == null) //if ticket doesn't have answer
									{
										String answer = "";
										int argcnt = 0;
										if(args[2] == null)
										{
											return false; //second index is null
										}
										for (String str : args) { //Make string from all string parts
											if(argcnt > 1)
											{
												answer = answer + " " + str;
											}
											argcnt++;
										}
										answer = answer.substring(1); //removing first space 
										getConfig().set("Tickets." + args[1] + ".answer", answer);
										getConfig().set("Tickets." + args[1] + ".receiver", sender.getName());
										
										String MsgAns = ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketAnswered", "&aYou answer on ticket with id:<id>"));
										MsgAns = MsgAns.replaceAll("<id>", args[1]);
										sender.sendMessage(MsgAns);
										
										if(Bukkit.getPlayer(getConfig().getString("Tickets." + args[1] + ".sender")) != null && Bukkit.getPlayer(getConfig().getString("Tickets." + args[1] + ".sender")).isOnline())
										{
											String MsgToPlayer = ChatColor.translateAlternateColorCodes('&', getConfig().getString("CSupport.TicketAnswerWarn", "&cServer administration gave the answer to your ticket! Write /support read <id>"));
											MsgToPlayer = MsgToPlayer.replaceAll("<id>", args[1]);
											Bukkit.getPlayer(getConfig().getString("Tickets." + args[1] + ".sender")).sendMessage(MsgToPlayer);
										}
									}
									else
									{
										return true; //ticket already answered
									}
								}									
							}
						}
					}
				}	
				return true;
			}
		}
		return true;
	}
}
