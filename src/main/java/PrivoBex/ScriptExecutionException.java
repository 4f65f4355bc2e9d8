package PrivoBex;

/**
 * Raised while a script command runs.
 */
public class ScriptExecutionException extends Exception {

	public ScriptExecutionException( String message, ScriptElement element ) {
		super( element == null ? message : message + " (line " + element.line + ")" );
	}
}
