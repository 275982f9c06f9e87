/*
 * Runs a line-based script found in the working directory, where each line is split on "->" into a
 * command type and its arguments. runScript stores the working directory in BASE_URL, which every
 * file handler prefixes to its path, and it sets git's global core.editor to notepad while the
 * script runs. ProccessCommand dispatches on the first field to handlers that run a shell command,
 * create, append to, edit or delete a file, or sleep. Blank lines and lines starting with REM are
 * skipped, and unrecognised types do nothing.
 */
package com.garsania.scripting.manager;

import com.garsania.scripting.utils.Utils;

import java.io.IOException;
import java.util.List;

public class ScriptManager {
	/**
	 * Shared static state overwritten by runScript before any handler runs; the initial values are
	 * never read by the shown code.
	 */
	private static String FILE_NAME = "rungit.script";
	private static String BASE_URL = "rungit.script";
	
	public static void runScript(String fileName) throws Exception {
		BASE_URL = Utils.getWorkingDirectory();
		FILE_NAME = fileName;
		
		
		List<String> commands = Utils.readFileByLines(BASE_URL+"/"+FILE_NAME);
		String currentEditor = Utils.execCommand("git config --global core.editor");
		currentEditor = currentEditor.trim();
		// An empty result means no global editor was configured, so vim becomes the value the
		// finally block writes back.
		if(currentEditor.isEmpty()) {
			currentEditor = "vim";
		}
		// Notepad stays the editor while the commands run; it is restored even if a command throws.
		Utils.execCommand("git config --global core.editor \"notepad\"");
		
		try {
			for (String item : commands) {
				System.out.println("command --> "+item);
				// Any line whose first non-blank letters are REM, in any case, counts as a
				// comment, including words like REMARK.
				if(!item.trim().isEmpty() && !item.toUpperCase().trim().startsWith("REM")) {
					ProccessCommand(item);
				}
			
			}
		} finally {
			Utils.execCommand("git config --global core.editor \""+currentEditor+"\"");
		}
		
	}
	
	private static void ProccessCommand(String lineCommand) throws Exception {
		// Only the type field is trimmed and uppercased, so " add ->" matches ADD, while argument
		// fields are passed on untrimmed.
		String commandType = lineCommand.split("->")[0];
		if("COMMAND".equals(commandType.trim().toUpperCase()) ) {
			executeCommand(lineCommand);
		}else if("CREATE".equals(commandType.trim().toUpperCase())) {
			createCommand(lineCommand);
		}else if("ADD".equals(commandType.trim().toUpperCase())) {
			addCommand(lineCommand);
		}else if("MOD".equals(commandType.trim().toUpperCase())) {
			modCommand(lineCommand);
		}else if("DEL".equals(commandType.trim().toUpperCase())) {
			delCommand(lineCommand);
		}else if("PAUSE".equals(commandType.trim().toUpperCase())) {
			pauseCommand(lineCommand);
		}
	}
	
	
	private static void pauseCommand(String lineCommand) throws Exception {
		String[] parts = lineCommand.split("->");
		System.out.println("waiting....");
		// The argument is milliseconds, e.g. "PAUSE->2000" waits two seconds; a space around the
		// number makes parseLong throw NumberFormatException.
		Thread.sleep(Long.parseLong(parts[1]));
		System.out.println("...continue");
	}


	private static void delCommand(String lineCommand) throws IOException {
		String[] parts = lineCommand.split("->");
		Utils.borrar(BASE_URL +"/"+parts[1]);
	}


	private static void createCommand(String lineCommand) throws IOException {
		String[] parts = lineCommand.split("->");
		Utils.crearArchivo(BASE_URL,parts[1]);//create file @FILENAME
	
	}
	private static void addCommand(String lineCommand) throws IOException {
		String[] parts = lineCommand.split("->");
		Utils.agregarAlFinal(BASE_URL +"/"+parts[1], parts[2]);
	}
	private static void modCommand(String lineCommand) throws IOException {
		String[] parts = lineCommand.split("->");
		// Format MOD->file->line->text[->replace]; a missing fifth field defaults to replace, and
		// any value other than "true" (ignoring case) appends to the line instead.
		Utils.modificarLinea(BASE_URL +"/"+parts[1],Integer.parseInt(parts[2]),parts[3],Boolean.parseBoolean(parts.length>=5?parts[4]:"true"));//mod file @FILENAME->line->text[->replace]
	}
	private static void executeCommand(String lineCommand) {
		String[] parts = lineCommand.split("->");
		// Only parts[1] is run, so text after a further "->" is dropped; a null result on failure
		// prints as "null".
		String result = Utils.execCommand(parts[1]);
		System.out.println(result);
	}

}
