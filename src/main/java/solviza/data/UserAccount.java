package solviza.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import solviza.MyApplication;

/**
 * One account of Common: "main" (the user who signed in), "anonymous" (the token every request
 * carries before sign-in) and "memory" (the account of a sign-in still in progress). The person id
 * and token of "main" and "anonymous" are kept in SharedPreferences; "memory" lives only in memory.
 * The server address is the application meta-data "apiurl".
 */
public class UserAccount extends Data
{
	final String mName;
	long mPersonId;
	String mAuthToken;
	String mLoginUrl;
	String mAppKey;
	Person mMe;

	/**
	 * Built through DataFactory, which passes the transit's m_sArg0 as the account name.
	 */
	public UserAccount(String name)
	{
		mName = name;
		// Without meta-data, the server address and key stay null. A missing package is only
		// logged.
		Bundle metaData = null;
		try
		{
			ApplicationInfo info = MyApplication.mInstance.getPackageManager().getApplicationInfo(
					MyApplication.mInstance.getPackageName(), PackageManager.GET_META_DATA);
			metaData = info.metaData;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		if (metaData != null)
		{
			mLoginUrl = metaData.getString("apiurl");
			mAppKey = metaData.getString("appkey");
		}
		// "memory" never reads preferences, so it starts with person 0 and no token.
		if (isPersisted())
		{
			SharedPreferences pref = getPreferences();
			// The defaults are person 0 and a null token, which reads as signed out.
			mPersonId = pref.getLong("person_id", 0);
			mAuthToken = pref.getString("auth_token", null);
		}
	}

	boolean isPersisted()
	{
		return !"memory".equals(mName);
	}

	SharedPreferences getPreferences()
	{
		// There is one preferences file per account name, for example "account_main".
		return MyApplication.mInstance.getSharedPreferences("account_" + mName, Context.MODE_PRIVATE);
	}

	void save()
	{
		if (isPersisted())
		{
			SharedPreferences.Editor editor = getPreferences().edit();
			editor.putLong("person_id", mPersonId);
			// A null token is removed rather than stored, so the next load reads null and IsLogin
			// is false.
			if (mAuthToken == null)
				editor.remove("auth_token");
			else
				editor.putString("auth_token", mAuthToken);
			// commit writes before returning, so a session saved here survives an immediate
			// process kill.
			editor.commit();
		}
	}

	/**
	 * Sets the person and token; the cached profile goes when the person changes.
	 */
	void setSession(long personId, String token)
	{
		// The cached profile is released only when the person changes. A new token for the same
		// person keeps it.
		if (personId != mPersonId && mMe != null)
		{
			mMe.release();
			mMe = null;
		}
		mPersonId = personId;
		mAuthToken = token;
		save();
	}

	public String getAuthToken()
	{
		return mAuthToken;
	}

	public long getPersonID()
	{
		return mPersonId;
	}

	public boolean IsLogin()
	{
		// Signed in means a token is present. The person id is not checked.
		return mAuthToken != null;
	}

	/**
	 * Takes over another account's session: its person, token and server.
	 */
	public void loginAs(UserAccount from)
	{
		loginAs(from, from.mPersonId, from.mAuthToken);
	}

	/**
	 * Signs in as personId with token on the server of from; a null token leaves the account
	 * signed out.
	 */
	public void loginAs(UserAccount from, long personId, String token)
	{
		// The server and key are copied first. The session is then saved under this account's own
		// name, not that of from.
		mLoginUrl = from.mLoginUrl;
		mAppKey = from.mAppKey;
		setSession(personId, token);
	}

	/**
	 * Drops the session and tells the listeners.
	 */
	public void logout()
	{
		setSession(0, null);
		// Status 0 tells listeners of a sign-out by the user. A refused token sends 2 instead.
		InvokeCallback(1, 0, null, null);
	}

	/**
	 * Replaces the token after a refresh; the person stays.
	 */
	public void RestOauthToken(String token)
	{
		// Unlike setSession, this keeps the cached profile, since the person is unchanged.
		mAuthToken = token;
		save();
	}

	/**
	 * The profile of this account's person, kept while the person stays the same.
	 */
	public Person getMe()
	{
		// The profile is built on first use for the current person id. setSession clears it when
		// the person changes.
		if (mMe == null)
		{
			DataTransit transit = new DataTransit();
			transit.mAccount = this;
			transit.m_lArg0 = mPersonId;
			mMe = (Person) Common.GetSingletonsInstance().mDataFactory.CreateData(Person.class, transit);
		}
		return mMe;
	}

	public String getLoginUrl()
	{
		return mLoginUrl;
	}

	public String getHost()
	{
		return mLoginUrl;
	}

	/**
	 * Key of the per-server token state kept by APIManager.
	 */
	public String getDomain()
	{
		return mLoginUrl;
	}

	/**
	 * The signature key, from the meta-data "appkey"; the server does not check signatures.
	 */
	public String getAPP_KEY()
	{
		return mAppKey;
	}

	/**
	 * "inavliad access token" (sent by APIManager when the server refuses the token): the session
	 * is dropped and the listeners get status 2, which asks the user to sign in again.
	 */
	@Override
	public void messageHandler(String str, int arg1, int arg2, Object obj)
	{
		// The message is matched by its exact text.
		if ("inavliad access token".equals(str))
		{
			setSession(0, null);
			InvokeCallback(1, 2, null, null);
		}
	}
}
