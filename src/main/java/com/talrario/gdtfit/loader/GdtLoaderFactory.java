/*
 * Creates an ad loader for a rule item. Only a rule type equal to one fixed string constant yields
 * an interstitial loader, built from all five arguments. Every other type returns null, so callers
 * must handle a null loader.
 */
package com.talrario.gdtfit.loader;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.cmgame.adnew.listener.IAdListener;

import unnamed.AdLoader;
import unnamed.AdLoaderFactory;
import unnamed.AdRequest;
import unnamed.AdRuleItem;
import unnamed.AdSource;
import unnamed.GdtInterstitialAdLoader;

/**
 * desc：广点通
 */
@Keep
public class GdtLoaderFactory extends AdLoaderFactory {
  
  public AdLoader create(
    @NonNull Activity activity,
    @NonNull AdRuleItem ruleItem,
    @Nullable AdSource adSource,
    @Nullable IAdListener adListener,
    @Nullable AdRequest adRequest) {
    
    switch (ruleItem.type) {
      case "\u6a21\u677f\u63d2\u5c4f":
        return new GdtInterstitialAdLoader(activity, ruleItem, adSource, adListener, adRequest);
      default:
        break;
    }
    
    return null;
  }
}
