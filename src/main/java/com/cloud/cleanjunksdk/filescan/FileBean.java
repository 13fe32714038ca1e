/*
 * Holds the name, absolute path and byte size of one scanned file, as filled in by the junk scan;
 * the fields start as empty strings and zero.
 */
package com.cloud.cleanjunksdk.filescan;

public final class FileBean {
	private String name = "";
	private String path = "";
	private long size = 0;

	public FileBean() {}

	public final String getName() {
		return this.name;
	}

	public final String getPath() {
		return this.path;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final long getSize() {
		return this.size;
	}

	@Override
	public final String toString() {
		return "FileBean{name='" + this.name + '\'' + ", path='" + this.path + '\'' + ", size=" + this.size + '}';
	}
}
