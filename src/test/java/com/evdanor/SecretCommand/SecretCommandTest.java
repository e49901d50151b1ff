/*
 * Copies the built plugin jar into a temporary plugins folder, starts the stub Server on it and
 * feeds it console lines, checking the captured output and the saved config.yml. start must come
 * first, as it builds the server; type clears the shared buffer before each batch, so it returns
 * only that batch's output.
 */
package com.evdanor.SecretCommand;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecretCommandTest {
	@TempDir
	Path plugins;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	Path config() throws IOException { return Files.createDirectories(plugins.resolve("SecretCommands")).resolve("config.yml"); }

	String start(String... lines) throws Exception {
		// The server loads every .jar in the folder, so the copy's name is free, but the jar must
		// already be built under target.
		Files.copy(Path.of("target/SecretCommands-1.0.jar"), plugins.resolve("a.jar"));
		server = new Server(plugins.toFile(), new PrintStream(out, true));
		return type(lines);
	}

	String type(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	@Test
	void firstStartWritesTheExampleAndStopSavesIt() throws Exception {
		start();
		// Removing the file written at startup leaves only what stop saves to check.
		Files.delete(config());
		type("stop");
		assertTrue(Files.readString(config()).contains("OneUse: true\nUsedCommands:\n  example:\n  - ExamplePlayer"));
	}

	@Test
	void existingConfigIsLoaded() throws Exception {
		Files.writeString(config(), "Open Sesame: {Commands: [give %P]}\nonce: {OneUse: true}\nUsedCommands: {once: [Al]}");
		assertEquals("CONSOLE ran: /give Al\n<Al> ONCE\n", start("op Al", "Al: open sesame", "Al: ONCE"));
	}

	@Test
	void phraseRunsItsCommandsOnlyWithItsPermission() throws Exception {
		// Bo is not an operator, so his line passes through as chat.
		assertTrue(start("op Al", "Al: example", "Bo: example", "Al: hi").endsWith("CONSOLE ran: /say Al is you!\n<Bo> example\n<Al> hi\n"));
	}

	@Test
	void oneUsePhraseRunsOncePerPlayer() throws Exception {
		assertTrue(start("op Al", "Al: example", "Al: example").endsWith("Al is you!\n<Al> example\n"));
		assertTrue(Files.readString(config()).contains("- ExamplePlayer\n  - Al"));
	}

	@Test
	void reloadReadsPhrasesAddedByHandForOperatorsOnly() throws Exception {
		Files.writeString(config(), "x: {}");
		start("op Al");
		Files.writeString(config(), "new: {Commands: [kick %P]}");
		assertTrue(type("Al: new", "Al: /sc reload", "Al: new").matches("<Al> new\n.*reloaded!\nCONSOLE ran: /kick Al\n"));
		assertTrue(type("Bo: /sc reload").contains("Sorry"));
		assertTrue(type("sc").contains("Error reading"));
	}
}
