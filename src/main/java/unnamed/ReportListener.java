package unnamed;

/**
 * Told the source each time the one-key permission page opens (set through CommonUtils.listener).
 */
public interface ReportListener {
    void onReport(String source);
}
