/*
 * Contract for one runnable script command; failures surface as ScriptExecutionException.
 */
package PrivoBex;

/**
 * A command of a script, built from its element and run against the script's run context.
 */
public interface ScriptCommand {

	public void execute( ScriptRunContext ml ) throws ScriptExecutionException;
}
