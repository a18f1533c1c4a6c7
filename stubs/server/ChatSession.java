// Stand-in for the app's own backend (server side, not app code): a private-chat session.
package server;

import java.util.LinkedHashSet;
import java.util.Set;

/** The persons of one chat (/message/start_session.json), kept in the {@link Store}. */
public class ChatSession {

	public final long id;
	public final Set<Long> members = new LinkedHashSet<Long>();
	/** Seconds. */
	public final long createdAt;

	ChatSession(long id, Set<Long> members, long createdAt) {
		this.id = id;
		this.members.addAll(members);
		this.createdAt = createdAt;
	}
}
