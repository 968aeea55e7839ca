/*
 * Picks a touch detector by API level and attaches the listener before returning it. Levels below
 * 5 get SingleTouchDetector, 5 to 7 get MultiTouchHandler, and 8 and above get
 * AdvancedTouchDetector. For example, API 7 yields a MultiTouchHandler.
 */
package touchgesture;

import android.content.Context;
import android.os.Build;

public final class TouchDetectorFactory {

    /**
     * Factory method, create TouchDetector.
     * @param context
     * @param listener
     * @return TouchDetector
     */
	public static TouchDetector create(Context context, GestureListener listener) {
	    final TouchDetector detector;
	    
		if(Build.VERSION.SDK_INT < 5){
		    detector = new SingleTouchDetector(context);
		}
		else if(Build.VERSION.SDK_INT < 8){
		    detector = new MultiTouchHandler(context);
		}
		else{
		    detector = new AdvancedTouchDetector(context);
		}
		
		detector.setListener(listener);

		return detector;
	}

}
