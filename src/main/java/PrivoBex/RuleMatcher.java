/*
 * Decides whether a rule matches the current node. setLast counts every node step and also keeps a
 * separate count of steps whose path matches the collected text, and matches compares a rule's
 * path, count and predicate against that state.
 */
package PrivoBex;

class RuleMatcher {
	private TextBuilder text = new TextBuilder();
	private int version;
	private int matchCount;
	private int matchIndex;
	private Node first;
	private Node last;

	public RuleMatcher() {
		reset();
	}

	public void reset() {
		text.clear();
		this.version = 0;
		this.matchCount = 0;
		this.matchIndex = -1;
		first = null;
		last = null;
	}

	public int getMatchIndex() {
		return matchIndex;
	}

	public Node getFirst() {
		return first;
	}

	public Node getLast() {
		return last;
	}

	public void setMatchIndex(int i) {
		matchIndex = i;
	}

	public void setFirst(Node first) {
		this.first = first;
	}

	public void addText(String t) {
		text.appendSegment(t);
	}

	/**
	 * Called once per new node; version counts these calls since reset.
	 */
	public void setLast(Node last) {
		this.last = last;
		version++;

		if (text.length() > 0 && matchesPath(last, text.getText())) {
			matchCount++;
		}
	}

	public boolean matches(Node currentNode, Rule r) {
		if (last != currentNode)
			return false;

		if (r.hasPath() && !matchesPath(currentNode, r.getPath()))
			return false;

		// Without a path, the count is compared with the step count, so a count of 3 matches only
		// on the third setLast since reset. With a path, it is compared with the number of text
		// matches.
		if (r.hasCount()) {
			if (!r.hasPath()) {
				if (version != r.getCount())
					return false;
			} else {
				if (matchCount != r.getCount())
					return false;
			}
		}

		if (r.hasPredicate() && !r.test(currentNode)) {
			return false;
		}

		return true;
	}

	/**
	 * True when the path equals the target, or is longer and ends with ":" followed by the target
	 * text, so a path ending ":item" matches "item".
	 */
	private boolean matchesPath(Node currentNode, String targetPath) {
		TextBuilder sbTarget = new TextBuilder();
		sbTarget.appendSegment(targetPath);

		if (sbTarget.equals(currentNode.getPath()))
			return true;

		// Does the current node end with target value?
		TextBuilder sbPath = new TextBuilder();
		sbPath.append(currentNode.getPath());

		TextBuilder sbEnd = new TextBuilder();
		sbEnd.append(":");
		sbEnd.append(sbTarget.getText());

		if (sbEnd.length() < sbPath.length() && sbPath.endsWith(sbEnd.getText())) {
			return true;
		}

		return false;
	}
}
