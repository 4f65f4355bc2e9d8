/*
 * Keeps the names in the order given, so nameOf returns the first match in that order, spelled as
 * given here rather than as the tag spells it.
 */
package PrivoBex;

/**
 * The tag names under which one command may be written.
 */
class Names {

	private String[] names;

	Names( String... names ) {
		this.names = names;
	}

	/**
	 * Returns the name among these that the element's tag has, ignoring case, or null.
	 */
	String nameOf( ScriptElement element ) {
		for( String n : names ) {
			if( n.equalsIgnoreCase( element.name ) )
				return n;
		}
		return null;
	}
}
