/*
 * Thread that reports itself busy to PowerManager before its work and idle after it, even when the
 * work throws. Both calls are tagged with the wrapped Runnable's class, or the thread's own class
 * when none was given. The work is the wrapped Runnable if present, otherwise pmRun.
 */
package com.bridenia.rf.beonptt.core.provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerManagerThread extends Thread
{
	private static final Logger logger = LoggerFactory.getLogger("PowerManagerThread");
	
	private Runnable runnable = null;
	
	public PowerManagerThread() { super(); }
	public PowerManagerThread(String name) { super(name); }
	/**
	 * The given Thread supplies this thread's name and is run as the wrapped Runnable.
	 */
	public PowerManagerThread(Thread runable) { super(runable.getName()); this.runnable = runable; }
	public PowerManagerThread(Runnable runable, String name) { super(name); this.runnable = runable; }

	@Override
    public final	void run()
	{
		
		PowerManager.getInstance().onBusy( null == this.runnable ? this.getClass() : this.runnable.getClass()); 
		
		try {
			if ( null != this.runnable )
			{
				this.runnable.run();
			}
			else
			{
				this.pmRun();
			}
		} 
		catch ( Exception e ) 
		{
			logger.error("Exception in PowerManagerThread", e);
		}
		finally
		{
			// In finally, so onIdle is reported after normal completion and after a logged
			// exception alike.
			PowerManager.getInstance().onIdle( null == this.runnable ? this.getClass() : this.runnable.getClass());
		}
	}
	
	/**
	 * Subclasses put their work here because run is final.
	 */
	public void pmRun() { } 
	
}
