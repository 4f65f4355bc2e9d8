/*
 * Plain holder of a script element's tag, its raw attribute table and its line, which the
 * exception classes append to their messages.
 */
package PrivoBex;

import java.util.Hashtable;

/**
 * An element of a script: its tag name, its attributes and the line it stands on.
 */
public class ScriptElement {

	public String name;
	public Hashtable attributes;
	public int line;

	public ScriptElement( String name, Hashtable attributes, int line ) {
		this.name = name;
		this.attributes = attributes;
		this.line = line;
	}
}
