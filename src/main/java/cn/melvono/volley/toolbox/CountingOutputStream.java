/*
 * Wraps an upload stream and, after each write reaches the underlying stream, reports the
 * cumulative byte count and percent complete to an optional listener. Bytes are counted only while
 * a listener is set.
 */
package cn.melvono.volley.toolbox;

import cn.melvono.volley.Response;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends DataOutputStream {
	
	private final Response.ProgressListener progressListener;
	private long transferred;
	/**
	 * Must be nonzero whenever a listener is given, because the percentage divides by it.
	 */
	private long fileLength;

	public CountingOutputStream(final OutputStream out,long fileLength,
			final Response.ProgressListener listener) {
		super(out);
		this.fileLength = fileLength;
		this.progressListener = listener;
		this.transferred = 0;
	}

	public void write(int b) throws IOException {
		out.write(b);
		if (progressListener != null) {
			this.transferred++;
			// The percent is (transferred * 100) / fileLength in long arithmetic, then truncated.
			// For example, 512 of 2048 bytes gives 25.
			progressListener.onProgress(transferred, (int) (((transferred * 100 )/ fileLength)));
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		if (progressListener != null) {
			this.transferred += len;
			progressListener.onProgress(transferred, (int) (((transferred * 100 )/ fileLength)));
		}
	}
}
