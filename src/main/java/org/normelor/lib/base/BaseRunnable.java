/*
 * Abstract Runnable with private stop and pause flags and a tag, leaving run to subclasses.
 */
package org.normelor.lib.base;

/**
 * Thread.
 */
public abstract class BaseRunnable implements Runnable{
	private boolean stopped = false;
	private boolean paused = false;
	private String tag = "";
	
}
