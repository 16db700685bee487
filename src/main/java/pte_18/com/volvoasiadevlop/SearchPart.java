/*
 * Empty activity with no layout or behavior of its own.
 */
package pte_18.com.volvoasiadevlop;

import android.support.v7.app.AppCompatActivity;

public class SearchPart extends AppCompatActivity {
}
