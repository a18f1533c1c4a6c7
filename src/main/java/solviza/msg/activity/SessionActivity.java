/*
 * Shows one message session as a chat list and sends new messages into it. The intent's
 * session_id, owner_id and name extras select the session and title, TalkingListData loads the
 * messages into MessageAdapter, and the ChatBottom bar plus the more-options popup send text,
 * photos, doodles, positions and a stored address through Engine.replyMessage. Attachments chosen
 * in other screens come back through onActivityResult under request codes 9000 to 9003. The static
 * launch methods call Engine.enter before opening the screen, and the back key and the back button
 * call Engine.leave. The activity listens to its list data only between onResume and onPause.
 */
package solviza.msg.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import solviza.ListDataActivity;
import solviza.MyApplication;
import solviza.R;
import solviza.activity.ViewLargeImageActivity;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.ListData;
import solviza.msg.DBServer;
import solviza.msg.Engine;
import solviza.msg.adapter.MessageAdapter;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Message;
import solviza.msg.task.DBChangingSessionTask;
import solviza.msg.task.DBCreateSessionTask;
import solviza.msg.view.ChatBottom;
import solviza.view.NavigationBar;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;
import util.network.APITask;
import util.task.TaskQueue;

public class SessionActivity extends ListDataActivity implements DataListener {

	/**
	 * The intent's session id, which defaults to 0 when the extra is missing, is passed through
	 * Engine.getSessionID on every call, so each caller gets the id Engine currently maps it to.
	 */
	final long getSessionId()
	{
		Intent intent = getIntent();
		return Engine.getSessionID(intent.getLongExtra("session_id", 0));
	}

