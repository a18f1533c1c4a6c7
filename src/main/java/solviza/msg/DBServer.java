/*
 * Manages the signed-in account's private-message SQLite database, along with in-memory maps of
 * persons and messages keyed by id. createServer opens or creates a per-account file under
 * .message/<uin>/db.sql. On the account's first start it copies an older shared file that holds
 * that account's rows, resets the file when the stored version does not match, creates the tables
 * and starts a worker thread. DBTask objects passed to scheduleTask run on that worker, and their
 * outcome is posted to a result handler; tasks scheduled before the worker exists go to a fallback
 * handler. The write helpers reopen a closed database through restartServer and throw if that
 * fails.
 */
package solviza.msg;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import solviza.data.Common;
import solviza.msg.data.MainListData;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Main;
import solviza.msg.db.Message;
import solviza.msg.db.Person;
import solviza.msg.db.PersonTable;
import solviza.msg.task.DBTask;

import util.share.FileManager;
import util.misc.CustomToast;
import util.misc.JsonUtils;

public class DBServer {
	
	/**
	 * Null until createServer succeeds; quit closes it but leaves the reference non-null.
	 */
	public static SQLiteDatabase db = null;
	
	/**
	 * cleanupMemoery replaces this map with a trimmed copy, so any reference held to the old map
	 * goes stale.
	 */
	public static HashMap<Long, Person> all_persons = new HashMap<Long, Person>();

	public static HashMap<Long, Message> all_messages = new HashMap<Long, Message>();
	
	private static HandlerThread workerThread;
	
	private static Handler workerHandler;
	
	private static Handler resultHandler;
	
	/**
	 * Receives the tasks scheduled while workerHandler is still null.
	 */
	private static Handler fallbackHandler = new DBTaskFailHandler();

	/**
	 * Filled from account info by initWorker and returned directly by getPerson for the account's
	 * own id.
	 */
	private static Person selfPerson = new Person();

	/**
	 * Refreshes selfPerson on every call, but creates the worker thread, its handler and
	 * resultHandler only on the first call.
	 */
	private static void initWorker() {
		
		solviza.data.Person p = Common.GetSingletonsInstance().getAccount().getMe();
		Object json = p.getPersonInfo();
		selfPerson.id = p.getPersonID();
		selfPerson.name = JsonUtils.getString(json, "name", "");
		selfPerson.logo = JsonUtils.getString(json, "logo", "");
		
		if (workerThread == null) {
			workerThread = new HandlerThread("update");
			workerThread.start();
			
			workerHandler = new DBServerHandler(workerThread.getLooper());
			resultHandler = new DBTaskResultHandler();
		}
	}
	
	/**
	 * Reads the version of the first DBVersion row. It returns true for the current version
	 * string, and also for an empty value or the default "0" when there is no row; those two cases
	 * also stamp the current version. Any other value, a null database or an exception gives
	 * false, and createServer then recreates the file.
	 */
	private static boolean checkDBVersion(SQLiteDatabase db) {
		try {
			if(db != null) {
				db.execSQL("CREATE TABLE IF NOT EXISTS DBVersion ( key TEXT, version TEXT )");
				
				String version = "0";
				Cursor cursor = db.query("DBVersion", null, null, null, null, null, null);
				if(cursor != null) {
					if(cursor.moveToFirst())
						version = cursor.getString(1);
					cursor.close();
				}

				if(version.equals("0.000004"))
					return true;
	            
	            if(version.equals("")) {
	            	writeDBVersion(db);
	            	return true;
	            }
	            
	            if(version.equals("0")) {
	            	writeDBVersion(db);
	            	return true;
	            }
			}
		}
		catch(Exception ex) {
			;
		}
		return false;
	}
	
	/**
	 * Only the version column is set; the key column is left empty.
	 */
	private static void writeDBVersion(SQLiteDatabase db) {
    	ContentValues values = new ContentValues();
    	values.put("version", "0.000004");
        db.replace("DBVersion", null, values);
	}
	
