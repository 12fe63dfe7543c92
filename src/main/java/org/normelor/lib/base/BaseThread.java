package org.normelor.lib.base;

/**
 * Thread.
 */
public abstract class BaseThread extends Thread{
	private volatile boolean stopped = false;
	private volatile boolean paused = false;
	private final Object lock = new Object();
	
	/**
	 * onStart runs once, then onTick each pass until stopped, then onStop. While paused, each pass
	 * first waits on lock.
	 */
	@Override
	public void run() {
		onStart();
		while(!stopped){
			synchronized (lock) {
				if(paused){
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			onTick();
		}
		onStop();
	}
	
	/** Ends the loop after the current pass; a paused thread is woken to finish that pass. */
	public void stopThread(){
		stopped = true;
		resumeThread();
	}

	public void pauseThread(){
		paused = true;
	}

	public void resumeThread(){
		synchronized (lock) {
			paused = false;
			lock.notifyAll();
		}
	}

	protected abstract void onStart();
	protected abstract void onTick();
	protected abstract void onStop();
	

}
