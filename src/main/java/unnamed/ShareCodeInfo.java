package unnamed;

import java.util.regex.Pattern;

/** A share code the user brought in, with whether it is shown at launch. */
public class ShareCodeInfo {

    public static final Pattern CODE = Pattern.compile("[A-Za-z0-9]{4,32}");

    public final String code;
    public boolean showOnLaunch = true;
    public boolean enabled = true;

    public ShareCodeInfo(String code) {
        this.code = code;
    }

    public boolean isValid() {
        return code != null && CODE.matcher(code).matches();
    }
}