	/**
	 * Runs on the worker thread. It posts the task to resultHandler with the incoming what in
	 * arg1. A normal return gives what=1 and arg2=0; an exception from DoingDB gives what=0 and
	 * arg2=1.
	 */
	static void runDBTask(android.os.Message msg)
	{
    	DBTask task = (DBTask)msg.obj;

		android.os.Message m = resultHandler.obtainMessage();
		m.obj = task;
		m.arg1 = msg.what;
		m.arg2 = 0;

		try {
		task.DoingDB();
		m.what = 1;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			m.what = 0;
			m.arg2 = 1;
		}
		resultHandler.sendMessage(m);
	}
	
	/**
	 * Trims both caches to the ids still referenced. For each Main row whose message is cached, it
	 * keeps that message, its sender and the row's owner; CollectMessageCallback adds further ids
	 * from TalkingListData. A kept id that has no cached value maps to null in the new map.
	 */
	public static void cleanupMemoery() {
		ArrayList<Long> persons = new ArrayList<Long>();
		ArrayList<Long> messages = new ArrayList<Long>();

		MainListData mainData = (MainListData) Common
				.GetSingletonsInstance().mDataFactory.FindData(
				solviza.msg.data.MainListData.class, null);
		if(mainData != null)
		{
			for(Object o:mainData.mList)
			{
				Main m = (Main)o;

				Message msg = all_messages.get(m.id);
				if(msg != null) {
					long id = msg.person_id;
					// indexOf compares boxed Longs by value, so each id is collected once.
					int index = persons.indexOf(id);	
					if(index == -1) {
						persons.add(id);
					}
					id = m.owner_id;
					index = persons.indexOf(id);
					if(index == -1) {
						persons.add(id);
					}

					index = messages.indexOf(msg.id);
					if(index == -1) {
						messages.add(msg.id);
					}
				}
			}
		}

		Common.GetSingletonsInstance().mDataFactory.EnumrateData(TalkingListData.class, null, new CollectMessageCallback(persons, messages));
	
		HashMap<Long, Person> persons_in_work = new HashMap<Long, Person>();
		HashMap<Long, Message> messages_in_work = new HashMap<Long, Message>();

		for(Long id:persons) {
			persons_in_work.put(id, all_persons.get(id));
		}

		for(Long id:messages) {
			messages_in_work.put(id, all_messages.get(id));
		}
	
		// Clearing before the swap also empties the old maps for any caller still holding them.
		all_persons.clear();
		all_messages.clear();
		all_persons = persons_in_work;
		all_messages = messages_in_work;
	}

	/**
	 * Empties the five message tables but keeps their definitions and DBVersion; an exception
	 * silently stops the remaining deletes.
	 */
	public static void clear_all() {
		if(db!=null&&db.isOpen()){
			try{
				db.execSQL("DELETE FROM Person");
				db.execSQL("DELETE FROM Message");
				db.execSQL("DELETE FROM main");
				db.execSQL("DELETE FROM Session");
				db.execSQL("DELETE FROM Fake");
				System.out.println("@@@: clear all db ");
			}
			catch(Exception ex) {
			}
		}
	}