	// warns about the message database when a named session is opened but the engine cannot be entered
	private void checkSessionEntry(Intent intent)
	{
		// Engine.enter is only attempted when a non-empty name extra is present, so a launch
		// without a name skips both the entry and the warning.
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("name")) && !Engine.enter())
		{
			DBServer.warningDB();
		}
	}

	@Override
	protected void initNavigationBar() {
		mNavigationBar.setLeftButtonResource(R.drawable.navigationbar_back);
		long owner_id = getIntent().getLongExtra("owner_id", 0);
		String title ;
		// Without a positive owner id the title is the generic private message label; otherwise
		// the person's stored name is used, falling back to the intent's name extra when the
		// stored name is null.
		if (owner_id <= 0)
		{
			title = "私信";
		}
		else
		{
			String name = DBServer.getPerson(owner_id).name;
			if (name == null)
			{
				title = getIntent().getStringExtra("name");
			}
			else
			{
				title = name;
			}
		}
		
		mNavigationBar.setCenterString(title);
		mNavigationBar.setNavigationBarClickListener(new SessionNavigationListener(this));
	}
	
	/**
	 * Holds the target file Uri between takePhoto and onActivityResult, and is static so the value
	 * is shared by every instance of the activity.
	 */
	static Uri photoUri = null;
	/**
	 * Creates an empty JPEG file in a "lexiang" folder under the public Pictures directory and
	 * returns it, or returns null if the folder cannot be made or file creation throws.
	 */
	private static File createImageFile() {
	    // Create an image file name
		 File imageFile = null;
	    // Get the directory for the user's public pictures directory. 
	    File filePathDir = 
		 	    		 new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lexiang");
	    if (filePathDir.exists() || filePathDir.mkdirs()) {
	    	// The name uses second precision (IMG_ plus yyyyMMdd_HHmmss plus .jpg), so two photos
	    	// taken in the same second get the same file name.
	    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    	String fileName = filePathDir.getPath() + File.separator  + "IMG_" + timeStamp + ".jpg";
	    	
	    	File jpegFile = new File(fileName);
	    	try {
	    		// createNewFile returns false without throwing when the file already exists, and
	    		// that existing file is still returned.
	    		jpegFile.createNewFile();
	    		imageFile = jpegFile;
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	
		}
	   
	    return imageFile;
	}
	final void takePhoto()
	{
		// set take image path
		File file = createImageFile();
		// No camera intent is sent when no file could be created, because the camera needs an
		// output Uri.
		if (file == null)
		{
			return;
		}
		photoUri = Uri.fromFile(file);
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);		
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  
		// Request code 9001 routes the camera result to the branch that falls back to photoUri.
		startActivityForResult(intent, 9001);
	}
	final void pickFromGallery()
	{
		try {
			Intent intent = new Intent();
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        // Request code 9000 routes the picked content Uri to getFilePathFromUri; any exception
	        // while starting the picker is only printed.
	        startActivityForResult(intent, 9000);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	final void showPhotoChooser()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.choose_photo);
		builder.setItems(new String[]{"拍照", "选择手机中的照片"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the camera entry and item 1 the gallery entry, matching the order of
				// the two strings above.
				if (which == 0)
				{
					
					takePhoto();
				}
				else if (which == 1)
				{
					pickFromGallery();
				}
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		})
		.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results from any of the four request codes are ignored.
		if(resultCode == RESULT_OK){
			// Gallery picks without a result intent send nothing; otherwise the Uri is resolved to
			// a path, and a null path is dropped by pickedWithFilePath.
			if (requestCode == 9000)
			{
				String filepath = null;
				
		        if ( data != null ) {
		        	Uri uri = data.getData();	        	
					filepath = getFilePathFromUri(uri);	
					pickedWithFilePath(filepath);					
		        }
			}
			else if (requestCode == 9001)
			{
				String filepath = null;
				Uri uri = null;
				if ( data != null ) {
		        	uri = data.getData();		        	
		        }
				// When the camera returns no Uri in its result, the file prepared by takePhoto is
				// used instead.
				if (uri == null)
				{
					uri = photoUri;
				}
				filepath = getFilePathFromUri(uri);
				pickedWithFilePath(filepath);
			}
			else if (requestCode == 9002) // doodle activity
			{
				// The doodle screen returns the saved file path directly, so no Uri lookup is
				// needed.
				String path = data.getExtras().getString("bmp");
				pickedWithFilePath(path);				
			}
			else if (requestCode == 9003) // position activity
			{
				double lng = data.getDoubleExtra("lng", 0);
				double lat = data.getDoubleExtra("lat", 0);
				
				// The position is sent as a JSON object with "lat" and "lng" numbers as message
				// type 4; missing extras become 0.
				Object json = JsonUtils.New(false);
				JsonUtils.setDouble(json, "lat", lat);
				JsonUtils.setDouble(json, "lng", lng);
				Engine.replyMessage(getSessionId(), getIntent().getLongExtra("owner_id", 0), 4, JsonUtils.Encode(json));
				
			}
		}
	}
	
	/**
	 * Sends a local file path as a type 3 message to the current session; a null path sends
	 * nothing.
	 */
	protected void pickedWithFilePath(String filepath)
	{
		if (filepath != null)
		{
			Engine.replyMessage(getSessionId(), getIntent().getLongExtra("owner_id", 0), 3, filepath);
		}
	}
	
	/**
	 * Resolves a picked or captured image Uri to a file path: "file" Uris give their path
	 * directly, "content" Uris are looked up in the media DATA column, and any other scheme, a
	 * null Uri, an empty cursor or a missing column gives null.
	 */
	protected String getFilePathFromUri(Uri uri)
	{
		if ( uri == null ) {
            return null;
        }
		
		String filepath = null;
		String scheme = uri.getScheme();
		if ( "file".equalsIgnoreCase(scheme) ) {
        	filepath = uri.getPath();
        } else if ( "content".equalsIgnoreCase(scheme) ){
        	
        	Cursor cursor = null;        	
        	
        	String[] proj = { MediaStore.Images.Media.DATA };
        	try {
        		// Below API level 11 the query goes through managedQuery; from 11 on it uses the
        		// content resolver.
        		if (Build.VERSION.SDK_INT < 11) // Honeycomb
            	{
            		cursor = managedQuery(uri, proj, null, null, null);
            	}
            	else
            	{
            		cursor = getContentResolver().query( uri, proj, null, null, null);
            	}
            	
                if ( cursor != null && cursor.moveToFirst() ) {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    if ( column_index != -1 )
                        filepath = cursor.getString(column_index);
                }
        	}
        	finally {
        		// The cursor is closed in finally so it is released even if reading the column
        		// throws.
        		if (cursor != null)
        		{
        			cursor.close();
        		}
        	
        	}
        	   
        }
		return filepath;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_session);
		// The session check runs before the list data is created, so the database warning appears
		// as soon as the screen opens.
		checkSessionEntry(getIntent());
		
		mNavigationBar = new NavigationBar(this, findViewById(R.id.common_navigationbar_title));
		
		initNavigationBar();
		
		// The list data is keyed by the mapped session id in m_lArg0, which DataEvent compares
		// when a session id changes.
		DataTransit transit = new DataTransit();
		transit.m_lArg0 = getSessionId();
		
		// initWith needs the content view and navigation bar set up first, and the list view it
		// provides is used on the next line.
		initWith(TalkingListData.class, transit, MessageAdapter.class);
		
		mListView.setDivider(null);
		
		initChatBottom();
		
		MobclickAgent.onEvent(this, "msg_chat_detail_pv");
	}
	private void initChatBottom() {
		chatBottom = (ChatBottom) findViewById(R.id.bottom_part);
		chatBottom.setView(findViewById(R.id.edit_layout));
		chatBottom.setOnClickSendButtonListener(new SessionSendClickListener(this));
		chatBottom.setOnClickSendOtherButtonListener(new SessionMoreClickListener(this));
		
		chatBottom.initChatEditText(500);
		
	}
	
	/**
	 * Opens a chat for an existing session only after Engine.enter succeeds; otherwise it shows
	 * the database warning and starts nothing.
	 */
	public final static void launch(Context context, long session_id, long other_id, String name)
	{
		if (Engine.enter())
		{
			Intent intent = new Intent();
			intent.putExtra("session_id", session_id);
			intent.putExtra("owner_id", other_id);
			intent.putExtra("name", name);
			intent.setClass(context, SessionActivity.class);
			context.startActivity(intent);
		}
		else
		{
			DBServer.warningDB();
		}
		
	}
	
	/**
	 * Creates a new session with the given persons and opens it once the local session exists.
	 * Three tasks run in a queue: DBCreateSessionTask stores the session, an APITask starts it on
	 * the server, and DBChangingSessionTask updates it, all reporting to one
	 * SessionCreateTaskListener.
	 */
	public final static void launch(final Context context, final ArrayList<Object> persons)
	{
		if (Engine.enter())
		{
			TaskQueue queue = new TaskQueue();
			final DBCreateSessionTask create_task = new DBCreateSessionTask();
			final APITask start_task = new APITask(Common.GetSingletonsInstance().mMultiTaskManager, null);
			final DBChangingSessionTask changing_task = new DBChangingSessionTask();
			
			// get person ids
			StringBuffer sb = new StringBuffer();
			String names = "";
			// Each person's id is followed by "%2c", an encoded comma, and the account's own id is
			// appended last, so persons 5 and 7 with account id 9 give "5%2c7%2c9"; each name is
			// followed by a space.
			for (Object obj : persons)
			{
				sb.append(JsonUtils.getLong(obj, "person_id", 0));
				sb.append("%2c");
				names += JsonUtils.getString(obj, "name", "");
				names += " ";
			}
			sb.append(Common.GetSingletonsInstance().getAccount().getPersonID());
			final String idlist = sb.toString();
			// The first person becomes the chat's owner id, so persons must not be empty or get(0)
			// throws.
			final long owner_id = JsonUtils.getLong(persons.get(0), "person_id", 0);
			
			SessionCreateTaskListener listener = new SessionCreateTaskListener(create_task, start_task, idlist,
					changing_task, context, owner_id, names);
			
			create_task.persons = persons;
			create_task.mListener = listener;
			start_task.mListener = listener;
			changing_task.mListener = listener;
			
			// The tasks get ids 1, 2 and 3, with tasks 2 and 3 given the id of the task before
			// them.
			queue.AddTask(1, create_task);
			queue.AddTask(2, start_task, 1);
			queue.AddTask(3, changing_task, 2);
			
			// Engine.enter was already called above, and SessionCreateTaskListener calls
			// Engine.leave when the create task finishes.
			queue.start(null);
		}
		else
		{
			DBServer.warningDB();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void DataEvent(Data d, int result, int param2, String tag,
			Object[] args) {
		// Only events from this activity's own list data are handled.
		if (d == mData)
		{
			// Event 6 carries the new session id in args[0] and the old one in args[1].
			if (param2 == 6)
			{
				long session_id = (Long)args[0];
				long old_session_id = (Long)args[1];
				// The data is rebuilt only when this screen's mapped session id equals the old id
				// and the current data was created for the new id.
				if (getSessionId() == old_session_id 
						&& mData.getTransit().m_lArg0 == session_id)
				{
					mData.release();
					
					mData.RemoveListener(this);
					// create datalist again
					DataTransit transit = new DataTransit();
					transit.m_lArg0 = old_session_id;
					// The replacement data is created for the old session id and gets the adapter
					// and this listener again, since the previous data object was released.
					mData = (ListData)Common.GetSingletonsInstance().mDataFactory.CreateData(TalkingListData.class, transit);
					
					setAdapterClass(MessageAdapter.class);
					mData.AddListener(this);							
					
				}
			}
			else if (param2 == 2)
			{
				// Event 2 scrolls to the row just after the items in the result's "list", 20
				// pixels from the top; for example 15 loaded items selects row 15.
				Object obj = JsonUtils.getObject(((ListData)d).mGetMoreJson, "result");
				int count = JsonUtils.length(JsonUtils.getObject(obj, "list"));
				mListView.setSelectionFromTop(count, 20);
			}
			else if (param2 == 1 || param2 == 4)
			{
				// Events 1 and 4 jump to the last row, so a new message stays in view.
				mListView.setSelection(mData.mList.length);
			}
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The listener is removed while paused, so DataEvent does not run for changes made while
		// the screen is hidden.
		mData.RemoveListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mData.AddListener(this);
	}
	/**
	 * The input bar at the bottom of the screen; SessionSendClickListener reads and clears its
	 * text.
	 */
	ChatBottom chatBottom;

	/**
	 * Created lazily by SessionMoreClickListener on first use and reused after that; the popup
	 * entry listeners dismiss it through this field.
	 */
	PopupWindow morePopup;
	
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key leaves the engine before the default handling closes the screen,
			// balancing the Engine.enter in launch.
			Engine.leave();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onItemClick(String tag, int position, Object object) {
		// The clicked item object is the message id; only type 3 messages, the type
		// pickedWithFilePath sends, open the large image viewer with the message content.
		long msg_id = (Long) object;
		Message msg = DBServer.getMessage(msg_id);
		if (msg != null)
		{
			if (msg.type == 3)
			{
				Object json = JsonUtils.New(true);
				JsonUtils.add(msg.content, json);
				ViewLargeImageActivity.launch(this, json, 0, 3);
			}
		}
	}
	@Override
	public void onItemLongClick(String tag, int position, Object object) {
		
		// message actions: delete, resend or copy
		if (tag == null)
		{
			// The long-pressed item object is the message id; type 5 messages offer no action.
			final long msgid = (Long) object;
			
			final Message msg = DBServer.getMessage(msgid);
			if (msg != null && msg.type == 5)
				return;
			
			// A negative id that Engine does not report as pending offers delete or resend; this
			// check runs before the type check, so such a message never gets the copy option.
			if (msgid < 0 && !Engine.IsPending(msgid))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);					
				builder.setTitle("乐享集市");
				
				builder.setItems(new String[]{"删除这条私信", "重发"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0)
						{
							Engine.DeleteMessage(msgid);
						}
						else if (which == 1)
						{
							Engine.retryMessage(msgid);
						}
						
					}
				})
				.setNegativeButton("取消", null)
				.show();
			}
			else if (msg != null && msg.type == 1)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);					
				builder.setTitle("乐享集市");
				// Type 1 messages offer delete or copy, and the copied text is the message content
				// passed through HyperTextUtils.getText.
				builder.setItems(new String[]{"删除这条私信", "复制"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0)
						{
							Engine.DeleteMessage(msgid);
						}
						else if (which == 1)
						{
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
					        clipboard.setText(HyperTextUtils.getText(msg.content));
						}	
					}
				})
				.setNegativeButton("取消", null)
				.show();
			}
			else
			{
				// Every other case, including a message id with no stored message, only offers a
				// delete confirmation.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);					
				builder.setTitle("删除这条私信？");
				builder.setPositiveButton("删除", new DeleteMessageConfirmListener(this, msgid));
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
			}
		}
	}
	
	public void sendFormatAddress()
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		String key_prefix = "address";
		// The address is stored per account under "address" plus the person id, so person 42 reads
		// the key "address42".
		String json = sp.getString(key_prefix + Common.GetSingletonsInstance().getAccount().getPersonID(), null);
		// A missing or empty address shows a prompt that can open the address screen, and nothing
		// is sent.
		if (TextUtils.isEmpty(json))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("dear乐友，你还没有创建你的收货地址。创建后，即可一键私信给对方乐友")
			.setPositiveButton("立即创建", new AddressDialogClickListener(this))
			.setNegativeButton("取消", null)
			.show();
		}
		else
		{
			// The stored address JSON is sent as a type 1 message, the same type used for typed
			// text.
			Engine.replyMessage(getSessionId(), getIntent().getLongExtra("owner_id", 0), 1, json);
		}
	}
	

	
}
