/*
 * Drives each CSupport command through StandIn, which types lines into a fresh server in a
 * temporary folder and returns what was printed meanwhile, with each player message prefixed by
 * that player's name in brackets. Most tests file a ticket with StandIn.ticket, which joins the
 * player and takes the numeric id from the reply, and then match the exact lines that follow.
 * Saving is checked by typing stop, which calls onDisable, and then reading
 * plugins/CSupport/config.yml; start in the same folder reads that file back. Permissions come
 * from the PermissionsEx file that StandIn writes, and op players hold all of them.
 */
package ru.prineno.csupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job the plugin offers, through the stand-in server. */
class JobsTest
{
	/**
	 * JUnit gives each test its own empty folder, so no config.yml or tickets carry over from one
	 * test to the next.
	 */
	@TempDir
	Path folder;

	@Test
	void enableLogsAndSetsTheDefaults() throws IOException
	{
		StandIn server = new StandIn(folder);
		// The enable message is the first thing printed because the StandIn constructor loads and
		// enables the plugin before any line is typed.
		assertTrue(server.printed().startsWith("[INFO] CSupport Version:1.0 has been enabled!"));
		// Typing stop calls the plugin's onDisable, and the file is read only after that.
		server.type("stop");
		// The file keeps the message as &2, while the reply in fileATicket arrives as §2, so
		// colour codes are turned into § only when the message is sent.
		assertTrue(Files.readString(server.config()).contains("TicketCreated: '&2Ticket successfully created! Id: <id>'"));
	}

	@Test
	void disableSavesTicketsThatTheNextStartReadsBack() throws IOException
	{
		StandIn server = new StandIn(folder);
		String id = server.ticket("Alice", "How do I claim land?");
		assertTrue(server.type("stop").contains("[INFO] CSupport has been disabled!"));
		// The id is written as a quoted key, since a bare run of digits would be read back as a
		// number; question and sender sit four spaces in, two levels below the top key.
		assertTrue(Files.readString(server.config()).contains("'" + id + "':\n    question: How do I claim land?\n    sender: Alice"));
		// start builds a new Server over the same folder and output, so the plugin reads the file
		// that stop saved; the player list is also new, so Alice has to join again.
		server.start();
		assertTrue(server.type("join Alice", "Alice /sup list").contains("[Alice] Id: " + id + " Topic:How do I claim land?"));
	}

	@Test
	void helpShowsTheStaffLinesOnlyToHolders() throws IOException
	{
		StandIn server = new StandIn(folder);
		String player = server.type("join Alice", "Alice /sup");
		assertTrue(player.contains("[Alice] /sup read <id> - View ticket\n[Alice] /sup remove <id> - Remove ticket"));
		// Alice's PermissionsEx entry holds only a prefix and a suffix, so none of the staff lines
		// may appear.
		assertFalse(player.contains("answer") || player.contains("reloadconfig"));
		// Admin's CSupport.Answer and CSupport.read bring the answer line but not the reloadconfig
		// line, which Bob reaches only as op in reloadReadsTheFileAndTellsWhoDidIt.
		String admin = server.type("join Admin", "Admin /support");
		assertTrue(admin.contains("[Admin] /sup answer <id> <text> - Answer on ticket") && !admin.contains("reloadconfig"));
		// A line typed without a player name goes to the console, which holds every permission and
		// prints without a name prefix, so help ends with both staff lines.
		assertTrue(server.type("sup").endsWith("/sup answer <id> <text> - Answer on ticket\n/sup reloadconfig - Reload plugin config\n"));
	}

	@Test
	void infoShowsFiveLines() throws IOException
	{
		StandIn server = new StandIn(folder);
		// The count takes in everything printed after the line is typed, including anything from
		// join, which prints nothing for a player without answered tickets.
		assertEquals(5, server.type("join Alice", "Alice /sup info").lines().count());
	}

	@Test
	void reloadReadsTheFileAndTellsWhoDidIt() throws IOException
	{
		StandIn server = new StandIn(folder);
		String id = server.ticket("Alice", "Filed before the reload");
		// The plugins/CSupport folder may not exist yet, so it is created before the file is
		// written.
		Files.createDirectories(server.config().getParent());
		// The new file holds only a TicketCreated message and no tickets, so the last check shows
		// that reloading keeps the tickets filed before it.
		Files.writeString(server.config(), "CSupport:\n  TicketCreated: 'Filed as <id>'\n");
		// Bob and Carol are made op before they join; Player.hasPermission gives an op every
		// permission.
		String typed = server.type("op Bob", "op Carol", "join Bob", "join Carol", "Bob /sup reloadconfig");
		// The expected text is Bob's reply, then the console's plain line naming Bob, then Carol's
		// copy of the reply quoted after Bob's name.
		assertTrue(typed.contains("[Bob] §2§o[Support]: §7Config reloaded!\nPlayer Bob reload config for CSupport plugin\n[Carol] §oBob: §2§o[Support]: §7Config reloaded!"));
		// Alice is still online from StandIn.ticket, and the new message has no colour code, so
		// the reply starts right after her name.
		assertTrue(server.type("Alice /sup Hi").startsWith("[Alice] Filed as "));
		assertTrue(server.type("Alice /sup list").contains("Id: " + id + " Topic:Filed before the reload"));
	}

