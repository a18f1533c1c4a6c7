package solviza.data;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

import util.misc.ReferenceCountList;

//本类继承自引用计数列表类，不可随意new，必须有效引用，使用完毕后必须手动Release，否则泄漏。
public class DataFactory extends ReferenceCountList
{
	public interface EnumrateCallback
	{
			/*    返回true继续遍历，返回false结束遍历。    */
			public boolean enumrate(Data data);
	}

/*  construction  */
	//创建对象
	@SuppressWarnings(value = { "unchecked","rawtypes" })
	public Data CreateData(Class<? extends Data> dataType,DataTransit transit)
	{
		// Reuses a live object of the same type with an equal transit, adding a reference; the
		// caller must release it.
		Data temp = (Data)mList.mNext;
        // look through the list looking for an existing source of this
        // data and transit information
        while (temp != null)
        {
            if (dataType.isInstance(temp) && DataTransit.CompareTransit(temp.mTransit,transit))
            {
            	return (Data)(temp.retain());
            }
            temp = (Data)temp.mNext;
        }
        
        // create a new object if one does not already exist
		Data newObj = null;
		//push an arbitrary object to represent the current callers transit information
		DataTransit oldUserTransit = Data.getCurrentTransit();
		
		// Copies the transit so the caller's object is not changed when the default account is
		// filled in.
		transit = new DataTransit(transit);
		if(transit.mAccount == null)
		{
			// A null account means the main account, or the anonymous one when main has no auth
			// token.
			transit.mAccount = Common.GetSingletonsInstance().getAccount();
			if (transit.mAccount == null || transit.mAccount.getAuthToken() == null)
			{
				transit.mAccount = Common.GetSingletonsInstance().GetAnonymousAccount();
			}
		}
		Data.setCurrentTransit(transit);
		
		try
		{
			// Only the first public constructor is used; String parameters take m_sArg0, int
			// parameters take m_iArg0 to m_iArg2 in order, and long parameters take m_lArg0 and
			// m_lArg1; a fourth int or third long is left null.
			Constructor[] constructors = dataType.getConstructors();
			if (constructors.length > 0)
			{
				Constructor constructor = constructors[0];
				Type[] types = constructor.getGenericParameterTypes();
				Object[] tmp = new Object[types.length];
				int i = 0;
				int j = 0;
				for(int t = 0; t < tmp.length; t ++)
				{
					if(types[t] == String.class)
					{//String类型的参数
						tmp[t] = transit.m_sArg0;
					}
					else if(types[t] == int.class)
					{
						if(i == 0)
						{
							tmp[t] = transit.m_iArg0;
						}
						else if(i == 1)
						{
							tmp[t] = transit.m_iArg1;
						}
						else if(i == 2)
						{
							tmp[t] = transit.m_iArg2;
						}
						i ++;
					}
					else if(types[t] == long.class)
					{
						if(j == 0)
						{
							tmp[t] = transit.m_lArg0;
						}
						else if(j == 1)
						{
							tmp[t] = transit.m_lArg1;
						}
						j ++;
					}
					else
					{
						tmp[t] = null;
					}
					
				}
				
				newObj = (Data)(constructor.newInstance(tmp));
				if(newObj != null)
				{
					assert(newObj.mTransit != null);
				}
			}
		}//catch if an exception occurs
		catch(Exception e)
		{
			// On failure newObj is null, and the null is still passed to add_item and returned.
			e.printStackTrace();
			newObj = null;
		}
		//pop the older user transit information 
		Data.setCurrentTransit(oldUserTransit);
		// add the object to the list
		add_item(newObj);
		return newObj;
	}
	
	//广播消息给某个特定的
    @SuppressWarnings("unchecked")
	public void BoardCastMessage(Class<? extends Data> dataType,DataTransit transit,String str,int arg1,int arg2,Object obj)
    {
        // note the pointer to the first node, it may change if nodes are
        // inserted after it in the list
		Data temp = (Data)mList.mNext;
	    // send the object a message
	    while (temp != null)
	    {
	        // find the next nodes pointer while the current node
	        // still exists and is valid in the list
	    	Data n1 = (Data)temp.mNext;
	        // only send messages to objects with the correct type and transit
	        if ((dataType == null || dataType.isInstance(temp)) && (transit == null||DataTransit.CompareTransit(temp.mTransit, transit)))
	        {
	        	// The retain/release pair keeps the object alive while its handler runs.
	        	temp.retain();
	        	temp.messageHandler(str, arg1, arg2, obj);
	        	temp.release();
	        }
	        temp =   n1;
	    }
    }
    
    /**
     * Returns without retaining, so the caller holds no reference of its own.
     */
    public Data FindData(Class<? extends Data> dataType,DataTransit temp1) 
    {
        Data temp = (Data)mList.mNext;
        // look through the list looking for an existing source of this
        // data and transit information
        while (temp != null) 
        {
            if (dataType.isInstance(temp) && (DataTransit.CompareTransit(temp.mTransit, temp1))) 
            {
                return temp;
            }
            temp = (Data)temp.mNext;
        }
        return null;
    }
    
    //枚举所有的对应对象
    @SuppressWarnings("unchecked")
	public void EnumrateData(Class<? extends Data> dataType, DataTransit temp1, EnumrateCallback callback)
    {
    	// note the pointer to the first node, it may change if nodes are
        // inserted after it in the list
		Data temp = (Data)mList.mNext;
	    // send the object a message
		if(callback != null)
		{
		    while (temp != null)
		    {
		        // find the next nodes pointer while the current node
		        // still exists and is valid in the list
		        Data n1 = (Data)temp.mNext;
		        // only send messages to objects with the correct type and transit
		        if ((dataType == null || dataType.isInstance(temp)) && 
		        	(temp1 == null || DataTransit.CompareTransit(temp.mTransit, temp1))&&
		        	!callback.enumrate(temp))
		        {
		        	break;
		        }
		        
		        temp = n1;
		    }
		}
    }

}
