/*
 * Static front end for messaging that counts users of the local DBServer, runs the polling loop,
 * and builds TaskQueues that store a message locally, create a server session, send it and swap
 * local ids for server ids. Each queued task gets a tag, and the tags passed after it name the
 * tasks it waits for. A message's local id sits in pendingMessageIds from the time its row is
 * stored until the queue's finish listener removes it and notifies the TalkingListData objects
 * that hold it. Local session ids are mapped to server ids through fakeSessionMap, and all of this
 * state is static.
 */
package solviza.msg;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Message;
import solviza.msg.task.DBAttachmentTask;
import solviza.msg.task.DBChangingMessageIDTask;
import solviza.msg.task.DBChangingSessionTask;
import solviza.msg.task.DBDeleteMessageTask;
import solviza.msg.task.DBDeleteSessionTask;
import solviza.msg.task.DBGetFakeSessionPersonTask;
import solviza.msg.task.DBReplyMessageTask;
import solviza.msg.task.DBSendMessageTask;

import util.misc.BitmapUtils;
import util.misc.ImageDownloadManager;
import util.misc.ImageUploadTask;
import util.misc.JsonUtils;
import util.misc.LBSFindTask;
import util.network.APIManager;
import util.network.APITask;
import util.task.TaskQueue;

public class Engine {
	/**
	 * True while a received batch is being stored and acknowledged; polling() starts nothing while
	 * it is set.
	 */
	static boolean pollingBusy = false;
	/**
	 * Id of the outstanding polling request, or 0 when there is none; PollingResponseListener and
	 * leave() reset it.
	 */
	static int pollingTaskId = 0;
	/**
	 * Whether DBServer.createServer succeeded for the current run between the first enter() and
	 * the last leave().
	 */
	static private boolean serverReady = false;
	/**
	 * Number of successful enter() calls not yet matched by leave().
	 */
	static private int refCount = 0;
	/**
	 * Maps a local session id to its server session id once one is known.
	 */
	static private HashMap<Long, Long> fakeSessionMap = new HashMap<Long, Long>();
	/**
	 * Ids waiting for read receipts.
	 */
	static ArrayList<Long> readMessageIds = new ArrayList<Long>();
	/**
	 * Local ids of messages whose send queue is still running; IsPending reads this list.
	 */
	static ArrayList<Long> pendingMessageIds = new ArrayList<Long>();

	/**
	 * Runs a one-task queue with no finish listener, so the caller learns neither when nor whether
	 * the row was deleted.
	 */
	public final static void DeleteMessage(long message_id) {
		TaskQueue queue = new TaskQueue();
		DBDeleteMessageTask delTask = new DBDeleteMessageTask();
		delTask.message_id = message_id;
		queue.AddTask(0, delTask);
		queue.start(null);
	}

	public final static void DeleteSesion(long session_id) {
		TaskQueue queue = new TaskQueue();
		DBDeleteSessionTask deleteSession = new DBDeleteSessionTask();
		deleteSession.session_id = session_id;
		queue.AddTask(0, deleteSession);
		queue.start(null);
	}

	/**
	 * Only negative ids can be pending, so a server-assigned id returns false without searching
	 * the list.
	 */
	public static boolean IsPending(long id) {
		return id < 0 && pendingMessageIds.indexOf(id) >= 0;
	}

	/**
	 * Enumerates TalkingListData objects through the data factory; MessageCallbackEnumerator fires
	 * callback (1, 4) on each one whose list holds target_id.
	 */
	public static void callback(long target_id) {
		Common.GetSingletonsInstance().mDataFactory
				.EnumrateData(TalkingListData.class, null,
						new MessageCallbackEnumerator(target_id));
	}

	/**
	 * Only the first caller creates the server and starts polling, and refCount grows only when
	 * the server is ready. If createServer fails, enter() returns false, refCount stays 0, and the
	 * next call tries again.
	 */
	public static boolean enter() {
		if (refCount == 0) {
			serverReady = DBServer.createServer();
			polling();
		}
		boolean OK = false;
		if (serverReady) {
			refCount++;
			OK = true;
		}
		return OK;
	}

