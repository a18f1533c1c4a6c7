/*
 * Lets the user pick or type an inviter. A list backed by SnsChopList and UncaughtAdapter fills
 * the logo, invite code and name fields when an item is clicked. requestInviter sends the code and
 * name to the get_inviter API, showing a loading dialog and reporting through
 * ConfirmCatchLoadListener. The activity adds itself as a data listener on resume and removes
 * itself on pause, where it also tears down the adapter and cancels tasks keyed by its hash code.
 */
package solviza.activity.person;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import solviza.ListDataActivity;
import solviza.R;
import solviza.adapter.UncaughtAdapter;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.SnsChopList;
import solviza.view.ImageDownloadView;
import solviza.view.LoadingDialog;
import solviza.view.RoundIconView;

import util.misc.Environment;
import util.misc.JsonUtils;

public class ConfirmCatchActivity extends ListDataActivity implements DataListener {
	
	ImageDownloadView logoImage;
	RoundIconView logoIcon;
	ImageView photoView;
	ImageView confirmButton;
	ImageView cancelButton;
	
	EditText inviteCodeEdit;
	EditText nameEdit;
	ImageView hintView;
	long personId;
	
	/**
	 * Set to true only in onItemClick; nothing in this class resets it.
	 */
	boolean itemSelected = false;
	
	private void initViews() {
		logoImage = (ImageDownloadView) findViewById(R.id.logo_image);
		logoIcon = (RoundIconView) findViewById(R.id.name_image);
		photoView = (ImageView) findViewById(R.id.photo_image);
		confirmButton = (ImageView) findViewById(R.id.confirm);
		cancelButton = (ImageView) findViewById(R.id.cancel);
		
		hintView = (ImageView) findViewById(R.id.hint);
		inviteCodeEdit = (EditText) findViewById(R.id.code_edit);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		cancelButton.setOnClickListener(new ConfirmCatchCancelListener(this));
		confirmButton.setOnClickListener(new ConfirmCatchSubmitListener(this));
		
		// The image_url extra gives the logo shown before any item is chosen; onItemClick later
		// replaces it with the item's logo.
		String url = getIntent().getStringExtra("image_url");
		logoImage.setImageUrl(url, 2);
	}
	@Override
	public void DataEvent(Data data, int from, int status, String msg, Object[] args) {
		// Any non-null message from the data source hides both the hint and the list; status and
		// args are not used.
		if (msg != null) {
			hintView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
		}
	}
	void requestInviter() {
		String url = "/invite/get_inviter.json?";
		LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(this);
		// Each parameter is added only when its field is non-empty and is URL-encoded, so a code
		// "a b" becomes invite_code=a%20b; with both fields empty only auth_token is sent.
		url += TextUtils.isEmpty(inviteCodeEdit.getText().toString()) ? ""  : "&invite_code=" + Uri.encode(inviteCodeEdit.getText().toString());
		url += TextUtils.isEmpty(nameEdit.getText().toString()) ? ""  : "&name=" + Uri.encode(nameEdit.getText().toString());
		url += "&auth_token=";
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url, new ConfirmCatchLoadListener(this, loadingDialog), null, 0);
	}
	@Override
    protected void initNavigationBar() {
    	
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and the list data bound before super.onCreate, so initViews finds its
		// views in confirm_catch_layout.
		setContentView(R.layout.confirm_catch_layout);
		initWith(SnsChopList.class, null, UncaughtAdapter.class);
		initViews();
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onItemClick(String tag, int position, Object obj) {
		// The item's logo goes to both the large image and the round icon; missing keys yield
		// null.
		logoImage.setImageUrl(JsonUtils.getString(obj, "logo", null), 2);
		logoIcon.setImageUrl(JsonUtils.getString(obj, "logo", null), 2);
		inviteCodeEdit.setText(JsonUtils.getString(obj, "code", null));
		nameEdit.setText(JsonUtils.getString(obj, "name", null));
		itemSelected = true;
		super.onItemClick(tag, position, obj);
	}
	@Override
	public void onItemLongClick(String tag, int position, Object obj) {
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// This pairs with onResume, which removes before adding, so the activity is never
		// registered twice as a listener.
		mData.RemoveListener(this);
		if (mAdapter != null) {
			if (mAdapter != null) {
				// The first visible position is kept in mPosition before the adapter is detached
				// from the list and deallocated.
				mPosition = mAdapter.getFirstVisiblePosition(mListView);
				mListView.setAdapter(null);
				mAdapter.dealloc();
			}
			mAdapter = null;
			Environment.Cancel(new int[] { hashCode() }); // cancel tasks registered under this activity
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		mData.RemoveListener(this);
		mData.AddListener(this);
	}
}
