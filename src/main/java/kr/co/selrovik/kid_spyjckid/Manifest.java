/*
 * Holds the C2D_MESSAGE permission name string, scoped to this package.
 */
package kr.co.selrovik.kid_spyjckid;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kr.co.selrovik.kid_spyjckid.permission.C2D_MESSAGE";
    }
}