	@Test
	void fileATicket() throws IOException
	{
		StandIn server = new StandIn(folder);
		// The regex pins the whole output: a single line, with &2 turned into §2 and <id> filled
		// with digits.
		assertTrue(server.type("join Alice", "Alice /sup How do I claim land?").matches("\\[Alice\\] §2Ticket successfully created! Id: \\d+\n"));
	}

	@Test
	void listShowsOthersTicketsOnlyToHolders() throws IOException
	{
		StandIn server = new StandIn(folder);
		// The player's list cuts topics to 32 characters: "A question of Alice's that is lo" is
		// exactly the first 32 of this question.
		String alice = server.ticket("Alice", "A question of Alice's that is longer than thirty-two characters");
		String bob = server.ticket("Bob", "Bob's");
		// Alice sees only her own ticket, with no Sender field, and the footer numbers the page
		// from 0.
		assertEquals("[Alice] -----Tickets-----\n[Alice] Id: " + alice + " Topic:A question of Alice's that is lo\n[Alice] -----Page 0-----\n", server.type("Alice /sup list"));
		// Mod holds CSupport.list, so Mod's list shows every ticket with a Sender field.
		String all = server.type("join Mod", "Mod /sup list");
		assertTrue(all.contains("Id: " + alice + " Sender:Alice Topic:") && all.contains("Id: " + bob + " Sender:Bob Topic:Bob's"));
	}

	@Test
	void readShowsQuestionAndAnswerWithPrefixes() throws IOException
	{
		StandIn server = new StandIn(folder);
		String id = server.ticket("Alice", "How do I claim land?");
		// Alice's PermissionsEx prefix &7 and suffix &8* wrap her name as §7Alice§8*§r before the
		// question; while no answer exists, the last line says so.
		assertTrue(server.type("Alice /sup read " + id).endsWith("[Alice] Question: §7Alice§8*§r: How do I claim land?\n[Alice] §cThe answer has not been given!\n"));
		server.type("join Admin", "Admin /sup answer " + id + " Use a golden shovel.");
		// Once answered, the reply is exactly three lines: a header with the id, the question, and
		// the answer after Admin's prefix §c[Admin].
		assertEquals("[Alice] -----Ticket #" + id + "-----\n[Alice] Question: §7Alice§8*§r: How do I claim land?\n[Alice] Answer: §c[Admin] Admin§r: Use a golden shovel.\n", server.type("Alice /sup read " + id));
	}

	@Test
	void removeOwnTicket() throws IOException
	{
		StandIn server = new StandIn(folder);
		String id = server.ticket("Alice", "Hi");
		// Removing one's own ticket needs no permission, and afterwards read reports the ticket as
		// missing.
		assertEquals("[Alice] §aYou successfully remove ticket with id:" + id + "!\n", server.type("Alice /sup remove " + id));
		assertTrue(server.type("Alice /sup read " + id).contains("Ticket not found!"));
	}

	@Test
	void answerIsStoredAndTheSenderTold() throws IOException
	{
		StandIn server = new StandIn(folder);
		String id = server.ticket("Alice", "Hi");
		// Admin is told the answer was stored, and then Alice, online since StandIn.ticket, is
		// told at once, in that order.
		assertEquals("[Admin] §aYou answer on ticket with id:" + id + "\n[Alice] §cServer administration gave the answer to your ticket! Write /support read " + id + "\n",
			server.type("join Admin", "Admin /sup answer " + id + " Hello there"));
		server.type("stop");
		// The answer and the name of the player who answered are saved under the ticket, after its
		// question and sender.
		assertTrue(Files.readString(server.config()).contains("    answer: Hello there\n    receiver: Admin"));
	}

	@Test
	void loginTellsOfAnsweredUnreadTickets() throws IOException
	{
		StandIn server = new StandIn(folder);
		String id = server.ticket("Alice", "Hi");
		// Rejoining with only an unanswered ticket prints nothing; join fires the LoginEvent,
		// which is where the notice below comes from.
		assertEquals("", server.type("quit Alice", "join Alice"));
		// Alice is offline while Admin answers, so the notice reaches her only through her next
		// join.
		server.type("quit Alice", "join Admin", "Admin /sup answer " + id + " Hello");
		assertEquals("[Alice] §cYou has unreaded tickets!\n", server.type("join Alice"));
		// Reading the answered ticket as its sender marks it as read, so the next join prints
		// nothing.
		server.type("Alice /sup read " + id, "quit Alice");
		assertEquals("", server.type("join Alice"));
	}

	@Test
	void answeredReadTicketIsRemovedAfterFiveCounts() throws IOException
	{
		StandIn server = new StandIn(folder);
		String read = server.ticket("Alice", "Read");
		String unread = server.ticket("Bob", "Unread");
		// Both tickets get answers, but only Alice reads hers, so only her ticket is both answered
		// and read.
		server.type("join Admin", "Admin /sup answer " + read + " A", "Admin /sup answer " + unread + " B", "Alice /sup read " + read);
		// At 20 ticks a second, 1200 ticks make one minute, so after five minutes the read ticket
		// is still listed.
		server.ticks(5 * 1200);
		assertTrue(server.type("Alice /sup list").contains("Id: " + read));
		// One more tick, the 6001st since start, removes the read ticket.
		server.ticks(1);
		assertTrue(server.type("Alice /sup read " + read).contains("Ticket not found!"));
		// An answered ticket that its sender has not read is still kept ten minutes later.
		server.ticks(10 * 1200);
		assertTrue(server.type("Bob /sup list").contains("Id: " + unread));
	}
}
