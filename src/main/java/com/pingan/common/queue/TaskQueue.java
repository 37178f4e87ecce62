/*
 * FIFO queue of UrlTask jobs run by a single QueueWorker thread, which the first enqueue creates.
 * Its methods synchronize on this object, which the worker also locks while polling.
 */
package com.pingan.common.queue;

import java.util.LinkedList;

/**
 * 任务队列
 * 
 * 
 */
public final class TaskQueue {
	LinkedList<UrlTask> queue = null;
	private QueueWorker worker = null;
	// 队列是否已停止
	private volatile boolean paused = false;

	/**
	 * 线程安全
	 */
	public synchronized void pause() {
		// Stops new tasks from being taken; a task already running continues.
		paused = true;
	}

	public synchronized boolean enqueue(UrlTask task) {
		// 首次入队时创建队列并启动工作线程
		if (worker == null) {
			worker = new QueueWorker(this);
			queue = new LinkedList<UrlTask>();
			new Thread(worker).start();
		}

		return queue.offer(task);
	}

	/**
	 * 线程安全
	 * 
	 */
	public synchronized void resume() {
		paused = false;
	}

	/**
	 * 线程安全
	 * 
	 * @return 任务队列是否已停止
	 */
	public synchronized boolean isPaused() {
		return paused;
	}

	public synchronized void reset() {
		if (worker != null){
			worker.running = false;
		}
		if (queue != null) {
			try {
				queue.clear();
			} catch (Exception e) {
			}
		}
		// Nulling both fields makes the next enqueue start a fresh queue and a new worker thread.
		worker = null;
		queue = null;
	}

}
