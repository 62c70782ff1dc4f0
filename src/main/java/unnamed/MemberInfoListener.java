package unnamed;

/** Told each time a request for the user's member info ends. */
public interface MemberInfoListener {

    void onMemberInfoChanged(boolean success);
}
