/*
 * Holds the member server's endpoint addresses as constants for info, token refresh, verify code,
 * mobile check, login and bind. MemberInfoManager posts to memberInfoUrl.
 */
package unnamed;

/** The member server's calls (sent through {@link HttpUtils#resolve}). */
public final class MemberUrls {
    public static final String memberInfoUrl = "https://member.example/member/info";
    public static final String refreshTokenUrl = "https://member.example/member/refresh_token";
    public static final String sendVerifyCodeUrl = "https://member.example/member/send_verify_code";
    public static final String checkMobileUrl = "https://member.example/member/check_mobile";
    public static final String userLoginUrl = "https://member.example/member/user_login";
    public static final String userBindUrl = "https://member.example/member/user_bind";

    private MemberUrls() {
    }
}
