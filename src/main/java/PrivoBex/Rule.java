/*
 * Holds an optional path, count and predicate, each of which a caller checks through its has
 * method before reading it.
 */
package PrivoBex;

import java.util.function.Predicate;

/**
 * A rule on the last node: an optional path, an optional count (negative for none) and an
 * optional predicate.
 */
class Rule {
	private String path;
	private int count;
	private Predicate<Node> predicate;

	public Rule(String path, int count, Predicate<Node> predicate) {
		this.path = path;
		this.count = count;
		this.predicate = predicate;
	}

	public boolean hasPath() {
		return path != null;
	}

	public String getPath() {
		return path;
	}

	public boolean hasCount() {
		// A count of 0 is present; only negative values mean none.
		return count >= 0;
	}

	public int getCount() {
		return count;
	}

	public boolean hasPredicate() {
		return predicate != null;
	}

	/**
	 * Calls the predicate directly, so callers check hasPredicate first; with none set this throws
	 * NullPointerException.
	 */
	public boolean test(Node node) {
		return predicate.test(node);
	}
}
