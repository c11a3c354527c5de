/*
 * Checks that the manifest's application class is UILApplication, that starting it sets the prefs
 * static, and that string and drawable ids in R resolve to the packaged resources.
 */
package com.gallaria.hdvietphonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorvalor.app.phonegap.R;

@RunWith(RobolectricTestRunner.class)
public class UILApplicationTest {

	@Test
	public void manifestApplicationSetsPrefs() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof UILApplication);
		assertNotNull(UILApplication.prefs);
	}

	@Test
	public void resourceResolvesByCommittedId() {
		// A wrong R id would give another string or throw, so the exact label is compared.
		assertEquals("MediaApp", RuntimeEnvironment.getApplication().getString(R.string.app_name));
		assertNotNull(RuntimeEnvironment.getApplication().getDrawable(R.drawable.ic_launcher));
	}
}
