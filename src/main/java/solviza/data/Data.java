package solviza.data;

import java.util.Vector;

import util.misc.ReferenceCountItem;

/**
 * 本类继承自引用计数类，不可随意new，Data必须有效引用，使用完毕后必须手动Release，否则泄漏。
 *
 * 本类表示一类业务数据，包含对数据的请求过程，并通过监听接口回调业务数据所得信息
 */
public class Data extends ReferenceCountItem
{	
	public final static int	ERROR_COMMODITY_DELETED  = 98;//商品已下架
	public final static int ERROR_BLACK = 99;
	public final static int ERROR_ANOTHER_LOGIN = 100;//账户在其他地方登陆
	public final static int ERROR_NEED_REFRESH_OAUTH_TOKEN = 100115;//需要刷新第三方授权码
	public final static int ERROR_UNKNOW = -100;//	未知错误
	public final static int ERROR_VALIDATE_CODE_EMPTY = 900002;
	public final static int ERROR_VALIDATE_CODE_WRONG = 900003;
	public static final int ERROR_LOCATION_DISABLE	=900004;
	public static final int ERROR_LOCATION_UPDATE_ERROR_SYSTEM	=900005;
	
	
	public final static int ERROR_NETWORK = -1;//	网络出错
	public final static int ERROR_CANCEL = 2;//	接口被取消
	
	public final static int ERROR_OAUTH_TOKEN_BROKEN = 1004;
	
	public final static int ERROR_SUCCESSFULL = 1;//接口调用成功
	
	public final static int STATUS_NO_CONNECT_AND_NO_DATA = 0;//当前网络错误，未取得数据
	public final static int STATUS_NETWORK_ERROR_AND_NO_DATA = 1;
	public final static int STATUS_EMPTY = 2;//	操作成功，但是数据为空
	public final static int STATUS_HAVE_DATA = 3;//		操作成功，并且数据非空
	public final static int STATUS_DATA_DELETED = 4;//		商品被删除或下架
	public final static int STATUS_NO_PERMISSION = 5;
	
	
	protected DataTransit		mTransit;//交换信息
	

	/**
	 * Set by DataFactory around each construction so the Data constructor can copy the caller's
	 * transit.
	 */
	static void setCurrentTransit(DataTransit transit)
	{
		currentTransit = transit;
	}
	
	static DataTransit getCurrentTransit()
	{
		return currentTransit;
	}
	
    /**
     * True while InvokeCallback is iterating; removals are then only flagged, so indexes stay
     * valid during the loop.
     */
    boolean invoking = false;
    int counter=0;
    
    // keep track of the notification sources
    Vector<DataListenerBinding> listeners = new Vector<DataListenerBinding>();
    Vector<DataOperationListener> opeListeners = new Vector<DataOperationListener>();
    
    
	public Data()
	{
		initTransit();
	}
    void initTransit()
    {
    	mTransit = new DataTransit(currentTransit);
    }
	//从队列中移除已经不用的监听（flags的第1位表示待移除）
    private void purgeRemovedListeners()
    {
        for (int index=0; index<listeners.size(); index++)
        {
            DataListenerBinding binding = listeners.elementAt(index);
            // if this is a source that needs to be removed...
            if ((binding.flags & 1) != 0)
            {
                // remove the source
            	listeners.removeElementAt(index);
                // bump back so the next source won't get skipped
                index--;
            }
        }
    }

    /**
     * Null is ignored; adding the same listener twice gives it two bindings and two events per
     * callback.
     */
    public void AddListener(DataListener listener) 
    {
    	if (listener == null) 
    	{
    		return;
    	}
        // allocate a binding for it
        DataListenerBinding binding = new DataListenerBinding(this);
        // set source to point at the listener, NOT the source
        binding.listener = listener;
        // add the binding to the source's listeners
        listeners.addElement(binding);
    }
    public void AddOpeListener(DataOperationListener listener)//监听本类的操作
    {
        opeListeners.addElement(listener);
    }
    
    //回调监听
    public void InvokeCallback (int type,int status,String str,Object[] args) 
    {
    	// notify the pending callbacks that an event occurred
        invoking = true;
    	
        for (int index=0; index<listeners.size(); index++)
        {
            // get the "listener"
            DataListenerBinding binding = listeners.elementAt(index);
            // if it is to be removed, skip it
            if ((binding.flags & 1) != 0)
            {
                continue;
            }
            // notify the listener
            binding.listener.DataEvent(this,type,status,str,args);
        }

        
        invoking = false;

        //移除需要抛弃的Listener
        purgeRemovedListeners();
    }
    //发出某个操作按钮可用或不可用的状态的广播
    public void InvokeOpeChange(int opeID,boolean enable)
    {
    	// Iterates over a copy so that listeners may add or remove operation listeners from inside
    	// OperationChanged.
    	Vector<DataOperationListener> temp = new Vector<DataOperationListener>();
    	temp.addAll(opeListeners);
    	
    	for (DataOperationListener listener: temp) 
        {
        	listener.OperationChanged(this, opeID, enable);
        }
    }


    // return "true" if the argument was previously enrolled as a
    // listener for this source object
    public boolean IsListened (DataListener listener) 
    {
        // look for the listener
        boolean listened = false;
        for (int index=0; index<listeners.size(); index++) 
        {
            DataListenerBinding binding = listeners.elementAt(index);
            if (binding.listener == listener) 
            {
                if ((binding.flags & 1) == 0) 
                {
                    listened = true;
                    break;
                }
            }
        }
        return listened;
    }
	
    // remove "listener" from the array of direct event listeners. if the
    // listener did not have an entry in the listener list, nothing happens. if
    // a binding already exists for this source but it corresponds to a different
    // listener, the behavior is not specified.
    public void RemoveListener (DataListener listener) 
    {
        if (listener == null) 
        {
            return;
        }
        // the removal depends on whether we are currently invoking a callback
        boolean removed = false;
        for (int index=0; index<listeners.size(); index++) 
        {
            DataListenerBinding binding = listeners.elementAt(index);
            if (binding.listener == listener) 
            {
                // mark the binding to be removed
                binding.flags |= 1;
                removed = true;
                break;
            }
        }
        // if something was removed and we are not currently invoking a
        // callback, purge the listener list of the removed binding(s)
        if (removed && !invoking) 
        {
            purgeRemovedListeners();
        }
    }
    public void RemoveOpeListener(DataOperationListener listener)
    {
    	opeListeners.removeElement(listener);
    }
    
    /**
     * Returns a copy, so callers cannot change the transit that identifies this object.
     */
    public DataTransit getTransit(){return new DataTransit(mTransit);}
    
    // respond to a received message
    public void messageHandler(String str, int arg1, int arg2, Object obj)
    {
    }
    
    
    private static DataTransit currentTransit;
    
    //try to recycle Object
    @Override
    public void recyle()
    {
    	super.recyle();
    	counter = 0;
    	listeners.removeAllElements();
    	if(mTransit!=null)
    	{
    		mTransit.mAccount = null;
    		mTransit.mTemp = null;
    		mTransit.m_sArg0 = null;
    		mTransit = null;
    	}
    }
}
