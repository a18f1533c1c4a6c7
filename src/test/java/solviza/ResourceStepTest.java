package solviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource step: aapt's R for the code's packages, and the ids the code writes as numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceStepTest {

	@Test
	public void layoutsInflateThroughTheirRAndPinnedIdsKeepTheirValues() {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		// Inflating fails if the layout's ids do not match the compiled resources.
		View overlay = inflater.inflate(R.layout.layout_overlay_login, null);
		assertTrue(overlay.findViewById(R.id.sinaLogin) instanceof Button);
		assertTrue(overlay.findViewById(R.id.qqLogin) instanceof Button);
		assertTrue(overlay.findViewById(R.id.login_tip_text) instanceof TextView);

		// util.share.SearchBoxUtils reads the search box by the number 2131099744 (0x7f060060)
		assertEquals(0x7f060060, R.id.search_input);
		View box = inflater.inflate(R.layout.search_box, null);
		// Looked up by number, as SearchBoxUtils does; if the id moves, this finds nothing and the
		// test fails.
		assertTrue(box.findViewById(2131099744) instanceof EditText);
	}
}
