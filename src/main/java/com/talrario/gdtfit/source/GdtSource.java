/*
 * Ad source that takes its app id from the config's GDT section during initConfig and reports a
 * fixed string as its source type.
 */
package com.talrario.gdtfit.source;

import android.content.Context;

import androidx.annotation.Keep;

import unnamed.AdSource;
import unnamed.AdSourceConfig;

/**
 * desc：广点通广告
 */
@Keep
public class GdtSource extends AdSource {

  public String appId;
  
  public String getAppId() {
    return appId;
  }
  
  @Override
  public void initConfig(Context context, AdSourceConfig config) {
    AdSourceConfig.GdtConfig gdtConfig = config.gdtConfig;
    
    // Without a GDT section, appId keeps its previous value, which is null if it was never set.
    if (gdtConfig == null) {
      return;
    }
    
    appId = gdtConfig.appId;
  }

  @Override
  public String getSourceType() {
    return "\u4f18\u91cf\u6c47";
  }
}
