/*
 * Hands out one shared Google map generator kept in a static field. The two overloads differ only
 * in whether a View reaches the constructor, and both read and fill the same field, so whichever
 * runs first decides how the generator is built.
 */
package com.bridenia.rf.beonptt.android.ui.map;

import android.content.Context;
import android.view.View;

import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;

public final class MapGeneratorFactory {

  // One generator is created on first request and reused until onDestroy() clears it.

  static GoogleM4BMapGenerator  gm4bMapGen;
  
  
  
  public static final IMapGenerator getGoogleM4BGenerator(Context activityContext, Context ctxt, BaseContextHelper baseContextHelper,
                                                          boolean hasDisclaimerShown) {
    // While a generator is cached, every argument of a later call is ignored, including a
    // different context or disclaimer flag.
    if ( gm4bMapGen != null ) {
      return gm4bMapGen; 
    }
    
    gm4bMapGen = new GoogleM4BMapGenerator(activityContext, ctxt, baseContextHelper, hasDisclaimerShown);
    return gm4bMapGen;
  }
  
  
  public static final IMapGenerator getGoogleM4BGenerator(View view, Context activityContext, Context ctxt, 
                                                          BaseContextHelper baseContextHelper, boolean hasDisclaimerShown) {
    if ( gm4bMapGen != null ) {
      return gm4bMapGen; 
    }
    
    gm4bMapGen = new GoogleM4BMapGenerator(view, activityContext, ctxt, baseContextHelper, hasDisclaimerShown);
    return gm4bMapGen;
  }
  
  
  public static final void onDestroy() {
    gm4bMapGen = null;
  }
  
}
