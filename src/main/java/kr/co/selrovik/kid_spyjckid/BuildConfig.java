package kr.co.selrovik.kid_spyjckid;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("false");
}
