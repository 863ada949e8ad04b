package apache.rio.pets.ui;

import android.app.Activity;

/**
 * The VIP page that the owner recorder's dialog opens.
 */
public class VipActivity extends Activity {
}
