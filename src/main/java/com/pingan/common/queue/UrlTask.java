/*
 * Base for queued jobs identified by URL. equals and hashCode use url alone, so tasks with the
 * same url compare equal.
 */
package com.pingan.common.queue;

public abstract class UrlTask {

	public String url = "";
	
	public abstract void execute();

	public UrlTask(String url) {
		this.url = url;
	}

	public boolean equals(Object obj) {
		UrlTask task = (UrlTask) obj;
		return url.equals(task.url);
	}

	public int hashCode() {
		int i = 17;
		i = i * 31 + (url != null ? url.hashCode() : 0);
		return i;
	}

}
