package solviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import solviza.adapter.CompanyIconAdapter;

/**
 * Finishes a registration started by a social login: name, gender, avatar, SMS code and invite
 * code.
 */
public class FinishLoginPersonActivity2 extends BaseActivity {

	CompanyIconAdapter companyIconAdapter;
	String personName;
	View profilePage;
	String organization;
	boolean submitting;
	String logoUrl;
	Object person;
	String logoId;
	long lastSmsTime;
	int registerStep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	void showAlertResource(int resId) {
		showAlert(getString(resId));
	}

	void showAlert(String message) {
	}

	void submitRegistration(String query) {
	}

	void requestSmsCode() {
	}

	void submitInviter() {
	}

	void fetchInviter(String query) {
	}

	void sendInviteSms() {
	}

	void loginFromIntent(Intent intent) {
	}

	static void returnResult(FinishLoginPersonActivity2 activity, Intent intent) {
	}
}
