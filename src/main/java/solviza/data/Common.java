/*
 * Builds one process-wide Common instance on first use and returns it on every later call. The
 * instance holds the data factory, the user accounts, shared data objects, the HTTP/API managers,
 * polling and preferences. The order of construction matters because the factory and the account
 * lookups call back into this instance. A static helper also turns a seconds timestamp into a
 * relative-time string.
 */
package solviza.data;

import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;

import util.geo.GPSService;
import util.misc.Calibrator;
import util.misc.PollingManager;
import util.network.APIManager;
import util.network.HttpManager;

public class Common
{
	public Preference mSetting;
	
	public DataFactory mDataFactory;//程序的Data对象工厂，负责创建所有的程序数据对象。所有的Data对象必须从这里创建
	public APIManager mSingleTaskApiRequest;//此manager只开辟1条线程进行接口访问
	public HttpManager mHttp;
	public APIManager mMultiTaskManager;//此manager可同时并行进行5个接口的访问
	public HttpManager mMultiHttpManager;
	public HttpManager mMessageHttpManager;
	public APIManager mMessageTaskManager;
	public PollingManager mPolling;
	public MessageNumber mMessageNumber;
	public PopData	mPopData;
	public GPSService mGPSService;
	public Captcha	mValidate;
	
	
	private static Common singleton = null;
	
	public final static Common GetSingletonsInstance()
	{
		if (singleton == null)
		{
			// The instance is stored before it is filled in. That way the nested
			// GetSingletonsInstance calls made from DataFactory.CreateData and
			// DataTransit.CompareTransit get this partly built object rather than starting a
			// second build.
			singleton = new Common();
			
			singleton.mDataFactory = new DataFactory();//创建Data工厂
			
			// The dictionary must exist before the first CreateData call below. CreateData reads
			// getAccount() whenever the transit it gets has no account.
			singleton.accounts = new Hashtable<String,UserAccount>();
			
			DataTransit transit = new DataTransit();
			transit.m_sArg0 = "main";
			// One transit is reused for all three accounts. This works because CreateData copies
			// it before storing it, so changing m_sArg0 afterwards does not change an account
			// already created.
			singleton.accounts.put("main", (UserAccount)singleton.mDataFactory.CreateData(UserAccount.class, transit));
			transit.m_sArg0 = "anonymous";
			singleton.accounts.put("anonymous", (UserAccount)singleton.mDataFactory.CreateData(UserAccount.class, transit));
			transit.m_sArg0 = "memory";
			singleton.memoryAccount = (UserAccount)singleton.mDataFactory.CreateData(UserAccount.class, transit);
			
			DataTransit transit2 = new DataTransit();
			// When the dictionary has no entry for this key, mAccount stays null. CreateData then
			// uses the main account if it has an auth token, and the anonymous account otherwise.
			transit2.mAccount = singleton.accounts.get("logged_in_user");
			//新建数据对象
			singleton.mMessageNumber = (MessageNumber)singleton.mDataFactory.CreateData(MessageNumber.class, transit2);
			singleton.mPopData	= (PopData)singleton.mDataFactory.CreateData(PopData.class,transit2);
			
			singleton.mHttp = new HttpManager(1);
			singleton.mSingleTaskApiRequest = new APIManager(singleton.mHttp);
			
			singleton.mMultiHttpManager = new HttpManager(5);
			singleton.mMultiTaskManager = new APIManager(singleton.mMultiHttpManager);
			
			singleton.mPolling	= new PollingManager();
			// GetSingletonsInstance here returns the instance already being built, since singleton
			// is no longer null.
			singleton.mSetting = (Preference)GetSingletonsInstance().mDataFactory.CreateData(Preference.class, null);
			// Message requests get their own one-thread HttpManager, so they queue apart from
			// mHttp.
			singleton.mMessageHttpManager = new HttpManager(1);
			singleton.mMessageTaskManager = new APIManager(singleton.mMessageHttpManager);
		}
		return singleton;
	}
	
	//获得匿名账户
	public UserAccount GetAnonymousAccount()
	{
		return accounts.get("anonymous");
	}
	private Dictionary<String,UserAccount> accounts;
	public UserAccount getAccount(){return accounts.get("main");}
	
	private UserAccount memoryAccount;
	public UserAccount getMemoryAccount(){return memoryAccount;};
	
	
	/**
	 * t is in seconds, matching the server milliseconds divided by 1000 and the t*1000 given to
	 * Date. Example: if t is 125 seconds ago, 125/60 >= 1 and 125/3600 < 1, so the result is "2"
	 * followed by the minutes-ago suffix.
	 */
	public static String TimeToStringForNow(long t)
	{
		// The division happens on the long value before the subtraction, so ts holds whole
		// seconds.
		double  ts = (double)(Calibrator.currentServerMsTime()/1000 - t);

		String code = null;
		
		if(ts < 1)
		{
			code = "刚刚";
		}
		else if(ts / 60 < 1)
		{
			code = (long)ts + "秒前";
		}
		else if(ts / 3600 < 1)//xx分钟前
		{
			code = (long)(ts/60) + "分钟前";
		}
		else if(ts / 3600 > 1&&ts / 86400 < 1)//xx小时前
		{
			code = (long)(ts/3600) + "小时前";
		}
		else
		{
			Date date = new Date(t * 1000);

			int year = date.getYear() + 1900;
			int month = date.getMonth() + 1;
			int day = date.getDate();
			int hour = date.getHours();
			int minute = date.getMinutes();
			// Under a year but over a day, the result is chosen by days elapsed. Example:
			// ts=100000 gives 1.16 days, so it takes the "昨天 HH:mm" branch. Older times get the
			// full year-month-day format.
			if(ts / 86400 > 1&&ts / (365*24*3600) < 1)
			{
				if(ts / 86400 < 1)
				{
					code = String.format("%1$02d:%2$02d",hour,minute);
				}//同一天
				else if(ts / 86400 < 2)
				{
					code = String.format("昨天 %1$02d:%2$02d",hour,minute);
				}//昨天
				else if(ts / 86400 < 3)
				{
					code = String.format("前天 %1$02d:%2$02d",hour,minute);
				}//前天
				else
				{
					code = String.format("%1$02d月%2$02d日 %3$02d:%4$02d",month,day,hour,minute);
				}
			}
			else
			{
				code = String.format("%1$04d年%2$02d月%3$02d日 %4$02d:%5$02d",year,month,day,hour,minute);
			}
		}

		return code;
	}
}
