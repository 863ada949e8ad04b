/*
 * Puts FirstFragment in the content view on a fresh start only; after recreation the fragment
 * manager restores it, so adding it again would stack a second copy.
 */
package apache.rio.pets.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import apache.rio.pets.ui.fragment.FirstFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FirstFragment()).commit();
        }
    }
}
