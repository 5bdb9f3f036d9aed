/*
 * Holds a segment's start, end and current position as three longs and reads or writes them in
 * that fixed order, 24 bytes in all, so readFrom restores exactly what writeTo stored.
 */
package com.tencent.mtt.engine.download;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SegmentInfo {
	public SegmentInfo() {
	}

	public SegmentInfo(long start, long end, long position) {
		this.start = start;
		this.end = end;
		this.position = position;
	}

	public void readFrom(DataInput input) throws IOException {
		start = input.readLong();
		end = input.readLong();
		position = input.readLong();
	}

	public void writeTo(DataOutput output) throws IOException {
		output.writeLong(start);
		output.writeLong(end);
		output.writeLong(position);
	}

	public long start;
	public long end;
	public long position;
}
