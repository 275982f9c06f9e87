/*
 * Drives ScriptManager.runScript on small script files written into a temp folder, which serves as
 * user.dir for one test and is then reset. The run helper captures System.out during each call, so
 * tests check both printed output and the files left behind.
 */
package com.garsania.scripting.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garsania.scripting.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs scripts through ScriptManager.runScript in a scratch working directory. Surefire puts the
 * cmd.exe stand-in on PATH and points git's global config at a scratch file.
 */
class ScriptManagerTest {
	@TempDir
	Path dir;
	private String userDir;

	@BeforeEach
	void enterScratchFolder() {
		// Stops early if GIT_CONFIG_GLOBAL is unset, because the editor test deletes and rewrites
		// that file.
		assertNotNull(System.getenv("GIT_CONFIG_GLOBAL"), "git's global config must be a scratch file");
		userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.toString());
	}

	@AfterEach
	void leaveScratchFolder() {
		System.setProperty("user.dir", userDir);
	}

	private String run(String... lines) throws Exception {
		Files.write(dir.resolve("test.script"), List.of(lines));
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// The finally restores the real stream even when runScript throws, which the last test
		// triggers.
		System.setOut(new PrintStream(captured, true));
		try {
			ScriptManager.runScript("test.script");
		} finally {
			System.setOut(out);
		}
		return captured.toString();
	}

	private String editor() {
		return Utils.execCommand("git config --global core.editor").trim();
	}

	@Test
	void commandPrintsItsOutput() throws Exception {
		assertTrue(run("COMMAND->echo hola mundo").contains("hola mundo\n"));
	}

	@Test
	void createMakesAnEmptyFileAndReplacesOneThatExists() throws Exception {
		Files.writeString(dir.resolve("viejo.txt"), "contenido");
		run("CREATE->nuevo.txt", "create->viejo.txt");
		assertEquals(0, Files.size(dir.resolve("nuevo.txt")));
		assertEquals(0, Files.size(dir.resolve("viejo.txt")));
	}

	@Test
	void addAppendsALineToAFileInTheWorkingDirectory() throws Exception {
		run("CREATE->a.txt", "ADD->a.txt->one", "ADD->b.txt->two");
		// ADD puts a line separator before the text, and it creates b.txt when that file is
		// missing.
		assertEquals(System.lineSeparator() + "one", Files.readString(dir.resolve("a.txt")));
		assertEquals(System.lineSeparator() + "two", Files.readString(dir.resolve("b.txt")));
		// Guards against a backslash-joined path, which on a slash-separated system would land
		// beside the folder instead of inside it.
		assertFalse(Files.exists(dir.resolveSibling(dir.getFileName() + "\\a.txt")));
	}

	@Test
	void modReplacesAppendsAndPadsPastTheEnd() throws Exception {
		Files.write(dir.resolve("m.txt"), List.of("uno", "dos"));
		run("MOD->m.txt->1->UNO", "MOD->m.txt->2->!->false", "MOD->m.txt->5->cinco");
		assertEquals(List.of("UNO", "dos!", "", "", "cinco"), Files.readAllLines(dir.resolve("m.txt")));
	}

	@Test
	void delRemovesAFileAndAFolderWithItsContents() throws Exception {
		Files.createFile(dir.resolve("a.txt"));
		Files.createDirectories(dir.resolve("carpeta/sub"));
		Files.createFile(dir.resolve("carpeta/sub/b.txt"));
		String out = run("DEL->a.txt", "DEL->carpeta", "DEL->falta.txt");
		assertFalse(Files.exists(dir.resolve("a.txt")));
		assertFalse(Files.exists(dir.resolve("carpeta")));
		// A missing target is reported with a path built from user.dir rather than thrown.
		assertTrue(out.contains("El archivo o directorio no existe: " + dir + "/falta.txt"));
	}

	@Test
	void pauseWaitsTheGivenMilliseconds() throws Exception {
		long start = System.nanoTime();
		run("PAUSE->400");
		// 400 ms is 400,000,000 ns.
		assertTrue(System.nanoTime() - start >= 400_000_000L);
	}

	@Test
	void blankRemAndUnknownLinesRunNothing() throws Exception {
		// Only the last line runs: verb matching ignores case and the spaces around the verb.
		run("", "   ", "REM CREATE->r.txt", "rem->CREATE->r.txt", "OTRO->r.txt", " Create ->hecho.txt");
		assertEquals(List.of("hecho.txt", "test.script"), List.of(dir.toFile().list()).stream().sorted().toList());
	}

	@Test
	void globalEditorIsNotepadDuringTheRunAndRestoredAfterIt() throws Exception {
		// With no global config, the run sees notepad, and vim is left set afterward.
		Files.deleteIfExists(Path.of(System.getenv("GIT_CONFIG_GLOBAL")));
		assertTrue(run("COMMAND->git config --global core.editor").contains("notepad\n"));
		assertEquals("vim", editor());

		Utils.execCommand("git config --global core.editor nano");
		run("COMMAND->git config --global core.editor");
		assertEquals("nano", editor());

		// Even when ADD lacks its text and runScript throws, the earlier editor nano must come
		// back.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> run("ADD->a.txt"));
		assertEquals("nano", editor());
	}
}
