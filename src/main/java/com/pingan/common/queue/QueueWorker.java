/*
 * Background loop that takes tasks from its TaskQueue one at a time and runs them on its own
 * thread. It waits in 100 ms sleeps while the queue is empty or paused.
 */
package com.pingan.common.queue;

/**
 * 任务一部队列工作类
 * 
 * 
 */
final class QueueWorker implements Runnable {
	final TaskQueue owner;
	public volatile boolean running;
	// 当前任务
	private UrlTask current;

	QueueWorker(TaskQueue owner) {
		this.owner = owner;
		running = false;
		current = null;
	}

	@Override
	public final void run() {
		running = true;

		// Ends after reset clears running, checked only once the current task has finished.
		while (running) {
			// 队列为空，或者队列已停止
			while ((owner.queue != null && owner.queue.isEmpty()) || owner.isPaused()) {
				try {
					// 休眠后重新检查
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (owner.queue != null && !owner.queue.isEmpty()) {
				// 与入队、重置共用 TaskQueue 的锁；重置后队列可能已为空
				synchronized (owner) {
					current = owner.queue != null ? owner.queue.pollFirst() : null;
				}

				if (current != null) {
					try {
						// Runs synchronously on this thread; an exception from one task is
						// printed, and the loop goes on to the next.
						current.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

}
