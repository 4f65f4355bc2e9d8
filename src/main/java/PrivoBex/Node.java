/*
 * Immutable holder of one path string, set in the constructor.
 */
package PrivoBex;

/**
 * A node met while walking a document, known by its path, such as "ns:item".
 */
class Node {
	private String path;

	public Node(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
