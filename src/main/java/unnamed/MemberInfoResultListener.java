package unnamed;

/** Told how one request for the user's member info ended. */
public interface MemberInfoResultListener {

    /**
     * @param updated whether the info differs from what was held before
     * @param status 1 for a member, 0 otherwise
     * @param timestamp when the answer came, in ms
     */
    void onResult(boolean success, boolean updated, int status, long timestamp);
}
