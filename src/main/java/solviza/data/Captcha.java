/*
 * Queues captcha validations per order and serves them one at a time: validateParams is the active
 * one, and pendingValidates holds the rest in arrival order. A "start validate" message queues or
 * updates an entry, then the next entry is promoted and VALIDATE_START fires. GetValidateCode
 * downloads the active entry's picture, EnterValidateCode submits the answer, and a "validate
 * compelete" message ends the validation. HTTP replies come back through httpFinished, which uses
 * the transit mask to tell picture downloads (2) from validation results (4).
 */
package solviza.data;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import util.misc.AsyncTaskTransit;
import util.network.APIManager;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

public class Captcha extends Data implements HttpManagerListener {
	public static final int VALIDATE_START = 0;
	public static final int VALIDATE_GETCODE = 1;
	public static final int VALIDATE_COMPELETE = 2;
	
	byte[] pictureData;
	/**
	 * Each entry maps o to the order id as text, r to the request reference, u to the user id and
	 * i to the picture path.
	 */
	Vector<Dictionary<String, String>> pendingValidates = new Vector<Dictionary<String,String>>();
	Dictionary<String, String> validateParams;
	
	protected void messageHandler(String action, int errorCode, int tag,
			Object[] params) {
		if (action.equals("start validate")) {
			int orderId = (Integer)params[0];
			String requestRef = (String)params[1];
			String userId = (String) params[2];
			String picturePath = (String)params[3];
			
			// For a new order, or when nothing is active, the entry is queued; an existing pending
			// entry for the same order is replaced, so each order is queued at most once.
			if (validateParams == null || orderId != Integer.parseInt(validateParams.get("o"))) {
				Dictionary<String, String> validate = new Hashtable<String, String>();
				validate.put("o", "" + orderId);
				validate.put("r", requestRef);
				validate.put("u", userId);
				validate.put("i", picturePath);
				
				int n = pendingValidates.size();
				for (int i = 0; i < n; i++ ) {
					if (Integer.parseInt(pendingValidates.elementAt(i).get("o")) == orderId) {
						pendingValidates.setElementAt(validate, i);
						validate = null;
						break;
					}
				}
				if (validate != null) {
					pendingValidates.addElement(validate);
				}
				
				purgeRemovedListeners();
			} else {
				// For the same order as the active one, its fields are refreshed in place without
				// firing another start callback.
				validateParams.put("r", requestRef);
				validateParams.put("u", userId);
				validateParams.put("i", picturePath);
			}
		} else if (action.equals("validate compelete")) {
			if (validateParams != null) {
				// Only errorCode 1, the code httpFinished maps HTTP 200 to, ends the active
				// validation; other codes leave it active.
				if (errorCode == 1) {
					validateParams = null;			
				}
				InvokeCallback(errorCode, VALIDATE_COMPELETE, "verify error", null);
				// Promoting the next entry after the callback lets listeners see the completion
				// before the next VALIDATE_START.
				if (errorCode == 1) {
					purgeRemovedListeners();
				}
			}			
		}
	}
	
	@Override
	public void recyle() {
		super.recyle();
		validateParams = null;
		pendingValidates = null;
	}
	
	public boolean CancelValidate() {
		if (validateParams == null) {
			return false;
		}

		int orderId = Integer.parseInt(validateParams.get("o"));
		AsyncTaskTransit transit = new AsyncTaskTransit();
		transit.mask = 4;
		Common.GetSingletonsInstance().mHttp.cancelWithTransit(transit);
		// The next pending entry is not promoted here; that waits for the next start message.
		validateParams = null;
		return APIManager.CancelValidate(orderId);
	}
	
	public boolean EnterValidateCode(String code) {	
		if (validateParams == null) {
			return false;
		}
		
		int orderId = Integer.parseInt(validateParams.get("o"));
		// When the submission call returns false, a GET tagged with mask 4 is issued, so its
		// completion reaches httpFinished and is reported as "validate compelete" with error code
		// 0.
		if (APIManager.SetValidateCodeRcodeAction(orderId, code, validateParams.get("r"), validateParams.get("u"))) {
			return true;
		} else {
			AsyncTaskTransit transit = new AsyncTaskTransit();
			transit.mask = 4;
			Common.GetSingletonsInstance().mHttp.get("http://fake", this, transit, null, 2, false, false);
			return false;
		}
	}
	
	// Takes the next pending validation if none is active and reports it
	void purgeRemovedListeners() {
		if (validateParams == null) {
			if (pendingValidates.size() > 0) {
				validateParams = pendingValidates.elementAt(0);
				pendingValidates.removeElementAt(0);
			}
		}
		
		if (validateParams != null) {
			InvokeCallback(1, VALIDATE_START, null, null);
		}		
	}
	
	public boolean GetValidateCode() {
		if (validateParams == null) {
			return false;
		}
		
		AsyncTaskTransit transit = new AsyncTaskTransit();
		transit.mask = 2;
		Common.GetSingletonsInstance().mHttp.get(validateParams.get("i"), this, transit, null, 2, false, false);
		return true;
	}
	
	public boolean CancelOperation(int operation) {
		AsyncTaskTransit transit = new AsyncTaskTransit();
		if (operation == VALIDATE_GETCODE) {
			transit.mask = 2;
			Common.GetSingletonsInstance().mHttp.cancelWithTransit(transit);
		} else {
			return false;
		}
		return true;
	}
	
	public byte[] GetValidatePictureImageData() {
		return pictureData;
	}

	@Override
	public void httpDownloadProgress(int progress, int total,
			AsyncTaskTransit transit) {
		
	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result,
			AsyncTaskTransit transit, int errorCode) {
		// Mask 2 marks a picture download: the bytes are kept only on HTTP 200 with data, and the
		// status is reported as 1 on 200 and otherwise as the raw HTTP code.
		if ((transit.mask & 2) != 0) {
			if (errorCode == 200 && result.mData != null) {
				pictureData = result.mData;
			}
			InvokeCallback((errorCode == 200) ? 1 : errorCode, VALIDATE_GETCODE, null, null);
		} else if ((transit.mask & 4) != 0) {
			messageHandler("validate compelete", 0, 0, null);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int total,
			AsyncTaskTransit transit) {
		
	}
}
