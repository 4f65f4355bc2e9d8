/*
 * A subclass of the script exception, so a continue that reaches no loop surfaces with this
 * message and element.
 */
package PrivoBex;

/**
 * Thrown by a continue command; the enclosing loop catches it and goes on with its next pass.
 */
public class ContinueSignal extends ScriptExecutionException {

	public ContinueSignal( ScriptElement element ) {
		super( "continue outside a loop", element );
	}
}
