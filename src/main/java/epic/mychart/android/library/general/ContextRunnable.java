package epic.mychart.android.library.general;

import android.content.Context;

import epic.mychart.android.library.utilities.AppUtils;

/**
 * @hide
 * Wrapper class for the Runnable parameters of Handler methods, so that those method calls can
 * get passed the context they need to sign out of.
 */
final class ContextRunnable implements Runnable {
	/**
	 * Held so that run() can sign out without the Handler supplying a context.
	 */
	final Context context;
	
	ContextRunnable(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		// Signs out with both flags false whenever the posted callback fires.
		AppUtils.signOut(context, false, false);
	}
}