	/**
	 * Example: after makeFakeSessionID(-5, 42), getSessionID(-5) returns 42, while getSessionID(7)
	 * returns 7 because 7 is unmapped.
	 */
	public static long getSessionID(long fake) {
		Long ret = fakeSessionMap.get(fake);
		return ret == null ? fake : ret;
	}

	/**
	 * The leave that brings the count to 0 quits the server, clears serverReady and cancels the
	 * polling request. A leave() at 0 goes to -1 and skips that branch, then the clamp below sets
	 * the count back to 0.
	 */
	public static void leave() {
		if (--refCount == 0) {
			DBServer.quit();
			serverReady = false;
			APIManager.CancelSpecific(pollingTaskId);
			pollingTaskId = 0;
		}
		if (refCount < 0) {
			refCount = 0;
		}
	}

	public static void makeFakeSessionID(long fake, long session_id) {
		fakeSessionMap.put(fake, session_id);
	}

	/**
	 * Builds a five-step chain: store locally (1), start a server session with the recipients (2
	 * on 1), replace the local session id (3 on 2), send (4 on 3), and replace the local message
	 * id (5 on 4). One SendMessageListener fills each task's inputs just before it starts and
	 * reads its results afterwards, so every task must be given that same listener.
	 */
	public static void newMessage(ArrayList<Long> person_ids, int type,
			Object content) {
		TaskQueue queue = new TaskQueue();
		DBSendMessageTask sendTask = new DBSendMessageTask();
		APITask startSessionApi = new APITask(Common.GetSingletonsInstance().mMessageTaskManager,
				null);
		DBChangingSessionTask changingSessionTask = new DBChangingSessionTask();
		APITask sendApi = new APITask(Common.GetSingletonsInstance().mMessageTaskManager, null);
		DBChangingMessageIDTask changingIdTask = new DBChangingMessageIDTask();
		long personId = Common.GetSingletonsInstance().getAccount()
				.getPersonID();
		queue.AddTask(1, sendTask);
		queue.AddTask(2, startSessionApi, 1);
		queue.AddTask(3, changingSessionTask, 2);
		queue.AddTask(4, sendApi, 3);
		queue.AddTask(5, changingIdTask, 4);
		SendMessageListener listener = new SendMessageListener(sendTask, person_ids,  type,
				 content, startSessionApi,personId ,
				changingSessionTask,  sendApi, changingIdTask);
		sendTask.mListener = listener;
		startSessionApi.mListener = listener;
		changingSessionTask.mListener = listener;
		sendApi.mListener = listener;
		changingIdTask.mListener = listener;
		// When the queue ends, SendFinishListener clears the pending mark and refreshes the lists
		// that show the message.
		queue.mListener = new SendFinishListener(changingIdTask);
		queue.start(null);
	}

