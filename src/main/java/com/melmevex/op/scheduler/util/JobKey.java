/*
 * Mutable key whose equality and hash cover both fields, with null allowed in either. Changing a
 * field after the key is stored in a hash map changes its hash, so the entry can no longer be
 * found.
 */
package com.melmevex.op.scheduler.util;

/**
 * Identifies a job by group and name; two keys with the same group and name are equal.
 */
public class JobKey {
	private String groupName;
	private String jobName;

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof JobKey)) {
			return false;
		}
		JobKey other = (JobKey) obj;
		return equal(groupName, other.groupName) && equal(jobName, other.jobName);
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// The hash is 31 times the group's hash plus the name's hash, with null counting 0; for
		// example, both null gives 0.
		int result = groupName == null ? 0 : groupName.hashCode();
		return 31 * result + (jobName == null ? 0 : jobName.hashCode());
	}

	@Override
	public String toString() {
		return groupName + "." + jobName;
	}
}