	/**
	 * Returns true at once if db is already open. Each stage has its own try block, so a failure
	 * in migration or version checking does not stop the later stages. Only an exception while
	 * creating the tables or starting the worker returns false.
	 */
	public static boolean createServer() {
		boolean bStartSuccess = true;
		SQLiteDatabase database = null;
		long uin = Common.GetSingletonsInstance().getAccount().getMe()
				.getPersonID();

		if(db!=null&&db.isOpen()) return true;
		
		String dbPath = FileManager
				.getFullPath(".message/" + String.valueOf(uin) + "/db.sql");

		try {
			File f = new File(dbPath);
			File dir = new File(f.getParent());
			// Migration is attempted only when the per-account folder does not exist yet.
			if(!dir.exists()) {
				dir.mkdirs();

				// copy the shared database into this account's folder if it holds data of this account
				String oldDbPath = FileManager.getFullPath(".message/db.sql");
				try {
					f = new File(oldDbPath);
					if(f.exists()) {
						SQLiteDatabase old_db = SQLiteDatabase.openDatabase(oldDbPath, null, SQLiteDatabase.OPEN_READWRITE);
						if(old_db != null) {
							boolean exist_old_data = false;
							// uin is a long, so concatenating it gives a plain numeric literal in
							// the SQL.
							Cursor cursor = old_db.rawQuery("select * from Message where person_id = " + uin, null);
							if(cursor != null) {
								if(cursor.getCount() > 0) {
									exist_old_data = true;	
								}
								cursor.close();
								cursor = null;
							}
							if(!exist_old_data) {
								cursor = old_db.rawQuery("select * from Session where person_id = " + uin, null);
								if(cursor != null) {
									if(cursor.getCount() > 0) {
										exist_old_data = true;	
									}
									cursor.close();
									cursor = null;
								}
							}
							if(exist_old_data) {
								FileInputStream fis = new FileInputStream(f);
								FileOutputStream fos = new FileOutputStream(dbPath);
								byte[] buf = new byte[512];
								int len = 0;
								// read returns -1 at end of file, which ends the loop; each chunk
								// is at most 512 bytes.
								while((len = fis.read(buf)) > 0) {
									fos.write(buf, 0, len);
									fos.flush();
								}
								fos.close();
								fis.close();
							}
						}
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
		}

		// create or open the database
		try {
			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			database.setLockingEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// On a mismatch the file is deleted and recreated empty, which drops its stored rows;
			// the second check stamps the new file.
			if(!checkDBVersion(database)) {
				database.close();
				File f = new File(dbPath);
				f.delete();

    			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
				database.setLockingEnabled(true);
				checkDBVersion(database);
			}
		}
		catch(Exception ex) {
		}

		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS Person ( id INTEGER not null, name TEXT, logo TEXT )");
			database.execSQL("CREATE TABLE IF NOT EXISTS Message ( id INTEGER not null, type INTEGER not null, session_id INTEGER not null, person_id INTEGER not null, content TEXT, time INTEGER not null, status INTEGER not null )");
			database.execSQL("CREATE TABLE IF NOT EXISTS main ( id INTEGER not null, type INTEGER not null, session_id INTEGER not null, person_id INTEGER not null, content TEXT, time INTEGER not null, status INTEGER not null, owner INTEGER not null )");
			database.execSQL("CREATE TABLE IF NOT EXISTS Session ( person_id INTEGER not null, session_id INTEGER not null)");
			database.execSQL("CREATE TABLE IF NOT EXISTS Fake ( id INTEGER not null )");
			// db is assigned only after every table exists, so the other static methods never see
			// a partial schema.
			db = database;
			initWorker();
		} catch (Exception e) {
			e.printStackTrace();
			bStartSuccess = false;
		}

		return bStartSuccess;
	}

	public static Message getMessage(long id) {
		return all_messages.get(id);
	}

	public static Person getPerson(long id) {
		// The account's own id is answered from selfPerson and skips all_persons.
		if(id == selfPerson.id)
			return selfPerson;

		Person p = all_persons.get(id);
		// An unknown id yields a new Person with only its id set, and that Person is not stored in
		// the cache.
		if(p == null) {
			p = new Person();
			p.id = id;
		}
		return p;
	}

	/**
	 * Upserts the Message row by id with status 1. Unless type is 5, it then upserts the session's
	 * main row with the same values plus an owner. An existing owner other than self is kept;
	 * otherwise the owner becomes personId. Example with self 7: existing owner 42 and personId 7
	 * keeps 42, while existing owner 7 and personId 42 gives 42.
	 */
	public static void insertOrUpdateMessage(long id, long sessionId, int type, long personId, String content, long time) {
		if(!db.isOpen()) {
			if(!restartServer())
				throw new RuntimeException("db is closed. ");
		}
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("type", type);
		values.put("person_id", personId);
		values.put("session_id", sessionId);
		values.put("content", content == null ? "" : content);
		values.put("time", time);
		values.put("status", 1);
		Cursor cursor = db.query("Message",
				null, "id=" + id, null, null, null,
				null);
		if (cursor.getCount() > 0) {
			db.update("Message", values, "id=" + id, null);
		} else {
			db.insert("Message", null, values);
		}
		cursor.close();

		if(type != 5) {
			cursor = db.query("main", null, "session_id=" + sessionId, null, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				long ownerId = cursor.getLong(cursor.getColumnIndex("owner"));
				if(ownerId != selfPerson.id) {
					values.put("owner", ownerId);
				}
				else {
					values.put("owner", personId);
				}
				// The update also overwrites id, type, content, time and status, so the main row
				// mirrors the session's latest message.
				db.update("main", values, "session_id=" + sessionId, null);
			} else {
				values.put("owner", personId);
				db.insert("main", null, values);
			}
			cursor.close();
		}
	}

	/**
	 * Shows an error-style toast saying that SD card storage is needed for messaging.
	 */
	public static final void warningDB()
	{
		CustomToast.showToast("请插入SD卡，并确保SD卡有足够的空间，否则无法使用私信",false,false);
	}
	/**
	 * Upserts a Person row by id, storing a null name or logo as empty text; all_persons is not
	 * touched.
	 */
	public static void insertOrUpdatePerson(long id, String name, String logo) {
		if(!db.isOpen()){
			if(!restartServer())
				throw new RuntimeException("db is closed. ");
		}
		
		Cursor cursor = db.query("Person",
				null, "id=" + id, null, null, null,
				null);
		if (cursor.getCount() > 0) {
			ContentValues values = new ContentValues();
			values.put("name", name == null ? "" : name);
			values.put("logo", logo == null ? "" : logo);
			db.update("Person", values, "id=" + id, null);
		}
		else {
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("name", name == null ? "" : name);
			values.put("logo", logo == null ? "" : logo);
			db.insert("Person", null, values);
		}
		cursor.close();
	}

	/**
	 * Builds a list such as (3,5,9) from ids, dropping the trailing comma, and appends each
	 * matching Person row to persons. An empty ids list produces "id in ()". Only ids that have a
	 * row are added, in cursor order.
	 */
	public static void query_persons(ArrayList<Long> ids, ArrayList<Person> persons) {
		StringBuffer id = new StringBuffer();
		id.append('(');
		for(Long i:ids) {
			id.append(i);
			id.append(',');
		}
		if(ids.size() > 0) {
			id.deleteCharAt(id.length() - 1);
		}
		id.append(')');
		Cursor cursor = db.query("Person", null, "id in " + id.toString(), null, null, null, null);

		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Person p = PersonTable.parse(cursor);
				persons.add(p);
				cursor.moveToNext();
			}
		}
		cursor.close();
	}

