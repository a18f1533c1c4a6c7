/*
 * Carries the arguments that identify a Data object. DataFactory compares them to reuse an
 * existing object instead of building a new one. It also has a copy constructor and a comparison
 * that treats a missing account as the current default account.
 */
package solviza.data;

/*
 * 本类是数据请求参数类，每一个Data对象值哟一个DataTransit对象来唯一标识
 */
public class DataTransit
{
	/**
	 * Returns true for the same reference. Otherwise it copies both sides and fills a null account
	 * with the main account (or anonymous if main has no auth token). It then compares the long
	 * and int arguments, the account by reference, and m_sArg0 with null-safe equals; mTemp is
	 * ignored.
	 */
	public static boolean CompareTransit(DataTransit l, DataTransit r)
	{
		boolean result = true;
		if (l != r)
		{
			l = new DataTransit(l);
			r = new DataTransit(r);
			/*	完成匿名登录时采用	*/
			if (l.mAccount == null)
			{
				l.mAccount = Common.GetSingletonsInstance().getAccount();
				if (l.mAccount == null || l.mAccount.getAuthToken() == null)
				{
					l.mAccount = Common.GetSingletonsInstance().GetAnonymousAccount();
				}
			}
			if (r.mAccount == null)
			{
				r.mAccount = Common.GetSingletonsInstance().getAccount();
				if (r.mAccount == null || r.mAccount.getAuthToken() == null)
				{
					r.mAccount = Common.GetSingletonsInstance().GetAnonymousAccount();
				}
			}
			result = true;
			boolean same_arg0 = false;
			if (l.m_sArg0 == null && r.m_sArg0 != null)
			{
				same_arg0 = false;
			}
			else if (l.m_sArg0 != null && r.m_sArg0 == null)
			{
				same_arg0 = false;
			}
			else if (l.m_sArg0 == null && r.m_sArg0 == null)
			{
				same_arg0 = true;
			}
			else
			{
				same_arg0 = l.m_sArg0.equals(r.m_sArg0);
			}

			if (l.m_lArg0 != r.m_lArg0 || l.m_lArg1 != r.m_lArg1 || l.m_iArg0 != r.m_iArg0 || 
				l.m_iArg1 != r.m_iArg1 || l.m_iArg2 != r.m_iArg2 || l.mAccount != r.mAccount)
			{
				result = false;
			}
			result &= same_arg0;
			// Only the local copies are cleared here; the caller's transits are left unchanged.
			l.mAccount = null;
			l.mTemp = null;
			l.m_sArg0 = null;
			r.mAccount = null;
			r.mTemp = null;
			r.m_sArg0 = null;
		}
		return result;
	}
	
	//全部默认构造函数
	public DataTransit()
	{
		mTemp = null;
		mAccount = null;
		m_sArg0 = null;
		m_lArg0 = 0;
		m_lArg1 = 0;
		m_iArg0 = 0;
		m_iArg1 = 0;
		m_iArg2 = 0;
	}
	//复制构造函数
	public DataTransit(DataTransit transit)
	{
		// A null source keeps all the defaults, and mTemp is never copied.
		if(transit != null)
		{
			mAccount = transit.mAccount;
			m_sArg0 = transit.m_sArg0;
			m_lArg0 = transit.m_lArg0;
			m_lArg1 = transit.m_lArg1;
			m_iArg0 = transit.m_iArg0;
			m_iArg1 = transit.m_iArg1;
			m_iArg2 = transit.m_iArg2;
		}
	}//the copy constructor

public UserAccount				mAccount;
public String					m_sArg0;
public long						m_lArg0;
public long						m_lArg1;
public int						m_iArg0;
public int						m_iArg1;
public int						m_iArg2;
public Object					mTemp;
}
