/*
 * Runs Main with no arguments in a separate JVM, built from this JVM's java binary and class path,
 * and expects exit status 0 and a PDF in its working directory.
 */
package com.garsania.scripting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	Path dir;

	@Test
	void withNoArgumentTheGuideIsExportedToTheWorkingDirectory() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Main.class.getName())
				.directory(dir.toFile()).redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		assertEquals(0, process.waitFor());
		// A PDF file begins with the bytes %PDF, so the header alone confirms the format.
		assertTrue(new String(Files.readAllBytes(dir.resolve("DocsScripting.pdf"))).startsWith("%PDF"));
	}
}
