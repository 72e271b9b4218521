/*
 * Holds one tracked app entry, a key, a package and three time strings, and serializes it to a
 * single text line.
 */
package com.lenovo.lsf.push.deviceinfo;

class AppRecord {
	String key;
	String packageName;
	String addTime;
	String lastUseTime;
	String successTime;

	AppRecord(String key, String packageName, String addTime,
			String lastUseTime, String successTime) {
		this.key = key;
		this.packageName = packageName;
		this.addTime = addTime;
		this.lastUseTime = lastUseTime;
		this.successTime = successTime;
	}

	/**
	 * Every field, even an empty one, gets a trailing ", ". Once readLine strips the newline, the
	 * line therefore splits into exactly six parts, the last being ";".
	 */
	final String toRecordLine() {
		StringBuffer buffer = new StringBuffer(256);
		buffer.append(this.key).append(", ");
		buffer.append(this.packageName).append(", ");
		buffer.append(this.addTime).append(", ");
		buffer.append(this.lastUseTime).append(", ");
		buffer.append(this.successTime).append(", ");
		buffer.append(";\n");
		return buffer.toString();
	}
}
