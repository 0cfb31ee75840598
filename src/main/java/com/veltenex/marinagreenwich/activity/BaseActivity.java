package com.veltenex.marinagreenwich.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veltenex.marinagreenwich.R;
import com.veltenex.marinagreenwich.util.AppDelegate;

/**
 * The Class BaseActivity is used as the base for other activities.
 */
public class BaseActivity extends Activity {

	/** The back button. */
	private Button backButton;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Find default views on a activity.
	 */
	public void findViews() {

		// The back button is optional; layouts without R.id.backbutton get no listener.
		this.backButton = (Button) this.findViewById(R.id.backbutton);

		if (this.backButton != null) {
			this.backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseActivity.this.finish();
				}
			});
		}
	}
	

	
	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();

		// The main menu activity finishes without the transition;
		// the other activities animate it
		if (!(this instanceof MenuPrincipalActivity)) {
			// Animación
			this.overridePendingTransition(R.anim.slide_prev_in, R.anim.slide_prev_out);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#startActivity(android.content.Intent)
	 */
	@Override
	public void startActivity(Intent intent) {
		// overridePendingTransition must come right after startActivity to apply to it. All starts
		// from subclasses pass through here, including external intents, so they all slide
		// forward.
		super.startActivity(intent);
		// Animación
		overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
	}
	
	/** (non-Javadoc)
	* Called when the activity is becoming visible to the user.
	*/
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
	    super.onStart();
	    
	    // When one activity starts another, the new one's onStart runs before the old one's
	    // onStop. So didBecomeActive for the new screen comes before didEnterBackground for the
	    // old one.
	    AppDelegate.didBecomeActive(this);
	}

	/** (non-Javadoc)
	* Called when the activity is no longer visible to the user, because another activity has been 
	* resumed and is covering this one. This may happen because one activity is being started, 
	* there has been an arrow navigation back to a previous activity or one of the existing activities 
	* is being brought in front of this one.
	*/
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
	    super.onStop();
	    
	    AppDelegate.didEnterBackground(this);
	}
}