	/**
	 * The db reference stays non-null after closing, so the write helpers can reopen it through
	 * restartServer.
	 */
	public static void quit() {
		try{
			all_persons.clear();
			all_messages.clear();
			db.close();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reopens the per-account file and returns true if it is already open. It does not migrate,
	 * check the version, create tables or start the worker.
	 */
	public static boolean restartServer() {
		boolean bStartSuccess = true;
		long uin = Common.GetSingletonsInstance().getAccount().getMe()
				.getPersonID();

		if(db!=null&&db.isOpen()) return true;
		if(db!=null)db.close();
		String dbPath = FileManager
				.getFullPath(".message/" + String.valueOf(uin) + "/db.sql");
		
		// create or open the database
		try {
			db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			db.setLockingEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			bStartSuccess = false;
		}

		return bStartSuccess;

	}

	/**
	 * Routes the task to the worker once createServer has created it, otherwise to
	 * fallbackHandler.
	 */
	public static void scheduleTask(DBTask task) {
		if(workerHandler != null) {
			android.os.Message msg = new android.os.Message();
			msg.obj = task;
			workerHandler.sendMessage(msg);
		}
		else {
			android.os.Message msg = fallbackHandler.obtainMessage();
			msg.obj = task;
			fallbackHandler.sendMessage(msg);
		}
	}

	/**
	 * Sets status on the Message row if one exists, then on the main row with the same id, which
	 * matches only while that message is its session's latest.
	 */
	public static void updateMessageStatus(long id, int status) {
		if(!db.isOpen()) {
			if(!restartServer())
				throw new RuntimeException("db is closed. ");
		}
		Cursor cursor = db.query("Message", null, "id=" + id, null, null, null, null);
		
		if (cursor.getCount() > 0) {
			ContentValues values = new ContentValues();
			values.put("status", status);
			db.update("Message", values, "id=" + id, null);
		}
		
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("status", status);
		db.update("main", values, "id=" + id, null);

	}
}
