/*
 * Wraps a servlet response so that the body goes into one in-memory buffer, whether it is written
 * through the stream or the writer, and getResponseText reads it back later. Each accessor creates
 * its object on first use and reuses it afterwards.
 */
package com.renvodex.framework.servlet.response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Keeps what downstream code writes, through getWriter or getOutputStream, instead of sending it.
 */
public class MiCAResponseWrapper extends HttpServletResponseWrapper {

	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private PrintWriter writer;
	private ServletOutputStream outputStream;

	public MiCAResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public ServletOutputStream getOutputStream() {
		if (outputStream == null) {
			outputStream = new ServletOutputStream() {
				@Override
				public void write(int b) {
					buffer.write(b);
				}

				@Override
				public boolean isReady() {
					// Writes go to memory and never block, so the stream is always ready and the
					// write listener is ignored.
					return true;
				}

				@Override
				public void setWriteListener(WriteListener writeListener) {
				}
			};
		}
		return outputStream;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			// The writer encodes text with the character encoding in effect when it is first
			// requested.
			writer = new PrintWriter(new OutputStreamWriter(buffer, getCharacterEncoding()));
		}
		return writer;
	}

	/**
	 * @return what was written so far, as text in the response's character encoding
	 */
	public String getResponseText() throws IOException {
		// The writer holds characters until it is flushed, so without this flush, text written
		// through getWriter could be missing from the result. Stream writes reach the buffer
		// directly.
		if (writer != null) {
			writer.flush();
		}
		return buffer.toString(getCharacterEncoding());
	}
}
