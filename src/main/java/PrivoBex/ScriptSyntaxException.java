/*
 * Checked error for a badly written command element; its message gets " (line N)" appended when
 * the element is given.
 */
package PrivoBex;

/**
 * Raised when a command's element is not written as the command requires; the message names
 * the command.
 */
public class ScriptSyntaxException extends Exception {

	public ScriptSyntaxException( String command, String message, ScriptElement element ) {
		super( element == null ? message : message + " (line " + element.line + ")" );
	}
}
