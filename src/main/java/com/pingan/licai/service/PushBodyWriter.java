/*
 * Writes PushService.buildRegisterJson as UTF-8 into the body of the ProductPushThread request.
 */
package com.pingan.licai.service;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.http.entity.ContentProducer;

final class PushBodyWriter implements ContentProducer {

	final ProductPushThread thread;
	PushBodyWriter(ProductPushThread thread) {
		this.thread = thread;
	}

	@Override
	public final void writeTo(OutputStream uploadOs) throws IOException {
		Writer writer = new OutputStreamWriter(uploadOs, "UTF-8");
		writer.write(thread.service.buildRegisterJson());
		// Flushing pushes the writer's buffered characters into the stream, since the writer is
		// never closed.
		writer.flush();
	}
}
