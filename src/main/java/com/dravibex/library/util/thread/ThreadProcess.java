/*
 * A single named background thread runs submitted Runnables one at a time, in the order they were
 * submitted, taking them from an unbounded blocking queue. Both submit and execute only enqueue,
 * so callers never wait for a task to run.
 */
package com.dravibex.library.util.thread;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class ThreadProcess implements Executor
{
	private ProcessThread m_processThread;
	
	private LinkedBlockingQueue<Runnable> m_doInBackgrounds = new LinkedBlockingQueue<Runnable>();
	
	public ThreadProcess(String threadName)
	{
		m_processThread = new ProcessThread(threadName);
		m_processThread.start();
	}
	
	public void submit(Runnable command)
	{
		long current = System.currentTimeMillis();
		
		// The queue has no capacity limit, so offer never blocks and does not turn a task away.
		m_doInBackgrounds.offer(command);
	}
	
	private Runnable getTask()
	{
		Runnable runnable = null;
		try
		{
			runnable = m_doInBackgrounds.take();
		}
		catch(InterruptedException e)
		{
			// On interruption the method returns null, and that null makes the worker loop exit.
			e.printStackTrace();
		}
		return runnable;
	}
	
	private class ProcessThread extends Thread
	{
		public ProcessThread(String threadName)
		{
			super(threadName);
		}
		
		@Override
		public void run()
		{
			// The thread lowers its own priority, so its tasks yield CPU to foreground work.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			// Runs queued tasks until the wait for a task is interrupted
			while(true)
			{
				Runnable runnable = getTask();
				if(runnable == null)
				{
					break;
				}
				
				long start = System.currentTimeMillis();
				try
				{
					runnable.run();
				}
				catch(RuntimeException e)
				{
					e.printStackTrace();
				}
				long end = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void execute(Runnable command)
	{
		this.submit(command);
	}
}
