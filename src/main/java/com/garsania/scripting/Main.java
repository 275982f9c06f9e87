/*
 * Entry point: with a script file name as the first argument it runs that script; without one it
 * extracts the bundled documentation PDF and exits.
 */
package com.garsania.scripting;

import com.garsania.scripting.manager.ScriptManager;
import com.garsania.scripting.utils.Utils;

public class Main {

	public static void main(String[] args ) throws Exception {
		System.out.println("===>"+Utils.getWorkingDirectory());
		if(args.length==0) {
			System.err.println("Missing filename as parameter");
			Utils.exportResource("DocsScripting.pdf", "DocsScripting.pdf");
			System.exit(0);
		}else {
			ScriptManager.runScript(args[0]);
		}
	}
}
