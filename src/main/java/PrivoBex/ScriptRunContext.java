/*
 * Tracks one run's current line and the stack of commands entered and not yet left.
 */
package PrivoBex;

import java.util.Stack;

/**
 * The state of one script run: the line being run and the commands entered and not yet left.
 */
public class ScriptRunContext {

	int line;
	Stack<ScriptCommand> commands = new Stack<ScriptCommand>();

	public void setLine( int line ) {
		this.line = line;
	}

	public void enter( ScriptCommand command ) {
		commands.push( command );
	}

	public void leave( ScriptCommand command ) {
		// Removes the first matching entry counted from the bottom, wherever it is, so commands
		// may leave out of order; a command entered twice loses its oldest entry.
		commands.remove( command );
	}
}
