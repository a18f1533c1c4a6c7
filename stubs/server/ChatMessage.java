// Stand-in for the app's own backend (server side, not app code): one private-chat message.
package server;

/** A message sent into a {@link ChatSession} (/message/send.json). Change fields only under the Store lock. */
public class ChatMessage {

	/** Delivery states as the client names them (solviza.msg.db.Message). */
	public static final int STATUS_NORMAL = 1;
	public static final int STATUS_SENT = 2;
	public static final int STATUS_READ = 3;

	public final long id;
	public final long sessionId;
	public final long senderId;
	/** 1 text, 2 "hi", 3 image, 4 place, 5 notice. */
	public final int type;
	/** As sent: plain text for type 1, a JSON string for types 3 and 4. */
	public final String content;
	/** Seconds. */
	public final long createdAt;
	public int status = STATUS_NORMAL;

	ChatMessage(long id, long sessionId, long senderId, int type, String content, long createdAt) {
		this.id = id;
		this.sessionId = sessionId;
		this.senderId = senderId;
		this.type = type;
		this.content = content;
		this.createdAt = createdAt;
	}
}
