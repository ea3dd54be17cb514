/*
 * Checks the limits and refusals around the plugin's commands by asserting the exact output
 * through StandIn. Where an argument is missing or a request touches another player's ticket, the
 * expected text ends with USAGE, printed when onCommand returns false. A refused reloadconfig and
 * an unknown id print only their own message.
 */
package ru.prineno.csupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules and error paths that the jobs rest on, through the stand-in server. */
class RulesTest
{
	/**
	 * This is the line the server prints when onCommand returns false, with any <command> in the
	 * plugin.yml usage replaced by the typed label, here sup.
	 */
	private static final String USAGE = "/sup <question> | info | list [page] | read <id> | remove <id> | answer <id> <text> | reloadconfig\n";

	@TempDir
	Path folder;

	@Test
	void ticketLimitsPerPlayerAndInAll() throws IOException
	{
		StandIn server = new StandIn(folder);
		Files.createDirectories(server.config().getParent());
		// The folder may not exist yet, so it is created first; the file sets only MaxTickets.
		Files.writeString(server.config(), "Options:\n  MaxTickets: 3\n");
		// The console holds every permission, so it can load the new limit at once.
		server.type("sup reloadconfig");
		server.ticket("Alice", "One");
		server.ticket("Alice", "Two");
		String limit = "§cYou have exceeded the number of tickets for you or support is full!\n";
		// With MaxTickets 3, Alice's third ticket is refused while only two exist in all, so the
		// per-player cap is lower than the total cap.
		assertEquals("[Alice] " + limit + "[Alice] " + USAGE, server.type("Alice /sup Three"));
		server.ticket("Bob", "One");
		// Bob's ticket brings the total to three, so Carol's first ticket is refused with the same
		// message.
		assertEquals("[Carol] " + limit + "[Carol] " + USAGE, server.type("join Carol", "Carol /sup One"));
	}

	@Test
	void permissionRefusals() throws IOException
	{
		StandIn server = new StandIn(folder);
		String id = server.ticket("Alice", "Hi");
		assertEquals("[Alice] §cYou don't have permissions to do this!\n", server.type("Alice /sup reloadconfig"));
		// Bob's join prints nothing, so the output holds only the refusal and the usage line.
		assertEquals("[Bob] §cYou can't read another tickets, because its not yours!\n[Bob] " + USAGE, server.type("join Bob", "Bob /sup read " + id));
		assertEquals("[Bob] §cYou can't remove another tickets, because its not yours!\n[Bob] " + USAGE, server.type("Bob /sup remove " + id));
		// Carol, as op, may remove a ticket that is not hers.
		assertTrue(server.type("op Carol", "join Carol", "Carol /sup remove " + id).contains("You successfully remove ticket"));
	}

	@Test
	void unknownAndMissingIds() throws IOException
	{
		StandIn server = new StandIn(folder);
		// An id that matches no ticket gives Ticket not found! for both read and remove, with no
		// usage line.
		assertEquals("[Alice] §cTicket not found!\n[Alice] §cTicket not found!\n", server.type("join Alice", "Alice /sup read none", "Alice /sup remove none"));
		// Without an id, both read and remove fall back to the usage line.
		assertEquals("[Alice] " + USAGE + "[Alice] " + USAGE, server.type("Alice /sup read", "Alice /sup remove"));
		// reloadconfig followed by an extra word is not taken as reloadconfig, and the console
		// gets only the usage line, with no prefix.
		assertEquals(USAGE, server.type("sup reloadconfig now"));
	}

	@Test
	void readMarkOnlyWhenTheSenderReadsAnAnsweredTicket() throws IOException
	{
		StandIn server = new StandIn(folder);
		String id = server.ticket("Alice", "Hi");
		// Alice reads before any answer exists, and Admin reads after answering; neither counts as
		// the sender reading an answer.
		server.type("Alice /sup read " + id, "join Admin", "Admin /sup answer " + id + " Hello", "Admin /sup read " + id);
		assertTrue(server.type("Alice /sup list").contains("Topic:Hi §2[Answered!]\n"));
		server.type("Alice /sup read " + id);
		// Only Alice reading after the answer adds the read mark.
		assertTrue(server.type("Alice /sup list").contains("Topic:Hi §2[Answered!] §2[Readed!]\n"));
	}
}
