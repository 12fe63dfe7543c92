package org.normelor.lib.base;

/**
 * Thread.
 */
public abstract class BaseThread extends Thread{
	private boolean stopped = false;
	private boolean paused = false;
	private String lock="";
	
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
	
	protected abstract void onStart();
	protected abstract void onTick();
	protected abstract void onStop();
	

}
