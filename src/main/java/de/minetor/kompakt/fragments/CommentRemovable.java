package de.minetor.kompakt.fragments;

/**
 * A page that can take the comment card out of its story once the reader has commented.
 */
public interface CommentRemovable {

	/**
	 * @return true when a comment card was removed
	 */
	boolean removeCommentCard();
}