	/**
	 * All three conditions must hold, which keeps at most one poll in flight. Every path of
	 * PollingResponseListener resets pollingTaskId and then either polls again, retries later, or
	 * hands off to a batch whose end calls back here.
	 */
	public static void polling() {
		if (pollingTaskId == 0 && !pollingBusy && serverReady) {
			pollingTaskId = Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
					"/message/polling.json&auth_token=", new PollingResponseListener(), null, 0);
		}
	}

	/**
	 * Only the id that arrives while the list is empty creates a ReadReceiptHandler; later ids are
	 * only appended.
	 */
	public static void readMessage(long id) {
		if (Engine.readMessageIds.size() == 0) {
			Engine.readMessageIds.add(id);
			new ReadReceiptHandler();
		} else {
			Engine.readMessageIds.add(id);
		}
	}

	/**
	 * In a known session the chain is reply (1), send (2 on 1), then id swap (3 on 2). In a local
	 * session (id < 0) it is lookup (1), reply (2 on 1), start_session (3 on 2), session swap (4
	 * on 3), send (5 on 4), then id swap (6 on 5). An image or location adds tag 999 after the
	 * reply and tag 1000 after 999, and send also waits on 999.
	 */
	public static void replyMessage(long session_id, long owner_id, int type,
			String cache) {

		TaskQueue queue = new TaskQueue();
		DBReplyMessageTask replyTask = new DBReplyMessageTask();
		DBGetFakeSessionPersonTask fakeSessionTask = new DBGetFakeSessionPersonTask();
		APITask startSessionApi = new APITask(Common.GetSingletonsInstance().mMessageTaskManager,
				null);
		DBChangingSessionTask changingSessionTask = new DBChangingSessionTask();
		APITask sendApi = new APITask(Common.GetSingletonsInstance().mMessageTaskManager, null);
		DBChangingMessageIDTask changingIdTask = new DBChangingMessageIDTask();
		DBAttachmentTask attachmentTask = new DBAttachmentTask();

		long personId = Common.GetSingletonsInstance().getAccount()
				.getPersonID();
		// seq holds the next free tag; btcache becomes 1 once an upload or lookup step is queued
		// at 999.
		int seq = 1, btcache = 0;
		fakeSessionTask.session_id = session_id;
		changingSessionTask.new_session_id = session_id;
		replyTask.owner_id = owner_id;

		if (session_id < 0) {
			queue.AddTask(seq++, fakeSessionTask);
			queue.AddTask(seq++, replyTask, 1);
		}else
			queue.AddTask(seq++, replyTask);
		ReplyMessageListener listener = new ReplyMessageListener(replyTask,
				fakeSessionTask, 
				type,  cache,  startSessionApi,personId,
				changingSessionTask, sendApi,
				changingIdTask,attachmentTask);
		attachmentTask.mListener = listener;
		replyTask.mListener = listener;
		fakeSessionTask.mListener = listener;
		startSessionApi.mListener = listener;
		changingSessionTask.mListener = listener;
		sendApi.mListener = listener;
		changingIdTask.mListener = listener;
		// type 3: image attachment, type 4: location attachment
		if(type == 3){
			Bitmap bitmap = null;
			ImageUploadTask uploadTask = new ImageUploadTask();
			// Decodes the image at no more than screen size and caches it in memory under its
			// path, the same key the upload task carries.
			bitmap = BitmapUtils.decodeFile(cache, MyApplication.getScreenWidthPixels(),MyApplication.getScreenHeightPixels(),true);
			uploadTask.cache = cache;
			uploadTask.bitmap = bitmap;
			uploadTask.mUploadType = 3;
			// Tag 999 follows the reply (tag seq - 1) so that the reply's local message id is
			// already set on attachmentTask before tag 1000 records the upload result.
			queue.AddTask(999, uploadTask, seq - 1);
			uploadTask.mListener = listener;
			ImageDownloadManager.CacheImageInMemory(uploadTask.cache, bitmap);
			btcache = 1;
		}else if(type == 4){
			Object json = JsonUtils.Parse(cache);
			
			LBSFindTask LBStask = new LBSFindTask();
			// A missing lat or lng reads as 0.
			LBStask.lat = JsonUtils.getDouble(json, "lat",0);
			LBStask.lng = JsonUtils.getDouble(json, "lng",0);
			queue.AddTask(999, LBStask, seq - 1);
			LBStask.mListener = listener;
			btcache = 1;
		}
		if(btcache==1)
			queue.AddTask(1000, attachmentTask, 999);
		if (session_id < 0) {
			// Java evaluates seq++ before seq - 2, so each step depends on the tag just before its
			// own; with seq at 3, this adds tag 3 depending on tag 2.
			queue.AddTask(seq++, startSessionApi, seq - 2);
			queue.AddTask(seq++, changingSessionTask, seq - 2);
		}
		if (btcache==1)
			queue.AddTask(seq++, sendApi, seq - 2, 999);
		else
			queue.AddTask(seq++, sendApi, seq - 2);
		queue.AddTask(seq++, changingIdTask, seq - 2);
		queue.mListener = new ReplyFinishListener(changingIdTask);
		queue.start(null);
	}

	/**
	 * Schedules one polling attempt ten seconds later through RetryPollingHandler.
	 */
	public static void retry() {
		new RetryPollingHandler();
	}

	/**
	 * Re-sends a stored message under its existing local id without writing a new row. Removing
	 * and re-adding moves the id to the end of pendingMessageIds without duplicating it. An image
	 * is uploaded again only if its content still has a "local" path, and a location is looked up
	 * again only if it has an "address".
	 */
	public static void retryMessage(long messae_id) {
		Message message = DBServer.getMessage(messae_id);
		long extra = message.session_id;
		pendingMessageIds.remove((Long) messae_id);
		pendingMessageIds.add((Long) messae_id);
		TaskQueue queue = new TaskQueue();
		DBGetFakeSessionPersonTask fakeSessionTask = new DBGetFakeSessionPersonTask();
		APITask startSessionApi = new APITask(Common.GetSingletonsInstance().mMessageTaskManager,
				null);
		DBChangingSessionTask changingSessionTask = new DBChangingSessionTask();
		APITask sendApi = new APITask(Common.GetSingletonsInstance().mMessageTaskManager, null);
		DBChangingMessageIDTask changingIdTask = new DBChangingMessageIDTask();
		DBAttachmentTask attachmentTask = new DBAttachmentTask();

		long personId = Common.GetSingletonsInstance().getAccount()
				.getPersonID();
		// With a local session: lookup is tag 1, start_session 3 (on 1), swap 4 (on 3); note tag 2
		// is never added. Otherwise seq restarts at 1.
		int seq = 2;
		int btcache = 0;
		fakeSessionTask.session_id = message.session_id;
		// The session swap starts from the stored session id; for a local session
		// MessageSendListener receives the same id as extra.
		changingSessionTask.new_session_id = extra;

		if (message.session_id < 0) {
			queue.AddTask(seq++ - 1, fakeSessionTask);
			queue.AddTask(seq++, startSessionApi, 1);
			queue.AddTask(seq++, changingSessionTask, seq - 2);
		} else
			seq = 1;
		MessageSendListener listener = new MessageSendListener(fakeSessionTask, startSessionApi,
				personId,changingSessionTask,extra,sendApi,message, changingIdTask,attachmentTask);
		attachmentTask.mListener = listener;
		fakeSessionTask.mListener = listener;
		startSessionApi.mListener = listener;
		changingSessionTask.mListener = listener;
		sendApi.mListener = listener;
		changingIdTask.mListener = listener;
		if(message.type == 3){
			Bitmap bitmap = null;
			String cache =JsonUtils.getString(message.content, "local", null);
			if (cache != null) {
				ImageUploadTask uploadTask = new ImageUploadTask();
				bitmap = BitmapUtils.decodeFile(cache, MyApplication.getScreenWidthPixels(),MyApplication.getScreenHeightPixels(),true);
				uploadTask.cache = cache;
				uploadTask.bitmap = bitmap;
				uploadTask.mUploadType = 3;
				// Tag 999 has no predecessor here, since no new row is written before the upload.
				queue.AddTask(999, uploadTask);
				uploadTask.mListener = listener;
				ImageDownloadManager.CacheImageInMemory(uploadTask.cache, bitmap);
				btcache = 1;
			}
		}else if(message.type == 4){
			String content = JsonUtils.getString(message.content, "address", null);
			if (content != null) {
				LBSFindTask LBStask = new LBSFindTask();
				LBStask.lat = JsonUtils.getDouble(message.content, "lat",0);
				LBStask.lng = JsonUtils.getDouble(message.content, "lng",0);
				queue.AddTask(999, LBStask);
				LBStask.mListener = listener;
				btcache = 1;
			}
		}
		
		if(btcache == 1)
			queue.AddTask(1000, attachmentTask, 999);
		// In a known session (seq reset to 1) send is tag 1, waiting only on 999 if present, and
		// the id swap is 2 on 1. In a local session send is 5 on 4 (and 999), and the id swap is 6
		// on 5.
		if (extra >= 0) {
			if(btcache==1)
				queue.AddTask(seq++, sendApi, 999);
			else
				queue.AddTask(seq++, sendApi);
		}else{
			if(btcache==1)
				queue.AddTask(seq++, sendApi, seq - 2, 999);
			else
				queue.AddTask(seq++, sendApi, seq - 2);
		}
		
		queue.AddTask(seq++, changingIdTask, seq - 2);
		// The swap targets the message's existing local id rather than one produced by a new row.
		changingIdTask.messae_id = messae_id;
		queue.mListener = new MessageIdQueueListener(messae_id, changingIdTask);
		queue.start(null);
	}
}
