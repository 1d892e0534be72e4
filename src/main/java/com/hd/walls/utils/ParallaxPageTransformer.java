/*
 * ViewPager page transformer that shifts chosen child views of each page sideways at their own
 * rates during a swipe, which gives a parallax effect. Calls to addTransformation can be chained
 * to register ParallaxTransformInformation entries. transformPage then applies every entry to each
 * page whose position lies between -1 and 1.
 */
package com.hd.walls.utils;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

	private List<ParallaxTransformInformation> transformations = new ArrayList<ParallaxTransformInformation>();
	
	public ParallaxPageTransformer addTransformation(ParallaxTransformInformation pti){
		if(transformations != null){
			transformations.add(pti);
		}
		return this;
	}

	
	@Override
	public void transformPage(View view, float position) {
		int tagetWidth = view.getWidth();
	    boolean isNext = position > 0;
	    
	    
	    // Pages fully off-screen, with position below -1 or above 1, are only reset to full
	    // opacity; pages within [-1, 1] get each translation.
	    if( position < -1f) {
			view.setAlpha(1f);
		}else if(!(position <= 1f) || transformations == null){
			view.setAlpha(1f); 
	    }else{
	    	for(ParallaxTransformInformation pti : transformations){
				applyParallax(view, position, tagetWidth, pti, isNext);
			}
	    }
	}
	
	private void applyParallax(View view, float position, int targetWidth, ParallaxTransformInformation pti, boolean isNext){
		if(pti.isValid() && view.findViewById(pti.viewId) != null){
	    	if(isNext && !pti.isForwardDisabled()){
	    		    // The translation is -position * width / factor. For example, width 1080,
	    		    // factor 2 and position 0.5 give -270. The float factor makes this float
	    		    // division. Position 0 takes the backward branch but still yields 0.
	    		    view.findViewById(pti.viewId).setTranslationX(-position *
	    		    (targetWidth/pti.forwardFactor));
	    			
	    	}else if(!isNext && !pti.isBackwardDisabled()){
	    		    view.findViewById(pti.viewId).setTranslationX(-position *
	    		    (targetWidth/pti.backwardFactor));
	    	}
	    }
	 
	}
}
